/*
 * Shows nearby shops in a two-column grid, with a banner carousel added as a header once the
 * server returns banner shops. Each time the fragment becomes visible it styles the status bar and
 * calls onReload. onReload fetches the first page using the current location from AppManager. When
 * isPullAndPush is set after a page is filled, loadMallAd fetches the banners and shares
 * mRSMallBanners with the carousel adapter. The grid cell margins depend on whether banners exist,
 * so the list is redrawn when they arrive. Tapping a shop or a banner opens ShopGoodsListActivity
 * with that shop's id.
 */
package com.bratetra.duomi.mall.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.bean.result.RSList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.mall.adapter.ImageAdapter;
import com.bratetra.duomi.mall.bean.param.ShopDTO;
import com.bratetra.duomi.mall.bean.result.RSShop;
import com.bratetra.duomi.mall.ui.activity.ShopGoodsListActivity;
import com.bratetra.duomi.mall.ui.vh.MallVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.listener.OnBannerListener;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.DoubleUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城
 */
public class MallFragment extends BaseListFragment<MallVH, RSShop> {

    /**
     * Created on the first non-empty banner response; it stays null until then, and loadMallAd
     * uses that to add the header only once.
     */
    private ImageAdapter mImageAdapter;
    /**
     * The same list object is given to ImageAdapter, so clearing and refilling it in loadMallAd
     * updates the carousel without creating a new adapter.
     */
    private List<RSShop> mRSMallBanners = new ArrayList<>();

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected void initDatas() {
        swipe_to_load_layout = mVH.swipe_to_load_layout;
    }

