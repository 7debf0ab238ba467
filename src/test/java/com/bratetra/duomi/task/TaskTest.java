/*
 * Robolectric tests of taking and reviewing tasks. Takers reach TaskPageActivity through the 我的
 * menu or open TaskDetailActivity straight from an intent through detail(). They pick proof images
 * that picture() wrote to the public Pictures folder and submit them, and the tests read the
 * stored submission from the backend's "myTasks" rows. Reviewers open submissions from the third
 * tab and approve or reject them, and the taker later sees the reason. Other tests cover a locked
 * task's password, the nine-image limit, the one-submission rule and countdowns that follow the
 * server clock.
 */
package com.bratetra.duomi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.iwgang.countdownview.CountdownView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.task.ui.activity.TaskDetailActivity;
import com.bratetra.duomi.task.ui.activity.TaskExamineDetailActivity;
import com.bratetra.duomi.task.ui.activity.TaskPageActivity;
import com.bratetra.duomi.task.ui.activity.TaskResultActivity;
import com.google.gson.JsonObject;
import com.sytelio.basic.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public class TaskTest extends AppTestCase {

    @Test
    public void browseOpenTasksAndEnterALockedOne() {
        TaskPageActivity page = mineMenu(login("小明", "union-t1"), 3, 2, TaskPageActivity.class);
        RecyclerView list = fragmentView(page, 0).findViewById(R.id.swipe_target);
        // Row 0 is a password-locked task: the wrong password gives a toast, and the right one
        // opens its detail.
        View locked = row(list, 0);
        assertEquals("内测App注册", text(locked, R.id.tv_task_name));
        assertEquals("关注公众号并截图", text(row(list, 1), R.id.tv_task_name));

        locked.performClick();
        passwordDialog("123456");
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        locked.performClick();
        passwordDialog("dm2024");
        TaskDetailActivity detail = next(page, TaskDetailActivity.class);
        // The detail loads asynchronously, so the test waits for the name to appear.
        waitFor(() -> "内测App注册".equals(text(detail.getWindow().getDecorView(), R.id.tv_task_name)));
    }

    @Test
    public void takeATaskWithProofImages() throws Exception {
        login("小明", "union-t2");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Random pixels barely compress, so the 400-pixel source (480,000 bytes of raw RGB) starts
        // far above the 150 KiB limit checked below, while the 20-pixel one is already under it.
        picture(new File(pictures, "big.png"), 400);
        picture(new File(pictures, "small.png"), 20);
        TaskDetailActivity detail = detail("t1");

        detail.findViewById(R.id.tv_task_upload).performClick();
        // Submitting with no image first asks for one.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        RecyclerView images = detail.findViewById(R.id.rv_img);
        row(images, 0).findViewById(R.id.iv_img).performClick();
        // Row 0 is the add tile. After picking, the two images plus the add tile, which stays
        // while fewer than nine are picked, make 3 items.
        waitFor(() -> images.getAdapter().getItemCount() == 3);
        ((EditText) detail.findViewById(R.id.ed_remarks)).setText("已关注，截图两张");
        detail.findViewById(R.id.tv_task_upload).performClick();
        waitFor(() -> "任务已提交审核".equals(ShadowToast.getTextOfLatestToast()));

        JsonObject taken = last(backend.rows("myTasks"));
        assertEquals("t1", taken.get("taskId").getAsString());
        assertEquals("已关注，截图两张", taken.get("content").getAsString());
        // The stored url field is comma-separated, with one URL per uploaded image.
        String[] urls = taken.get("url").getAsString().split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                // Each uploaded file is fetched and must be at most 153,600 bytes.
                assertTrue(in.readAllBytes().length <= 150 * 1024);
            }
        }
        assertTrue(detail.isFinishing());
    }

    @Test
    public void proofImagesStopAtNineAndATaskIsTakenOnce() throws Exception {
        login("小明", "union-t3");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (int i = 0; i < 10; i++) {
            // Ten tiny pictures are one more than the picker will take.
            picture(new File(pictures, "p" + i + ".png"), 8);
        }
        TaskDetailActivity detail = detail("t2");
        RecyclerView images = detail.findViewById(R.id.rv_img);
        row(images, 0).findViewById(R.id.iv_img).performClick();
        // Picking stops at nine items, with no add tile left.
        waitFor(() -> images.getAdapter().getItemCount() == 9);
        // nine picked, the add tile is gone: the preview opens at the tapped image
        row(images, 1).findViewById(R.id.iv_img).performClick();
        // The preview's first TextView shows the one-based position out of the total, so row 1
        // reads "2/9".
        assertEquals("2/9", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(View.VISIBLE, row(images, 0).findViewById(R.id.iv_delete).getVisibility());
        // After the delete, row 0 shows no delete icon, as the add tile does. Tapping its image
        // picks again until row 0 carries a delete icon and the count is back at 9.
        row(images, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals(View.GONE, row(images, 0).findViewById(R.id.iv_delete).getVisibility());
        row(images, 0).findViewById(R.id.iv_img).performClick();
        waitFor(() -> row(images, 0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        assertEquals(9, images.getAdapter().getItemCount());
        detail.findViewById(R.id.tv_task_upload).performClick();
        waitFor(() -> "任务已提交审核".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, last(backend.rows("myTasks")).get("url").getAsString().split(",").length);

        // A second submission for the same task is refused with a toast, and the detail stays
        // open.
        TaskDetailActivity again = detail("t2");
        RecyclerView more = again.findViewById(R.id.rv_img);
        row(more, 0).findViewById(R.id.iv_img).performClick();
        waitFor(() -> more.getAdapter().getItemCount() == 9);
        again.findViewById(R.id.tv_task_upload).performClick();
        waitFor(() -> "您已接过该任务".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void countdownsGoByTheServerClockWhenTheDeviceClockRunsAhead() throws Exception {
        // The backend's clock is set 3,600,000 ms, one hour, behind the device's.
        backend.clockBehind(3_600_000);
        // The test task's deadline, parsed in the default time zone.
        long deadline = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2099-12-31 23:59:59").getTime();
        TaskPageActivity page = mineMenu(login("阿青", "o-u2"), 3, 2, TaskPageActivity.class);
        tab(page.findViewById(R.id.tab_layout), 2);
        row(fragmentView(page, 2).findViewById(R.id.swipe_target), 0).performClick();
        TaskExamineDetailActivity review = next(page, TaskExamineDetailActivity.class);
        waitFor(() -> review.findViewById(R.id.ll_bottom_view).getVisibility() == View.VISIBLE);
        // By the server clock, an hour more is left than by the device's: for a device time T, the
        // expected remainder is the deadline minus T plus 3,600,000.
        assertRemains(deadline - System.currentTimeMillis() + 3_600_000, review.findViewById(R.id.layout_countdown));

        TaskDetailActivity detail = detail("t1");
        // The detail page's countdown must use the same server time.
        assertRemains(deadline - System.currentTimeMillis() + 3_600_000, detail.findViewById(R.id.layout_countdown));
    }

    @Test
    public void reviewSubmissionsThenTheTakerSeesTheOutcome() {
        TaskPageActivity page = mineMenu(login("阿青", "o-u2"), 3, 2, TaskPageActivity.class);
        tab(page.findViewById(R.id.tab_layout), 2);
        RecyclerView list = fragmentView(page, 2).findViewById(R.id.swipe_target);
        // Called first so that both submission rows are there before row 0 is opened and reviewed.
        row(list, 1);
        row(list, 0).performClick();
        TaskExamineDetailActivity approve = next(page, TaskExamineDetailActivity.class);
        waitFor(() -> approve.findViewById(R.id.ll_bottom_view).getVisibility() == View.VISIBLE);
        approve.findViewById(R.id.tv_adopt).performClick();
        // Approval goes through the OK button of the tips dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_tv_tips_ok).performClick();
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        row(list, 1).performClick();
        TaskExamineDetailActivity reject = next(page, TaskExamineDetailActivity.class);
        waitFor(() -> reject.findViewById(R.id.ll_bottom_view).getVisibility() == View.VISIBLE);
        reject.findViewById(R.id.tv_view_results).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        // The submission's remark shows in a tips dialog; its OK button then opens the image
        // preview at "1/2".
        assertEquals("已关注", text(note.getWindow().getDecorView(), R.id.basic_tv_tips_content));
        note.findViewById(R.id.basic_tv_tips_ok).performClick();
        assertEquals("1/2", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class).getText().toString());
        reject.findViewById(R.id.tv_fail).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.tv_ok).performClick();
        // Rejecting needs a reason; an empty one stops with a toast.
        assertEquals("失败原因不允许为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.ed_input)).setText("截图不清楚");
        reason.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> reject.isFinishing());

        List<JsonObject> subs = backend.rows("myTasks");
        // The backend's first "myTasks" row got status 2 with the remark, and the second got
        // status 1.
        assertEquals(2, subs.get(0).get("status").getAsInt());
        assertEquals("截图不清楚", subs.get(0).get("remark").getAsString());
        assertEquals(1, subs.get(1).get("status").getAsInt());

        // Marking the session signed out before the next login switches to a second user, the
        // taker.
        SPUtils.putBoolean(SPConstants.CacheName.IS_LOGIN.name, false);
        TaskPageActivity taker = mineMenu(login("路人甲", "o-u3"), 3, 2, TaskPageActivity.class);
        tab(taker.findViewById(R.id.tab_layout), 1);
        View mine = row(fragmentView(taker, 1).findViewById(R.id.swipe_target), 0);
        assertEquals("截图不清楚", text(mine, R.id.tv_reason));
        // On the taker's own-tasks tab, the rejected submission shows its reason and the ll_fail
        // view.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_fail).getVisibility());
    }

    @Test
    public void resultImageOpensWithItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskResultActivity.class)
                .putExtra("url", "http://img.example/m1a.png");
        // Built straight from an intent with a "url" extra; tapping ll_back finishes it.
        TaskResultActivity result = Robolectric.buildActivity(TaskResultActivity.class, intent).setup().get();
        result.findViewById(R.id.ll_back).performClick();
        assertTrue(result.isFinishing());
    }

    /** The detail of a task as the task list opens it for taking (source 4), once loaded. */
    private static TaskDetailActivity detail(String taskId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class)
                .putExtra("task_id", taskId).putExtra("source", 4);
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        // The wait ends once the submit button shows, so callers get a loaded detail.
        waitFor(() -> detail.findViewById(R.id.tv_task_upload).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The countdown runs with that much time left (to the minute). */
    private static void assertRemains(long expected, CountdownView countdown) {
        // Waiting for a positive remainder skips the time before the countdown is set; the
        // comparison then allows 60,000 ms either way.
        waitFor(() -> countdown.getRemainTime() > 0);
        assertEquals(expected, countdown.getRemainTime(), 60_000);
    }

    private static void passwordDialog(String password) {
        // Fills the first EditText of the latest alert dialog and taps its positive button. Idling
        // the main looper afterwards runs the posted work, so the toast or the next activity is
        // there to check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        find(dialog.getWindow().getDecorView(), EditText.class).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Searches depth-first with the root included, returning the first view of the type met,
        // or null when the tree has none.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static void picture(File file, int side) throws Exception {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // Seeding with the side makes each size give the same pixels in every run.
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        ImageIO.write(image, "png", file);
    }

    private static JsonObject last(List<JsonObject> rows) {
        // An empty list makes get(-1) throw IndexOutOfBoundsException.
        return rows.get(rows.size() - 1);
    }
}
