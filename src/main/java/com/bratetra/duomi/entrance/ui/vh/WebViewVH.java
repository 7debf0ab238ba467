/*
 * Binds the X5WebView and the header views (back, title, right text, divider line and header root)
 * of the entrance_activity_web_view layout to public fields. Each is looked up once in the
 * constructor.
 */
package com.bratetra.duomi.entrance.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.view.X5WebView;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

/**
 * web
 */
public class WebViewVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;
    public X5WebView web;

    public WebViewVH(ViewGroup rootView) {
        super(rootView);
        ll_back = rootView.findViewById(R.id.ll_back);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_right = rootView.findViewById(R.id.tv_right);
        view_header_line = rootView.findViewById(R.id.view_header_line);
        ll_header_root = rootView.findViewById(R.id.ll_header_root);
        web = rootView.findViewById(R.id.web);
        // Makes the divider under the header visible right after the lookups, so every screen
        // using this holder starts with the line shown. This throws if the layout has no
        // view_header_line.
        view_header_line.setVisibility(View.VISIBLE);

    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_web_view;
    }
}
