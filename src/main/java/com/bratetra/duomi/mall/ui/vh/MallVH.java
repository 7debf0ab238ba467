/*
 * Holds the mall fragment's refreshable RecyclerView and builds a banner header for it on demand.
 */
package com.bratetra.duomi.mall.ui.vh;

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

public class MallVH extends BasicViewHolder {
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public Banner banner;
    public MallVH(View view) {
        super(view);
        this.swipe_target = view.findViewById(R.id.swipe_target);
        this.swipe_to_load_layout = view.findViewById(R.id.swipe_to_load_layout);
    }

    public View getHeaderView() {
        // mContext must be an Activity, or the cast fails. The header is inflated against the
        // RecyclerView's parent for layout params but not attached, so the caller decides where to
        // add it. Each call inflates a new header and replaces the banner field.
        View headerView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.mall_view_mall_banner, (ViewGroup) swipe_target.getParent(), false);
        banner =  headerView.findViewById(R.id.banner);
        int screenWidth = SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name);
        int padding = DisplayUtils.dip2px(mContext, 56);
        // Height is (screenWidth - padding) / 18 * 9 in integer steps. With screenWidth 1080 and
        // padding 168, 912 / 18 is 50, so the banner is 450 pixels tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (screenWidth - padding) / 18 * 9);
        banner.setLayoutParams(layoutParams);
        banner.setLoopTime(2000);
        banner.setVisibility(View.VISIBLE);
        return headerView;
    }

    /**
     * Returns null until getHeaderView has run, and afterwards returns the banner of the newest
     * header.
     */
    public Banner getBanner() {
        return banner;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_fragment_mall;
    }
}
