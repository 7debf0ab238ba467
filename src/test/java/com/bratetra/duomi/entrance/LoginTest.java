/*
 * Drives sign-in through LoginActivity and checks what SPUtils holds afterwards: a completed
 * sign-in leaves the login flag set and a non-empty token, while a tap without the agreement only
 * raises a toast and a cancelled sign-in leaves the flag unset.
 */
package com.bratetra.duomi.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.sytelio.basic.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void weChatLoginStoresTokenAndOpensMain() {
        login("小米", "union-1");
        assertTrue(SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name));
        assertFalse(SPUtils.getString(SPConstants.CacheName.TOKEN.name).isEmpty());
    }

    @Test
    public void loginNeedsTheAgreementAndReportsACancelledSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        // Before tv_login_agree is tapped, the login button only shows this toast.
        assertEquals("请确认已知哆米用户服务协议", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_login_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        // With the agreement accepted, the sign-in itself reports cancellation, so the login flag
        // must stay false.
        waitFor(() -> "用户已经取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SPUtils.getBoolean(SPConstants.CacheName.IS_LOGIN.name));
    }
}
