/*
 * Runs a WeChat login. The login button first requires the agreement checkbox, then asks the Umeng
 * social SDK for WeChat profile data, maps it into an AccessTokenLoginDTO and posts it to the
 * joint-login endpoint. On success it caches the returned token and a logged-in flag, starts
 * MainActivity with optional install extras, sends a LoginEvent on RxBus and closes itself.
 * isAgreementChecked is the only local state, and it gates each login attempt.
 */
package com.bratetra.duomi.entrance.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.event.LoginEvent;
import com.bratetra.duomi.base.util.ImageUtils;
import com.bratetra.duomi.entrance.beam.dto.AccessTokenLoginDTO;
import com.bratetra.duomi.entrance.beam.result.RSAccessTokenLogin;
import com.bratetra.duomi.entrance.ui.vh.LoginVH;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import java.util.Map;

public class LoginActivity extends BaseActivity<LoginVH> {
    /**
     * Starts false, so a login tap only shows a toast until tv_login_agree has been tapped once;
     * the checkbox drawable mirrors its value.
     */
    private boolean isAgreementChecked;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("登录");
        // Hides the back row of the title area, leaving no on-screen back control on this screen.
        mVH.ll_back.setVisibility(View.GONE);
    }

    @Override
    protected void initEvents() {
        mVH.btn_login.setOnClickListener(v -> {
            // The agreement check comes before auth, so the WeChat SDK is never contacted while
            // the box is unticked.
            if (!isAgreementChecked) {
                IShowToast("请确认已知哆米用户服务协议");
                return;
            }
            auth();
        });

        // Each tap flips the flag and sets the matching icon in the same branch, which keeps the
        // drawable and the flag in step.
        mVH.tv_login_agree.setOnClickListener(v -> {
            if (isAgreementChecked) {
                isAgreementChecked = false;
                ImageUtils.setDrawableLeft(this, mVH.tv_login_agree, R.mipmap.base_ic_checkbox_unchecked);
            } else {
                isAgreementChecked = true;
                ImageUtils.setDrawableLeft(this, mVH.tv_login_agree, R.mipmap.base_ic_checkbox_select);
            }
        });

        // Opens the same privacy page that PrivacyAgreementDialog links to, with the same title
        // and url extras for WebViewActivity.
        mVH.tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", "https://agreement.example/yszc.html");
                startActivity(intent);
            }
        });
    }

    /**
     * Called only from the auth completion callback with a filled DTO; the server result decides
     * between a finished login and a toast.
     */
    private void weChatLogin(AccessTokenLoginDTO dto) {
        IRequest.post(this, ApiConstants.微信联合登录.getUrl(), dto).loadingImpl(new BusinessDialogImpl()).loading(true)
                .execute(new AbstractResponse<RSBase<RSAccessTokenLogin>>() {
                    @Override
                    public void onSuccess(RSBase<RSAccessTokenLogin> rsBase) {
                        if (rsBase.isSuccess()) {
                            // A success result has to carry data, because the token is read from
                            // getData() directly. The token and the logged-in flag are stored
                            // before MainActivity is started.
                            SPUtils.putString(SPConstants.CacheName.TOKEN.name, rsBase.getData().getToken());
                            SPUtils.putBoolean(SPConstants.CacheName.IS_LOGIN.name, true);
                            Bundle bundle = null;
                            String channelCode = SPUtils.getString(SPConstants.CacheName.XINSTALL_CHANNEL_CODE.name);
                            String loginUnique = SPUtils.getString(SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name);
                            // The bundle is built only when both cached install values are
                            // non-empty. For example, a channel code with an empty login unique
                            // leaves bundle null, so neither value is passed on.
                            if (!TextUtils.isEmpty(channelCode) && !TextUtils.isEmpty(loginUnique)) {
                                bundle = new Bundle();
                                bundle.putString(SPConstants.CacheName.XINSTALL_CHANNEL_CODE.name, channelCode);
                                bundle.putString(SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name, loginUnique);
                            }
                            IStartActivity(bundle, MainActivity.class);
                            // The LoginEvent goes out after MainActivity is started and before
                            // this screen finishes.
                            RxBus.getInstance().send(new LoginEvent());
                            LoginActivity.this.finish();
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests the WeChat user profile through Umeng. The result arrives in exactly one of the
     * completion, error or cancel callbacks, and onStart does nothing.
     */
    private void auth() {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        UMShareAPI.get(mContext).getPlatformInfo(mContext, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {// 授权成功的回调
                // A null or empty map counts as failure. Otherwise each DTO field comes from its
                // map key, and a missing key passes null to that setter.
                if (data == null || data.size() == 0) {
                    IShowToast("获取微信登录失败");
                } else {
                    AccessTokenLoginDTO dto = new AccessTokenLoginDTO();
                    dto.setNickName(data.get("name"));
                    dto.setHeadimgurl(data.get("iconurl"));
                    dto.setAccessToken(data.get("accessToken"));
                    // The openId field is filled from the unionid entry of the SDK map.
                    dto.setOpenId(data.get("unionid"));
                    weChatLogin(dto);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {// 授权失败的回调
                // Appending "" turns a null message into the text "null" rather than passing null
                // to the toast.
                IShowToast(t.getMessage() + "");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {// 授权取消的回调
                IShowToast("用户已经取消");
            }
        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_login;
    }

}
