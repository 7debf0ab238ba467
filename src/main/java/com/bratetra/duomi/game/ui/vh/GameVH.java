/*
 * Holds the grid list and pull-to-refresh views of the game screen and builds its banner header.
 * getHeaderView inflates the header, sizes and configures the banner, and stores it for getBanner
 * to return.
 */
package com.bratetra.duomi.game.ui.vh;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.youth.banner.Banner;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.SPUtils;

/**
 * 游戏列表VH
 */
public class GameVH extends BasicViewHolder {
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    /**
     * Null until getHeaderView runs; each call replaces it with a newly inflated banner.
     */
    public Banner banner;
    public GameVH(View baseView) {
        super(baseView);
        swipe_target = baseView.findViewById(R.id.swipe_target);
        swipe_to_load_layout  = baseView.findViewById(R.id.swipe_to_load_layout);
    }
    public View getHeaderView() {
        // mContext must be an Activity or the cast throws. attachToRoot is false, so the caller
        // adds the header itself.
        View headerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.game_view_game_banner, (ViewGroup) swipe_target.getParent(), false);
        banner = headerView.findViewById(R.id.banner);
        //动态修改布局高度
        int height= (SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name)-DisplayUtils.dip2px(mContext,56))/18*9;
        banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height));
        // Sets 2000 ms between automatic page turns.
        banner.setLoopTime(2000);
        banner.setVisibility(View.VISIBLE);
        return headerView;
    }
    public Banner getBanner() {
        return banner;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.game_fragment_game;
    }
}
