/*
 * Shows one product's detail screen: the product id comes from the launching extras, and
 * loadGoodsDetail sends it, with the device longitude and latitude, to the product-detail
 * endpoint. On success it fills the banner, price and description views and rebuilds the detail
 * and comment tabs from the response. The response is kept in mRSGoodsDetail, which the cart,
 * collect, buy and shop handlers read, so they rely on a load having succeeded. Both a LoginEvent
 * and onReload re-run the load, with state 1 before any data exists and 3 afterwards. Buying goes
 * through a SKU dialog and a purchase-limit check, then order confirmation, and opens the order
 * list when that screen returns RESULT_OK.
 */
package com.bratetra.duomi.mall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.event.LoginEvent;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.entrance.model.TabEntity;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.mall.adapter.GoodsBannerAdapter;
import com.bratetra.duomi.mall.bean.param.CheckOrderDTO;
import com.bratetra.duomi.mall.bean.param.GoodsDetailDTO;
import com.bratetra.duomi.mall.bean.param.ProductCollectionDTO;
import com.bratetra.duomi.mall.bean.result.RSGoodsDetail;
import com.bratetra.duomi.mall.bean.vo.SkuVO;
import com.bratetra.duomi.mall.dialog.SpecsSkuDialog;
import com.bratetra.duomi.mall.ui.fragment.GoodsCommentTabFragment;
import com.bratetra.duomi.mall.ui.fragment.GoodsDetailTabFragment;
import com.bratetra.duomi.mall.ui.vh.GoodsDetailVH;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.manager.BusConsumer;
import com.sytelio.basic.manager.PreviewManager;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailActivity extends BaseActivity<GoodsDetailVH> {
    /**
     * Tab titles, added once in initDatas. Each load rebuilds mTabEntities from this list, so its
     * order must match mFragments: detail first, then comments.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Banner image URLs. This same list instance is handed to the banner adapter in initAdapter,
     * so a load clears and refills it in place and then notifies the adapter, instead of assigning
     * a new list.
     */
    private List<String> mADs = new ArrayList<>();
    private GoodsBannerAdapter mGoodsBannerAdapter;
    /**
     * Null until the first response with data arrives. onReload uses that null to pick load state
     * 1 rather than 3.
     */
    private RSGoodsDetail mRSGoodsDetail;

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_goods_detail;
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    /**
     * Sent as the productId of the detail request. If the extra is missing, getString leaves it
     * null.
     */
    private String query_goods_id;
    public static final String RESULT_GOODS_ID = "goods_id";

    @Override
    protected void initIntentExtras(Bundle extras) {
        super.initIntentExtras(extras);
        query_goods_id = extras.getString(RESULT_GOODS_ID);
    }

    @Override
    protected void initDatas() {
        setTitle("商品详情");
        mTitles.add("商品详情");
        mTitles.add("用户评论");
        // Reloads the detail whenever a LoginEvent is posted, for example after a login started
        // from one of the login checks below.
        mDisposable.add(RxBus.getInstance().register(new BusConsumer<LoginEvent>() {
            @Override
            public void accept(LoginEvent loginEvent) throws Exception {
                onReload();
            }
        }));
        // First load. mRSGoodsDetail is still null here, so onReload passes state 1.
        onReload();
    }

    /**
     * 切换AppBarLayout子视图的滚动标志
     */
    public void banAppBarScroll(boolean isBan) {
        // Only the appbar's first child is changed. True lets it scroll and collapse with the
        // content; false pins it with NO_SCROLL.
        AppBarLayout.LayoutParams mLayoutParams = (AppBarLayout.LayoutParams) mVH.appbar.getChildAt(0).getLayoutParams();
        if (isBan) {
            mLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        } else {
            mLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        }
    }

    @Override
    protected void initEvents() {
        mVH.tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mVH.changeTabTitleStyle(mTitles, position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mVH.banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Shows the 1-based page over the total. For example, position 2 of 5 images
                // displays "3/5".
                mVH.tv_indicator.setText(String.format("%s/%s", position + 1, mADs.size()));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Both offset listeners only write the offset to the log; no layout depends on them.
        mVH.appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e("@@@@@@@", verticalOffset + "===");
            }
        });
        mVH.appbar.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.e("@@@@@@@onOffsetChanged", verticalOffset + "===");
            }
        });
        mVH.tv_add_shopping.setOnClickListener(view -> {
            // Reads the cached IS_LOGIN flag. When it is false, the login screen opens and this
            // tap is dropped, not resumed after login.
            if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
                IStartActivity(LoginActivity.class);
                return;
            }
            // Uses the dialog's default button title. Unlike buyAction, there is no purchase-limit
            // check before adding to the cart.
            new SpecsSkuDialog(this).setData(mRSGoodsDetail).setCallback(new Callback<SkuVO>() {
                @Override
                public void ok(SkuVO skuVO) {
                    addSkuShoppingCart(skuVO);
                }
            }).show();
        });

        mVH.ll_collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
                    IStartActivity(LoginActivity.class);
                    return;
                }
                toCollection();
            }
        });
        // The spec row starts the same purchase flow as the buy button.
        mVH.tv_spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
                    IStartActivity(LoginActivity.class);
                    return;
                }
                buyAction();
            }
        });
        mVH.tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
                    IStartActivity(LoginActivity.class);
                    return;
                }
                buyAction();
            }
        });
        // Has no login check. It reads the shop id from the loaded product, so a load must already
        // have filled mRSGoodsDetail.
        mVH.ll_shop.setOnClickListener(view->{
            Bundle bundle = new Bundle();
            bundle.putString(ShopGoodsListActivity.RESULT_SHOP_ID,mRSGoodsDetail.getProduct().getShopId());
            IStartActivity(bundle,ShopGoodsListActivity.class);
        });
        mVH.banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Opens the image preview over all banner URLs, starting at the tapped position.
                new PreviewManager.Builder(mContext).addAll(mADs)
                        .index(position)
                        .build();
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The adapter is bound to mADs, which loads refill. If mADs is still empty here, the
        // indicator reads "1/0" until a load resets it.
        mGoodsBannerAdapter = new GoodsBannerAdapter(mADs);
        mVH.banner.setAdapter(mGoodsBannerAdapter).start();
        mVH.tv_indicator.setText(String.format("%s/%s", 1, mADs.size()));
    }


    /**
     * Opens the SKU dialog titled for immediate purchase. The chosen SKU must pass the limit check
     * and produce an order DTO before order confirmation starts.
     */
    private void buyAction() {
        new SpecsSkuDialog(this).setData(mRSGoodsDetail).setBtnTitle("立即购买").setCallback(new Callback<SkuVO>() {
            @Override
            public void ok(SkuVO skuVO) {
                // For example, with limitCount 2, a buyCount of 3 shows the limit description and
                // stops; a buyCount of 2 proceeds.
                if (skuVO.getBuyCount() > mRSGoodsDetail.getProduct().getLimitCount()) {
                    IShowToast(mRSGoodsDetail.getProduct().getLimitDesc());
                    return;
                }
                CheckOrderDTO dto = mVH.getCheckOrderDTO(skuVO);
                // A null DTO from the view holder ends the flow without a message.
                if (dto == null) return;
                Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                intent.putExtra(ConfirmOrderActivity.RESULT_CHECK_ORDER, dto);
                // The result comes back through this callback rather than onActivityResult.
                // RESULT_OK opens the order list, and this screen stays underneath.
                AvoidOnResult mAvoidOnResult = new AvoidOnResult(mContext);
                mAvoidOnResult.startForResult(intent, new AvoidOnResult.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        super.onActivityResult(resultCode, data);
                        if (resultCode == RESULT_OK) {
                            IStartActivity(MyOrderPageActivity.class);
                        }
                    }
                });
            }
        }).show();
    }

    /**
     * 展示数据
     */
    private void loadGoodsDetail(int state) {
        GoodsDetailDTO paramDTO = new GoodsDetailDTO();
        // Location values are sent as their String.valueOf text.
        paramDTO.setLongitude(String.valueOf(AppManager.getInstance().getLongitude()));
        paramDTO.setLatitude(String.valueOf(AppManager.getInstance().getLatitude()));
        paramDTO.setProductId(query_goods_id);
        // isLoading(state) decides whether a loading indicator shows, so first loads and reloads
        // can differ.
        IRequest.get(this, ApiConstants.商品详情.getUrl(), paramDTO).loading(isLoading(state)).execute(new AbstractResponse<RSBase<RSGoodsDetail>>() {
                    @Override
                    public void onSuccess(RSBase<RSGoodsDetail> response) {
                        if (response.isSuccess()) {
                            if (response.getData() != null) {
                                mRSGoodsDetail = response.getData();
                                mADs.clear();
                                mADs.addAll(mRSGoodsDetail.getImgs());
                                // The banner data has just been replaced, so the indicator resets
                                // to page 1 of the new count.
                                mVH.tv_indicator.setText(String.format("%s/%s", 1, mADs.size()));
                                mGoodsBannerAdapter.notifyDataSetChanged();
                                mVH.tv_location.setText(Utils.noNull(mRSGoodsDetail.getDistance()));
                                if (mRSGoodsDetail.getProduct() != null) {
                                    mVH.tv_goods_name.setText(mRSGoodsDetail.getProduct().getProductName());
                                    mVH.tv_gift.setText(mRSGoodsDetail.getProduct().getLimitDesc());
                                    mVH.tv_delivery_method.setText(mRSGoodsDetail.getProduct().getFreightDesc());
                                    mVH.tv_return_update.setText(mRSGoodsDetail.getProduct().getRmaTypeDesc());
                                    // Price views are set only when a product is present, and they
                                    // read the product SKU. If salePrice is 0, the money price and
                                    // the plus sign are hidden and only the gold coin price shows.
                                    double salePrice = mRSGoodsDetail.getProductSku().getSalePrice();
                                    mVH.ll_layout_money_price.setVisibility(salePrice > 0 ? View.VISIBLE : View.GONE);
                                    mVH.tv_plus.setVisibility(salePrice > 0 ? View.VISIBLE : View.GONE);
                                    mVH.tv_price.setText(DoubleUtils.getDoubleNumber(salePrice));
                                    mVH.tv_goods_original_price.setText(DoubleUtils.getDoubleNumber(mRSGoodsDetail.getProductSku().getGoldCoinPrice()));
                                }
                                // A flag of 0 shows the not-collected icon; any other value shows
                                // the collected one.
                                mVH.ic_collection.setImageResource(mRSGoodsDetail.getCollectionFlag() == 0 ? R.mipmap.mall_ic_shop_collection_unselect : R.mipmap.mall_ic_shop_collection_select);
                                mVH.tv_spec.setText("选择规格");
                                // Fragments and tab entities are cleared and recreated on every
                                // load, so each reload builds new tab fragments from the fresh
                                // response.
                                mFragments.clear();
                                mTabEntities.clear();
                                mFragments.add(GoodsDetailTabFragment.newInstance(mRSGoodsDetail));
                                mFragments.add(GoodsCommentTabFragment.newInstance(mRSGoodsDetail));
                                for (int i = 0; i < mTitles.size(); i++) {
                                    mTabEntities.add(new TabEntity(mTitles.get(i)));
                                }
                                // The tab fragments go into the fl_controller container, then the
                                // first tab's title is styled as selected.
                                mVH.tab_layout.setTabData(mTabEntities, mContext, R.id.fl_controller, mFragments);
                                mVH.changeTabTitleStyle(mTitles, 0);
                            } else mStateLayoutManager.showEmpty();
                        } else {
                            IShowToast(response.getMsg());
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel result) {
                        super.onResponseState(result);
                        // Only the first load (state 1) drives the state layout. Reloads once data
                        // exists leave the current content on screen.
                        if (1 == state)
                            setStateLayout(result);
                    }
                }
        );
    }

    private void toCollection() {
        IRequest.
                post(this, ApiConstants.收藏商品.getUrl(), new ProductCollectionDTO(mRSGoodsDetail.getProduct().getId())).
                loading(true).loadingImpl(new BusinessDialogImpl()).
                execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase response) {
                if (response.isSuccess()) {
                    // The same endpoint both collects and uncollects. After success, the local
                    // flag and icon are flipped rather than reloaded from the server.
                    if (mRSGoodsDetail.getCollectionFlag() == 0) {
                        mRSGoodsDetail.setCollectionFlag(1);
                        mVH.ic_collection.setImageResource(R.mipmap.mall_ic_shop_collection_select);
                        IShowToast("已收藏");
                    } else {
                        mRSGoodsDetail.setCollectionFlag(0);
                        IShowToast("取消收藏");
                        mVH.ic_collection.setImageResource(R.mipmap.mall_ic_shop_collection_unselect);
                    }
                } else IShowToast(response.getMsg());
            }
        });
    }

    final void addSkuShoppingCart(SkuVO skuVO) {
        // Sends the SKU id and the buy count as a string form parameter.
        IRequest.post(this, ApiConstants.添加商品购物车.getUrl()).
                params("skuId", skuVO.getId()).
                params("number", String.valueOf(skuVO.getBuyCount())).
                loading(true).loadingImpl(new BusinessDialogImpl()).
                execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase response) {
                if (response.isSuccess()) {
                    IShowToast("添加成功");
                } else IShowToast(response.getMsg());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Every back press reports RESULT_OK to a caller that started this screen for a result.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onReload() {
        super.onReload();
        // State 1 when nothing has loaded yet, 3 once detail data exists.
        loadGoodsDetail(mRSGoodsDetail == null ? 1 : 3);
    }
}
