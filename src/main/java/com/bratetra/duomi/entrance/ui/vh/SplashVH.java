/*
 * Exposes one FrameLayout, looked up by id ll_container in the entrance_activity_splash layout, as
 * a public field set in the constructor.
 */
package com.bratetra.duomi.entrance.ui.vh;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

/**
 * 启动页
 */
public class SplashVH extends BasicViewHolder {
    public FrameLayout ll_container;

    public SplashVH(ViewGroup rootView) {
        super(rootView);
        ll_container = rootView.findViewById(R.id.ll_container);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_splash;
    }
}
