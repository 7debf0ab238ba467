/*
 * Lets the user pick one SKU of a product from wrapping chips, then shows that SKU's cash and
 * gold-coin price, its stock and a quantity picker. On confirm, the chosen SkuVO gets the picked
 * count and is handed to the callback. initAdapter creates the shared list and adapter that
 * initEvents and setData use, and setData fills the list and preselects the SKU matching the
 * detail's current sku. The selection lives in classifySelect and in each SkuVO's select flag. The
 * buy button reads mDetail, so setData must run before the user confirms.
 */
package com.bratetra.duomi.mall.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.bean.result.RSGoodsDetail;
import com.bratetra.duomi.mall.bean.vo.SkuVO;
import com.bratetra.duomi.mall.dialog.vh.SpecsSkuVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseDialog;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;

import java.util.ArrayList;
import java.util.List;

public class SpecsSkuDialog extends BaseDialog<SpecsSkuVH, SkuVO> {
    /**
     * This list instance is created once in initAdapter and refilled in place by setData, so the
     * adapter always holds the same reference.
     */
    private List<SkuVO> mClassify;
    private CommonAdapter<SkuVO> mAdapterclassify;
    /**
     * Null until a SKU is tapped or matched by setData; the buy button rejects a null selection.
     */
    private SkuVO classifySelect;
    private RSGoodsDetail mDetail;

    /**
     * When true, the buy button skips its stock check, and setData(detail, true) hides the count
     * row.
     */
    private boolean isShoppingCartUpdateSku;//购物车更新sku

    public SpecsSkuDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_dialog_specs_sku;
    }

    @Override
    protected void initDatas() {
        mVH.layout_count.focusable();
    }

    @Override
    protected void initEvents() {
        mAdapterclassify.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only a stock of exactly 0 blocks selection here; the earlier selection stays as
                // it was.
                if (mClassify.get(position).getStockNum() == 0) {
                    ToastUtils.shortToast(mActivity, "当前产品没有库存");
                    return;
                }
                // Clearing every flag before setting one keeps exactly one chip highlighted, and
                // notifyDataSetChanged redraws them all.
                resetSelect(mClassify);
                mClassify.get(position).setSelect(true);
                classifySelect = mClassify.get(position);
                loadSku(position);
                mAdapterclassify.notifyDataSetChanged();
            }
        });

        mVH.iv_delete.setOnClickListener(view -> dismiss());
        mVH.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classifySelect == null) {
                    ToastUtils.shortToast(mActivity, "请选择商品规格");
                    return;
                }
                if (!isShoppingCartUpdateSku) {
                    if (classifySelect.getStockNum() <= 0) {
                        ToastUtils.shortToast(mActivity, "该商品暂无库存");
                        return;
                    }
                }

                // With a count of 3 and a limit count of 2, for example, the product's limit
                // description is shown and nothing is confirmed.
                if (mVH.layout_count.getCount() > mDetail.getProduct().getLimitCount()) {
                    ToastUtils.shortToast(mActivity, mDetail.getProduct().getLimitDesc());
                    return;
                }
                // Without a callback the button does nothing further, and the dialog stays open.
                if (callback != null) {
                    classifySelect.setBuyCount(mVH.layout_count.getCount());
                    callback.ok(classifySelect);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Vertical scrolling is turned off so the chips lay out in wrapped rows inside the dialog
        // instead of scrolling on their own.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mActivity, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mClassify = new ArrayList<>();
        mVH.rv_sku.setLayoutManager(layoutManager);
        mAdapterclassify = new CommonAdapter<SkuVO>(R.layout.mall_dialog_specs_sku_item, mClassify) {
            @Override
            protected void convert(BaseViewHolder holder, SkuVO item) {
                ((ITextView) holder.getView(R.id.tv_title)).selectedState(item.isSelect());
                holder.setText(R.id.tv_title, item.getSkuName());
            }
        };
        mVH.rv_sku.setAdapter(mAdapterclassify);
    }

    public SpecsSkuDialog setBtnTitle(String title) {
        mVH.btn_buy.setText(title);
        return this;
    }

    /**
     * The flag and the hidden count row stay in place for the life of this dialog, since the
     * one-argument setData does not reset them.
     */
    public SpecsSkuDialog setData(RSGoodsDetail detail, boolean isShoppingCartUpdateSku) {
        this.isShoppingCartUpdateSku = isShoppingCartUpdateSku;
        mVH.ll_count.setVisibility(View.GONE);
        return setData(detail);
    }

    public SpecsSkuDialog setData(RSGoodsDetail detail) {
        this.mDetail = detail;
        ImageLoader.getInstance().displayImage(mDetail.getProduct().getCoverUrl(), mVH.iv_img);
        // With an empty SKU list, the previous list and selection stay untouched and only a redraw
        // happens.
        if (!Utils.isEmpty(mDetail.getSkus())) {
            mClassify.clear();
            mClassify.addAll(detail.getSkus());
            resetSelect(mClassify);
            for (int i = 0; i < mClassify.size(); i++) {
                // The preselected chip is the one whose id equals the detail's current sku id. If
                // none matches, no flag is set, and classifySelect keeps whatever it held before.
                if (mClassify.get(i).getId().equals(mDetail.getProductSku().getId())) {
                    mClassify.get(i).setSelect(true);
                    classifySelect = mClassify.get(i);
                    loadSku(i);
                    break;
                }
            }
        }
        mAdapterclassify.notifyDataSetChanged();
        return this;
    }

    public void resetSelect(List<SkuVO> data) {
        for (SkuVO sku : data) {
            sku.setSelect(false);
        }
    }

    /**
     * Fills the price, stock and count views from the SKU at index. A sale price of 0 hides the
     * cash price and the plus sign, leaving only the gold-coin price. A stock of 5 starts the
     * count at 1 and passes 5 along, while a stock of 0 starts it at 0.
     */
    public void loadSku(int index) {
        double salePrice = mClassify.get(index).getSalePrice();
        mVH.ll_layout_money_price.setVisibility(salePrice > 0 ? View.VISIBLE : View.GONE);
        mVH.tv_plus.setVisibility(salePrice > 0 ? View.VISIBLE : View.GONE);
        mVH.tv_goods_price.setText(DoubleUtils.getDoubleNumber(salePrice));
        mVH.tv_goods_gold_price.setText(DoubleUtils.getDoubleNumber(mClassify.get(index).getGoldCoinPrice()));
        mVH.tv_select_hint.setText(String.format("请选择：%s", mClassify.get(index).getSkuName()));
        mVH.tv_stock.setText(mClassify.get(index).getStockNum() + Utils.noNull(mDetail.getProduct().getUnit()));
        mVH.layout_count.setCount(mClassify.get(index).getStockNum() > 0 ? 1 : 0, mClassify.get(index).getStockNum());
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseBottomDialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
