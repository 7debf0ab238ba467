/*
 * Confirms a login that a unique value from the launch extras identifies. Tapping the login button
 * posts that value to a registration endpoint. Only a success result there leads to a post of the
 * same value to a confirmation endpoint, and only the second success closes the screen with a
 * toast. A failure at either step shows the server message and keeps the screen open. Both
 * requests show a loading dialog while they run.
 */
package com.bratetra.duomi.entrance.ui.activity;

import android.os.Bundle;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.entrance.beam.dto.AuthLoginDto;
import com.bratetra.duomi.entrance.ui.vh.AuthLoginVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

public class AuthLoginActivity extends BaseActivity<AuthLoginVH> {

    /**
     * Read once from the launch extras under the XINSTALL_LOGIN_UNIQUE name; it stays null if that
     * extra is absent and is then passed as is to both request DTOs.
     */
    private String mLoginUnique;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("授权登录");
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        mLoginUnique = bundle.getString(SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name);
    }

    @Override
    protected void initEvents() {
        mVH.btn_login.setOnClickListener(v -> registerCode());
    }

    /**
     * First step of the two-request chain. authLogin is called only from its success branch, so
     * the confirmation request is never sent after a failed registration.
     */
    private void registerCode() {
        IRequest.post(this, ApiConstants.注册H5扫码.getUrl(), new AuthLoginDto(mLoginUnique)).loadingImpl(new BusinessDialogImpl()).loading(true)
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            authLogin();
                        } else {
                            // The server message is shown and the screen stays open, so the user
                            // can tap login again and restart from this first step.
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    private void authLogin() {
        // Second step, which sends the same unique value again; a success here is the only path in
        // this class that finishes the activity.
        IRequest.post(this, ApiConstants.确认H5扫码登录.getUrl(), new AuthLoginDto(mLoginUnique)).loadingImpl(new BusinessDialogImpl()).loading(true)
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        if (rsBase.isSuccess()) {
                            finish();
                            IShowToast("授权登录成功");
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_auth_login;
    }
}
