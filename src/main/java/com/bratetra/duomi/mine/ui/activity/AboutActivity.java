/*
 * Shows an about screen with a QR code of the invite link and a fixed version label. The link is
 * built from cached user and config objects. With no cached user, the default base URL is encoded
 * bare. With a user, its invite code is appended to the config's invite URL, or to the default
 * base when no config is cached.
 */
package com.bratetra.duomi.mine.ui.activity;

import android.graphics.Bitmap;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.util.ZXingUtils;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.mine.ui.vh.AboutVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.SPUtils;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity<AboutVH> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("关于");

        RSUserInfo userInfo = SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class);
        String url = "http://admin.invite-host.example/invite/";
        if (userInfo != null) {
            RSConfig config = SPUtils.getObject(SPConstants.CacheName.CONFIG.name, RSConfig.class);
            if (config == null) {
                url = url + "?invite_code=" + userInfo.getInviteCode();
            } else {
                url = config.getInviteUrl() + "?invite_code=" + userInfo.getInviteCode();

            }

        }

        // Encodes the URL as a 150dp square; for example, with config URL X and invite code AB12
        // the content is X?invite_code=AB12. A null result leaves iv_qr empty.
        Bitmap bitmap = ZXingUtils.createQRImage(url, DisplayUtils.dip2px(this, 150),
                DisplayUtils.dip2px(this, 150), true);
        if (bitmap != null) {
            mVH.iv_qr.setImageBitmap(bitmap);

        }
        mVH.tv_version.setText("V1.0.6");

    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_about;
    }
}
