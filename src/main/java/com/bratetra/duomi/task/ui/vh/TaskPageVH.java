/*
 * Binds no views: the constructor only calls super(parent), and initLayoutId returns 0 instead of
 * a layout resource.
 */
package com.bratetra.duomi.task.ui.vh;

import android.view.ViewGroup;

import com.sytelio.basic.base.BasicViewHolder;

public class TaskPageVH extends BasicViewHolder {
    public TaskPageVH(ViewGroup parent) {
        super(parent);

    }

    @Override
    protected int initLayoutId() {
        return 0;
    }
}
