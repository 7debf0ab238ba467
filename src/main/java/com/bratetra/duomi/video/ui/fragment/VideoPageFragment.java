/*
 * Builds a two-tab video page. initDatas pairs each title with a fragment and hands both lists to
 * the tab layout, which hosts the fragments in the rl_controller container; it also styles tab 0
 * as selected. The tab listener stores the chosen index in mCurrentTabPosition, restyles the
 * titles and posts a RewardLoadingEvent. onPause and onSupportVisible read that index and pass
 * lifecycle calls on to the VideoFragment only while tab 1 is shown.
 */
package com.bratetra.duomi.video.ui.fragment;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.event.RewardLoadingEvent;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.entrance.model.TabEntity;
import com.bratetra.duomi.video.ui.vh.VideoPageVH;
import com.sytelio.basic.base.BaseFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.manager.RxBus;

import java.util.ArrayList;

public class VideoPageFragment extends BaseFragment<VideoPageVH> {
    /**
     * Index of the last selected tab. It starts at 0 because no selection has fired yet, so
     * nothing is passed on to mVideoFragment until the user picks tab 1.
     */
    public int mCurrentTabPosition;
    //标题
    private ArrayList<String> mTitles = new ArrayList<>();
    /**
     * Kept in the same order as mTitles: index 0 is OtherVideoFragment and index 1 is
     * mVideoFragment. The hard-coded position 1 checks below depend on this order.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    //VideoFragment
    private VideoFragment mVideoFragment;

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected void initDatas() {
        mTitles.add("推荐");
        mTitles.add("热门");
        mFragments.add(new OtherVideoFragment());
        mVideoFragment = new VideoFragment();
        mFragments.add(mVideoFragment);
        for (int i = 0; i < mTitles.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i)));
        }
        // The tab layout pairs tab i with fragment i, so mTabEntities and mFragments must stay the
        // same length and order.
        mVH.tab_layout.setTabData(mTabEntities, getActivity(), R.id.rl_controller, mFragments);
        // Gives tab 0 the selected title style to match the tab layout's initial current tab.
        mVH.changeTabTitleStyle(mTitles, 0);
    }

    @Override
    protected void initEvents() {
        mVH.tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mCurrentTabPosition = position;
                mVH.changeTabTitleStyle(mTitles, position);
                // Position 1 is the VideoFragment tab. It is resumed by a direct call, and the
                // event carries 第三方暂停. Any other tab sends 第三方切换可见 instead.
                if (position == 1) {
                    mVideoFragment.onResume();
                    RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.第三方暂停));
                } else {
                    RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.第三方切换可见));
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on only when the video tab is current, so a hidden VideoFragment gets
        // no extra onPause.
        if (mCurrentTabPosition == 1) {
            mVideoFragment.onPause();
        }
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();

        // Reapplies the immersion bar settings, with keyboard handling off, each time this page
        // becomes visible.
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .init();
        // Same rule as onPause: the VideoFragment is told it is visible only when tab 1 is the
        // current tab.
        if (mCurrentTabPosition == 1) {
            mVideoFragment.onSupportVisible();
        }

    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_fragment_video_page;
    }
}
