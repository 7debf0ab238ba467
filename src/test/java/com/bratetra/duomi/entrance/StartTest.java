package com.bratetra.duomi.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.entrance.ui.activity.SplashActivity;
import com.sytelio.basic.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestCase {

    @Test
    public void firstRunAsksConsentThenOpensLogin() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SPUtils.getBoolean(SPConstants.CacheName.PRIVACY.name));
        waitFor(() -> !SPUtils.getString(SPConstants.CacheName.CONFIG.name).isEmpty());
    }

    @Test
    public void storedLoginOpensMain() {
        SPUtils.putBoolean(SPConstants.CacheName.PRIVACY.name, true);
        SPUtils.putBoolean(SPConstants.CacheName.IS_LOGIN.name, true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
    }
}
