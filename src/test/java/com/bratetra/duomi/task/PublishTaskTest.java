/*
 * Robolectric tests of publishing a task. A publisher opens PublishTaskActivity from the 我的 menu,
 * fills title, price, deadline and settlement time through pickTime(), and adds text and image
 * steps from the popup behind iv_add. Tapping tv_right publishes; each missing or wrong field
 * stops the publish with its own toast, checked here in the order the page reports them. A
 * published task is read back from the backend's "tasks" rows and from the user's own task list.
 * Once the backend rejects it, the rejection reason shows and the task can be deleted.
 */
package com.bratetra.duomi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.task.ui.activity.MyTaskListActivity;
import com.bratetra.duomi.task.ui.activity.PublishTaskActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

public class PublishTaskTest extends AppTestCase {

    @Test
    public void publishATaskThenDeleteItOnceRejected() throws Exception {
        // An image in the public Pictures folder gives the image step something to pick.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        TaskTest.picture(new File(pictures, "step.png"), 400);
        MainActivity main = login("小红", "union-p1");
        PublishTaskActivity publish = mineMenu(main, 3, 0, PublishTaskActivity.class);
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((EditText) publish.findViewById(R.id.ed_title)).setText("转发朋友圈集赞");
        ((EditText) publish.findViewById(R.id.ed_price)).setText("1.5");
        pickTime(publish.findViewById(R.id.tv_cycle_time), 24);
        // Settlement at now+25 hours is only one hour after a deadline of now+24, under the two
        // hours the toast asks for; a settlement of now+48 then leaves 24 hours.
        pickTime(publish.findViewById(R.id.tv_task_end_time), 25);
        publish.findViewById(R.id.tv_right).performClick();
        assertEquals("结算时间必须大于任务截止时间2小时", ShadowToast.getTextOfLatestToast());
        pickTime(publish.findViewById(R.id.tv_task_end_time), 48);
        // Two taps raise the count; the stored quantity at the end is 3.
        publish.findViewById(R.id.rl_add).performClick();
        publish.findViewById(R.id.rl_add).performClick();
        // Turning on the password option makes the text of ed_psd the task's stored password.
        publish.findViewById(R.id.is_encry).performClick();
        ((EditText) publish.findViewById(R.id.ed_psd)).setText("6688");

        publish.findViewById(R.id.iv_add).performClick();
        popup().findViewById(R.id.ll_add_font).performClick();
        RecyclerView steps = publish.findViewById(R.id.swipe_target);
        ((EditText) row(steps, 0).findViewById(R.id.ed_input)).setText("转发后截图上传");
        publish.findViewById(R.id.iv_add).performClick();
        popup().findViewById(R.id.ll_add_img).performClick();
        // Called only so that the second row, the image step, is checked to exist.
        row(steps, 1);
        publish.findViewById(R.id.tv_right).performClick();
        waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        List<JsonObject> tasks = backend.rows("tasks");
        // The task just published is the last row in the backend.
        JsonObject task = tasks.get(tasks.size() - 1);
        assertEquals("转发朋友圈集赞", task.get("title").getAsString());
        assertEquals(3, task.get("quantity").getAsInt());
        assertEquals("6688", task.get("password").getAsString());
        JsonArray attributes = task.getAsJsonArray("attributes");
        assertEquals("转发后截图上传", attributes.get(0).getAsJsonObject().get("content").getAsString());
        // The image step is stored as an attribute of type 1, after the text step's content.
        assertEquals(1, attributes.get(1).getAsJsonObject().get("type").getAsInt());

        // A successful publish goes on to the user's own task list, where the new task is row 0.
        MyTaskListActivity mine = next(publish, MyTaskListActivity.class);
        View row = row(mine.findViewById(R.id.swipe_target), 0);
        assertEquals("转发朋友圈集赞", text(row, R.id.tv_task_name));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_task_state).getVisibility());

        String id = task.get("id").getAsString();
        // The backend rejects the task with status 2 and a reason, which the list, reopened
        // through the menu, then shows.
        backend.approveTask(id, 2, "描述不清");
        MyTaskListActivity again = mineMenu(main, 3, 1, MyTaskListActivity.class);
        View rejected = row(again.findViewById(R.id.swipe_target), 0);
        assertEquals("描述不清", text(rejected, R.id.tv_reason));
        rejected.findViewById(R.id.tv_delete_task).performClick();
        // The delete tap asks for confirmation first; the task is deleted only through the OK
        // button of the tips dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.basic_tv_tips_ok).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(backend.rows("tasks").stream().anyMatch(t -> id.equals(t.get("id").getAsString())));
    }

    @Test
    public void publishingChecksEachFieldInTurn() {
        PublishTaskActivity publish = mineMenu(login("小红", "union-p2"), 3, 0, PublishTaskActivity.class);
        ((EditText) publish.findViewById(R.id.ed_title)).setText("写一条好评");
        assertEquals("请设置任务截止时间", publishToast(publish));
        pickTime(publish.findViewById(R.id.tv_cycle_time), 0);
        // A deadline of now, to the minute, is under the one-hour minimum; now+3 hours passes.
        assertEquals("截止时间必须大于当前1小时", publishToast(publish));
        pickTime(publish.findViewById(R.id.tv_cycle_time), 3);
        assertEquals("请输入正确价格", publishToast(publish));
        ((EditText) publish.findViewById(R.id.ed_price)).setText("2");
        assertEquals("请设置结算时间", publishToast(publish));
        // Settlement at now+5 hours is exactly two hours after the deadline of now+3. It passes,
        // since the next toast is about the count.
        pickTime(publish.findViewById(R.id.tv_task_end_time), 5);
        ((EditText) publish.findViewById(R.id.ed_count)).setText("0");
        assertEquals("请输入数量", publishToast(publish));
        ((EditText) publish.findViewById(R.id.ed_count)).setText("2");
        // The first tap turns on the password option with no password, giving its toast; the
        // second tap turns it off again.
        publish.findViewById(R.id.is_encry).performClick();
        assertEquals("密码不能为空", publishToast(publish));
        publish.findViewById(R.id.is_encry).performClick();
        assertEquals("请输入任务描述或者图片", publishToast(publish));
        publish.findViewById(R.id.iv_add).performClick();
        popup().findViewById(R.id.ll_add_font).performClick();
        // An added but empty text step gets a toast of its own.
        assertEquals("请输入任务描述片", publishToast(publish));
        // None of the failed publishes was stored: the backend still holds 2 task rows.
        assertEquals(2, backend.rows("tasks").size());
    }

    @Test
    public void deletingStepsKeepsTheTextOfTheOthers() {
        PublishTaskActivity publish = mineMenu(login("小红", "union-p3"), 3, 0, PublishTaskActivity.class);
        RecyclerView steps = publish.findViewById(R.id.swipe_target);
        String[] texts = {"下载App", "注册账号", "完善资料", "绑定手机", "截图上传"};
        for (int i = 0; i < texts.length; i++) {
            addTextStep(publish);
            ((EditText) row(steps, i).findViewById(R.id.ed_input)).setText(texts[i]);
        }
        // the second step, then the step that moved up into its place; the rows' animations end in between
        row(steps, 1).findViewById(R.id.rl_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        row(steps, 1).findViewById(R.id.rl_delete).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The five steps lose 注册账号 and then 完善资料, which had moved into index 1, leaving three
        // steps. A step added after that must not shift or clear their texts.
        addTextStep(publish);
        assertEquals("下载App", text(row(steps, 0), R.id.ed_input));
        assertEquals("绑定手机", text(row(steps, 1), R.id.ed_input));
        assertEquals("截图上传", text(row(steps, 2), R.id.ed_input));
    }

    private static void addTextStep(PublishTaskActivity publish) {
        publish.findViewById(R.id.iv_add).performClick();
        popup().findViewById(R.id.ll_add_font).performClick();
    }

    private static String publishToast(PublishTaskActivity publish) {
        publish.findViewById(R.id.tv_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the time field and picks now + hours (to the minute) in the time dialog. */
    private static void pickTime(View field, int hours) {
        field.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls the date over, so 25 hours from 10:30 on one day is 11:30 on the
        // next. Seconds are not set, so the pick is to the minute.
        c.add(Calendar.HOUR_OF_DAY, hours);
        ((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.tp_time)).setHour(c.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) dialog.findViewById(R.id.tp_time)).setMinute(c.get(Calendar.MINUTE));
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    private static View popup() {
        // The popup is the latest PopupWindow the application shadow recorded.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
