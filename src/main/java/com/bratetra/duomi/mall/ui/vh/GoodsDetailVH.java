/*
 * Binds the goods detail screen. This covers the header bar, an image banner with its indicator
 * text, texts for name, price and original price, and the spec, delivery and gift rows. It also
 * covers a CommonTabLayout inside an AppBarLayout and CoordinatorLayout, plus tv_add_shopping,
 * tv_buy and the collection controls. Beyond lookups, changeTabTitleStyle redraws tab titles so
 * only the selected one looks bold. getCheckOrderDTO turns the chosen SkuVO into the parameter
 * object for checking out that one product.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.bean.param.CheckOrderDTO;
import com.bratetra.duomi.mall.bean.vo.CheckOrderProductVO;
import com.bratetra.duomi.mall.bean.vo.SkuVO;
import com.youth.banner.Banner;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.Utils;
import com.sytelio.basic.widget.ITextView;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title,tv_right,tv_return_update;
    public View view_header_line;
    public RelativeLayout ll_header_root;

    // banner
    public Banner banner;
    public ITextView tv_indicator;
    public RelativeLayout rl_banner;

    public ITextView tv_goods_name,tv_location,tv_spec,tv_delivery_method, tv_gift,tv_goods_original_price;
    public TextView tv_price,tv_plus;
    public LinearLayout ll_layout_money_price,ll_layout_state,main_content,ll_shop,ll_return_update;
    public CommonTabLayout tab_layout;
    public AppBarLayout appbar;
    public FrameLayout fl_controller;
    public ITextView tv_add_shopping,tv_buy;
    public CoordinatorLayout cl;
    public ImageView ic_collection;
    public LinearLayout ll_collection;

    /**
     * Every field is a direct lookup on the inflated layout. Nothing is styled here, so the header
     * divider and banner keep the visibility the layout gives them.
     */
    public GoodsDetailVH(ViewGroup view) {
        super(view);
        this.ll_back = view.findViewById(R.id.ll_back);
        this.tv_title = view.findViewById(R.id.tv_title);
        this.tv_right = view.findViewById(R.id.tv_right);
        this.view_header_line = view.findViewById(R.id.view_header_line);
        this.ll_header_root = view.findViewById(R.id.ll_header_root);

        this.banner = view.findViewById(R.id.banner);
        this.tv_indicator = view.findViewById(R.id.tv_indicator);
        this.rl_banner = view.findViewById(R.id.rl_banner);
        this.tv_goods_name = view.findViewById(R.id.tv_goods_name);
        this.tv_location = view.findViewById(R.id.tv_location);
        this.tv_goods_original_price = view.findViewById(R.id.tv_goods_original_price);
        this.tv_price = view.findViewById(R.id.tv_price);
        this.ll_layout_money_price = view.findViewById(R.id.ll_layout_money_price);
        this.tv_plus = view.findViewById(R.id.tv_plus);

        this.tv_spec = view.findViewById(R.id.tv_spec);
        this.tv_delivery_method = view.findViewById(R.id.tv_delivery_method);
        this.tv_gift = view.findViewById(R.id.tv_gift);

        this.tab_layout = view.findViewById(R.id.tab_layout);
        this.appbar = view.findViewById(R.id.appbar);
        this.fl_controller = view.findViewById(R.id.fl_controller);
        this.cl = view.findViewById(R.id.cl);
        this.tv_add_shopping = view.findViewById(R.id.tv_add_shopping);
        this.tv_buy = view.findViewById(R.id.tv_buy);
        this.ll_layout_state = view.findViewById(R.id.ll_layout_state);
        this.main_content = view.findViewById(R.id.main_content);

        this.ic_collection = view.findViewById(R.id.ic_collection);
        this.ll_collection = view.findViewById(R.id.ll_collection);
        this.ll_shop = view.findViewById(R.id.ll_shop);
        this.tv_return_update = view.findViewById(R.id.tv_return_update);
        this.ll_return_update = view.findViewById(R.id.ll_return_update);
    }

    /**
     * 改变标题栏上文字样式，选中时加粗
     */
    public void changeTabTitleStyle(ArrayList<String> titles,int index){
        // titles must not list more titles than tab_layout has tabs, because a title view is
        // fetched for every index.
        for (int i = 0; i < titles.size(); i++) {
            // Every title's paint is rewritten on each call, so switching index clears the old
            // emphasis without tracking which tab was selected before.
            TextView textView = tab_layout.getTitleView(i);
            if (index == i) {
                // A 1.5 stroke drawn with FILL_AND_STROKE thickens the glyph outlines, which makes
                // the selected title look bold without changing its typeface.
                textView.getPaint().setStrokeWidth(1.5f);
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
                textView.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                // Stroke width 0 with FILL_AND_STROKE draws the text as a plain fill, so
                // unselected titles look regular. An index outside the list leaves every title
                // regular.
                textView.getPaint().setStrokeWidth(0f);
                textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            }
        }
    }

    //根据所选规格生成下单参数
    public CheckOrderDTO getCheckOrderDTO(SkuVO skuVO){
        // Builds a fresh DTO on each call, with type 2 and a single product entry taken from the
        // given SKU.
        CheckOrderDTO checkOrderDTO = new CheckOrderDTO();
        checkOrderDTO.setType(2);
        List<CheckOrderProductVO> checkOrderProductVOS = new ArrayList<>();
        // The entry takes the SKU id and its buy count converted to a string, so a buy count of 3
        // becomes "3". skuVO must not be null, since its getters are called directly.
        checkOrderProductVOS.add(new CheckOrderProductVO(skuVO.getId(),
                String.valueOf(skuVO.getBuyCount())));
        checkOrderDTO.setProducts(checkOrderProductVOS);
        if (Utils.isEmpty(checkOrderDTO.getProducts())){
            return null;
        }
        return checkOrderDTO;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_goods_detail;
    }
}
