/*
 * Looks up the two LinearLayout containers of the layout named by initLayoutId, so a screen can
 * attach handlers or content to them.
 */
package com.bratetra.duomi.game.ui.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class ExchangeVH extends BasicViewHolder {
    public LinearLayout ll_exchange1;
    public LinearLayout ll_exchange2;

    public ExchangeVH(ViewGroup baseView) {
        super(baseView);
        // Both fields stay null if the given view lacks these ids, and nothing here checks for
        // that.
        ll_exchange1 = baseView.findViewById(R.id.ll_exchange1);
        ll_exchange2 = baseView.findViewById(R.id.ll_exchange2);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_exchange;
    }
}
