package com.bratetra.duomi;

import android.app.Activity;
import android.app.Dialog;

import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.entrance.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: the README's launcher. Starts the backend stand-in and the app from its launcher under Robolectric,
 * accepts the privacy dialog as a user would, signs in when a WeChat account is named (-Dstub.wechat.name=...),
 * and prints the screen it reached.
 */
public class Launch extends AppTestCase {

    @Test
    public void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.tv_ok).performClick();
        }
        Activity screen;
        if (System.getProperty("stub.wechat.name") == null) {
            screen = next(splash, LoginActivity.class);
        } else {
            LoginActivity login = next(splash, LoginActivity.class);
            login.findViewById(R.id.tv_login_agree).performClick();
            login.findViewById(R.id.btn_login).performClick();
            screen = next(login, MainActivity.class);
        }
        System.out.println("Reached: " + screen.getClass().getSimpleName());
    }
}
