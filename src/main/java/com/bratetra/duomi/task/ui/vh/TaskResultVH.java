/*
 * Shows a zoomable PhotoView image under a header bar and places that header just below the system
 * status bar. It does this by replacing the header's layout parameters in the constructor.
 * getStatusBarHeight reads the platform dimension used for the top margin.
 */
package com.bratetra.duomi.task.ui.vh;

import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.widget.ITextView;

public class TaskResultVH extends BasicViewHolder {
    public PhotoView layout_image;

    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public RelativeLayout rl_header_root;

    public TaskResultVH(ViewGroup parent) {
        super(parent);
        layout_image = parent.findViewById(R.id.layout_image);

        ll_back = parent.findViewById(R.id.ll_back);
        tv_title = parent.findViewById(R.id.tv_title);
        tv_right = parent.findViewById(R.id.tv_right);

        rl_header_root = parent.findViewById(R.id.rl_header_root);

        // Place the header below the status bar
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        DisplayUtils.dip2px(mContext,44)
                );
        // The new params replace any set in the layout file, so only full width, a 44 dp height,
        // this top margin and ALIGN_PARENT_TOP apply. With a 63 px status bar, the header starts
        // 63 px below the parent's top.
        layoutParams.setMargins(0,getStatusBarHeight(),0,0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl_header_root.setLayoutParams(layoutParams);

    }

    public int getStatusBarHeight() {
        Resources resources = mContext.getResources();
        // getIdentifier returns 0 when no such platform dimension exists, and
        // getDimensionPixelSize then throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen","android");
        return resources.getDimensionPixelSize(resourceId);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_activity_task_result;
    }
}
