/*
 * Exercises the receiving-address screens reached from the Mine menu: listing, marking the default
 * and deleting, adding a first address through the form's checks and the three-wheel region
 * picker, and editing one. Addresses are seeded with address and the screen is read through screen
 * and row. The saved helper asks the backend API for the stored list, so each UI step is also
 * checked against what was persisted.
 */
package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.AddReceivingAddressActivity;
import com.bratetra.duomi.mall.ui.activity.ReceivingAddressListActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class AddressTest extends OrderTestCase {

    /**
     * Opens the list from the Mine menu and waits until the given text appears, so callers get a
     * loaded list; passing 暂无数据 waits for the empty state.
     */
    private ReceivingAddressListActivity addresses(MainActivity main, String shown) {
        mineMenu(main, "收货地址");
        ReceivingAddressListActivity list = next(main, ReceivingAddressListActivity.class);
        waitFor(() -> screen(list).contains(shown));
        return list;
    }

    private static JsonArray saved() {
        // Reads the data array of queryUserAddress; the tests use element 0 as the current default
        // and its size as the count.
        return app("api/user/address/queryUserAddress", json()).getAsJsonArray("data");
    }

    /** Turns a wheel of the region picker to row i as a fling would (the listeners hear it). */
    private static void turn(Dialog picker, int id, int i) {
        // Calling setValueInternal with notify true runs the picker's value-change listener, which
        // setValue does not, so the dependent wheels refresh.
        ReflectionHelpers.callInstanceMethod(picker.findViewById(id), "setValueInternal",
                ClassParameter.from(int.class, i), ClassParameter.from(boolean.class, true));
    }

    private static void save(AddReceivingAddressActivity add, String expected) {
        add.findViewById(R.id.btn_save).performClick();
        // Each failing check shows its message as the latest toast right after the tap.
        assertEquals(expected, toast());
    }

    @Test
    public void listSetTheDefaultAndDelete() {
        MainActivity main = login("小米", "union-1");
        address("张三", "13800000000", "文三路1号");
        address("张三", "13800000000", "公司大楼5层");
        ReceivingAddressListActivity list = addresses(main, "公司大楼5层");
        // Rows are flattened to their texts joined by |, so name, phone and the full
        // region-plus-detail line are matched at once.
        assertTrue(screen(list).contains("张三 13800000000|浙江省杭州市西湖区文三路1号|"));
        row(list, "公司大楼5层").findViewById(R.id.ll_checkbox).performClick();
        waitFor(() -> "设置成功".equals(toast()));
        assertEquals("公司大楼5层", saved().get(0).getAsJsonObject().get("detail").getAsString());
        // The new default comes back first, with isDefault 1.
        assertEquals(1, saved().get(0).getAsJsonObject().get("isDefault").getAsInt());
        // browsing from 我的: a tap on an address picks nothing
        row(list, "文三路1号").performClick();
        // Opened from the Mine menu, the list is not picking an address, so tapping a row must not
        // close it.
        assertFalse(list.isFinishing());
        row(list, "文三路1号").findViewById(R.id.tv_delete).performClick();
        confirm("确定删除地址？");
        waitFor(() -> "删除成功".equals(toast()));
        assertFalse(screen(list).contains("文三路1号"));
        // Only the default address remains.
        assertEquals(1, saved().size());
    }

    @Test
    public void addTheFirstWithTheRegionPickerAndItsChecks() {
        MainActivity main = login("小米", "union-1");
        ReceivingAddressListActivity list = addresses(main, "暂无数据");
        list.findViewById(R.id.tv_right).performClick();
        AddReceivingAddressActivity add = next(list, AddReceivingAddressActivity.class);
        save(add, "收货人不允许为空");
        ((EditText) add.findViewById(R.id.ed_name)).setText("李四");
        save(add, "手机号码不允许为空");
        ((EditText) add.findViewById(R.id.ed_mobile)).setText("1390000000");
        // 1390000000 has ten digits and is rejected; the eleven-digit number set next passes.
        save(add, "请输入正确的手机号");
        ((EditText) add.findViewById(R.id.ed_mobile)).setText("13900000000");
        save(add, "省市区不允许为空");
        add.findViewById(R.id.ll_region).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        turn(picker, R.id.np_province, 2);
        // Province row 2 has two cities, so after the turn the city wheel's max index is 1.
        assertEquals(1, ((NumberPicker) picker.findViewById(R.id.np_city)).getMaxValue());
        turn(picker, R.id.np_city, 1);
        turn(picker, R.id.np_area, 1);
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("广东省-深圳市-南山区", ((TextView) add.findViewById(R.id.tv_region)).getText().toString());
        save(add, "详细地址不允许为空");
        // no location fix here: the tap only asks for one
        add.findViewById(R.id.ll_location).performClick();
        // Without a location fix, the tap only shows this progress toast and fills nothing.
        assertEquals("定位获取中...", toast());
        ((EditText) add.findViewById(R.id.ed_receive)).setText("科技园1号");
        // the default switch is drawn on, as the code starts it
        assertEquals(R.mipmap.mall_ic_switch_open, shadowOf(((ImageView) add.findViewById(R.id.ic_check)).getDrawable()).getCreatedFromResId());
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);
        assertEquals("新增成功", toast());
        // The form's result goes back to the list, which reloads and drops the empty state.
        result(list, add);
        waitFor(() -> screen(list).contains("李四 13900000000|广东省深圳市南山区科技园1号|") && !screen(list).contains("暂无数据"));
        // A first address saved with the switch on becomes the default.
        assertEquals(1, saved().get(0).getAsJsonObject().get("isDefault").getAsInt());
    }

    @Test
    public void editOne() {
        MainActivity main = login("小米", "union-1");
        address("张三", "13800000000", "文三路1号");
        ReceivingAddressListActivity list = addresses(main, "文三路1号");
        row(list, "文三路1号").findViewById(R.id.tv_edit).performClick();
        AddReceivingAddressActivity edit = next(list, AddReceivingAddressActivity.class);
        // The edit form opens prefilled with the stored region and name.
        assertEquals("浙江省-杭州市-西湖区", ((TextView) edit.findViewById(R.id.tv_region)).getText().toString());
        assertEquals("张三", ((EditText) edit.findViewById(R.id.ed_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed_mobile)).setText("13700000000");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(edit::isFinishing);
        result(list, edit);
        waitFor(() -> screen(list).contains("张三 13700000000|"));
        // Saving an edit updates the one address instead of adding another.
        assertEquals(1, saved().size());
    }
}