    @Override
    protected void initEvents() {
        this.mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads through onReload, which sets the pull action itself.
                onReload();
            }
        });

        // Load-more marks a push action and requests the next page with load code 2.
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                setPushAction();
                loadShop(2);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Passes the tapped shop's id to ShopGoodsListActivity under RESULT_SHOP_ID.
                bundle.putString(ShopGoodsListActivity.RESULT_SHOP_ID, mData.get(position).getId());
                IStartActivity(bundle, ShopGoodsListActivity.class);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Each logo is half the cached screen width minus 20dp tall. On a 1080px-wide screen where
        // 20dp is 60px, that gives 540 - 60 = 480px.
        int imageHeight = SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name) / 2 - DisplayUtils.dip2px(getActivity(), 20);

        final RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight);
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapter = new CommonAdapter<RSShop>(R.layout.mall_fragment_mall_item, mData) {

            @Override
            protected void convert(BaseViewHolder holder, RSShop item) {
                final RoundedImageView imageView = holder.getView(R.id.iv_product);
                // One LayoutParams instance is shared by every logo view, so all images get the
                // same height.
                imageView.setLayoutParams(imageParams);
                ImageLoader.getInstance().displayImage(item.getLogo(), imageView);
                LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Outer edges get 15dp and inner edges 5dp. A banner header takes layout position
                // 0 and shifts each shop by one, so the parity test flips when mRSMallBanners is
                // non-empty. Without banners, position 0 gets left 15 and right 5. With banners,
                // the same shop sits at position 1 and again gets left 15 and right 5.
                int leftMargin = DisplayUtils.dip2px(getActivity(), holder.getLayoutPosition() % 2 == 0 ? Utils.isEmpty(mRSMallBanners) ? 15 : 5 : Utils.isEmpty(mRSMallBanners) ? 5 : 15);
                marginParams.setMargins(leftMargin, 0, DisplayUtils.dip2px(getActivity(), holder.getLayoutPosition() % 2 == 0 ? Utils.isEmpty(mRSMallBanners) ? 5 : 15 : Utils.isEmpty(mRSMallBanners) ? 15 : 5), DisplayUtils.dip2px(getActivity(), 11));
                holder.getView(R.id.ll_item_root).setLayoutParams(marginParams);

                holder.setText(R.id.tv_title, item.getName());

                // A positive price shows the appraise icon and hides the distance. Otherwise the
                // distance is shown in place of the icon.
                if (item.getPrice() > 0) {
                    holder.setVisible(R.id.iv_appraise, true);
                    holder.setGone(R.id.tv_distance, true);
                } else {
                    holder.setGone(R.id.iv_appraise, true);
                    holder.setVisible(R.id.tv_distance, true);
                    // The distance is divided by 1000.0 before formatting, so 2350 becomes 2.35
                    // and then gets the KM suffix.
                    holder.setText(R.id.tv_distance, DoubleUtils.getDoubleNumber(item.getDistance() / 1000.0) + "KM");
                }
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    @Override
    public void onDestroy() {
        // Releases the immersion bar set up in onSupportVisible before the base teardown runs.
        ImmersionBar.with(getActivity());
        ImmersionBar.destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_colorPrimary)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Reloads the list every time the fragment becomes visible, not only the first time.
        onReload();
    }


    /**
     * 加载当前列表数据
     *
     * @param loading
     */
    private void loadShop(final int loading) {
        ShopDTO dto = new ShopDTO();
        dto.setPageNo(mPage);
        dto.setLatitude(String.valueOf(AppManager.getInstance().getLatitude()));
        dto.setLongitude(String.valueOf(AppManager.getInstance().getLongitude()));
        IRequest.post(getActivity(), ApiConstants.店铺列表.getUrl(), dto).loading(isLoading(loading)).execute(new AbstractResponse<RSBaseList<RSShop>>() {

            @Override
            public void onSuccess(RSBaseList<RSShop> list) {
                setFill(list, loading);
                // Banners are refetched only when the inherited isPullAndPush flag is set after
                // the page has been filled.
                if (isPullAndPush) {
                    loadMallAd();
                }
            }

            @Override
            public void onFailed(Exception e) {
                super.onFailed(e);
                setListLoadFail();
            }

            @Override
            public void onResponseState(ResponseModel ret) {
                super.onResponseState(ret);
                // Only a first load passes the response state to setStateLayout, so later loads
                // leave the shown list in place.
                if (1 == loading) {
                    setStateLayout(ret);
                }
            }
        });
    }

    /**
     * 加载商城轮播
     */
    private void loadMallAd() {
        ShopDTO dto = new ShopDTO();
        dto.setLatitude(String.valueOf(AppManager.getInstance().getLatitude()));
        dto.setLongitude(String.valueOf(AppManager.getInstance().getLongitude()));
        IRequest.get(getActivity(), ApiConstants.商城轮播.getUrl(), dto).execute(new AbstractResponse<RSList<RSShop>>() {
            @Override
            public void onSuccess(RSList<RSShop> list) {
                // A failed or empty banner response changes nothing, so earlier banners and the
                // header stay as they were.
                if (list.isSuccess() && !Utils.isEmpty(list.getData())) {
                    // On the first non-empty result, adds the header view and starts the carousel
                    // over mRSMallBanners.
                    if (mImageAdapter == null) {
                        mAdapter.addHeaderView(mVH.getHeaderView());
                        mImageAdapter = new ImageAdapter(mRSMallBanners);
                        mVH.getBanner().setAdapter(mImageAdapter).setBannerGalleryEffect(14, 11).start();
                    }
                    mRSMallBanners.clear();
                    mRSMallBanners.addAll(list.getData());
                    mImageAdapter.notifyDataSetChanged();
                    // Refreshes the shop grid as well, because the margins in convert depend on
                    // whether mRSMallBanners is empty.
                    mAdapter.notifyDataSetChanged();
                    mVH.swipe_target.scrollToPosition(0);
                    mVH.getBanner().setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(Object data, int position) {
                            Bundle bundle = new Bundle();
                            // Opens the banner shop's goods list, looking up the id by the
                            // carousel position in mRSMallBanners.
                            bundle.putString(ShopGoodsListActivity.RESULT_SHOP_ID, mRSMallBanners.get(position).getId());
                            IStartActivity(bundle, ShopGoodsListActivity.class);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // Load code 1 is used while no shops are loaded and 3 afterwards, so only the first load
        // drives the state layout.
        loadShop(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_fragment_mall;
    }


}
