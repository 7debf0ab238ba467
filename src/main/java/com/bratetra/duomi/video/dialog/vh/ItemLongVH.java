package com.bratetra.duomi.video.dialog.vh;

import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

/**
 * Exposes the RecyclerView found by id in the window. initLayoutId returns the same layout that
 * ItemLongDialog uses.
 */
public class ItemLongVH extends BasicViewHolder {
    public RecyclerView swipe_target;

    public ItemLongVH(Window window) {
        super(window);
        swipe_target = window.findViewById(R.id.swipe_target);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_item_long;
    }
}
