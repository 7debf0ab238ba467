/*
 * Resolves the recharge screen's views from the given root: the header, the amount input, the two
 * payment option rows with their icons, and the submit button. It sets no listeners or state, so
 * choosing a payment option and reading ed_input are left to the caller. The header keeps its XML
 * layout params, with no status bar offset.
 */
package com.bratetra.duomi.mine.ui.vh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;
import com.sytelio.basic.widget.ITextView;

/**
 * 描述：${充值}
 */
public class RechargeVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public ITextView tv_title;
    public ITextView tv_right;
    public View view_header_line;
    public RelativeLayout ll_header_root;
    /**
     * Plain text field for the amount; nothing here limits or parses what is typed.
     */
    public EditText ed_input;
    public ImageView iv_alipay;
    public LinearLayout ll_alipay;
    public ImageView iv_wechat;
    public LinearLayout ll_wechat_pay;
    public IButton btn_submit;
    public RechargeVH(ViewGroup rootView) {
        super(rootView);
        ll_back=rootView.findViewById(R.id.ll_back);
        tv_title=rootView.findViewById(R.id.tv_title);
        tv_right=rootView.findViewById(R.id.tv_right);
        view_header_line=rootView.findViewById(R.id.view_header_line);
        ll_header_root=rootView.findViewById(R.id.ll_header_root);
        ed_input=rootView.findViewById(R.id.ed_input);
        iv_alipay=rootView.findViewById(R.id.iv_alipay);
        ll_alipay=rootView.findViewById(R.id.ll_alipay);
        iv_wechat=rootView.findViewById(R.id.iv_wechat);
        ll_wechat_pay=rootView.findViewById(R.id.ll_wechat_pay);
        btn_submit=rootView.findViewById(R.id.btn_submit);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_recharge;
    }
}
