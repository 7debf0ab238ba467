/*
 * Binds the report-video form (header bar, report type label, content input, its count label and
 * submit label), then makes the header divider visible.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class ReportVideoVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;
    public ITextView tv_report_type;
    public EditText ed_content;
    public TextView tv_content_count;
    public ITextView tv_submit;
    /**
     * Views come from parent, which must hold the video_activity_report_video views. The count
     * label is only bound here, so keeping it in step with ed_content is the caller's job.
     */
    public ReportVideoVH(ViewGroup parent) {
        super(parent);
        ll_back = parent.findViewById(R.id.ll_back);
        tv_title = parent.findViewById(R.id.tv_title);
        tv_right = parent.findViewById(R.id.tv_right);
        view_header_line = parent.findViewById(R.id.view_header_line);
        ll_header_root = parent.findViewById(R.id.ll_header_root);
        tv_report_type = parent.findViewById(R.id.tv_report_type);
        ed_content = parent.findViewById(R.id.ed_content);
        tv_content_count = parent.findViewById(R.id.tv_content_count);
        tv_submit = parent.findViewById(R.id.tv_submit);

        view_header_line.setVisibility(View.VISIBLE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_report_video;
    }
}
