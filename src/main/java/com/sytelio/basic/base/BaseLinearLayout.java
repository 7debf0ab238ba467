package com.sytelio.basic.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

/**
 * Base for compound views. The constructor reads the attributes (initAttributeSet), inflates
 * initLayoutId() into this view, builds the view holder (VH, from this ViewGroup), then runs
 * initDatas and initEvents.
 */
public abstract class BaseLinearLayout<VH extends BasicViewHolder> extends LinearLayout {
    protected VH mVH;

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(attrs);
        int layoutId = initLayoutId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        mVH = BasicViewHolder.create(this, this);
        initDatas();
        initEvents();
    }

    /**
     * Runs first, before initLayoutId, so the layout may come from an attribute.
     */
    protected void initAttributeSet(AttributeSet attrs) {

    }

    protected abstract int initLayoutId();

    protected abstract void initDatas();

    protected abstract void initEvents();
}
