/*
 * Runs the launch screen. It reads wake-up and install parameters from the XInstall SDK, caches
 * server config and screen size, and gates a splash ad behind a privacy dialog. It then opens
 * MainActivity or LoginActivity depending on the stored login flag. Navigation happens only
 * through next(), which the ad callbacks and onResume share through canJump, so the screen moves
 * on only at a second call to next() without a pause between. Install data is written to SPUtils
 * for MainActivity to read, while wake-up data goes straight to AuthLoginActivity as intent
 * extras.
 */
package com.bratetra.duomi.entrance.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.bratetra.duomi.entrance.dialog.PrivacyAgreementDialog;
import com.bratetra.duomi.entrance.ui.vh.SplashVH;
import com.qubian.mob.QbManager;
import com.qubian.mob.config.QbSplashConfig;
import com.xinstall.XInstall;
import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.JsonUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity<SplashVH> {
    /**
     * False at start and after each onPause. next() uses it so that its first call only sets the
     * flag and the following call navigates.
     */
    private boolean canJump;
    /**
     * Handles the app being woken through XInstall. A uo JSON holding loginUnique opens
     * AuthLoginActivity 1000 ms later, with the channel code and that value as extras; a missing
     * or malformed uo launches nothing.
     */
    XWakeUpAdapter wakeUpAdapter = new XWakeUpAdapter() {
        @Override
        public void onWakeUp(XAppData appData) {
            String channelCode = appData.getChannelCode();
            Map<String, String> extraData = appData.getExtraData();
            
            String uo = extraData.get("uo");//获取uo
            String co = extraData.get("co");//获取co
            long timeSpan = appData.getTimeSpan();//获取拉起时间与安装时间间隔
            if (!TextUtils.isEmpty(uo)) {
                JSONObject jsonObject = null;
                
                try {
                    jsonObject = new JSONObject(uo);
                    String loginUnique = jsonObject.getString("loginUnique");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(SplashActivity.this, AuthLoginActivity.class);
                            intent.putExtra(SPConstants.CacheName.XINSTALL_CHANNEL_CODE.name, channelCode);
                            intent.putExtra(SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name, loginUnique);
                            startActivity(intent);
                        }
                    }, 1000);
                    
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wake-up data is read here for the first intent, and again in onNewIntent for intents
        // delivered to an existing instance.
        XInstall.getWakeUpParam(this, getIntent(), wakeUpAdapter);
        
    }
    
    @Override
    protected BaseActivityDelegate initDelegate() {
        return null;
    }
    
    @Override
    protected void initDatas() {
        // The config request runs alongside the ad and does not hold up navigation; its result is
        // only cached under CONFIG.
        loadConfig();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width and height in pixels are stored on each launch for other screens to read
        // from SPUtils.
        SPUtils.putInt(SPConstants.CacheName.SCREEN_WIDTH.name, metric.widthPixels);
        SPUtils.putInt(SPConstants.CacheName.SCREEN_HIGHT.name, metric.heightPixels);
        // The ad, and so the ad's calls to next(), waits for the privacy agreement. Once it is
        // accepted, PRIVACY is saved so later launches skip the dialog.
        if (SPUtils.getBoolean(SPConstants.CacheName.PRIVACY.name)) {
            showAd();
        } else {
            new PrivacyAgreementDialog(this).setCallback(new Callback<String>() {
                @Override
                public void ok(String data) {
                    SPUtils.putBoolean(SPConstants.CacheName.PRIVACY.name, true);
                    showAd();
                }
            }).show();
        }
        
        // Install parameters are requested whatever the privacy answer is.
        getInstallParams();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        XInstall.getWakeUpParam(this, intent, wakeUpAdapter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeUpAdapter = null;
    }
    
    
    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_splash;
    }
    
    @Override
    protected void initEvents() {
    }
    
    private void toPage() {
        // The stored login flag picks the destination; finish removes the splash so back does not
        // return to it.
        if (SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            IStartActivity(MainActivity.class);
        } else {
            IStartActivity(LoginActivity.class);
        }
        finish();
    }
    
    private void showAd() {
        // The ad renders into ll_container with the given click type and vPlus settings.
        QbSplashConfig splashConfig = new QbSplashConfig.Builder().codeId("YOUR_SPLASH_CODE_ID")
                .channelVersion("1.0.6")
                .container(mVH.ll_container)
                .clickType(1).vPlus(false).build();
        QbManager.loadSplash(splashConfig, this, new QbManager.SplashLoadListener() {
            @Override
            public void onFail(String msg) {
                // Failure and dismissal are handled alike: the container is cleared and next() is
                // asked to move on.
                mVH.ll_container.removeAllViews();
                next();
            }
            
            @Override
            public void onDismiss() {
                mVH.ll_container.removeAllViews();
                next();
            }
        });
    }
    
    private void loadConfig() {
        IRequest.get(this, ApiConstants.配置.getUrl())
                .execute(new AbstractResponse<RSBase<RSConfig>>() {
                    @Override
                    public void onSuccess(RSBase<RSConfig> result) {
                        if (result.isSuccess() && result.getData() != null) {
                            SPUtils.putString(SPConstants.CacheName.CONFIG.name, JsonUtils.string(result.getData()));
                        }
                    }
                    
                });
    }
    
    private void getInstallParams() {
        XInstall.getInstallParam(new XInstallAdapter() {
            @Override
            public void onInstall(XAppData appData) {
                // The channel code is stored on every callback, even when the first-fetch check
                // below fails.
                String channelCode = appData.getChannelCode();
                SPUtils.putString(SPConstants.CacheName.XINSTALL_CHANNEL_CODE.name, channelCode);
                Map<String, String> extraData = appData.getExtraData();
                String uo = extraData.get("uo");//获取uo
                String co = extraData.get("co");//获取co
                long timeSpan = appData.getTimeSpan();//获取拉起时间与安装时间间隔
                boolean isFirstFetch = appData.isFirstFetch();//是否首次获取
                // Invite and login values are written only on the first fetch with a non-empty uo,
                // so later fetches do not overwrite them.
                if (!TextUtils.isEmpty(uo) && isFirstFetch) {
                    JSONObject jsonObject = null;
                    // A parse failure returns before either value is stored.
                    try {
                        jsonObject = new JSONObject(uo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // invite_code and loginUnique are read in separate try blocks, so one missing
                    // key does not stop the other from being saved. MainActivity.inviteCode and
                    // MainActivity.goAuthLogin read them later.
                    try {
                        String invite_code = jsonObject.getString("invite_code");
                        SPUtils.putString(SPConstants.CacheName.INVITE_CODE.name, invite_code);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        String loginUnique = jsonObject.getString("loginUnique");
                        SPUtils.putString(SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name, loginUnique);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Suppose resume comes first: next() sees false and sets the flag, and the ad's later
        // next() sees true and opens the page. If the ad finishes first, its call sets the flag
        // and this call navigates.
        next();
        canJump = true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen, for example through an ad click, clears the flag. A dismissal while
        // away then only sets it, and the following onResume completes the jump.
        canJump = false;
    }
    
    private void next() {
        if (canJump) {
            toPage();
        } else {
            canJump = true;
        }
    }
}
