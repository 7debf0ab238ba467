/*
 * Resolves the income and expenditure containers of the money details screen from the given root
 * and reports mine_activity_money_details as its layout id. It sets no data or listeners itself.
 */
package com.bratetra.duomi.mine.ui.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

/**
 * 描述：${资金明细}
 */
public class MoneyDetailsVH extends BasicViewHolder {
     public LinearLayout ll_income;
     public LinearLayout ll_expenditure;
    public MoneyDetailsVH(ViewGroup rootView) {
        super(rootView);
        ll_income=rootView.findViewById(R.id.ll_income);
        ll_expenditure=rootView.findViewById(R.id.ll_expenditure);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_money_details;
    }
}
