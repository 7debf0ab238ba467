/*
 * Shopping cart screen that loads cart groups from the server into mData and shows them through
 * ShoppingCartAdapter, with a settlement mode and a manage mode for deleting items or moving them
 * to favourites. Selection lives on each ShoppingCartItem, and the select-all button and the
 * adapter's checkAllSelect callback keep isAllSelect, the checkbox icon and the total price in
 * step. Checkout merges quantities per product inside each group and checks them against stock and
 * purchase limit before opening ConfirmOrderActivity. On RESULT_OK it opens the order list and
 * reloads. A successful delete or move prunes the matching cart ids from mData locally instead of
 * reloading.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.mall.adapter.ShoppingCartAdapter;
import com.bratetra.duomi.mall.bean.param.CheckOrderDTO;
import com.bratetra.duomi.mall.bean.result.RSShoppingCart;
import com.bratetra.duomi.mall.bean.vo.ShoppingCartItem;
import com.bratetra.duomi.mall.ui.vh.ShoppingCartListVH;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车列表页面
 */
public class ShoppingCartListActivity extends BaseListActivity<ShoppingCartListVH, RSShoppingCart> {


    /**
     * Mirrors whether every item in mData is selected; the select-all click flips it, and
     * checkAllSelect recomputes it after item changes or removals.
     */
    private boolean isAllSelect;
    /**
     * True shows ll_type0 with the delete and favourite actions; false shows ll_type1 and the
     * settlement button.
     */
    private boolean isDeleteView;//是否是删除视图


    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_shopping_cart_list;
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {

        setTitle("购物车");
        mVH.tv_right.setText("管理");

        // mData is still empty here, so onReload loads with mode 1 and the state layout follows
        // the first response.
        onReload();

    }

