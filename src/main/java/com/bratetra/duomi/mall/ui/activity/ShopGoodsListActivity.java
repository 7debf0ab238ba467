/*
 * Lists one shop's products in a two-column grid, paged and filtered by the search box text. The
 * shop id and the video flag come from the launch bundle and are read again in onNewIntent. Every
 * fetch goes through loadShopGoods, which builds a ShopGoodsDTO from mPage, the keyword and the
 * shop id, then hands the reply to setFill. First load, pull-to-refresh and the search action go
 * through onReload with codes 1 or 3, while load-more calls setPushAction and uses code 2. Tapping
 * a product either returns it to the caller when the video flag is set or opens its detail page.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.view.SearchView;
import com.bratetra.duomi.mall.bean.param.ShopGoodsDTO;
import com.bratetra.duomi.mall.bean.result.RSProductList;
import com.bratetra.duomi.mall.ui.vh.ShopGoodsListVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

/**
 * --------------------------------------------------------------------------------
 * 店铺商品列表
 * </p>--------------------------------------------------------------------------------
 */
public class ShopGoodsListActivity extends BaseListActivity<ShopGoodsListVH, RSProductList> {
    /**
     * Result key under which the tapped RSProductList is returned in picker mode.
     */
    public static final String RESULT_SHOP_GOODS = "shop_goods";
    public static final String RESULT_SHOP_ID = "shop_id";
    /**
     * An absent entry reads as false, so the screen opens product details instead of returning a
     * pick.
     */
    public static final String RESULT_VIDEO = "video";

    private String query_shop_id;

    /**
     * When true, a tap ends the screen with RESULT_OK and returns the product to the caller
     * instead of opening its details.
     */
    private boolean query_video;


    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        query_shop_id = bundle.getString(RESULT_SHOP_ID);
        query_video = bundle.getBoolean(RESULT_VIDEO);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Only the fields are replaced here; the next request built by loadShopGoods reads the new
        // shop id.
        query_shop_id = bundle.getString(RESULT_SHOP_ID);
        query_video = bundle.getBoolean(RESULT_VIDEO);
    }

    @Override
    protected void initDatas() {
        // Hands the view holder's refresh layout to the base class field before the first reload.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.layout_search.setOnKeywordListener(new SearchView.onKeywordListener() {
            @Override
            public void onRightAction() {
                super.onRightAction();
                // The search action refetches through onReload, so the DTO picks up the keyword
                // currently in the box.
                onReload();
            }
        });
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // setPushAction is called before the request so the base class treats the reply
                // passed to setFill with code 2 as a further page.
                setPushAction();
                loadShopGoods(2);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Picker mode returns the whole item to the caller.
                if (query_video) {
                    // The list item is passed back as a Serializable, so RSProductList must be
                    // Serializable.
                    bundle.putSerializable(RESULT_SHOP_GOODS, mData.get(position));
                    ISetResult(RESULT_OK, bundle);
                    finish();
                } else {
                    // Normal mode passes only the product id to GoodsDetailActivity.
                    bundle.putString(GoodsDetailActivity.RESULT_GOODS_ID, mData.get(position).getId());
                    IStartActivity(bundle, GoodsDetailActivity.class);
                }

            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Each cell is square with a side of half the cached screen width minus 19dp; for example,
        // 1080px at density 3 gives 540 − 57 = 483px. The single LayoutParams object is shared by
        // every cell.
        int halfScreenWidth = SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name) / 2;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(halfScreenWidth - DisplayUtils.dip2px(this, 19), halfScreenWidth - DisplayUtils.dip2px(this, 19));
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new CommonAdapter<RSProductList>(R.layout.mall_activity_shop_goods_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder holder, RSProductList vo) {
                RoundedImageView iv_product = holder.getView(R.id.iv_product);
                iv_product.setLayoutParams(imageParams);
                //商品图片
                ImageLoader.getInstance().displayImage(vo.getCoverUrl(), iv_product);
                double salePrice = vo.getSalePrice();
                // The cash price and the plus sign are hidden unless salePrice is above zero, the
                // same rule used on the refund screen.
                holder.setGone(R.id.ll_layout_money_price, !(salePrice > 0))
                        .setGone(R.id.tv_plus, !(salePrice > 0))
                        .setText(R.id.tv_goods_name, vo.getProductName())
                        .setText(R.id.tv_goods_price, DoubleUtils.getDoubleNumber(salePrice))
                        .setText(R.id.tv_goods_original_price, DoubleUtils.getDoubleNumber(vo.getGoldCoinPrice()));

            }
        };
        mVH.swipe_target.setAdapter(mAdapter);

    }


    /**
     * 加载店铺商品列表
     *
     * @param loading 加载
     */
    private void loadShopGoods(final int loading) {
        ShopGoodsDTO dto = new ShopGoodsDTO();
        // A new DTO is built on each call, so the page, keyword and shop id are read at request
        // time.
        dto.setPageNo(mPage);
        dto.setProductName(mVH.layout_search.getText());
        dto.setShopId(query_shop_id);
        IRequest.get(this, ApiConstants.店铺商品列表.getUrl(), dto)
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSProductList>>() {

            @Override
            public void onSuccess(RSBaseList<RSProductList> rsBase) {
                // The loading code is passed on so setFill can tell a first load or reload from a
                // further page.
                setFill(rsBase, loading);
            }

            @Override
            public void onFailed(Exception e) {
                super.onFailed(e);
                // A network failure goes to setListLoadFail instead of setFill.
                setListLoadFail();
            }

            @Override
            public void onResponseState(ResponseModel reModel) {
                super.onResponseState(reModel);
                // Only the first load (code 1) switches the state layout; load-more and later
                // reloads keep the list that is already shown.
                if (1 == loading) {
                    setStateLayout(reModel);
                }
            }
        });

    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // An empty list uses code 1, so the first load or any reload that finds nothing yet goes
        // through the state layout; otherwise code 3 is used.
        loadShopGoods(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_shop_goods_list;
    }


}
