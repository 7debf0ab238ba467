/*
 * Checks the fan and follow lists of the 我的 tab and that the follow button in the feed reflects
 * changes made there. Follows are seeded through as() before login. The lists are opened from the
 * page that mainTab() answers, and follows() and userId() read the backend's follows and users
 * rows to confirm each tap. CoinHistoryTest also uses mainTab().
 */
package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mine.ui.fragment.MineFragment;
import com.bratetra.duomi.video.ui.activity.MyFansListActivity;
import com.bratetra.duomi.video.ui.activity.MyFollowListActivity;
import com.bratetra.duomi.video.ui.activity.OtherUserVideoListActivity;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My fans (follow back, unfollow) and the people I follow. */
public class FansTest extends FeedTestCase {

    /** From the main screen: tab i of the bottom bar, once shown; answers the page of 我的. */
    static View mainTab(MainActivity main, int i) {
        // The bottom bar is taken as the third child of fl_controller's parent, and tab() selects
        // entry i in it.
        tab(((ViewGroup) main.findViewById(R.id.fl_controller).getParent()).getChildAt(2), i);
        // Waits until the MineFragment's visibility matches the chosen tab: visible for tab 2,
        // hidden for any other, so switching back to tab 0 also settles before returning.
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isVisible() == (i == 2)));
        // Answers the MineFragment's view even when another tab was chosen.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().getView();
    }

    boolean follows(String fansId, String userId) {
        // True when some follows row has fansId as the follower of userId.
        return backend.rows("follows").stream().anyMatch(f -> fansId.equals(f.get("fansId").getAsString()) && userId.equals(f.get("userId").getAsString()));
    }

    String userId(String openId) {
        // Users without an openId field are skipped; the stream throws NoSuchElementException when
        // none matches.
        return backend.rows("users").stream().filter(u -> u.has("openId") && openId.equals(u.get("openId").getAsString()))
                .findFirst().get().get("id").getAsString();
    }

    @Test
    public void followBackAFanAndUnfollowThemTheFeedFollowsSuit() {
        as("o-me", "api/user/userInfo");
        String me = userId("o-me");
        // Two fans follow o-me, but o-me follows no one, so the feed's follow button on page 0
        // starts visible.
        as("o-u2", "api/fans/add", "userId", me);
        as("o-u3", "api/fans/add", "userId", me);
        MainActivity main = login("小米", "o-me");
        VideoFragment feed = feed(main);
        View follow = page(feed, 0).findViewById(R.id.iv_add_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        mainTab(main, 2).findViewById(R.id.ll_fans_count).performClick();
        MyFansListActivity fans = next(main, MyFansListActivity.class);
        RecyclerView list = fans.findViewById(R.id.swipe_target);
        assertEquals("路人甲", text(row(list, 0), R.id.tv_name));
        // 阿青 at row 1 is u2, as the follows check after following back confirms.
        assertEquals("阿青", text(row(list, 1), R.id.tv_name));
        assertEquals("回关", text(row(list, 1), R.id.tv_action));
        row(list, 1).findViewById(R.id.tv_action).performClick();
        waitFor(() -> "取消关注".equals(text(row(list, 1), R.id.tv_action)));
        assertTrue(follows(me, "u2"));
        // Back on the feed tab, the new follow hides the follow button on page 0.
        mainTab(main, 0);
        waitFor(() -> follow.getVisibility() == View.INVISIBLE);

        row(list, 1).findViewById(R.id.tv_action).performClick();
        waitFor(() -> "回关".equals(text(row(list, 1), R.id.tv_action)));
        assertFalse(follows(me, "u2"));
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        row(list, 1).findViewById(R.id.iv_avatar).performClick();
        // Tapping the avatar opens that user's video list with their id as the user_id extra.
        assertEquals("u2", next(fans, OtherUserVideoListActivity.class).getIntent().getStringExtra("user_id"));
    }

    @Test
    public void unfollowFromTheFollowListUntilItIsEmptyTheFeedFollowsSuit() {
        // o-me follows u2 and then u3; the list shows 路人甲 first, and unfollowing that row removes
        // the u3 follow, so the newest follow leads.
        as("o-me", "api/fans/add", "userId", "u2");
        as("o-me", "api/fans/add", "userId", "u3");
        MainActivity main = login("小米", "o-me");
        String me = userId("o-me");
        View follow = page(feed(main), 0).findViewById(R.id.iv_add_follow);
        // INVISIBLE, not GONE, marks an author already followed on the feed.
        assertEquals(View.INVISIBLE, follow.getVisibility());
        mainTab(main, 2).findViewById(R.id.ll_follow_count).performClick();
        MyFollowListActivity following = next(main, MyFollowListActivity.class);
        RecyclerView list = following.findViewById(R.id.swipe_target);
        assertEquals("路人甲", text(row(list, 0), R.id.tv_name));
        assertEquals("阿青", text(row(list, 1), R.id.tv_name));
        row(list, 0).findViewById(R.id.tv_action).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("阿青", text(row(list, 0), R.id.tv_name));
        assertFalse(follows(me, "u3"));
        assertTrue(follows(me, "u2"));
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.tv_action).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // With the last follow removed, the list is empty and the state layout shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, following.findViewById(R.id.ll_layout_state).getVisibility());
        assertFalse(follows(me, "u2"));
        mainTab(main, 0);
        // The follow button on page 0 returns once its author is no longer followed.
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
    }
}
