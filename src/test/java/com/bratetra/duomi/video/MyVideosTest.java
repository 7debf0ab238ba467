/*
 * Drives the video list screens end to end against the test backend: an author's grid reached from
 * the feed avatar, the liked list reached from the mine menu, and my works with review states and
 * multi-select deletion. Each test seeds data through as or publish before logging in, then taps
 * through screens with next. Viewer pages are read through viewerPage, which also checks that the
 * viewer opened at the tapped index.
 */
package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.video.ui.activity.LikeVideoListActivity;
import com.bratetra.duomi.video.ui.activity.LikeVideoSeeActivity;
import com.bratetra.duomi.video.ui.activity.MyWorksListActivity;
import com.bratetra.duomi.video.ui.activity.OtherUserVideoListActivity;
import com.bratetra.duomi.video.ui.activity.VideoPreviewActivity;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** An author's videos, the videos I liked, and my works. */
public class MyVideosTest extends FeedTestCase {

    /** The viewer, once it shows the page at that position: that video's text. */
    static String viewerPage(LikeVideoSeeActivity see, int i) {
        // The viewer hosts the feed fragment under its class name as tag. Page i can appear after
        // this lookup, so it is waited for. The current-item check then fails the test if the
        // viewer sits on another position even though page i exists.
        VideoFragment inner = (VideoFragment) see.getSupportFragmentManager().findFragmentByTag(VideoFragment.class.getName());
        waitFor(() -> page(inner, i) != null);
        assertEquals(i, ((ViewPager2) inner.getView().findViewById(R.id.swipe_target)).getCurrentItem());
        return text(page(inner, i), R.id.tv_data);
    }

    @Test
    public void authorsVideosOpenInTheViewerAtTheTappedOne() {
        publish("o-u2", "新拍的");
        as("o-u2", "api/video/add", "videoUrlId", "http://media.example/x.mp4", "remark", "待审");
        MainActivity main = login("小米", "o-me");
        VideoFragment feed = feed(main);
        assertEquals("阿青", text(page(feed, 0), R.id.tv_nick_name).replace("@", ""));
        page(feed, 0).findViewById(R.id.iv_avatar).performClick();
        OtherUserVideoListActivity other = next(main, OtherUserVideoListActivity.class);
        assertEquals("阿青作品", text(other, R.id.tv_title));
        RecyclerView grid = other.findViewById(R.id.swipe_target);
        // Counts of 0, 66 and 12 plus an item total of three pin both the order and the contents
        // of the author's list.
        assertEquals("0", text(row(grid, 0), R.id.tv_count));
        assertEquals("66", text(row(grid, 1), R.id.tv_count));
        assertEquals("12", text(row(grid, 2), R.id.tv_count));
        assertEquals(3, grid.getAdapter().getItemCount());
        // Row 2 is tapped so that the viewer must start at index 2, not at the first video.
        row(grid, 2).performClick();
        assertEquals("今天的晚霞", viewerPage(next(other, LikeVideoSeeActivity.class), 2));
    }

    @Test
    public void likedVideosNewestFirstOpenInTheViewer() {
        // v2 is liked before v4, so newest-first puts v4 in row 0 and v2 in row 1; tapping row 1
        // must therefore open the viewer at position 1.
        as("o-me", "api/video/like", "videoId", "v2");
        as("o-me", "api/video/like", "videoId", "v4");
        MainActivity main = login("小米", "o-me");
        LikeVideoListActivity liked = mineMenu(main, 0, 1, LikeVideoListActivity.class);
        assertEquals("喜欢", text(liked, R.id.tv_title));
        RecyclerView grid = liked.findViewById(R.id.swipe_target);
        assertEquals("67", text(row(grid, 0), R.id.tv_count));
        assertEquals("6", text(row(grid, 1), R.id.tv_count));
        row(grid, 1).performClick();
        assertEquals("周末爬山", viewerPage(next(liked, LikeVideoSeeActivity.class), 1));
    }

    @Test
    public void myWorksShowTheirStatusAndDeleteSeveral() {
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            // Each add returns the new video's id, kept by index so that review results can be set
            // and deletions checked.
            ids[i] = as("o-me", "api/video/add", "videoUrlId", "http://media.example/w" + i + ".mp4", "remark", "作品" + i)
                    .getAsJsonObject().get("id").getAsString();
        }
        // ids[0] gets review status 1 and ids[1] status 2, while ids[2] stays unreviewed. The list
        // is newest first, so row 0 is ids[2], row 1 is ids[1] and row 2 is ids[0]: its state
        // strip is hidden, its counts are shown, and its tap opens w0.mp4.
        backend.approveVideo(ids[0], 1);
        backend.approveVideo(ids[1], 2);
        MainActivity main = login("小米", "o-me");
        MyWorksListActivity works = mineMenu(main, 0, 0, MyWorksListActivity.class);
        RecyclerView grid = works.findViewById(R.id.swipe_target);
        assertEquals("待审核", text(row(grid, 0), R.id.tv_state_txt));
        assertEquals("审核失败", text(row(grid, 1), R.id.tv_state_txt));
        assertEquals(View.GONE, row(grid, 2).findViewById(R.id.ll_state).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 2).findViewById(R.id.ll_count).getVisibility());
        row(grid, 2).performClick();
        assertEquals("http://media.example/w0.mp4", next(works, VideoPreviewActivity.class).getIntent().getStringExtra("video_path"));

        // The right title button enters edit mode, which must reveal the bottom bar holding
        // select-all and delete.
        works.findViewById(R.id.tv_right).performClick();
        assertEquals(View.VISIBLE, works.findViewById(R.id.ll_bottom_view).getVisibility());
        // Deleting with nothing selected and confirming must only toast a reminder, leaving all
        // three works in place.
        works.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sytelio.basic.R.id.basic_tv_tips_ok).performClick();
        assertEquals("请先选择哦", ShadowToast.getTextOfLatestToast());
        // Select-all flips the checkbox label. Tapping row 2 in edit mode then unselects ids[0],
        // so the label flips back and the delete removes only ids[2] and ids[1].
        works.findViewById(R.id.ll_select).performClick();
        assertEquals("取消全选", text(works, R.id.tv_checkbox));
        row(grid, 2).performClick();
        assertEquals("全选", text(works, R.id.tv_checkbox));
        works.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.sytelio.basic.R.id.basic_tv_tips_ok).performClick();
        // The delete goes through the backend, so the test waits for the success toast. Only then
        // does it check that one work, remark 作品0, stays in the adapter and that neither deleted
        // id remains in the videos table.
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("作品0", works.mData.get(0).getRemark());
        assertTrue(backend.rows("videos").stream().noneMatch(v -> v.get("id").getAsString().equals(ids[1]) || v.get("id").getAsString().equals(ids[2])));
    }

    /**
     * Finds the view anywhere in the activity's window by going through the decor view.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
