/*
 * Binds the publish-video form: header, video background image, video picker label, goods
 * selector, text input, product title and publish button.
 */
package com.bratetra.duomi.video.ui.vh;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;
import com.sytelio.basic.widget.ITextView;

public class PublishVideoVH extends BasicViewHolder {
    public RelativeLayout ll_header_root;
    public ImageView iv_video_bg;
    public ITextView tv_select_video;
    public LinearLayout ll_select_goods;
    public IButton btn_publish;
    public EditText ed_input;
    public TextView tv_product_title;

    /**
     * Only looks views up and changes none of them. A missing id therefore shows up as a null
     * field later, at the caller, rather than as a failure here.
     */
    public PublishVideoVH(ViewGroup parent) {
        super(parent);

        ll_header_root = parent.findViewById(R.id.ll_header_root);
        iv_video_bg = parent.findViewById(R.id.iv_video_bg);
        tv_select_video = parent.findViewById(R.id.tv_select_video);
        ll_select_goods = parent.findViewById(R.id.ll_select_goods);
        btn_publish = parent.findViewById(R.id.btn_publish);
        ed_input = parent.findViewById(R.id.ed_input);
        tv_product_title = parent.findViewById(R.id.tv_product_title);

    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_publish_video;
    }
}
