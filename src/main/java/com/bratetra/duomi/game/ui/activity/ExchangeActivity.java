/*
 * Menu screen titled 积分兑换 that routes two taps. ll_exchange1 opens ExchangePointsListActivity and
 * ll_exchange2 opens ExchangeMiCoinListActivity. It fetches no data of its own.
 */
package com.bratetra.duomi.game.ui.activity;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.game.ui.vh.ExchangeVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;

public class ExchangeActivity extends BaseActivity<ExchangeVH> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("积分兑换");
        // The listeners are attached in initDatas, so both views in ExchangeVH must already be
        // bound when it runs.
        mVH.ll_exchange1.setOnClickListener(view -> IStartActivity(ExchangePointsListActivity.class));
        mVH.ll_exchange2.setOnClickListener(view -> IStartActivity(ExchangeMiCoinListActivity.class));

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_exchange;
    }
}
