/*
 * Activity delegate for screens with text input. After the parent's setup it configures the status
 * bar again with keyboardEnable(true), keeping the same colour and dark-font settings, so this
 * last ImmersionBar init turns keyboard handling on.
 */
package com.bratetra.duomi.base.delegate;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.base.R;

/**
 * 键盘监听Activity
 *
 */

public class BaseActivityKeyboardDelegateImpl extends BaseActivityDelegateImpl {
    @Override
    public void onStatusBar(AppCompatActivity activity) {
        // super already locks portrait and stores the activity, so the two repeated lines below
        // leave both unchanged.
        super.onStatusBar(activity);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = activity;

        ImmersionBar.with(activity)
                .statusBarColor(R.color.base_colorPrimary)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)   //解决状态栏和布局重叠问题，不过只用写一次，如果有多个布局可以在外层布局添加android:fitsSystemWindows="true"属性，标题添加fitsSystemWindows="true"属性，
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)  //状态栏字体是深色，不写默认为亮色
                .init();
    }
}
