package com.bratetra.duomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.entrance.ui.activity.SplashActivity;
import com.sytelio.basic.util.SPUtils;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stub.backend.BackendServer;

/**
 * Runs the app (its App class from the manifest) under Robolectric against a fresh backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer("stubs/backend/data.json");
        System.setProperty("duomi.baseUrl", "http://127.0.0.1:" + backend.start(0) + "/");
        // As the system would, binding AndPermission's declared bridge service hands back its binder.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(new Intent()));
    }

    @After
    public void stopBackend() {
        backend.stop();
        for (String key : new String[]{"name", "icon", "accessToken", "unionid", "openid"}) {
            System.clearProperty("stub.wechat." + key);
        }
    }

    /** Names the WeChat account that the sign-in stand-in answers with. */
    protected static void weChatAccount(String name, String unionid) {
        System.setProperty("stub.wechat.name", name);
        System.setProperty("stub.wechat.icon", "http://127.0.0.1/" + unionid + ".png");
        System.setProperty("stub.wechat.accessToken", "at-" + unionid);
        System.setProperty("stub.wechat.unionid", unionid);
        System.setProperty("stub.wechat.openid", "o-" + unionid);
    }

    /** Waits for the screen that {@code from} starts next, checks its class and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app started from its launcher (consent given before) and signed in with WeChat: the main screen. */
    protected static MainActivity login(String name, String unionid) {
        SPUtils.putBoolean(SPConstants.CacheName.PRIVACY.name, true);
        weChatAccount(name, unionid);
        LoginActivity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), LoginActivity.class);
        login.findViewById(R.id.tv_login_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        return next(login, MainActivity.class);
    }

    /** Runs the main looper until the condition holds (requests answer on it), or fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
