/*
 * Binds the browse-records list screen. It holds a header bar, a circular progress view, a
 * RecyclerView wrapped in SwipeToLoadLayout, and a bottom menu with a checkbox image, its label
 * and a delete text. It also holds ll_select, ll_bottom_view and a state layout, so a controller
 * can show, hide and update each part separately.
 */
package com.bratetra.duomi.mall.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.GoogleCircleProgressView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class BrowseRecordsListVH extends BasicViewHolder {

    public LinearLayout ll_back;
    public ITextView tv_title,tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;
    public GoogleCircleProgressView googleProgress;
    public RecyclerView swipe_target;
    public SwipeToLoadLayout swipe_to_load_layout;

    // 底部菜单
    public ImageView iv_checkbox;
    public ITextView tv_checkbox;
    public ITextView tv_delete;
    public LinearLayout ll_select ,ll_bottom_view;
    public LinearLayout ll_layout_state;

    /**
     * Every lookup runs before view_header_line is touched, because the setVisibility call needs
     * that field already assigned. The divider under the header is then forced visible, whatever
     * the layout declares.
     */
    public BrowseRecordsListVH(ViewGroup viewGroup) {
        super(viewGroup);
        this.ll_back = viewGroup.findViewById(R.id.ll_back);
        this.tv_title = viewGroup.findViewById(R.id.tv_title);
        this.tv_right = viewGroup.findViewById(R.id.tv_right);
        this.view_header_line = viewGroup.findViewById(R.id.view_header_line);
        this.ll_header_root = viewGroup.findViewById(R.id.ll_header_root);

        this.googleProgress = viewGroup.findViewById(R.id.googleProgress);
        this.swipe_target = viewGroup.findViewById(R.id.swipe_target);
        this.swipe_to_load_layout = viewGroup.findViewById(R.id.swipe_to_load_layout);

        this.iv_checkbox = viewGroup.findViewById(R.id.iv_checkbox);
        this.tv_checkbox = viewGroup.findViewById(R.id.tv_checkbox);
        this.ll_select = viewGroup.findViewById(R.id.ll_select);

        this.tv_delete = viewGroup.findViewById(R.id.tv_delete);
        this.ll_bottom_view = viewGroup.findViewById(R.id.ll_bottom_view);
        this.ll_layout_state = viewGroup.findViewById(R.id.ll_layout_state);
        this.view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_activity_browse_records_list;
    }
}
