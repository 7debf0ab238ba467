/*
 * Checks that WebViewActivity shows the title and URL passed as extras. It also checks that a deep
 * link with channelCode=authLogin, opened after login, routes SplashActivity to MainActivity and
 * then AuthLoginActivity, whose confirmation the backend records.
 */
package com.bratetra.duomi.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.view.X5WebView;
import com.bratetra.duomi.entrance.ui.activity.AuthLoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.entrance.ui.activity.SplashActivity;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class WebPageTest extends AppTestCase {

    @Test
    public void webViewShowsTheTitleAndLoadsTheUrl() {
        Intent intent = new Intent().putExtra("title", "客服").putExtra("url", "https://service.example/chat");
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("客服", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://service.example/chat", ((X5WebView) web.findViewById(R.id.web)).getUrl());
    }

    @Test
    public void aWakeUpLinkApprovesTheWebLogin() {
        MainActivity main = login("小米", "union-1");
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(
                "xistub://open?channelCode=authLogin&uo=" + android.net.Uri.encode("{\"loginUnique\":\"web-1\"}")));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        // Splash starts MainActivity first and AuthLoginActivity after it, so both are taken in
        // order from the same splash.
        next(splash, MainActivity.class);
        AuthLoginActivity auth = next(splash, AuthLoginActivity.class);
        auth.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "授权登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(auth.isFinishing());
        // Status 1 on the web-1 confirmation is the backend's record of the approval.
        assertEquals(1, backend.confirmation("web-1").get("status").getAsInt());
    }
}
