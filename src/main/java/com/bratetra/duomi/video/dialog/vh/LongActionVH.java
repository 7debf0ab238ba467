package com.bratetra.duomi.video.dialog.vh;

import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

/**
 * 长按触发的方法列表
 */
public class LongActionVH extends BasicViewHolder {
    /**
     * Holds the action list RecyclerView looked up from the window by id. initLayoutId reports the
     * long_action layout that should contain it.
     */
    public RecyclerView rv_action;

    public LongActionVH(Window window) {
        super(window);
        rv_action = window.findViewById(R.id.rv_action);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_long_action;
    }
}
