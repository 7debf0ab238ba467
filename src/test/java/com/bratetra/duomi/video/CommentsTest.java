/*
 * Exercises the comment sheet of the first feed video: paging, writing, replies, likes, deletion
 * and a video removed meanwhile. Each test seeds comments or replies as other users through as(),
 * signs in as union-1 and opens the sheet with comments(). It then drives the sheet by clicks and
 * send(), and uses waitFor() for each asynchronous reload before reading rows. Assertions check
 * both the views and the rows the backend keeps in its comments and replies tables.
 */
package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.video.ui.fragment.CommentBottomSheetDialogFragment;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CommentsTest extends FeedTestCase {

    @Test
    public void commentsLoadPageByPageAndAWrittenOneComesFirst() {
        // One comment from o-u2, then ten from o-u3, gives eleven in all; the last one only shows
        // once the end of the first page has loaded the next.
        as("o-u2", "api/video/appraise/add", "videoId", "v4", "content", "作者的话");
        for (int i = 1; i <= 10; i++) as("o-u3", "api/video/appraise/add", "videoId", "v4", "content", "评论" + i);
        VideoFragment feed = feed(login("小米", "union-1"));
        View sheet = comments(feed, 0);
        RecyclerView list = sheet.findViewById(R.id.swipe_target);
        assertEquals("11条评论", text(sheet, R.id.tv_title));
        // Newest first: 评论10 was written last so it is row 0, while 作者的话, written first, ends up
        // at row 10.
        assertEquals("评论10", text(row(list, 0), R.id.tv_content));
        assertEquals("路人甲", text(row(list, 0), R.id.tv_nick_name));
        // The author flag is hidden on this o-u3 comment and shown only on the o-u2 comment at row
        // 10.
        assertNotEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tv_author_flag).getVisibility());
        // the end of the first page asks for the next
        waitFor(() -> "作者的话".equals(text(row(list, 10), R.id.tv_content)));
        assertEquals(View.VISIBLE, row(list, 10).findViewById(R.id.tv_author_flag).getVisibility());

        sheet.findViewById(R.id.rl_comment).performClick();
        // Input of spaces only counts as empty: a toast appears and, as the final count of 12 rows
        // (11 seeded plus 1 sent) shows, nothing is stored.
        send("   ");
        assertEquals("内容不允许为空", ShadowToast.getTextOfLatestToast());
        send("我也来一条");
        waitFor(() -> "12条评论".equals(text(sheet, R.id.tv_title)));
        assertEquals("我也来一条", text(row(list, 0), R.id.tv_content));
        assertEquals("小米", text(row(list, 0), R.id.tv_nick_name));
        // The count on the feed page is updated too, not only the sheet title.
        assertEquals("12", text(page(feed, 0), R.id.tv_comment_count));
        assertEquals(12, backend.rows("comments").size());
    }

    @Test
    public void repliesExpandPageByPageAndAnswerACommentOrAReply() {
        // The six replies need two expansions: the first click shows five, the second shows all
        // six and turns the label to 收起.
        String comment = id(as("o-u3", "api/video/appraise/add", "videoId", "v4", "content", "好可爱"));
        for (int i = 1; i <= 6; i++) as("o-u2", "api/videoAppraiseReply/add", "appraiseId", comment, "content", "谢谢" + i);
        View sheet = comments(feed(login("小米", "union-1")), 0);
        RecyclerView list = sheet.findViewById(R.id.swipe_target);
        // Before expanding, the label gives the full reply count from the backend.
        assertEquals("展开6条回复", text(row(list, 0), R.id.tv_more_comment_count));
        row(list, 0).findViewById(R.id.ll_more_reply).performClick();
        waitFor(() -> "展开更多回复".equals(text(row(list, 0), R.id.tv_more_comment_count)));
        assertEquals(5, replies(list).getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.ll_more_reply).performClick();
        waitFor(() -> "收起".equals(text(row(list, 0), R.id.tv_more_comment_count)));
        assertEquals("谢谢6", text(row(replies(list), 5), R.id.tv_content));

        // a reply to a reply names whom it answers
        row(replies(list), 0).findViewById(R.id.ll_reply_comment).performClick();
        // Answering reply row 0 puts that reply's author in the input hint.
        assertEquals("回复 @ 阿青", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_input)).getHint().toString());
        send("不客气");
        // The new reply appears at the top of the reply list, and its row shows whom it answers.
        waitFor(() -> "不客气".equals(text(row(replies(list), 0), R.id.tv_content)));
        assertEquals(View.VISIBLE, row(replies(list), 0).findViewById(R.id.ll_reply_nick_name).getVisibility());
        assertEquals("阿青", text(row(replies(list), 0), R.id.tv_nick_name_reply));
        // a reply to the comment does not
        row(list, 0).findViewById(R.id.ll_reply_comment).performClick();
        assertEquals("回复 @ 路人甲", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_input)).getHint().toString());
        send("我也觉得");
        waitFor(() -> "我也觉得".equals(text(row(replies(list), 0), R.id.tv_content)));
        assertEquals(View.GONE, row(replies(list), 0).findViewById(R.id.ll_reply_nick_name).getVisibility());
        // Eight replies now: the six seeded plus the two just sent.
        assertEquals(8, replies(list).getAdapter().getItemCount());
        // The backend keeps replies in the order written: indices 0 to 5 are the seeded ones, 6
        // answers o-u2's reply so it records u2, and 7 answers the comment so replyUserId is JSON
        // null.
        List<JsonObject> kept = backend.rows("replies");
        assertEquals("u2", kept.get(6).get("replyUserId").getAsString());
        assertEquals("我也觉得", kept.get(7).get("content").getAsString());
        assertEquals(true, kept.get(7).get("replyUserId").isJsonNull());

        // A third click on the fully expanded list collapses it: the label goes back to the full
        // count, now 8, and the reply adapter is emptied.
        row(list, 0).findViewById(R.id.ll_more_reply).performClick();
        waitFor(() -> "展开8条回复".equals(text(row(list, 0), R.id.tv_more_comment_count)));
        assertEquals(0, replies(list).getAdapter().getItemCount());
    }

    @Test
    public void likesToggleAndMyOwnCommentsAndRepliesCanBeDeleted() {
        VideoFragment feed = feed(login("小米", "union-1"));
        // Seeding happens after login but before the sheet opens, so the sheet loads it; union-1's
        // comment is written last, so it is row 0 and 好可爱 is row 1.
        String comment = id(as("o-u3", "api/video/appraise/add", "videoId", "v4", "content", "好可爱"));
        as("o-u2", "api/videoAppraiseReply/add", "appraiseId", comment, "content", "谢谢");
        as("union-1", "api/videoAppraiseReply/add", "appraiseId", comment, "content", "我的回复");
        as("union-1", "api/video/appraise/add", "videoId", "v4", "content", "我的评论");
        View sheet = comments(feed, 0);
        RecyclerView list = sheet.findViewById(R.id.swipe_target);
        assertEquals("2条评论", text(sheet, R.id.tv_title));
        assertEquals("好可爱", text(row(list, 1), R.id.tv_content));
        // A like toggles: the first tap raises the count to 1 in view and backend, the second
        // brings it back to 0; backend comments row 0 is 好可爱, the first written.
        row(list, 1).findViewById(R.id.ll_like).performClick();
        waitFor(() -> "1".equals(text(row(list, 1), R.id.tv_like_count)));
        assertEquals(1, backend.rows("comments").get(0).get("likeCount").getAsInt());
        row(list, 1).findViewById(R.id.ll_like).performClick();
        waitFor(() -> "0".equals(text(row(list, 1), R.id.tv_like_count)));
        assertEquals(0, backend.rows("comments").get(0).get("likeCount").getAsInt());

        row(list, 1).findViewById(R.id.ll_more_reply).performClick();
        waitFor(() -> "收起".equals(text(row(list, 1), R.id.tv_more_comment_count)));
        // Seeded replies show oldest first: 谢谢 at row 0 and union-1's 我的回复 at row 1.
        View reply = row(replies(list, 1), 0);
        reply.findViewById(R.id.ll_like).performClick();
        waitFor(() -> "1".equals(text(row(replies(list, 1), 0), R.id.tv_like_count)));
        assertEquals(1, backend.rows("replies").get(0).get("likeCount").getAsInt());

        // Only the signed-in user's own reply and comment are removed here, through the long-press
        // menu; afterwards 谢谢 is the only reply left.
        menu(row(replies(list, 1), 1), "删除回复");
        waitFor(() -> replies(list, 1).getAdapter().getItemCount() == 1);
        assertEquals("谢谢", text(row(replies(list, 1), 0), R.id.tv_content));
        assertEquals(1, backend.rows("replies").size());
        menu(row(list, 0), "删除评论");
        waitFor(() -> "1条评论".equals(text(sheet, R.id.tv_title)));
        assertEquals("好可爱", text(row(list, 0), R.id.tv_content));
        assertEquals(1, backend.rows("comments").size());
        // The feed page's comment count drops with the deletion.
        assertEquals("1", text(page(feed, 0), R.id.tv_comment_count));
    }

    @Test
    public void aVideoRemovedMeanwhileAnswersLikesAndCommentsWithTheServersMessage() {
        VideoFragment feed = feed(login("小米", "union-1"));
        // o-u2 deletes v4 after the feed has already loaded it, so the page still shows the video
        // with its old counts.
        as("o-u2", "api/video/delete", "ids", "v4");
        page(feed, 0).findViewById(R.id.ll_like).performClick();
        waitFor(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // When the server refuses, the like count stays at the 66 already shown.
        assertEquals("66", text(page(feed, 0), R.id.tv_like_count));
        ShadowToast.reset();
        page(feed, 0).findViewById(R.id.ll_news).performClick();
        waitFor(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // comments() can't be used here because it waits for a title ending in 条评论, while this
        // sheet keeps the plain title 评论.
        View sheet = feed.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommentBottomSheetDialogFragment).findFirst().get().getView();
        assertEquals("评论", text(sheet, R.id.tv_title));
        sheet.findViewById(R.id.rl_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        send("还在吗");
        waitFor(() -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused send leaves the input dialog open and stores nothing.
        assertEquals(true, input.isShowing());
        assertEquals(0, backend.rows("comments").size());
    }

    /**
     * Reads the id field of the data answered by as(); the cast fails with ClassCastException when
     * that data is not a JSON object.
     */
    private static String id(Object data) {
        return ((JsonObject) data).get("id").getAsString();
    }

    /** The reply list of the comment at that row (the first by default). */
    private static RecyclerView replies(RecyclerView list, int... position) {
        // With no position given, row 0 is used; any positions after the first are ignored.
        return row(list, position.length == 0 ? 0 : position[0]).findViewById(R.id.rv_reply);
    }
}
