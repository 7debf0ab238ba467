/*
 * Holds the RecyclerView and post button of a comment-publishing screen, looked up by id from the
 * group passed to the constructor.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;

public class PublishCommentListVH extends BasicViewHolder {

    public RecyclerView swipe_target;
    public IButton btn_post;

    public PublishCommentListVH(ViewGroup group) {
        super(group);
        swipe_target = group.findViewById(R.id.swipe_target);
        btn_post = group.findViewById(R.id.btn_post);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_publish_comment_list;
    }
}
