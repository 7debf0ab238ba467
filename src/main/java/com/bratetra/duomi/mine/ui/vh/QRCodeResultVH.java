/*
 * Resolves the header and the login and cancel buttons of the scan result screen from the given
 * root view, and attaches no listeners. Unlike InviteFriendsVH and ScanQRCodeVH, it keeps the
 * header's layout params as the XML defines them, so no status bar offset is applied here.
 */
package com.bratetra.duomi.mine.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;
import com.sytelio.basic.widget.ITextView;

/**
 * 描述：${二维扫码结果}
 */
public class QRCodeResultVH extends BasicViewHolder {
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;
    /**
     * Typed as a RelativeLayout despite the ll_ prefix.
     */
    public RelativeLayout ll_header_root;
    public IButton btn_login;
    public IButton btn_cancel;
    public QRCodeResultVH(ViewGroup rootView) {
        super(rootView);
        tv_title=rootView.findViewById(R.id.tv_title);
        tv_right=rootView.findViewById(R.id.tv_right);
        view_header_line=rootView.findViewById(R.id.view_header_line);
        ll_header_root=rootView.findViewById(R.id.ll_header_root);
        btn_login=rootView.findViewById(R.id.btn_login);
        btn_cancel=rootView.findViewById(R.id.btn_cancel);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_qr_code_result;
    }
}
