/*
 * Form screen that creates or edits a user's delivery address. An address passed in the intent
 * prefills the fields. A city picker fills the region, and a location fix followed by a nearby POI
 * search offers street suggestions in a dropdown under the detail field. Saving validates the
 * inputs, copies them into the shared query_address object and posts it to the add or update
 * endpoint, depending on whether it already has an id. On success the screen returns RESULT_OK and
 * closes.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.call.LocationCallback;
import com.bratetra.duomi.base.call.SearchPoiCallback;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.controller.DefaultSearchPoiController;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.dialog.CustomCityPickerDialog;
import com.bratetra.duomi.base.manager.LocationService;
import com.bratetra.duomi.base.model.CustomCityPickerModel;
import com.bratetra.duomi.base.util.SearchPoiTools;
import com.bratetra.duomi.base.view.CustomPopWindow;
import com.bratetra.duomi.mall.bean.result.RSUserAddress;
import com.bratetra.duomi.mall.model.AddressPoiModel;
import com.bratetra.duomi.mall.ui.vh.AddReceivingAddressVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.JsonUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

public class AddReceivingAddressActivity extends BaseActivity<AddReceivingAddressVH> {

    /**
     * Serves as both the incoming address and the request body: picker results and typed values
     * are written into it, and its address id decides add versus update.
     */
    private RSUserAddress query_address;
    private CustomCityPickerDialog mCityPickerDialog;
    private CustomCityPickerModel mCityPickerModel;
    /**
     * Default-address toggle state; it starts on for a new address and mirrors getIsDefault() == 1
     * when editing.
     */
    private boolean isSwitch = true;

    private LocationService mLocationService;
    /**
     * Last located coordinates; 0 means not yet located, which the location button uses to choose
     * between searching now and starting location.
     */
    private double latitude;
    private double longitude;

    private DefaultSearchPoiController mPoiController;
    /**
     * Filled by each POI search and shown by the dropdown adapter; it is cleared before each
     * refill so results don't pile up across searches.
     */
    private List<AddressPoiModel> mAddressPoiModels = new ArrayList<>();

    private CustomPopWindow mCustomPopWindow;

    /**
     * Intent extra key for the address to edit.
     */
    public static final String RESULT_ADDRESS = "address";

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_add_receiving_address;
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        // Null when the extra is absent, which makes the screen behave as a new-address form.
        query_address = (RSUserAddress) bundle.getSerializable(RESULT_ADDRESS);
    }

    @Override
    protected void initDatas() {
        setTitle("添加收货地址");
        if (query_address != null) {
            mVH.ed_mobile.setText(Utils.noNull(query_address.getContactPhone()));
            mVH.ed_name.setText(Utils.noNull(query_address.getContactName()));
            mVH.tv_region.setText(Utils.noNull(query_address.getProvinceName())
                    + "-" + Utils.noNull(query_address.getCityName())
                    + "-" + Utils.noNull(query_address.getDistrictName()));
            mVH.ed_receive.setText(Utils.noNull(query_address.getDetail()));
            // The toggle state and its icon come from the same isDefault value, so they start out
            // consistent.
            isSwitch = query_address.getIsDefault() == 1;
            mVH.ic_check.setImageResource(query_address.getIsDefault() == 1 ? R.mipmap.mall_ic_switch_open : R.mipmap.mall_ic_switch_close);
        }

        mCityPickerDialog = new CustomCityPickerDialog(mContext);
        mCityPickerDialog.setCallback(new Callback<CustomCityPickerModel>() {
            @Override
            public void ok(CustomCityPickerModel model) {
                mCityPickerModel = model;
                // Creates the address on demand, so a new form has an object to hold the chosen
                // region before saving.
                if (query_address == null) {
                    query_address = new RSUserAddress();
                }
                query_address.setProvinceName(model.getProvince());
                query_address.setCityName(model.getCity());
                query_address.setDistrictName(model.getArea());

                mVH.tv_region.setText(model.getProvince() + "-" + model.getCity() + "-" + model.getArea());
            }
        });


        // Location arrives asynchronously; each successful fix stores the coordinates and
        // immediately runs a POI search around them.
        mLocationService = new LocationService.Builder(this, new LocationCallback() {
            @Override
            public void onSuccess(AMapLocation aMapLocation) {
                latitude = aMapLocation.getLatitude();
                longitude = aMapLocation.getLongitude();
                doPoiSearch();
            }
        }).build();
    }

    @Override
    protected void initEvents() {
        mVH.ll_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCityPickerDialog.show();
            }
        });

        mVH.ll_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap triggers location, whose callback runs the search; later taps
                // reuse the stored coordinates. A fix at exactly 0 on either axis also takes the
                // re-locate path.
                if (latitude != 0 && longitude != 0){
                    doPoiSearch();
                }else {
                    IShowToast("定位获取中...");
                    mLocationService.startLocation();
                }
            }
        });

        mVH.ic_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the default flag and redraws the icon; the value is only sent when the
                // address is saved.
                if (isSwitch) {
                    isSwitch = false;
                } else {
                    isSwitch = true;
                }

                mVH.ic_check.setImageResource(isSwitch ? R.mipmap.mall_ic_switch_open : R.mipmap.mall_ic_switch_close);
            }
        });

        mVH.btn_save.setOnClickListener(v -> addUserAddress());
    }


    private void doShowAddress() {
        // Builds a fresh popup on each call, inflating the list layout and binding the current
        // results.
        View view = LayoutInflater.from(mContext).inflate(R.layout.mall_pop_address, null);
        RecyclerView rv = view.findViewById(R.id.swipe_target);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        final CommonAdapter<AddressPoiModel> addressAdapter = new CommonAdapter<AddressPoiModel>(R.layout.mall_pop_address_item, mAddressPoiModels) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, AddressPoiModel addressPoiModel) {
                baseViewHolder.setText(R.id.tv_street, addressPoiModel.getTitle());
                baseViewHolder.setText(R.id.tv_address, addressPoiModel.getSnippet());
            }
        };

        rv.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Fills the detail field with the POI's snippet followed by its title, moves the
                // cursor to the end and closes the popup.
                mVH.ed_receive.setText(addressAdapter.getData().get(position).getSnippet() + addressAdapter.getData().get(position).getTitle());
                mVH.ed_receive.setSelection(mVH.ed_receive.getText().toString().length());
                mCustomPopWindow.dissmiss();
            }
        });

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(view)
                .create();
        // Shifts the dropdown up by 32dp, converted to pixels for the current screen density,
        // relative to the detail field.
        mCustomPopWindow.showAsDropDown(mVH.ed_receive, 0, -DisplayUtils.dip2px(mContext, 32));
    }



    /**
     * Creates a new controller for each search, centred on the stored coordinates, limited to the
     * listed POI categories and to 80 results per page; results go to the callback below.
     */
    private void doPoiSearch(){
        mPoiController = new DefaultSearchPoiController(new SearchPoiCallback() {
            @Override
            public void onPoiSearchedSuccess(PoiResult result, int code, List<PoiItem> list) {
                if (list.size() > 1) {
                    Log.e("@@@@@", JsonUtils.string(list.get(1)));
                }
                // Replaces the previous results before a new popup is opened with them.
                mAddressPoiModels.clear();
                for (PoiItem poi : list) {
                    mAddressPoiModels.add(new AddressPoiModel(poi.getTitle(), poi.getSnippet()));
                }
                doShowAddress();
            }

            @Override
            public void onError(PoiResult result, int code, String msg) {
                IShowToast(msg);
            }
        });
        mPoiController.setPoiLocation(latitude, longitude);
        mPoiController.initialization(mContext, null);
        mPoiController.setSearchPoiTools(new SearchPoiTools.Builder(mPoiController)
                .poiType("050000|120000|070000|190000|060000|100100")//搜索类型
                .pageSize(80)//显示多少条
                .build());
        mPoiController.startSearchPoi();
    }

    /**
     * 添加或更新收货地址
     */
    private void addUserAddress() {
        // Values are trimmed, so input made only of spaces counts as empty.
        String contactName = mVH.ed_name.getText().toString().trim();
        String phone = mVH.ed_mobile.getText().toString().trim();
        String region = mVH.tv_region.getText().toString().trim();
        String detail = mVH.ed_receive.getText().toString().trim();
        if (Utils.isEmpty(contactName)) {
            IShowToast("收货人不允许为空");
            return;
        }

        if (Utils.isEmpty(phone)) {
            IShowToast("手机号码不允许为空");
            return;
        }

        // Only the length is checked: any 11-character string, for example 11 digits, passes, with
        // no pattern or prefix test.
        if (phone.length() != 11) {
            IShowToast("请输入正确的手机号");
            return;
        }

        if (Utils.isEmpty(region)) {
            IShowToast("省市区不允许为空");
            return;
        }

        if (Utils.isEmpty(detail)) {
            IShowToast("详细地址不允许为空");
            return;
        }


        // Region fields were already set from the intent or the picker; only the typed fields and
        // the default flag are copied here.
        query_address.setContactName(contactName);
        query_address.setContactPhone(phone);
        query_address.setDetail(detail);
        query_address.setIsDefault(isSwitch ? 1 : 0);

        // An address without an id is new and goes to the add endpoint; one loaded with an id goes
        // to the update endpoint.
        ApiConstants urlConstants = Utils.isEmpty(query_address.getAddressId()) ? ApiConstants.添加地址 : ApiConstants.更新地址;
        // Posts the whole address object while a loading dialog shows; a non-success result only
        // shows the server message and keeps the form open.
        IRequest.post(this, urlConstants.getUrl(), query_address)
                .loadingImpl(new BusinessDialogImpl())
                .loading(true)
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            IShowToast("新增成功");
                            // RESULT_OK tells the caller the save succeeded; no data intent is
                            // attached.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

}
