/*
 * Binds four views of the entrance_activity_login layout to public fields: the back container, the
 * login button and two agreement text views. Each is looked up once in the constructor from the
 * passed root view, so the owning screen can attach listeners and text to them directly.
 */
package com.bratetra.duomi.entrance.ui.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;

/**
 * 登录
 */
public class LoginVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public IButton btn_login;
    public TextView tv_login_agree;
    public TextView tv_agreement;

    public LoginVH(ViewGroup rootView) {
        super(rootView);
        ll_back = rootView.findViewById(R.id.ll_back);
        btn_login = rootView.findViewById(R.id.btn_login);
        tv_login_agree = rootView.findViewById(R.id.tv_login_agree);
        tv_agreement = rootView.findViewById(R.id.tv_agreement);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_login;
    }
}
