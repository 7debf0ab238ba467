/*
 * Builds the four-tab home screen and restyles the tab bar whenever the selection changes.
 * initDatas runs the one-time setup in order: a runtime permission request, the tab and fragment
 * lists, a location service whose fixes go to AppManager, then two network calls. One call caches
 * user info and the other may show an update dialog. onStart posts any invite code that
 * SplashActivity.getInstallParams stored. The launch intent's extras and those of later intents
 * both pass through goAuthLogin, which can open AuthLoginActivity. Back presses are checked
 * against a two-second window before the process exits.
 */
package com.bratetra.duomi.entrance.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.call.LocationCallback;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.event.RewardLoadingEvent;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.base.manager.LocationService;
import com.bratetra.duomi.entrance.beam.result.RSUpdateApp;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.entrance.model.TabEntity;
import com.bratetra.duomi.entrance.ui.vh.MainVH;
import com.bratetra.duomi.game.ui.fragment.GameFragment;
import com.bratetra.duomi.mall.ui.fragment.MallFragment;
import com.bratetra.duomi.mine.ui.fragment.MineFragment;
import com.bratetra.duomi.video.ui.fragment.VideoPageFragment;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.manager.RxBus;
import com.sytelio.basic.util.JsonUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import java.util.ArrayList;
import java.util.Map;

/**
 * Hosts four tabs (video, mall, mine, game) in R.id.fl_controller. On start it requests permissions,
 * starts location, caches user info, checks for updates and acts on auth-login extras.
 */
