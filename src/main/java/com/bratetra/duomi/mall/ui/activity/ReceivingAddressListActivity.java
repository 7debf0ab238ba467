/*
 * Lists the user's saved delivery addresses and supports adding, editing, deleting and choosing
 * the default one. When opened in pick mode, which is the default, tapping a row returns that
 * address to the caller and closes the screen. onReload drives loadAddressList, which fills mData.
 * The row buttons call settingDefaultAddress or deleteAddress with the row's position; these post
 * to the server and then update mData locally. Adding and editing open AddReceivingAddressActivity
 * through AvoidOnResult and reload the list only when it returns RESULT_OK.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.mall.bean.result.RSUserAddress;
import com.bratetra.duomi.mall.ui.vh.ReceivingAddressListVH;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

/**
 * @商城模块
 * 收货地址列表
 */
public class ReceivingAddressListActivity extends BaseListActivity<ReceivingAddressListVH, RSUserAddress> {

    /**
     * Pick mode flag; when false, row taps are ignored and the screen is browse-only.
     */
    private boolean query_back = true;

    public static final String RESULT_BACK = "back";
    /**
     * Result bundle key under which the chosen address is returned as a Serializable.
     */
    public static final String RESULT_ADDRESS = "address";

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);

        // A missing extra keeps pick mode on.
        query_back = bundle.getBoolean(RESULT_BACK, true);
    }

    @Override
    protected void initDatas() {
        setTitle("收货地址");

        // The title bar's right text acts as the add-address button.
        mVH.tv_right.setText("新增");

        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.tv_right.setOnClickListener(v -> {
            // AvoidOnResult delivers the result to this callback; a cancelled add returns another
            // code and leaves the list as it is.
            new AvoidOnResult(this)
                    .startForResult(AddReceivingAddressActivity.class, new AvoidOnResult.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            super.onActivityResult(resultCode, data);

                            if (resultCode == RESULT_OK)
                                onReload();
                        }
                    });
        });

        // Relies on mAdapter having already been created by initAdapter, since the listener is
        // attached to that instance.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (!query_back) return;

                Bundle bundle = new Bundle();
                // The whole RSUserAddress is placed in the bundle, which putSerializable only
                // accepts because the class is Serializable.
                bundle.putSerializable(RESULT_ADDRESS, mData.get(position));
                ISetResult(RESULT_OK, bundle);
                finish();
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter = new CommonAdapter<RSUserAddress>(R.layout.mall_activity_receiving_address_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder holder, RSUserAddress data) {
                // Name and phone are joined by one space, while the address parts are concatenated
                // with no separator, with noNull applied to each part.
                holder.setText(R.id.tv_name_mobile, data.getContactName() + " " + data.getContactPhone())
                        .setText(R.id.tv_address, Utils.noNull(data.getProvinceName())
                                + Utils.noNull(data.getCityName())
                                + Utils.noNull(data.getDistrictName())
                                + Utils.noNull(data.getDetail()))
                        .setImageResource(R.id.iv_checkbox, data.getIsDefault() == 1
                                ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked)
                ;

                holder.getView(R.id.ll_checkbox).setOnClickListener(v -> {
                    // The layout position is read at click time so the index matches mData after
                    // earlier removals.
                    settingDefaultAddress(holder.getLayoutPosition());
                });

                holder.getView(R.id.tv_delete).setOnClickListener(v -> {
                    new TipsDialog.Builder(mContext)
                            .content("确定删除地址？")
                            .callback(new Callback() {
                                @Override
                                public void ok(Object data) {
                                    // Deletion happens only after the user confirms in the dialog.
                                    deleteAddress(holder.getLayoutPosition());
                                }
                            })
                            .build();
                });
                holder.getView(R.id.tv_edit).setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, AddReceivingAddressActivity.class);
                    // The edit screen receives the current address object under its own
                    // RESULT_ADDRESS key, and a RESULT_OK return triggers a full reload.
                    intent.putExtra(AddReceivingAddressActivity.RESULT_ADDRESS, mData.get(holder.getLayoutPosition()));
                    new AvoidOnResult(ReceivingAddressListActivity.this)
                            .startForResult(intent, new AvoidOnResult.Callback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    super.onActivityResult(resultCode, data);

                                    if (resultCode == RESULT_OK)
                                        onReload();
                                }
                            });
                });

            }
        };

        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void loadAddressList(int loading) {
        // Fetches the user's addresses with a GET request that has no parameters.
        IRequest.get(this, ApiConstants.我的收货地址.getUrl())
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSList<RSUserAddress>>() {
                    @Override
                    public void onSuccess(RSList<RSUserAddress> list) {
                        if (list.isSuccess()) {
                            if (!Utils.isEmpty(list.getData())) {
                                mData.clear();
                                mData.addAll(list.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // Unlike the order product screen, an empty result clears mData,
                                // so addresses removed elsewhere do not linger as stale rows after
                                // a reload.
                                mData.clear();
                                mAdapter.notifyDataSetChanged();
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            IShowToast(list.getMsg());
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel responseModel) {
                        super.onResponseState(responseModel);
                        // Only loading code 1, the load with an empty list, updates the state
                        // layout from the response.
                        if (loading == 1)
                            setStateLayout(responseModel);
                    }
                });
    }

    final void settingDefaultAddress(int index) {
        // Tapping the address that is already the default sends no request.
        if (mData.get(index).getIsDefault() == 1) return;

        IRequest.post(this, ApiConstants.设置默认地址.getUrl())
                .params("addressId", mData.get(index).getAddressId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            IShowToast("设置成功");

                            // After success the flags are rewritten locally instead of refetching:
                            // with A as the default and C tapped, A and B end up 0 and C ends up
                            // 1.
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).setIsDefault(0);
                            }
                            mData.get(index).setIsDefault(1);

                            mAdapter.notifyDataSetChanged();
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    /**
     * The index is captured when the dialog is confirmed and used unchanged when the response
     * arrives.
     */
    final void deleteAddress(int index) {
        IRequest.post(this, ApiConstants.删除地址.getUrl())
                .params("addressId", mData.get(index).getAddressId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            IShowToast("删除成功");

                            // The int overload of remove is used, so this removes the row at that
                            // position rather than matching by value.
                            mData.remove(index);

                            // Removing the last address switches to the empty state before the
                            // adapter refreshes.
                            if (Utils.isEmpty(mData)) {
                                mStateLayoutManager.showEmpty();
                            }

                            mAdapter.notifyDataSetChanged();
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });

    }

    @Override
    public void onReload() {
        super.onReload();

        // Uses loading code 1 for an empty list and 3 when rows are already shown, so reloads
        // after adding or editing do not reset the state layout.
        loadAddressList(Utils.isEmpty(mData) ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_receiving_address_list;
    }
}
