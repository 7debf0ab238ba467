/*
 * Reports a video, a comment and a reply through the report type list and the reason form, then
 * checks the rows that the backend stores. A video report starts from the share dialog of a feed
 * page, while comment and reply reports start from a row's menu in the comments sheet. Every path
 * opens the type list and then the form, whose submit finishes the form. The report helper repeats
 * these list-and-form steps for the two comment-level reports.
 */
package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.video.ui.activity.ReportListActivity;
import com.bratetra.duomi.video.ui.activity.ReportVideoActivity;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends FeedTestCase {

    @Test
    public void aVideoIsReportedWithTheChosenTypeAndReason() {
        MainActivity main = login("小米", "union-1");
        page(feed(main), 0).findViewById(R.id.ll_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_report).performClick();
        ReportListActivity types = next(main, ReportListActivity.class);
        RecyclerView list = types.findViewById(R.id.swipe_target);
        // Types load after the screen opens, so the test waits for the fourth row's title before
        // counting four entries.
        waitFor(() -> "侵犯权益".equals(text(row(list, 3), R.id.tv_title)));
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 2 carries its type name into the form and is stored as r3.
        row(list, 2).performClick();
        ReportVideoActivity form = next(types, ReportVideoActivity.class);
        assertEquals("虚假广告", text(form.getWindow().getDecorView(), R.id.tv_report_type));
        // Submitting without a reason must toast and keep the form open.
        form.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入举报理由", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ed_content)).setText("卖假货");
        // The counter shows characters typed against a limit of 200, so the three-character reason
        // gives 3/200.
        assertEquals("3/200", text(form.getWindow().getDecorView(), R.id.tv_content_count));
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // The form's result is handed back to the type list by hand, with no data intent, and the
        // list must finish on it.
        shadowOf(types).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        assertTrue(types.isFinishing());
        JsonObject report = backend.rows("reports").get(0);
        assertEquals("video v4 r3 卖假货", report.get("kind").getAsString() + " " + report.get("targetId").getAsString()
                + " " + report.get("reportType").getAsString() + " " + report.get("content").getAsString());
    }

    @Test
    public void aCommentAndAReplyAreReported() {
        // u3 comments on v4, the first feed page, and u2 replies to that comment, so the sheet of
        // page 0 holds one comment with a reply.
        String comment = ((JsonObject) as("o-u3", "api/video/appraise/add", "videoId", "v4", "content", "加我微信")).get("id").getAsString();
        String reply = ((JsonObject) as("o-u2", "api/videoAppraiseReply/add", "appraiseId", comment, "content", "骗子")).get("id").getAsString();
        MainActivity main = login("小米", "union-1");
        VideoFragment feed = feed(main);
        View sheet = comments(feed, 0);
        RecyclerView list = sheet.findViewById(R.id.swipe_target);
        menu(row(list, 0), "举报");
        report(main, 1, "广告");
        // Replies show only after expanding, so the change of the toggle's text confirms the reply
        // list is open before its first row is used.
        row(list, 0).findViewById(R.id.ll_more_reply).performClick();
        waitFor(() -> "收起".equals(text(row(list, 0), R.id.tv_more_comment_count)));
        menu(row(row(list, 0).findViewById(R.id.rv_reply), 0), "举报");
        report(main, 0, "骂人");
        assertEquals(2, backend.rows("reports").size());
        JsonObject first = backend.rows("reports").get(0), second = backend.rows("reports").get(1);
        // The comment report, taken from type row 1, stores r6; the reply report, taken from row
        // 0, stores r5; kind tells the two apart.
        assertEquals("comment " + comment + " r6", first.get("kind").getAsString() + " " + first.get("targetId").getAsString() + " " + first.get("reportType").getAsString());
        assertEquals("reply " + reply + " r5", second.get("kind").getAsString() + " " + second.get("targetId").getAsString() + " " + second.get("reportType").getAsString());
    }

    /** On the report screens that the sheet opened: picks the comment report type at that row, writes the reason, submits. */
    private static void report(MainActivity main, int type, String reason) {
        ReportListActivity types = next(main, ReportListActivity.class);
        RecyclerView list = types.findViewById(R.id.swipe_target);
        // The comment-level list has three types, and waiting for the third row's title makes sure
        // it has loaded before counting.
        waitFor(() -> "其他".equals(text(row(list, 2), R.id.tv_title)));
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, type).performClick();
        ReportVideoActivity form = next(types, ReportVideoActivity.class);
        ((EditText) form.findViewById(R.id.ed_content)).setText(reason);
        form.findViewById(R.id.tv_submit).performClick();
        waitFor(form::isFinishing);
        // The helper checks the form's RESULT_OK but does not deliver it to the type list.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }
}
