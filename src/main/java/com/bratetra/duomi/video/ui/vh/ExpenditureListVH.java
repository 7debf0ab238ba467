/*
 * Binds no views of its own and returns the same detailed-list layout that VideoDetailedListVH
 * uses.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.ViewGroup;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

public class ExpenditureListVH extends BasicViewHolder {
    public ExpenditureListVH(ViewGroup parent) {
        super(parent);


    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_video_detailed_list;
    }
}
