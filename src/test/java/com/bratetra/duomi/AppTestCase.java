package com.bratetra.duomi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.entrance.ui.activity.SplashActivity;
import com.bratetra.duomi.mine.ui.fragment.MineFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelio.basic.base.BaseFragment;
import com.sytelio.basic.util.SPUtils;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.reactivex.schedulers.Schedulers;
import stub.backend.BackendServer;

/**
 * Runs the app (its App class from the manifest) under Robolectric against a fresh backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer backend;
    private final List<Activity> created = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer("stubs/backend/data.json");
        Schedulers.start();
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreated(created));
        System.setProperty("duomi.baseUrl", "http://127.0.0.1:" + backend.start(0) + "/");
        // As the system would, binding AndPermission's declared bridge service hands back its binder.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class),
                Robolectric.setupService(BridgeService.class).onBind(new Intent()));
    }

    /** Restarts the backend stand-in on a copy of its data file, changed by the test first. */
    protected void restartBackend(Consumer<JsonObject> change) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(Path.of("stubs/backend/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(data);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, data.toString(), StandardCharsets.UTF_8);
        backend.stop();
        backend = new BackendServer(file.toString());
        System.setProperty("duomi.baseUrl", "http://127.0.0.1:" + backend.start(0) + "/");
    }

    @After
    public void stopBackend() {
        // The app's singletons (the event bus, the request manager) outlive a test: close its screens so that
        // their subscriptions, timers and requests end with it.
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : created) {
            if (!activity.isDestroyed()) {
                try {
                    instrumentation.callActivityOnPause(activity);
                    instrumentation.callActivityOnStop(activity);
                    instrumentation.callActivityOnDestroy(activity);
                } catch (RuntimeException ignored) {
                    // a screen that can't close cleanly no longer matters to the next test
                }
            }
        }
        // timers that a screen never stops (the reward countdowns) end with the test's schedulers
        Schedulers.shutdown();
        backend.stop();
        for (String key : new String[]{"name", "icon", "accessToken", "unionid", "openid"}) {
            System.clearProperty("stub.wechat." + key);
        }
    }

    private static final class ActivityCreated implements Application.ActivityLifecycleCallbacks {
        private final List<Activity> created;

        ActivityCreated(List<Activity> created) {
            this.created = created;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            created.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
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

    /** Waits for the screen that {@code from} starts next (past the system's permission prompts), checks its class and starts it. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(from).getNextStartedActivity();
            while (i != null && BridgeActivity.class.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(from).getNextStartedActivity();
            }
            intent[0] = i;
            return i != null;
        });
        if (!type.getName().equals(intent[0].getComponent().getClassName())) {
            throw new AssertionError("started " + intent[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent[0]).setup().get();
    }

    /** Taps the shown text: the first visible TextView that reads it, through its nearest clickable view. */
    protected static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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

    /** Runs the main looper, its clock going on, until the condition holds (requests answer on it), or fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** From the main screen: tab 我的, its menu group (tab) and the item at that position; the screen it starts. */
    protected static <T extends Activity> T mineMenu(MainActivity main, int group, int item, Class<T> type) {
        SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
        tab(((ViewGroup) main.findViewById(R.id.fl_controller).getParent()).getChildAt(2), 2);
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isVisible()));
        View mine = fragment(main, MineFragment.class).getView();
        tab(mine.findViewById(R.id.tab_layout), group);
        row(mine.findViewById(R.id.rv_menu), item).performClick();
        return next(main, type);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity's fragment of that type. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Hands what the finished screen {@code done} set as its result to {@code to}, which started it for a result. */
    protected static void result(Activity to, Activity done) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    /** Taps tab i of a flyco tab layout. */
    protected static void tab(View tabLayout, int i) {
        ((ViewGroup) ((ViewGroup) tabLayout).getChildAt(0)).getChildAt(i).performClick();
    }

    /** The view of the i-th of an activity's own fragments (its tabs, in the order added). */
    protected static View fragmentView(FragmentActivity activity, int i) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseFragment).skip(i).findFirst().get().getView();
    }

    /** Waits until the list holds the row at pos, lays the list out and answers the row's view. */
    protected static View row(RecyclerView list, int pos) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > pos);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The text of the TextView with that id under root, or null. */
    protected static String text(View root, int id) {
        TextView v = root.findViewById(id);
        return v == null ? null : v.getText().toString();
    }
}
