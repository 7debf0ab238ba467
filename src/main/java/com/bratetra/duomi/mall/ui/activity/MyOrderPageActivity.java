/*
 * Order list screen with four tabs, each a MyOrderListFragment filtered by one order status.
 * mTitles, mFragments and mTabEntities are filled in the same order, so index i in each list
 * refers to the same tab. The tab layout swaps the fragments into fl_controller, and the selection
 * listener restyles the titles through changeTabTitleStyle.
 */
package com.bratetra.duomi.mall.ui.activity;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.entrance.model.TabEntity;
import com.bratetra.duomi.mall.ui.fragment.MyOrderListFragment;
import com.bratetra.duomi.mall.ui.vh.MyOrderPageVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderPageActivity extends BaseActivity<MyOrderPageVH> {
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("我的订单");
        mTitles.add("全部");
        mTitles.add("待发货");
        mTitles.add("待收货");
        mTitles.add("待评论");
        // Fragments must be added in the same order as mTitles, because setTabData pairs tab i
        // with fragment i.
        mFragments.add(MyOrderListFragment.newInstance(BaseEnumManager.OrderStatus.全部.status));
        mFragments.add(MyOrderListFragment.newInstance(BaseEnumManager.OrderStatus.待发货.status));
        mFragments.add(MyOrderListFragment.newInstance(BaseEnumManager.OrderStatus.待收货.status));
        mFragments.add(MyOrderListFragment.newInstance(BaseEnumManager.OrderStatus.待评价.status));
        for (int i = 0; i < mTitles.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i)));
        }
        mVH.tab_layout.setTabData(mTabEntities, this, R.id.fl_controller, mFragments);
        // Tab 0 is styled as selected at start, matching the fragment that the tab layout shows
        // first.
        mVH.changeTabTitleStyle(mTitles, 0);
    }

    @Override
    protected void initEvents() {
        mVH.tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Each tab switch passes the new position so only that title gets the selected
                // style.
                mVH.changeTabTitleStyle(mTitles, position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_my_order_page;
    }

}
