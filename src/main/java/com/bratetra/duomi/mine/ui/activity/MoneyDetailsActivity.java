/*
 * Shows a details menu with income and expenditure rows that both open VideoDetailedListActivity.
 * The only difference between them is the boolean each passes under the "expenditure" key.
 */
package com.bratetra.duomi.mine.ui.activity;

import android.os.Bundle;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.mine.ui.vh.MoneyDetailsVH;
import com.bratetra.duomi.video.ui.activity.VideoDetailedListActivity;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;

/**
 * 明细界面
 */
public class MoneyDetailsActivity extends BaseActivity<MoneyDetailsVH> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("明细");

        // The income row passes true under the key; the expenditure row below passes false.
        mVH.ll_income.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("expenditure", true);
            // A new Bundle is made per click, so each launch carries only this flag.
            IStartActivity(bundle, VideoDetailedListActivity.class);


        });

        mVH.ll_expenditure.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putBoolean("expenditure", false);
            IStartActivity(bundle, VideoDetailedListActivity.class);

        });
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_money_details;
    }
}
