package com.bratetra.duomi.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.video.ui.fragment.CommentBottomSheetDialogFragment;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelio.basic.util.SPUtils;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** The in-app video feed (首页 → 热门) and what other users do meanwhile. */
public abstract class FeedTestCase extends AppTestCase {

    /** Every video plays for a minute. */
    @Before
    public void playableVideos() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** An app call (form fields as name, value, ...) made by the user with that WeChat openId; answers its data. */
    protected static JsonElement as(String openId, String path, String... fields) {
        String token = call(null, "api/user/union/accessTokenLogin", "openId", openId).getAsJsonObject().get("token").getAsString();
        return call(token, path, fields);
    }

    private static JsonElement call(String token, String path, String... fields) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("duomi.baseUrl") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
            JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!answer.get("success").getAsBoolean()) throw new AssertionError(answer);
            return answer.get("data");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The user with that openId publishes a video, which the platform approves; answers its id. */
    protected String publish(String openId, String remark) {
        String id = as(openId, "api/video/add", "videoUrlId", "http://media.example/" + remark + ".mp4", "remark", remark)
                .getAsJsonObject().get("id").getAsString();
        backend.approveVideo(id, 1);
        return id;
    }

    /** A field of a video as the backend keeps it. */
    protected int video(String id, String field) {
        JsonObject v = backend.rows("videos").stream().filter(o -> o.get("id").getAsString().equals(id)).findFirst().get();
        return v.has(field) ? v.get(field).getAsInt() : 0;
    }

    /** From the main screen, once it has cached the signed-in user: 首页's tab 热门, the feed once its first page is shown. */
    protected static VideoFragment feed(MainActivity main) {
        waitFor(() -> !SPUtils.getString(SPConstants.CacheName.USER_INFO.name).isEmpty());
        View page = fragmentView(main, 0);
        tab(page.findViewById(R.id.tab_layout), 1);
        VideoFragment feed = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof VideoFragment) feed = (VideoFragment) f;
        VideoFragment shown = feed;
        waitFor(() -> shown.isVisible() && page(shown, 0) != null);
        return shown;
    }

    /** The page at that position of the feed, when laid out. */
    protected static View page(VideoFragment feed, int i) {
        RecyclerView pages = (RecyclerView) ((ViewPager2) feed.getView().findViewById(R.id.swipe_target)).getChildAt(0);
        RecyclerView.ViewHolder h = pages.findViewHolderForAdapterPosition(i);
        return h == null ? null : h.itemView;
    }

    /** Swipes the feed up to the next video and lets it settle. */
    protected static void swipeUp(VideoFragment feed) {
        ViewPager2 pager = feed.getView().findViewById(R.id.swipe_target);
        pager.beginFakeDrag();
        for (int i = 0; i < 10; i++) {
            pager.fakeDragBy(-pager.getHeight() / 15f);
            idle(16);
        }
        pager.endFakeDrag();
        idle(1000);
    }

    /** Lets the app's clock run on (videos play, timers fire). */
    protected static void idle(long ms) {
        for (long t = 0; t < ms; t += 50) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Pulls the feed down from its top (a refresh). */
    protected static void pullDown(VideoFragment feed) {
        View layout = feed.getView().findViewById(R.id.swipe_to_load_layout);
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
    }

    /** Taps the comment button of the feed's page at that position: the comment sheet, once its first page is shown. */
    protected static View comments(VideoFragment feed, int position) {
        page(feed, position).findViewById(R.id.ll_news).performClick();
        idle(100);
        View sheet = feed.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommentBottomSheetDialogFragment).findFirst().get().getView();
        waitFor(() -> text(sheet, R.id.tv_title).endsWith("条评论"));
        return sheet;
    }

    /** Types the text into the comment input that is open and sends it. */
    protected static void send(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.ed_input)).setText(text);
        input.findViewById(R.id.iv_send).performClick();
    }

    /** Long-presses a row and taps the menu item with that title. */
    protected static void menu(View row, String title) {
        row.performLongClick();
        RecyclerView items = ShadowDialog.getLatestDialog().findViewById(R.id.swipe_target);
        for (int i = 0; ; i++) {
            if (title.equals(text(row(items, i), R.id.tv_title))) {
                row(items, i).performClick();
                return;
            }
        }
    }
}
