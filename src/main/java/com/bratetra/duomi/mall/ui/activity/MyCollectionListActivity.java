/*
 * Lists the user's saved products in a paged, pull-to-refresh list, with an edit mode for deleting
 * several at once. BaseListActivity supplies mData, mPage and setFill. onReload calls
 * setPullAction and loads with mode 1 or 3, while load-more calls setPushAction and loads with
 * mode 2. isEdit decides whether rows show checkboxes and whether a tap toggles selection or opens
 * product detail. isAllSelect drives the header checkbox and is recomputed after each single
 * toggle. Deletion sends the ids of the selected rows and removes those rows locally only after
 * the server reports success.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.util.StringUtils;
import com.bratetra.duomi.mall.bean.param.ProductCollectionDeleteDTO;
import com.bratetra.duomi.mall.bean.result.RSProductCollection;
import com.bratetra.duomi.mall.ui.vh.MyCollectionListVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏宝贝
 */
public class MyCollectionListActivity extends BaseListActivity<MyCollectionListVH, RSProductCollection> {

    /**
     * True when the user chose select-all, or when checkAllSelect found every row selected; it
     * drives the header checkbox icon and label.
     */
    private boolean isAllSelect;
    /**
     * Edit mode: rows show checkboxes, a tap toggles selection, the bottom action bar is visible
     * and pull-to-refresh is off.
     */
    private boolean isEdit;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("我收藏的宝贝");
        mVH.tv_right.setText("编辑");
        // Assigned before onReload, so the base-class field already holds the layout when the
        // first load runs.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                setPushAction();
                // Mode 2 marks a next-page load; it never drives the state layout, because only
                // mode 1 does.
                loadCollectionGoods(2);
            }
        });
        mVH.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving edit mode clears neither the row selections nor isAllSelect, so they are
                // still there when edit mode is entered again.
                if (isEdit) {
                    isEdit = false;
                    mVH.tv_right.setText("编辑");
                    mVH.ll_bottom_view.setVisibility(View.GONE);
                    mVH.swipe_to_load_layout.setRefreshEnabled(true);
                } else {
                    // Edit mode is not entered while the list is empty.
                    if (mData.size() == 0) {
                        return;
                    }
                    isEdit = true;
                    mVH.tv_right.setText("取消");
                    mVH.ll_bottom_view.setVisibility(View.VISIBLE);
                    mVH.swipe_to_load_layout.setRefreshEnabled(false);
                }
                // Redraws all rows so each checkbox's visibility follows the new isEdit value.
                mAdapter.notifyDataSetChanged();
            }
        });
        mVH.ll_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                mAdapter.notifyDataSetChanged();
            }
        });
        mVH.tv_delete.setOnClickListener(v -> {
            // Deletion runs only from the dialog's ok callback, after the user confirms.
            new TipsDialog.Builder(mContext)
                    .content("确定是否删除？")
                    .callback(new Callback() {
                        @Override
                        public void ok(Object object) {
                            deleteCollection();
                        }
                    })
                    .build();
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (isEdit) {
                    // Toggles one row, then recomputes the header state. For example, with 3 rows
                    // and 2 already selected, selecting the third makes checkAllSelect set
                    // isAllSelect to true.
                    mData.get(position).setSelect(!mData.get(position).isSelect());
                    mAdapter.notifyDataSetChanged();
                    checkAllSelect();
                } else {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra(GoodsDetailActivity.RESULT_GOODS_ID, mData.get(position).getId());
                    // The list reloads only when the detail screen returns RESULT_OK.
                    new AvoidOnResult(mContext).startForResult(intent, new AvoidOnResult.Callback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            super.onActivityResult(resultCode, data);
                            if (resultCode == RESULT_OK) {
                                onReload();
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_my_collection_list;
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new CommonAdapter<RSProductCollection>(R.layout.mall_activity_my_collection_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder holder, RSProductCollection item) {
                double salePrice = item.getSalePrice();
                // A sale price of 0 or less hides the cash price block and the plus sign, leaving
                // only the gold-coin price. A price of 12.5 shows both.
                holder.setGone(R.id.ll_layout_money_price, !(salePrice > 0));
                holder.setGone(R.id.tv_plus, !(salePrice > 0));
                holder.setText(R.id.tv_goods_name, item.getProductName())
                        .setText(R.id.tv_sell_count, String.format("已售%s%s", StringUtils.getTransformationSellCount(item.getSalesCount()), Utils.noNull(item.getUnit())))
                        .setText(R.id.tv_total_collection, item.getCollectionCount() + "人收藏")
                        .setText(R.id.tv_goods_price, DoubleUtils.getDoubleNumber(salePrice))
                        .setText(R.id.tv_goods_gold_price, DoubleUtils.getDoubleNumber(item.getGoldCoinPrice()))
                        .setGone(R.id.iv_checkbox, !isEdit);
                RoundedImageView iv_img = holder.getView(R.id.iv_img);
                ImageLoader.getInstance().displayImage(item.getCoverUrl(), iv_img);
                ImageView iv_checkbox = holder.getView(R.id.iv_checkbox);
                iv_checkbox.setImageResource(item.isSelect() ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked);
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void loadCollectionGoods(final int loading) {
        // The page number comes from the base class's mPage, which the pull and push actions set
        // before each load.
        IRequest.get(this, ApiConstants.商品收藏列表.getUrl(), new BaseListDTO(mPage))
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSProductCollection>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSProductCollection> response) {
                        // setFill receives both the page result and the mode, so it can tell a
                        // first load, a next page and a refresh apart.
                        setFill(response, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        if (1 == loading) {
                            setStateLayout(model);
                        }
                    }
                });
    }

    /**
     * The parameter shadows the field of the same name. Every row gets the given flag, and the
     * caller sets the field itself.
     */
    private void optionsIsAllSelect(boolean isAllSelect) {
        for (RSProductCollection item : mData) {
            item.setSelect(isAllSelect);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void checkAllSelect() {
        // With an empty mData the loop never runs, so isAllSelect becomes true.
        boolean allSelected = true;
        for (RSProductCollection item : mData) {
            if (!item.isSelect()) {
                allSelected = false;
                break;
            }
        }
        isAllSelect = allSelected;
        mVH.iv_checkbox.setImageResource(isAllSelect ? R.mipmap.base_ic_checkbox_select : R.mipmap.base_ic_checkbox_unchecked);
        mVH.tv_checkbox.setText(isAllSelect ? "取消全选" : "全选");
    }

    final void deleteCollection() {
        // The row objects themselves are kept so that, after success, removeAll drops exactly the
        // rows whose ids were sent.
        final List<RSProductCollection> remove = new ArrayList<>();
        List<String> productCollectionList = new ArrayList<>();
        for (RSProductCollection item : mData) {
            if (item.isSelect()) {
                remove.add(item);
                productCollectionList.add(item.getId());
            }
        }
        // With nothing selected, the user gets a toast and no request is sent.
        if (productCollectionList.size() == 0) {
            IShowToast("请先选择哦");
            return;
        }
        IRequest.post(this, ApiConstants.删除收藏.getUrl(), new ProductCollectionDeleteDTO(productCollectionList))
                .loading(true)
                .loadingImpl(new BusinessDialogImpl()).execute(new AbstractResponse<RSBase>() {

            @Override
            public void onSuccess(RSBase response) {
                if (response.isSuccess()) {
                    IShowToast("删除成功");
                    mData.removeAll(remove);
                    if (mData.size() == 0) {
                        // Once every row is deleted the empty state is shown; isEdit and
                        // isAllSelect are left as they were.
                        mStateLayoutManager.showEmpty();
                    }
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
        setPullAction();
        // Mode 1 is used while the list is empty, so the state layout shows progress. Mode 3
        // refreshes a list that already has rows without replacing it with a loading view.
        loadCollectionGoods(mData.size() == 0 ? 1 : 3);
    }

}