public class MainActivity extends BaseActivity<MainVH> {
    public static double latitude;
    public static double longitude;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press is always more than 2000 ms after it.
     */
    private long mExitTime;
    /**
     * mTitles, mFragments and mTabEntities are parallel lists filled in initDatas: index i holds
     * one tab's title, fragment and entity, so all three must keep the same length and order.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private LocationService mLocationService;
    /**
     * Held apart from mFragments so the tab listener can read its inner tab position and pause it
     * when another tab is chosen.
     */
    private VideoPageFragment mVideoFragment;
    /**
     * Index of the selected bottom tab, 0 for video; only onTabSelect changes it here.
     */
    public int mCurrentTabPosition=0;
    
    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl(false);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
      
    }
    
    @Override
    protected void initIntentExtras(Bundle intentExtras) {
        super.initIntentExtras(intentExtras);
        // The launching intent's extras get the same auth-login check that onNewIntent applies to
        // later intents.
        goAuthLogin(intentExtras);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundleExtras = intent.getExtras();
        // A reused instance receives new extras here; getExtras() can return null, which
        // goAuthLogin ignores.
        goAuthLogin(bundleExtras);
    }
    
    @Override
    protected void initDatas() {
        // Storage, camera, location and microphone are asked for together. No result callback is
        // attached, so the setup below does not wait for the user's answer and location starts
        // whether or not it was granted.
        AndPermission.with(this).runtime().permission(Permission.Group.STORAGE,
                Permission.Group.CAMERA,
                Permission.Group.LOCATION,
                Permission.Group.MICROPHONE).start();
        
        // The order here fixes the tab indices: 0 video, 1 mall, 2 mine, 3 game. onTabSelect
        // treats only index 0 specially.
        mTitles.add("首页");
        mTitles.add("商城");
        mTitles.add("我的");
        mTitles.add("游戏");
        mVideoFragment = new VideoPageFragment();
        mFragments.add(mVideoFragment);
        mFragments.add(new MallFragment());
        mFragments.add(new MineFragment());
        mFragments.add(new GameFragment());
        for (int i = 0; i < mTitles.size(); i++) {
            mTabEntities.add(new TabEntity(mTitles.get(i)));
        }
        // Hands the parallel lists to the tab layout, which shows the matching fragment inside
        // R.id.fl_controller. This must run before the loop below, because getTitleView needs the
        // title views it creates.
        mVH.tab_layout.setTabData(mTabEntities, this, R.id.fl_controller, mFragments);
        
        for (int i = 0; i < mTitles.size(); i++) {
            TextView tabView = mVH.tab_layout.getTitleView(i);
            //用描边实现标题加粗效果
            tabView.getPaint().setStrokeWidth(1.5f);
            tabView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            tabView.getPaint().setAntiAlias(true);
        }
        //初始化定位服务
        mLocationService = new LocationService.Builder(this,
                new LocationCallback() {
                    @Override
                    public void onSuccess(AMapLocation aMapLocation) {
                        // Each fix overwrites the coordinates held by the AppManager singleton;
                        // the static latitude and longitude fields of this class are not written
                        // here.
                        AppManager.getInstance().setLatitude(aMapLocation.getLatitude());
                        AppManager.getInstance().setLongitude(aMapLocation.getLongitude());
                    }
                }).build();
        mLocationService.startLocation();
    
        // Both requests run after the tabs exist and neither blocks setup; their results only
        // touch SPUtils or show a dialog.
        loadUserInfo();
        updateApp();
    }
    
    @Override
    protected void initEvents() {
        mVH.tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Recorded before restyling, so other code reading mCurrentTabPosition sees the
                // new tab.
                mCurrentTabPosition=position;
                // Tab 0 gets a dark bar with white text and half-transparent white unselected
                // titles. Every other tab gets a white bar with dark grey text.
                if (position == 0) {
                    mVH.tab_layout.setBackgroundColor(Color.parseColor("#FF151617"));
                    mVH.tab_layout.setIndicatorColor(Color.parseColor("#ffffff"));
                    mVH.tab_layout.setTextSelectColor(Color.parseColor("#ffffff"));
                    mVH.tab_layout.setTextUnselectColor(Color.parseColor("#80ffffff"));
                    mVH.view.setBackgroundColor(Color.parseColor("#FF151617"));
                    // The 第三方切换可见 event is sent only when the video fragment's own inner tab is
                    // also 0. Choosing any other bottom tab sends 第三方暂停 instead.
                    if (mVideoFragment.mCurrentTabPosition==0) {
                        RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.第三方切换可见));
                    }
                } else {
                    RxBus.getInstance().send(new RewardLoadingEvent(BaseEnumManager.RewardLoadingState.第三方暂停));
                    mVH.tab_layout.setIndicatorColor(Color.parseColor("#333333"));
                    mVH.tab_layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    mVH.tab_layout.setTextSelectColor(Color.parseColor("#333333"));
                    mVH.tab_layout.setTextUnselectColor(Color.parseColor("#80333333"));
                    mVH.view.setBackgroundColor(Color.parseColor("#FFEEEEEE"));
                    if (mVideoFragment != null) {
                        //切换到其他界面暂停视频
                        mVideoFragment.onPause();
                    }
                }
            }
            
            @Override
            public void onTabReselect(int position) {
            
            }
        });
        
    }
    
    private void updateApp() {
        // Asks the server for version data with no parameters. onFailed is empty, so a failed
        // request simply shows no dialog.
        IRequest.post(mContext, ApiConstants.版本更新.getUrl())
                .execute(new AbstractResponse<RSBase<RSUpdateApp>>() {
                    @Override
                    public void onSuccess(RSBase<RSUpdateApp> result) {
                        if (result.isSuccess() && result.getData() != null) {
                            // The dialog is built only when versionCompare, given the built-in
                            // "1.0.6" first and the server's Android version second, returns below
                            // zero. This check treats that as the server having a newer release.
                            if (mVH.versionCompare("1.0.6", result.getData().getAndroid().getVersion()) <
                                    0) {
                                // An update flag of 1 makes the dialog non-cancelable, leaving the
                                // update path as the only way forward; any other flag lets the
                                // user dismiss it.
                                new TipsDialog.Builder(mContext).title(
                                        MainActivity.this.getString(R.string.app_name) + "有新版本")
                                        .content(result.getData().getAndroid().getUpdateInfo())
                                        .isCancelable(result.getData().getAndroid().getUpdateFlag() != 1)
                                        .callback(new Callback() {
                                            @Override
                                            public void ok(Object data) {
                                                // ok opens the update URL with ACTION_VIEW. A
                                                // malformed URL or one no app can handle throws, and
                                                // the catch shows a toast instead.
                                                try {
                                                    Uri uri = Uri.parse(result.getData().getAndroid().getUpdateUrl());
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    IShowToast("下载地址错误，无法打开");
                                                }
                                            }
                                        })
                                        .build();
                            }
                        }
                    }
                    
                    @Override
                    public void onFailed(Exception e) {
                    
                    }
                });
    }
    
    private void loadUserInfo() {
        // Without the stored login flag there is no token to send, so nothing is requested.
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name)) {
            return;
        }
        Map map = new ArrayMap<>();
        map.put("token", SPUtils.getString(SPConstants.CacheName.TOKEN.name));
        IRequest.post(mContext, ApiConstants.获取用户信息.getUrl(), map)
                .execute(new AbstractResponse<RSBase<RSUserInfo>>() {
                    @Override
                    public void onSuccess(RSBase<RSUserInfo> result) {
                        if (result.isSuccess() && result.getData() != null) {
                            // On success the whole user object is cached as JSON under USER_INFO.
                            // A failed or empty response leaves any earlier cached value in place.
                            SPUtils.putString(SPConstants.CacheName.USER_INFO.name,
                                    JsonUtils.string(result.getData()));
                        }
                    }
                    
                });
    }
    
    private void inviteCode() {
        // The invite code is the one SplashActivity.getInstallParams saved. Both a login and a
        // non-empty code are required before posting.
        String invite_code = SPUtils.getString(SPConstants.CacheName.INVITE_CODE.name);
        if (!SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name) || Utils.isEmpty(invite_code)) {
            return;
        }
        // The response is ignored and nothing here clears INVITE_CODE, so every onStart while
        // logged in posts the same code again.
        IRequest.post(mContext, ApiConstants.邀请客户.getUrl())
                .params("inviteCode", invite_code)
                .execute(new AbstractResponse<RSBase<RSUserInfo>>() {
                    @Override
                    public void onSuccess(RSBase<RSUserInfo> result) {
                    }
                    
                });
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        inviteCode();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled as a double press. A first press, or one more than 2000 ms after the
        // last toast, shows a toast and records the time; a press within 2000 ms ends the process.
        // For example, presses at t and t+1500 ms exit, while presses at t and t+2500 ms each just
        // show the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            
            if (System.currentTimeMillis() - mExitTime > 2000) {
                IShowToast("再按一次" + getString(R.string.app_name));
                mExitTime = System.currentTimeMillis();
            } else {
                System.exit(0);
                finish();
            }
            // Every back press is consumed, so the default back handling never runs for this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    private void goAuthLogin(Bundle bundleExtras) {
        // Null extras mean no auth request, and nothing is cleared.
        if (bundleExtras == null) {
            return;
        }
        String channelCode = bundleExtras.getString(SPConstants.CacheName.XINSTALL_CHANNEL_CODE.name);
        // Only the channel code "authLogin" leads to the auth screen, and the screen opens only if
        // a non-empty login unique value was also passed.
        if ("authLogin".equals(channelCode)) {
            String loginUnique = bundleExtras.getString(SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name);
            if (!TextUtils.isEmpty(loginUnique)) {
                Intent intent = new Intent(MainActivity.this, AuthLoginActivity.class);
                intent.putExtra(SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name, loginUnique);
                startActivity(intent);
            }
            // These are the SPUtils keys SplashActivity.getInstallParams writes. They are removed
            // whenever the channel code matches, even when loginUnique was empty.
            SPUtils.removeValuesForKeys(SPConstants.CacheName.XINSTALL_CHANNEL_CODE.name,
                    SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name);
        }
    }
    
    @Override
    protected int initLayoutId() {
        return R.layout.entrance_activity_main;
    }
    
}
