/*
 * Holds the about screen's version text and QR image, both looked up from the given root view, and
 * reports mine_activity_about as its layout id.
 */
package com.bratetra.duomi.mine.ui.vh;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;

/**
 * 描述：${关于}
 */
public class AboutVH extends BasicViewHolder {
   public TextView tv_version;
   public ImageView iv_qr;
   public AboutVH(ViewGroup rootView) {
        super(rootView);
       tv_version=rootView.findViewById(R.id.tv_version);
       iv_qr=rootView.findViewById(R.id.iv_qr);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_about;
    }
}
