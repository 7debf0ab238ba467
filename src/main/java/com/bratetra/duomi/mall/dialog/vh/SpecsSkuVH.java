/*
 * Gathers the views of a product specification and SKU selection dialog into public fields, so
 * dialog code can fill and wire them without repeated lookups. The constructor resolves thirteen
 * views by id from the given window after the base constructor runs. initLayoutId names the layout
 * those ids belong to.
 */
package com.bratetra.duomi.mall.dialog.vh;

import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.CountInputView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;
import com.sytelio.basic.widget.ITextView;

public class SpecsSkuVH extends BasicViewHolder {

    public RoundedImageView iv_img;
    public ITextView tv_goods_price;
    public ITextView tv_goods_gold_price;
    public LinearLayout ll_layout_money_price;
    public TextView tv_plus;
    public TextView tv_select_hint;
    public ImageView iv_delete;
    public ITextView tv_classify_hint;
    public RecyclerView rv_sku;
    public TextView tv_stock;
    public CountInputView layout_count;
    public LinearLayout ll_count;
    public IButton btn_buy;

    public SpecsSkuVH(Window window) {
        super(window);
        // findViewById yields null for an id missing from the window's content, so renaming an id
        // in the layout without updating it here leaves that field null.
        iv_img = window.findViewById(R.id.iv_img);
        tv_goods_price = window.findViewById(R.id.tv_goods_price);
        tv_goods_gold_price = window.findViewById(R.id.tv_goods_gold_price);
        ll_layout_money_price = window.findViewById(R.id.ll_layout_money_price);
        tv_plus = window.findViewById(R.id.tv_plus);
        tv_select_hint = window.findViewById(R.id.tv_select_hint);
        iv_delete = window.findViewById(R.id.iv_delete);
        tv_classify_hint = window.findViewById(R.id.tv_classify_hint);
        rv_sku = window.findViewById(R.id.rv_sku);
        tv_stock = window.findViewById(R.id.tv_stock);
        layout_count = window.findViewById(R.id.layout_count);
        ll_count = window.findViewById(R.id.ll_count);
        btn_buy = window.findViewById(R.id.btn_buy);
    }

    @Override
    protected int initLayoutId() {
        // Must stay in step with the ids looked up in the constructor.
        return R.layout.mall_dialog_specs_sku;
    }
}
