package com.bratetra.duomi.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.view.vh.CountInputVH;
import com.sytelio.basic.base.BaseLinearLayout;
import com.sytelio.basic.util.Utils;

/**
 * Count field with minus and plus buttons. The buttons keep the count between 1 and the maximum
 * (9999 unless setCount gives one); the field can also be typed into.
 */
public class CountInputView extends BaseLinearLayout<CountInputVH> {
    private int mMax;

    public CountInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.base_view_count_input;
    }

    @Override
    protected void initDatas() {
        mMax = 9999;
    }

    @Override
    protected void initEvents() {
        mVH.rl_reduce.setOnClickListener(v -> {
            if (getCount() > 1) {
                show(getCount() - 1);
            }
        });
        mVH.rl_add.setOnClickListener(v -> {
            if (getCount() < mMax) {
                show(getCount() + 1);
            }
        });
    }

    /**
     * Lets the field take focus in touch mode, so the count can be typed (e.g. inside a dialog).
     */
    public void focusable() {
        mVH.ed_count.setFocusable(true);
        mVH.ed_count.setFocusableInTouchMode(true);
    }

    public int getCount() {
        return Utils.strToInt(mVH.ed_count.getText().toString());
    }

    /**
     * Shows count and sets the maximum the plus button can reach.
     */
    public void setCount(int count, int max) {
        mMax = max;
        show(count);
    }

    private void show(int count) {
        mVH.ed_count.setText(String.valueOf(count));
        mVH.ed_count.setSelection(mVH.ed_count.getText().length());
    }
}
