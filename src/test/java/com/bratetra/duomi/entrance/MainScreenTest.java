/*
 * Checks MainActivity after sign-in: the fetched profile lands in the SPUtils cache, the bottom
 * bar switches to MallFragment, and the first back press is swallowed with a toast. Another test
 * rewrites the backend's data file to advertise a newer Android version, restarts the server on it
 * and waits for the update dialog. A third stores a token the backend rejects and expects a
 * hand-over to LoginActivity.
 */
package com.bratetra.duomi.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.fragment.MallFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelio.basic.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stub.backend.BackendServer;

public class MainScreenTest extends AppTestCase {

    @Test
    public void mainCachesUserSwitchesTabsAndAsksBeforeLeaving() {
        MainActivity main = login("小米", "union-1");
        waitFor(() -> SPUtils.getString(SPConstants.CacheName.USER_INFO.name).contains("小米"));
        tapText(main.getWindow().getDecorView(), "商城");
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MallFragment && f.isVisible()));
        // onKeyDown returning true means the first back press is consumed instead of leaving; the
        // toast asks for a second one.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次多米", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject android = data.getAsJsonObject("version").getAsJsonObject("android");
        // A version above the app's own, with update text, is what the version check must react
        // to.
        android.addProperty("version", "1.0.10");
        android.addProperty("updateInfo", "修复问题");
        File file = File.createTempFile("data", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped and the new one serves the edited copy; its port goes into
        // duomi.baseUrl so the app's requests reach it.
        backend.stop();
        backend = new BackendServer(file.getPath());
        System.setProperty("duomi.baseUrl", "http://127.0.0.1:" + backend.start(0) + "/");

        login("小米", "union-1");
        // The dialog may show before its layout holds the title view, so the wait also requires
        // basic_tv_tips_title.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.basic_tv_tips_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("多米有新版本", ((TextView) dialog.findViewById(R.id.basic_tv_tips_title)).getText().toString());
    }

    @Test
    public void anInvalidTokenOpensLogin() {
        // The flags claim a login but carry a token the backend does not accept, so MainActivity
        // should move on to LoginActivity.
        SPUtils.putBoolean(SPConstants.CacheName.IS_LOGIN.name, true);
        SPUtils.putString(SPConstants.CacheName.TOKEN.name, "expired");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        next(main, LoginActivity.class);
    }
}
