/*
 * Tests the publish flow that starts from the feed's add button. A video comes either from the
 * recorder, which here yields the file named in the stub.pili.camera property, or from the newest
 * file in the public Movies folder; it is transcoded behind a loading dialog, previewed, and sent
 * with a title, and merchants can attach a product. The helpers chain in order: camera or movie
 * prepares the source, publishScreen opens the screen, and fromAlbum, or the recorder plus
 * returnResult, loads the video. transcodedAndPreviewed then returns the previewed bytes, publish
 * submits, and video and fetch check the stored row and uploads.
 */
package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.ShopGoodsListActivity;
import com.bratetra.duomi.video.ui.activity.MyWorksListActivity;
import com.bratetra.duomi.video.ui.activity.PublishVideoActivity;
import com.bratetra.duomi.video.ui.activity.VideoPreviewActivity;
import com.bratetra.duomi.video.ui.activity.VideoRecordActivity;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.bratetra.duomi.video.view.SectionProgressBar;
import com.google.gson.JsonObject;
import com.sytelio.basic.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Publishing a video: recorded or picked, previewed, uploaded and submitted, with a product for a merchant. */
@Config(shadows = PublishVideoTest.Gallery.class)
public class PublishVideoTest extends FeedTestCase {

    /** The system gallery, whose image decoder reads no files under Robolectric: it takes the cover image. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Replaces the gallery insert under Robolectric: nothing is decoded or stored. Every call
         * returns the same content URI, so code saving the cover gets a location back.
         */
        @Implementation
        protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) {
            return "content://media/external/images/media/1";
        }
    }

    @After
    public void noCamera() {
        // System properties live for the whole JVM, so the camera file set by camera() is cleared
        // after each test and later tests cannot record it.
        System.clearProperty("stub.pili.camera");
    }

    static PublishVideoActivity publishScreen(MainActivity main) {
        // The add button sits on the feed fragment's view, and its tap starts the publish screen
        // from main.
        feed(main).getView().findViewById(R.id.iv_add_video).performClick();
        return next(main, PublishVideoActivity.class);
    }

    /** Hands the finished screen's result back to the screen that started it. */
    static void returnResult(Activity from, Activity child) {
        // Robolectric does not hand a finished activity's result back by itself. Once the child is
        // finishing, its start intent, result code and result intent are delivered to from as if
        // the child had returned.
        waitFor(child::isFinishing);
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Waits for the video to be transcoded and its cover made, then taps the cover: the preview's file. */
    static String transcodedAndPreviewed(PublishVideoActivity pub) throws IOException {
        // Waiting for a dialog with a message view first keeps an earlier dialog from satisfying
        // the next check. Holding this one in busy means dialogs opened later do not matter when
        // waiting for it to close.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        Dialog busy = ShadowDialog.getLatestDialog();
        waitFor(() -> !busy.isShowing());
        pub.findViewById(R.id.iv_video_bg).performClick();
        // The preview receives the file path as the video_path extra. The file's bytes are
        // returned as text so that a test can compare them with what camera or movie wrote.
        return new String(Files.readAllBytes(new File(next(pub, VideoPreviewActivity.class).getIntent().getStringExtra("video_path")).toPath()));
    }

    static void publish(PublishVideoActivity pub, String title) {
        ((EditText) pub.findViewById(R.id.ed_input)).setText(title);
        pub.findViewById(R.id.btn_publish).performClick();
    }

    JsonObject video(String remark) {
        // Rows lacking a remark are skipped. get() throws if no row matches, so a missing video
        // fails the test instead of yielding null.
        return backend.rows("videos").stream().filter(v -> v.has("remark") && remark.equals(v.get("remark").getAsString())).findFirst().get();
    }

    static String fetch(String url) throws IOException {
        // Reads the uploaded file back from its URL; try-with-resources closes the stream even
        // when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void camera(String bytes) throws IOException {
        // The recorder's output comes from this file, so the preview and upload of a recording
        // should carry exactly these bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.mp4");
        Files.write(file.toPath(), bytes.getBytes());
        System.setProperty("stub.pili.camera", file.getPath());
    }

    /** A video in the public Movies folder, newer than the ones written before it. */
    static void movie(String name, String bytes) throws IOException {
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File file = new File(movies, name);
        Files.write(file.toPath(), bytes.getBytes());
        File[] all = movies.listFiles();
        long newest = 0;
        // The newest pick needs this file to be strictly later than every other one. If the others
        // were last stamped at T, it gets T plus 1000 ms unless its own stamp is already later.
        // This keeps second.mp4 ahead of first.mp4 even when both are written within one second.
        for (File f : all) if (!f.getName().equals(name)) newest = Math.max(newest, f.lastModified());
        file.setLastModified(Math.max(newest + 1000, file.lastModified()));
    }

    /** Picks the newest video of the album: the preview's file once it is transcoded. */
    static String fromAlbum(PublishVideoActivity pub) throws IOException {
        // Unlike the camera option, the album option brings up no screen for the test to drive;
        // the pick goes straight to transcoding inside the publish screen.
        pub.findViewById(R.id.tv_select_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        return transcodedAndPreviewed(pub);
    }

    /** The message of a loading dialog. */
    static String message(Dialog dialog) {
        // Reads through the dialog's decor view, since a dialog's views are not in the activity's
        // hierarchy.
        return text(dialog.getWindow().getDecorView(), R.id.tv_message);
    }

    /** Runs the main looper one task at a time, waiting for those that other threads post, until the condition holds. */
    static void stepUntil(BooleanSupplier condition) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Unlike waitFor, this runs one task at a time and checks the condition after each one.
        // That way a dialog message that lasts only between two tasks can still be caught. The
        // deadline is ten seconds of wall time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // An idle looper means the next task has to come from another thread, so the loop
            // sleeps 5 ms instead of spinning.
            if (looper.isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            } else {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void merchantRecordsAVideoWithAProductAndFindsItInMyWorks() throws IOException {
        MainActivity main = login("小米商店", "o-u1");
        // Waits until the logged-in merchant's user info is cached before opening the publish
        // screen, whose product row is checked for this user below.
        waitFor(() -> SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class) != null);
        PublishVideoActivity pub = publishScreen(main);
        // Publishing with no video yet must stop at a toast.
        pub.findViewById(R.id.btn_publish).performClick();
        assertEquals("请上传视频", ShadowToast.getTextOfLatestToast());

        camera("camera-bytes");
        pub.findViewById(R.id.tv_select_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        VideoRecordActivity rec = next(pub, VideoRecordActivity.class);
        rec.findViewById(R.id.iv_record).performClick();
        // Eleven seconds is past the length that enables the done button. In the recording test,
        // one 4-second section leaves done disabled, while 4 plus 7 seconds enables it.
        idle(11_000);
        rec.findViewById(R.id.iv_record).performClick();
        rec.findViewById(R.id.iv_concat).performClick();
        returnResult(pub, rec);
        assertEquals("camera-bytes", transcodedAndPreviewed(pub));

        assertEquals(View.VISIBLE, pub.findViewById(R.id.ll_select_goods).getVisibility());
        pub.findViewById(R.id.ll_select_goods).performClick();
        ShopGoodsListActivity goods = next(pub, ShopGoodsListActivity.class);
        // Row 1 of the merchant's goods ends up as product p2 in the stored video row.
        row(goods.findViewById(R.id.swipe_target), 1).performClick();
        returnResult(pub, goods);
        assertEquals("红枣", text(pub.findViewById(android.R.id.content), R.id.tv_product_title));
        // An empty title is rejected even with the video and product set, so the title check is
        // separate from the video check.
        publish(pub, "");
        assertEquals("标题不允许为空", ShadowToast.getTextOfLatestToast());
        publish(pub, "自家红枣");
        // With a product attached, publishing asks for confirmation first; the album tests finish
        // without this tap.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        waitFor(pub::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject v = video("自家红枣");
        assertEquals("u1", v.get("userId").getAsString());
        assertEquals("p2", v.get("productId").getAsString());
        // Status 0 is the unreviewed state that my works labels in row 0 below.
        assertEquals(0, v.get("status").getAsInt());
        // Both the video and its cover were uploaded: the video URL serves the camera bytes, and
        // the cover URL serves something non-empty.
        assertEquals("camera-bytes", fetch(v.get("url").getAsString()));
        assertFalse(fetch(v.get("imgUrl").getAsString()).isEmpty());
        RecyclerView works = mineMenu(main, 0, 0, MyWorksListActivity.class).findViewById(R.id.swipe_target);
        assertEquals("待审核", text(row(works, 0), R.id.tv_state_txt));
    }

    @Test
    public void aVideoFromTheAlbumGoesWithoutAProduct() throws IOException {
        movie("clip.mp4", "album-bytes");
        MainActivity main = login("小米", "o-me");
        PublishVideoActivity pub = publishScreen(main);
        // A plain user gets no product row, so the stored row must carry no product id, whether as
        // an absent field or as JSON null.
        assertEquals(View.GONE, pub.findViewById(R.id.ll_select_goods).getVisibility());
        assertEquals("album-bytes", fromAlbum(pub));
        publish(pub, "相册里的");
        waitFor(pub::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject v = video("相册里的");
        assertFalse(v.has("productId") && !v.get("productId").isJsonNull());
        assertEquals("album-bytes", fetch(v.get("url").getAsString()));
    }

    @Test
    public void aRecordingIsDoneFromTenSecondsAndDropsItsLastSection() {
        // Built directly with Robolectric, without the publish screen, since only the recorder's
        // buttons are checked.
        VideoRecordActivity rec = Robolectric.buildActivity(VideoRecordActivity.class).setup().get();
        View record = rec.findViewById(R.id.iv_record), delete = rec.findViewById(R.id.iv_delete), done = rec.findViewById(R.id.iv_concat);
        // Sections traced: 4 s turns delete on but leaves done off; adding 7 s, 11 s in all, turns
        // done on. Deleting the last section drops back to 4 s and turns done off; deleting again
        // leaves no sections and turns delete off.
        waitFor(record::isEnabled);
        assertFalse(delete.isEnabled());
        record.performClick();
        idle(4_000);
        record.performClick();
        assertTrue(delete.isEnabled());
        assertFalse(done.isEnabled());
        record.performClick();
        idle(7_000);
        record.performClick();
        assertTrue(done.isEnabled());
        delete.performClick();
        assertFalse(done.isEnabled());
        delete.performClick();
        assertFalse(delete.isEnabled());
    }

    @Test
    public void anotherVideoPickedAfterAFailedSubmitIsTheOneSent() throws IOException {
        movie("first.mp4", "first-bytes");
        MainActivity main = login("小米", "o-me");
        PublishVideoActivity pub = publishScreen(main);
        assertEquals("first-bytes", fromAlbum(pub));
        // the video and its cover go up; when the video is then added, the server can't be reached
        publish(pub, "山里的");
        // stepUntil is used here because the cover-upload message shows only while that upload
        // runs and could be passed over by a coarser wait.
        stepUntil(() -> ShadowDialog.getLatestDialog().isShowing() && "封面上传中".equals(message(ShadowDialog.getLatestDialog())));
        Dialog cover = ShadowDialog.getLatestDialog();
        String server = System.getProperty("duomi.baseUrl");
        // Port 1 on the loopback refuses connections, so requests sent after the cover step fail.
        // The old value is put back once the failure's dialog has closed.
        System.setProperty("duomi.baseUrl", "http://127.0.0.1:1/");
        // A dialog other than cover that is no longer showing means the next step ran and ended.
        // The screen must then still be open for a second try.
        waitFor(() -> ShadowDialog.getLatestDialog() != cover && !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("duomi.baseUrl", server);
        assertFalse(pub.isFinishing());

        // The newer file makes the album pick return second.mp4. The stored URL must serve its
        // bytes, not those of the failed attempt.
        movie("second.mp4", "second-bytes");
        assertEquals("second-bytes", fromAlbum(pub));
        publish(pub, "山里的");
        waitFor(pub::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("second-bytes", fetch(video("山里的").get("url").getAsString()));
    }

    @Test
    public void publishingBeforeTheUploadConfigIsThereAsksForItAgain() throws IOException {
        movie("clip.mp4", "album-bytes");
        MainActivity main = login("小米", "o-me");
        VideoFragment feed = feed(main);
        // the server can't be reached while the publish screen asks for its upload config
        String server = System.getProperty("duomi.baseUrl");
        System.setProperty("duomi.baseUrl", "http://127.0.0.1:1/");
        feed.getView().findViewById(R.id.iv_add_video).performClick();
        PublishVideoActivity pub = next(main, PublishVideoActivity.class);
        // Restored right after the screen exists, so the album pick, the uploads and the later
        // requests reach the server.
        System.setProperty("duomi.baseUrl", server);
        assertEquals("album-bytes", fromAlbum(pub));
        publish(pub, "没等配置");
        // The first publish stops at a retry toast because the upload config is missing.
        assertEquals("上传配置获取中，请稍后重试", ShadowToast.getTextOfLatestToast());
        long asked = System.currentTimeMillis();
        // A second of wall time passes before publishing again; the second publish must then
        // succeed with the same video.
        waitFor(() -> System.currentTimeMillis() - asked > 1000);
        publish(pub, "没等配置");
        waitFor(pub::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("album-bytes", fetch(video("没等配置").get("url").getAsString()));
    }

    @Test
    public void aTooShortSectionLeavesTheRecordedOnesOnTheProgressBar() {
        MainActivity main = login("小米", "o-me");
        PublishVideoActivity pub = publishScreen(main);
        pub.findViewById(R.id.tv_select_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        VideoRecordActivity rec = next(pub, VideoRecordActivity.class);
        SectionProgressBar bar = rec.findViewById(R.id.view_record_progressbar);
        View record = rec.findViewById(R.id.iv_record);
        waitFor(record::isEnabled);
        record.performClick();
        idle(4_000);
        record.performClick();
        // After a 4-second section, the bar shows it as recorded.
        assertTrue(bar.isRecorded());
        record.performClick();
        // A 200 ms section is rejected with a toast. The bar keeps the earlier section and delete
        // stays enabled, so the rejection drops only the short section.
        idle(200);
        record.performClick();
        assertEquals("该视频段太短了", ShadowToast.getTextOfLatestToast());
        assertTrue(bar.isRecorded());
        assertTrue(rec.findViewById(R.id.iv_delete).isEnabled());
    }
}