    @Override
    protected void initEvents() {

        mVH.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty cart the toggle does nothing, so manage mode cannot be entered
                // with nothing to manage.
                if (Utils.isEmpty(mData)) {
                    return;
                }
                if (isDeleteView) {
                    isDeleteView = false;
                    mVH.tv_right.setText("管理");
                    mVH.ll_type0.setVisibility(View.GONE);
                    mVH.ll_type1.setVisibility(View.VISIBLE);
                    mVH.tv_settlement.setVisibility(View.VISIBLE);
                } else {
                    isDeleteView = true;
                    mVH.tv_right.setText("取消");
                    mVH.ll_type0.setVisibility(View.VISIBLE);
                    mVH.ll_type1.setVisibility(View.GONE);
                    mVH.tv_settlement.setVisibility(View.GONE);
                }
            }
        });
        mVH.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ids are collected when the button is tapped and captured as final, so the
                // dialog's ok callback deletes exactly that selection; with nothing selected no
                // dialog is shown.
                final List<String> list = mVH.getSelectAllId(mData);
                if (Utils.isEmpty(list)) {
                    return;
                }
                new TipsDialog.Builder(mContext)
                        .content("确定是否删除？")
                        .callback(new Callback() {
                            @Override
                            public void ok(Object obj) {
                                deleteSelect(list);
                            }
                        })
                        .build();

            }
        });
        mVH.ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all toggles the flag, icon and label and applies the new state to every
                // item in every group.
                if (isAllSelect) {
                    isAllSelect = false;
                    mVH.iv_checkbox.setImageResource(R.mipmap.base_ic_checkbox_unchecked);
                    optionsIsAllSelect(false);
                } else {
                    isAllSelect = true;
                    mVH.iv_checkbox.setImageResource(R.mipmap.base_ic_checkbox_select);
                    optionsIsAllSelect(true);
                }
                mVH.tv_checkbox.setText(isAllSelect ? "取消全选" : "全选");

                //计算总价
                mVH.getCalculationTotalPrice(mData);

                mAdapter.notifyDataSetChanged();
            }
        });
        mVH.tv_settlement.setOnClickListener(v -> {
            CheckOrderDTO checkOrderDTO = mVH.getCheckOrderDTO(mData);
            // A null DTO ends checkout before any limit check or navigation.
            if (checkOrderDTO == null) {
                return;
            }
            boolean isOverLimit = false;//是否超出限购数量
            for (RSShoppingCart item : mData) {
                // A new map for each group means quantities are summed only within one group; the
                // same productId in two groups is checked separately.
                Map<String, ShoppingCartItem> productTotals = new HashMap<>();
                for (ShoppingCartItem product : item.getProducts()) {
                    if (productTotals.get(product.getProductId()) == null) {
                        try {
                            // Storing a clone means the summing below changes the copy's number,
                            // not the number of the item shown in the list.
                            productTotals.put(product.getProductId(), (ShoppingCartItem) product.clone());
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ShoppingCartItem productTotal = productTotals.get(product.getProductId());
                        // For example, two lines of product A with 2 and 3 in the same group give
                        // a merged number of 5.
                        productTotal.setNumber(productTotal.getNumber() + product.getNumber());
                    }
                }
                for (Map.Entry<String, ShoppingCartItem> entry : productTotals.entrySet()) {
                    ShoppingCartItem product = entry.getValue();
                    int count;
                    // The allowed count is the stock when there is no limit, else the smaller of
                    // stock and limit; for stock 10 and limit 3 the count is 3, so the merged 5
                    // fails and a toast is shown.
                    if (product.getLimitCount() == null) {
                        count = product.getStockNum();
                    } else {
                        count = product.getStockNum() < product.getLimitCount() ? product.getStockNum() : product.getLimitCount();
                    }
                    if (product.getNumber() <= count) {
                        continue;
                    }
                    // The toast joins the product name with the server's limitDesc text.
                    String tips = product.getProductName() + "每次下单" + product.getLimitDesc();
                    IShowToast(tips);
                    isOverLimit = true;
                    // This break leaves only the current group. isOverLimit is checked after every
                    // group, so any group that goes over blocks checkout.
                    break;
                }
            }
            if (isOverLimit) {
                return;
            }
            Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
            intent.putExtra(ConfirmOrderActivity.RESULT_CHECK_ORDER, checkOrderDTO);
            // AvoidOnResult returns the result to this callback instead of to onActivityResult on
            // the activity.
            new AvoidOnResult(mContext).startForResult(intent, new AvoidOnResult.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    super.onActivityResult(resultCode, data);
                    // Only RESULT_OK leads on to the order list, and the cart is reloaded so it
                    // reflects the server after the order; any other result leaves the cart as it
                    // is.
                    if (resultCode == Activity.RESULT_OK) {
                        IStartActivity(MyOrderPageActivity.class);
                        onReload();
                    }
                }
            });
        });

        mVH.tv_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as delete, but confirming calls collectionDelete with the captured
                // ids.
                final List<String> list = mVH.getSelectAllId(mData);
                if (Utils.isEmpty(list)) {
                    return;
                }
                new TipsDialog.Builder(mContext)
                        .content("确定移入收藏夹，并删除？")
                        .callback(new Callback() {
                            @Override
                            public void ok(Object obj) {
                                collectionDelete(list);
                            }
                        })
                        .build();
            }
        });

        ((ShoppingCartAdapter) mAdapter).setShoppingCartListener(new ShoppingCartAdapter.onShoppingCartListener() {
            @Override
            public void checkAllSelect() {
                // The adapter's callback goes to the private checkAllSelect so the footer flag,
                // icon, label and total stay consistent after a single item changes.
                ShoppingCartListActivity.this.checkAllSelect();
            }
        });


    }

    @Override
    protected void initAdapter() {

        // The adapter is built after super.initAdapter and replaces mAdapter; initEvents casts
        // mAdapter to ShoppingCartAdapter, so it relies on this assignment.
        super.initAdapter();

        ((SimpleItemAnimator) mVH.swipe_target.getItemAnimator()).setSupportsChangeAnimations(false);
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter shares the mData list, so changing mData and then calling notify updates the
        // rows.
        mAdapter = new ShoppingCartAdapter(this, R.layout.mall_activity_shopping_cart_list_item, mData);

        mVH.swipe_target.setAdapter(mAdapter);

    }


    /**
     * 设置全部商品的选中状态
     */
    private void optionsIsAllSelect(boolean isAllSelect) {
        // Writes the state onto every item of every group and then refreshes the rows.
        for (RSShoppingCart items : mData) {
            for (ShoppingCartItem item : items.getProducts()) {
                item.setSelect(isAllSelect);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 检查是否全部选中并刷新全选状态
     */
    private void checkAllSelect() {
        // Starts true and stops at the first unselected item; an empty mData leaves it true, so
        // the label reads 取消全选.
        boolean isAllSelect = true;
        for (RSShoppingCart items : mData) {
            for (ShoppingCartItem item : items.getProducts()) {
                if (!item.isSelect()) {
                    isAllSelect = false;
                    break;
                }
            }
            if (!isAllSelect) {
                break;
            }
        }
        this.isAllSelect = isAllSelect;
        mVH.iv_checkbox.setImageResource(this.isAllSelect ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked);
        mVH.tv_checkbox.setText(this.isAllSelect ? "取消全选" : "全选");

        //计算总价
        mVH.getCalculationTotalPrice(mData);

    }


    /**
     * 加载购物车列表
     *
     * @param loading 加载方式，为 1 时根据响应设置状态布局
     */
    private void loadShoppingCartList(final int loading) {
        // isLoading(loading) turns the mode into the loading-indicator flag; onReload passes 1 for
        // an empty list and 3 otherwise.
        IRequest.get(this, ApiConstants.购物车列表.getUrl())
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSList<RSShoppingCart>>() {
            @Override
            public void onSuccess(RSList<RSShoppingCart> response) {

                if (response.isSuccess()) {
                    // When the data is empty, mData is cleared too and the empty state is shown.
                    if (!Utils.isEmpty(response.getData())) {
                        mData.clear();
                        // Replaces the whole list in place, keeping the same mData instance the
                        // adapter holds.
                        mData.addAll(response.getData());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        mStateLayoutManager.showEmpty();
                    }
                } else {
                    // On failure mData is kept but the empty state is shown.
                    IShowToast(response.getMsg());
                    mStateLayoutManager.showEmpty();
                }
            }

            @Override
            public void onResponseState(ResponseModel responseModel) {
                super.onResponseState(responseModel);
                // Only mode 1 lets the response state drive the state layout, so a reload with
                // data already shown keeps the list visible.
                if (1 == loading) {
                    setStateLayout(responseModel);
                }
            }

        });
    }

    /**
     * 删除选中商品
     */
    private void deleteSelect(List<String> list) {
        // The ids go to the server, and the local list is pruned only after a successful response.
        IRequest.post(this, ApiConstants.删除购物车.getUrl())
                .params("ids", list)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase response) {
                if (response.isSuccess()) {
                    // Both loops run backwards so removing by index does not skip the next
                    // element; the inner break stops comparing once a product has matched a cart
                    // id.
                    for (int i = mData.size() - 1; i >= 0; i--) {
                        List<ShoppingCartItem> products = mData.get(i).getProducts();
                        for (int j = products.size() - 1; j >= 0; j--) {
                            for (String cartId : list) {
                                if (cartId.equals(products.get(j).getCartId())) {
                                    products.remove(j);
                                    break;
                                }
                            }
                        }
                        // A group left with no products is removed so no empty group rows remain.
                        if (Utils.isEmpty(mData.get(i).getProducts())) {
                            mData.remove(i);
                        }
                    }
                    if (Utils.isEmpty(mData)) {
                        mStateLayoutManager.showEmpty();
                    }
                    // After removal the flag and total are recomputed from what is left; deleting
                    // every item leaves mData empty and isAllSelect true.
                    checkAllSelect();
                    IShowToast("删除成功");
                    mAdapter.notifyDataSetChanged();
                } else {
                    IShowToast(response.getMsg());
                }
            }
        });
    }

    /**
     * 收藏并删除
     */
    private void collectionDelete(List<String> list) {
        // Same local pruning as deleteSelect, but against the move-to-favourites endpoint and with
        // a different toast.
        IRequest.post(this, ApiConstants.移入收藏夹并删除.getUrl())
                .params("ids", list)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase response) {
                if (response.isSuccess()) {
                    for (int i = mData.size() - 1; i >= 0; i--) {
                        List<ShoppingCartItem> products = mData.get(i).getProducts();
                        for (int j = products.size() - 1; j >= 0; j--) {
                            for (String cartId : list) {
                                if (cartId.equals(products.get(j).getCartId())) {
                                    products.remove(j);
                                    break;
                                }
                            }
                        }
                        if (Utils.isEmpty(mData.get(i).getProducts())) {
                            mData.remove(i);
                        }
                    }
                    if (Utils.isEmpty(mData)) {
                        mStateLayoutManager.showEmpty();
                    }
                    checkAllSelect();
                    IShowToast("已移入收藏");
                    mAdapter.notifyDataSetChanged();
                } else {
                    IShowToast(response.getMsg());
                }
            }
        });

    }

    @Override
    public void onReload() {
        super.onReload();
        // Mode 1 for an empty list lets the response set the state layout; mode 3 refreshes the
        // list while it stays on screen.
        loadShoppingCartList(Utils.isEmpty(mData) ? 1 : 3);
    }

}
