/*
 * Covers SplashActivity's routes. On first run a privacy dialog must be accepted before
 * LoginActivity opens, and the acceptance plus the fetched config are cached. With privacy and
 * login flags already stored, it goes straight to MainActivity, and declining finishes it while
 * the dialog's links open WebViewActivity. The last two tests feed install parameters through the
 * stub.xinstall.uo system property before login: valid JSON is stored and reported to the backend,
 * and other text is ignored.
 */
package com.bratetra.duomi.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.entrance.ui.activity.SplashActivity;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;
import com.google.gson.JsonObject;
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
        next(splash.get(), LoginActivity.class);
        assertTrue(SPUtils.getBoolean(SPConstants.CacheName.PRIVACY.name));
        // The config arrives in the background, so the test waits until its cache entry is
        // non-empty.
        waitFor(() -> !SPUtils.getString(SPConstants.CacheName.CONFIG.name).isEmpty());
    }

    @Test
    public void storedLoginOpensMain() {
        // Presetting both flags skips the privacy dialog and the login screen.
        SPUtils.putBoolean(SPConstants.CacheName.PRIVACY.name, true);
        SPUtils.putBoolean(SPConstants.CacheName.IS_LOGIN.name, true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(splash.get(), MainActivity.class);
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
    }

    @Test
    public void declineLeavesAndTheLinksOpenTheAgreements() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        Spanned text = (Spanned) ((TextView) privacy.findViewById(R.id.tv_content)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The consent text carries three clickable spans, and the second opens the user agreement.
        assertEquals(3, links.length);
        links[1].onClick(privacy.findViewById(R.id.tv_content));
        Intent web = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        privacy.findViewById(R.id.tv_cancel).performClick();
        assertTrue(splash.isFinishing());
        // Declining must not record consent, so the next launch asks again.
        assertTrue(!SPUtils.getBoolean(SPConstants.CacheName.PRIVACY.name));
    }

    @Test
    public void installParametersAreStoredAndTheInviteIsReported() {
        String inviter = backend.rows("users").get(0).get("inviteCode").getAsString();
        // The invite code is taken from the first stored user so the backend can link the new
        // account to an existing one.
        System.setProperty("stub.xinstall.uo", "{\"invite_code\":\"" + inviter + "\",\"loginUnique\":\"k-7\"}");
        try {
            login("小米", "union-1");
        } finally {
            // Cleared in finally so the property cannot leak into later tests, even when login
            // fails.
            System.clearProperty("stub.xinstall.uo");
        }
        assertEquals(inviter, SPUtils.getString(SPConstants.CacheName.INVITE_CODE.name));
        assertEquals("k-7", SPUtils.getString(SPConstants.CacheName.XINSTALL_LOGIN_UNIQUE.name));
        // The invite is reported asynchronously; the backend marks the invited user with
        // invitedBy, and that user must be the one just signed in.
        waitFor(() -> backend.rows("users").stream().anyMatch(u -> u.has("invitedBy")));
        JsonObject invited = backend.rows("users").stream().filter(u -> u.has("invitedBy")).findFirst().get();
        assertEquals("小米", invited.get("nickName").getAsString());
    }

    @Test
    public void installParametersThatAreNotJsonAreSkipped() {
        System.setProperty("stub.xinstall.uo", "invite_code=A1");
        MainActivity main;
        try {
            main = login("小米", "union-2");
        } finally {
            System.clearProperty("stub.xinstall.uo");
        }
        waitFor(() -> main.getSupportFragmentManager().getFragments().size() > 0);
        // Text that is not JSON leaves the invite code empty, yet login still reaches a populated
        // MainActivity.
        assertEquals("", SPUtils.getString(SPConstants.CacheName.INVITE_CODE.name));
    }
}
