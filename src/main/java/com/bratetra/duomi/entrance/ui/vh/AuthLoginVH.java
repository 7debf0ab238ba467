/*
 * Holds the views of the activity_auth_login layout. The constructor looks up the back container
 * and the login button once in the given root view, and the screen reaches them as public fields.
 */
package com.bratetra.duomi.entrance.ui.vh;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IButton;

/**
 * 授权登录
 */
public class AuthLoginVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public IButton btn_login;

    public AuthLoginVH(ViewGroup rootView) {
        super(rootView);
        ll_back = rootView.findViewById(R.id.ll_back);
        btn_login = rootView.findViewById(R.id.btn_login);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_auth_login;
    }
}
