/*
 * Finds the comment dialog's input field, reply icon, comment container and send button in the
 * window by id, and exposes them as public fields. initLayoutId names the same layout that
 * CommentInputDialog inflates. A view missing from the window leaves its field null.
 */
package com.bratetra.duomi.video.dialog.vh;

import android.view.Window;
import android.widget.ImageView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IEditText;
import com.sytelio.basic.widget.IRelativeLayout;

/**
 * 评论
 * </p>
 */
public class CommentInputVH extends BasicViewHolder {
    public IEditText ed_input;
    public ImageView iv_reply;
    public IRelativeLayout rl_comment;
    public ImageView iv_send;

    public CommentInputVH(Window window) {
        super(window);
        ed_input = window.findViewById(R.id.ed_input);
        iv_reply = window.findViewById(R.id.iv_reply);
        rl_comment = window.findViewById(R.id.rl_comment);
        iv_send = window.findViewById(R.id.iv_send);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_comment_input;
    }
}
