/*
 * initDatas parses the asset into a province list, fills the province wheel and then the dependent
 * city and district wheels. The listeners refill the lower wheels whenever an upper one moves, and
 * fill always resets them to index 0. Wheel values are indices into these lists, and children and
 * name return an empty list or empty name for an index past the end, so a blank row never throws.
 */
package com.bratetra.duomi.base.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.NumberPicker;

import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.dialog.vh.CustomCityPickerVH;
import com.bratetra.duomi.base.model.CustomCityPickerModel;
import com.bratetra.duomi.base.model.GaoDeAdministration;
import com.bratetra.duomi.base.util.CityUtils;
import com.sytelio.basic.base.BaseDialog;
import com.sytelio.basic.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with province, city and district wheels filled from the province.json asset (the
 * AMap district tree: root.districts[0] holds the provinces). OK passes the three names; a city
 * without districts gives an empty area.
 */
public class CustomCityPickerDialog extends BaseDialog<CustomCityPickerVH, CustomCityPickerModel> {
    private List<GaoDeAdministration> mProvinces;
    private NumberPicker np_province, np_city, np_area;

    public CustomCityPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_custom_city_picker;
    }

    @Override
    protected void initDatas() {
        np_province = mVH.fl_controller.findViewById(R.id.np_province);
        np_city = mVH.fl_controller.findViewById(R.id.np_city);
        np_area = mVH.fl_controller.findViewById(R.id.np_area);
        mProvinces = new ArrayList<>();
        // Each level of the parsed tree is checked for null or emptiness, so a null or partial
        // result leaves mProvinces empty and the wheels show one blank row.
        GaoDeAdministration root = JsonUtils.object(CityUtils.getJson(getContext(), "province.json"),
                GaoDeAdministration.class);
        if (root != null && root.getDistricts() != null && !root.getDistricts().isEmpty()
                && root.getDistricts().get(0).getDistricts() != null) {
            mProvinces.addAll(root.getDistricts().get(0).getDistricts());
        }
        fill(np_province, mProvinces);
        fillCities();
    }

    @Override
    protected void initEvents() {
        np_province.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities());
        // A city change refills only the district wheel; cities() reads the province wheel again,
        // so the districts come from the current province.
        np_city.setOnValueChangedListener((picker, oldVal, newVal) -> fill(np_area, children(cities(), newVal)));
        mVH.tv_ok.setOnClickListener(v -> {
            // With no provinces the province wheel holds one blank row and mProvinces.get(0) would
            // throw, so OK only closes the dialog.
            if (mProvinces.isEmpty()) {
                dismiss();
                return;
            }
            List<GaoDeAdministration> cities = cities();
            List<GaoDeAdministration> areas = children(cities, np_city.getValue());
            dismiss();
            if (callback != null) {
                callback.ok(new CustomCityPickerModel(mProvinces.get(np_province.getValue()).getName(),
                        name(cities, np_city.getValue()), name(areas, np_area.getValue())));
            }
        });
    }

    private List<GaoDeAdministration> cities() {
        return children(mProvinces, np_province.getValue());
    }

    private void fillCities() {
        fill(np_city, cities());
        // Districts of the first city, matching the city wheel that fill has just reset to 0.
        fill(np_area, children(cities(), 0));
    }

    private static List<GaoDeAdministration> children(List<GaoDeAdministration> list, int index) {
        // Example: the blank row of an empty list has index 0, and 0 >= 0 returns a fresh empty
        // list instead of indexing past the end.
        if (index >= list.size() || list.get(index).getDistricts() == null) {
            return new ArrayList<>();
        }
        return list.get(index).getDistricts();
    }

    private static String name(List<GaoDeAdministration> list, int index) {
        return index < list.size() ? list.get(index).getName() : "";
    }

    /**
     * Shows the names of the items, first one selected; an empty list shows one blank row.
     */
    private static void fill(NumberPicker picker, List<GaoDeAdministration> items) {
        // At least one slot, because the range 0..length-1 must not be empty; names[0] is
        // overwritten by the loop whenever items exist.
        String[] names = new String[Math.max(1, items.size())];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).getName();
        }
        // The old labels must go before the range shrinks, or NumberPicker rejects them.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseBottomDialog;
    }
}
