/*
 * Binds the views of the comment bottom sheet layout: a delete icon, a title, a loading indicator,
 * a pull-to-load list with its state layout, and the rl_comment container.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.GoogleCircleProgressView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IRelativeLayout;

public class CommentBottomSheetVH extends BasicViewHolder {
    public ImageView iv_delete;
    public GoogleCircleProgressView googleProgress;
    /**
     * Uses the id swipe_target, which SwipeToLoadLayout looks for as its scrolling child.
     */
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;
    public LinearLayout ll_layout_state;
    public IRelativeLayout rl_comment;
    public TextView tv_title;
    /**
     * Unlike most holders here, this one searches the given itemView. itemView must therefore be
     * the inflated root of video_dialog_comment_bottom_sheet_dialog; any id missing from it leaves
     * that field null.
     */
    public CommentBottomSheetVH(View itemView) {
        super(itemView);
        iv_delete = itemView.findViewById(R.id.iv_delete);
        googleProgress = itemView.findViewById(R.id.googleProgress);
        swipe_target = itemView.findViewById(R.id.swipe_target);
        swipe_to_load_layout = itemView.findViewById(R.id.swipe_to_load_layout);
        ll_layout_state = itemView.findViewById(R.id.ll_layout_state);
        rl_comment = itemView.findViewById(R.id.rl_comment);
        tv_title = itemView.findViewById(R.id.tv_title);

    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_comment_bottom_sheet_dialog;
    }
}
