/*
 * Shows a two-column grid of games under a banner header, and both the grid and the banner open
 * the chosen game in a web page. initAdapter sets up the grid and its adapter, initDatas fills the
 * shared mData list and attaches the banner header, and initEvents wires the clicks. The banner
 * and the grid both read the same mData list. Each click builds a title plus a URL carrying the
 * stored login token and starts WebViewActivity. Status-bar styling is applied each time the
 * fragment becomes visible and released on destroy.
 */
package com.bratetra.duomi.game.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;
import com.bratetra.duomi.game.ui.GameModel;
import com.bratetra.duomi.game.ui.adapter.GameImageAdapter;
import com.bratetra.duomi.game.ui.vh.GameVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.listener.OnBannerListener;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.SPUtils;

/**
 * 游戏列表界面
 */
public class GameFragment extends BaseListFragment<GameVH, GameModel> {
    private View mHeader;

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected void initDatas() {
        // This single hard-coded entry supplies the grid tile image, the title, the target page
        // and the banner image.
        mData.add(new GameModel("斗地主","https://game.example/doudizhu/",R.drawable.game_ddz,R.drawable.game_ddz_banner));
        swipe_to_load_layout   = mVH.swipe_to_load_layout;
        // getHeaderView inflates the banner header and sets the banner field, so it must run
        // before getBanner below, which would otherwise return null.
        mAdapter.addHeaderView(mVH.getHeaderView());
        //banner初始化
        mVH.getBanner()
                .setAdapter(new GameImageAdapter(mData))
                .setBannerGalleryEffect(14, 11)
                .start();
    }

    @Override
    protected void initEvents() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // position indexes mData directly, so the clicked position and the list index must
                // line up.
                bundle.putString("title", mData.get(position).getTitle());
                // The token is read at click time, so whatever token is stored at that moment is
                // appended after "?token=".
                bundle.putString("url", mData.get(position).getUrl() +
                        "?token=" + SPUtils.getString(SPConstants.CacheName.TOKEN.name));
                IStartActivity(bundle, WebViewActivity.class);
            }
        });
        //banner点击事件
        mVH.getBanner().setOnBannerListener(new OnBannerListener<GameModel>() {
            @Override
            public void OnBannerClick(GameModel data, int position) {
                Bundle bundle = new Bundle();
                // The entry is looked up in mData by position rather than taken from the data
                // argument, so mData and the banner's list must keep the same order.
                bundle.putString("title", mData.get(position).getTitle());
                bundle.putString("url", mData.get(position).getUrl() +
                        "?token=" + SPUtils.getString(SPConstants.CacheName.TOKEN.name));
                IStartActivity(bundle, WebViewActivity.class);
            }
        });
    }



    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Each column gets half the cached screen width. For example, 1080 px gives 540; minus 19
        // dp (57 px at density 3) makes images 483 px wide, and 119 dp makes them 357 px tall.
        int width = SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name)/2;
        // This LayoutParams object is created once and set on every bound image, so all tiles
        // share one size.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(width - DisplayUtils.dip2px(getActivity(),19), DisplayUtils.dip2px(getActivity(),119));
        mVH.swipe_target.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Replaces any adapter the base class built, and binds to mData, the same list initDatas
        // fills.
        mAdapter = new CommonAdapter<GameModel>(R.layout.game_fragment_game_item,mData) {
            @Override
            protected void convert(BaseViewHolder helper, GameModel item) {
                RoundedImageView productImage = helper.getView(R.id.iv_product);
                productImage.setLayoutParams(imageParams);
                ImageLoader.getInstance().displayImage(item.getResId(),productImage);
                helper.setText(R.id.tv_title,item.getTitle());
                LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Layout position counts header rows too. Even positions get a 4 dp left and 15 dp
                // right margin, and odd positions the reverse, which gives wide outer and narrow
                // inner gaps when each parity stays in one column.
                if (helper.getLayoutPosition() % 2 == 0) {
                    itemParams.setMargins(DisplayUtils.dip2px(getActivity(), 4), 0, DisplayUtils.dip2px(getActivity(), 15), 0);
                } else {
                    itemParams.setMargins(DisplayUtils.dip2px(getActivity(), 15), 0, DisplayUtils.dip2px(getActivity(), 4), 0);
                }
                helper.getView(R.id.ll_item_root).setLayoutParams(itemParams);
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }
    @Override
    public void onDestroy() {
         ImmersionBar.with(getActivity());
         // Releases the immersion bar state bound to this fragment before the base class tears it
         // down.
         ImmersionBar.destroy(this);
        super.onDestroy();
    }
    @Override
    protected void onSupportVisible() {
        // Runs on every return to visible, so the status-bar colour and dark icons are reapplied
        // after other screens change them.
        super.onSupportVisible();
        //沉浸式
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_colorPrimary)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true,0.2f)
                .init();
    }

    @Override
    protected int initLayoutId() {
        // GameVH reports this same layout resource.
        return R.layout.game_fragment_game;
    }
}
