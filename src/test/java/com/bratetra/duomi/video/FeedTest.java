/*
 * Drives the 热门 video feed and the Kuaishou panel: playback and paging, pull-to-refresh, the two
 * reward countdowns, likes, follows, sharing and product links. Time moves either through idle(),
 * which runs the main looper in 50 ms steps, or, for the Kuaishou countdown, through tick() on a
 * TestScheduler installed as RxJava's computation scheduler. realTimers() resets the RxJava hooks
 * after each test, so a later test gets the default schedulers. Backend state is read back through
 * video() and user().
 */
package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.bratetra.duomi.mine.ui.fragment.MineFragment;
import com.bratetra.duomi.video.ui.fragment.OtherVideoFragment;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

public class FeedTest extends FeedTestCase {

    @After
    public void realTimers() {
        // Without this reset, a TestScheduler installed by one test would stay in place for the
        // tests after it.
        RxJavaPlugins.reset();
    }

    @Test
    public void feedPlaysEachVideoPagesOnAndRefreshes() {
        // Index 0 is unused so that ids[i] holds the video 山路i.
        String[] ids = new String[8];
        for (int i = 1; i <= 7; i++) ids[i] = publish("o-u3", "山路" + i);
        VideoFragment feed = feed(login("小米", "union-1"));
        ViewPager2 pager = feed.getView().findViewById(R.id.swipe_target);
        // The first page holds ten videos, with the seven just published leading, newest first.
        assertEquals(10, feed.mData.size());
        assertEquals("山路7", text(page(feed, 0), R.id.tv_data));
        assertEquals("路人甲", text(page(feed, 0), R.id.tv_nick_name));
        // Showing a video raises its view count in the backend.
        waitFor(() -> video(ids[7], "viewCount") > 0);
        swipeUp(feed);
        assertEquals("山路6", text(page(feed, 1), R.id.tv_data));
        waitFor(() -> video(ids[6], "viewCount") == 1);
        // the last video of the first page asks for the next page, which then follows it
        for (int i = 2; i <= 9; i++) swipeUp(feed);
        // After swiping to index 9, the next page adds one video, so the list grows from 10 to 11.
        waitFor(() -> feed.mData.size() == 11);
        swipeUp(feed);
        assertEquals(10, pager.getCurrentItem());
        assertEquals("今天的晚霞", text(page(feed, 10), R.id.tv_data));
        waitFor(() -> video("v1", "viewCount") == 341);

        // Back at the top, a video published now is only listed after pullDown() refreshes the
        // feed, which reloads it to ten items with 新鲜的 first.
        pager.setCurrentItem(0, false);
        idle(500);
        String fresh = publish("o-u2", "新鲜的");
        pullDown(feed);
        waitFor(() -> feed.mData.size() == 10 && "新鲜的".equals(feed.mData.get(0).getRemark()));
        // The extra idle lets the refreshed pages lay out before page 0 is read.
        idle(3500);
        assertEquals("新鲜的", text(page(feed, 0), R.id.tv_data));
        waitFor(() -> video(fresh, "viewCount") == 1);
    }

    @Test
    public void kuaishouTabShowsTheContentPageAndPaysWhenItsCountdownEnds() {
        // The TestScheduler replaces the computation scheduler, so the Kuaishou countdown moves
        // only when tick() advances it.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MainActivity main = login("小米", "union-1");
        OtherVideoFragment kuaishou = (OtherVideoFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OtherVideoFragment).findFirst().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.rl_other_container) != null);
        View panel = kuaishou.getView();
        // The countdown starts at 30s and, after ten one-second ticks, reads 19s.
        assertEquals("30s", text(panel, R.id.tv_envelopes_time));
        tick(clock, 10);
        assertEquals("19s", text(panel, R.id.tv_envelopes_time));
        // while 热门 shows, the Kuaishou countdown waits
        tab(fragmentView(main, 0).findViewById(R.id.tab_layout), 1);
        tick(clock, 10);
        assertEquals("19s", text(panel, R.id.tv_envelopes_time));
        tab(fragmentView(main, 0).findViewById(R.id.tab_layout), 0);
        // Twenty-five more ticks run past the remaining 19 seconds, so the receive button shows.
        tick(clock, 25);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tv_receive).getVisibility());
        panel.findViewById(R.id.tv_receive).performClick();
        waitFor(() -> "30s".equals(text(panel, R.id.tv_envelopes_time)));
        // The Kuaishou reward of 3 goes to the locked balance; mine() waits until 我的 shows it.
        assertEquals(3, user("lockGoldCoin"));
        assertEquals("3", mine(main, R.id.tv_locked_gold_coins, "3"));
    }

    @Test
    public void theKuaishouRewardShowsItsAmountBeforeTheCountdownStartsAgain() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        MainActivity main = login("小米", "union-1");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.rl_other_container) != null);
        View panel = fragment(main, OtherVideoFragment.class).getView();
        tick(clock, 30);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.tv_receive).getVisibility());
        panel.findViewById(R.id.tv_receive).performClick();
        // After claiming, the panel shows the amount in rl_envelopes_yes; 1.6 s later it hides
        // that view and restarts at 30s.
        waitFor(() -> "3".equals(text(panel, R.id.tv_envelopes_price)));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rl_envelopes_yes).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.rl_envelopes_not).getVisibility());
        idle(1600);
        assertEquals(View.GONE, panel.findViewById(R.id.rl_envelopes_yes).getVisibility());
        assertEquals("30s", text(panel, R.id.tv_envelopes_time));
    }

    @Test
    public void watchingCountsDownAndTheRewardAddsCoins() {
        MainActivity main = login("小米", "union-1");
        VideoFragment feed = feed(main);
        View panel = feed.getView();
        // The in-feed countdown starts at 60s and moves only while a video plays, with time
        // supplied by idle().
        assertEquals("60s", text(panel, R.id.tv_envelopes_time));
        idle(10_000);
        String left = text(panel, R.id.tv_envelopes_time);
        // The exact value after ten seconds is not pinned, only that it lies between 10s and 59s.
        assertTrue(left, left.matches("[1-5][0-9]s"));
        // a paused video does not count
        page(feed, 0).findViewById(R.id.btn_mask).performClick();
        idle(5000);
        assertEquals(left, text(panel, R.id.tv_envelopes_time));
        assertEquals(View.GONE, panel.findViewById(R.id.tv_receive).getVisibility());
        page(feed, 0).findViewById(R.id.btn_mask).performClick();
        // Polls in one-second steps, up to sixty of them, until the receive button appears.
        for (int i = 0; i < 60 && panel.findViewById(R.id.tv_receive).getVisibility() != View.VISIBLE; i++) idle(1000);
        panel.findViewById(R.id.tv_receive).performClick();
        // The shown reward is 6; the backend then holds 1 unlocked and 5 locked coins.
        waitFor(() -> "6".equals(text(panel, R.id.tv_envelopes_price)));
        assertEquals(View.VISIBLE, panel.findViewById(R.id.rl_envelopes_yes).getVisibility());
        idle(1600);
        assertEquals("60s", text(panel, R.id.tv_envelopes_time));
        assertEquals(View.GONE, panel.findViewById(R.id.rl_envelopes_yes).getVisibility());
        assertEquals(1, user("goldCoin"));
        assertEquals(5, user("lockGoldCoin"));
        mine(main, R.id.tv_unlocked_gold_coins, "1");
        mine(main, R.id.tv_locked_gold_coins, "5");
    }

    @Test
    public void aVideoThatEndedFeedsTheCountdownNoMoreUntilAnotherPlays() {
        // v4, the first feed video, lasts 10 s here; every other video lasts 60 s.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
                ds.equals(DataSource.toDataSource("http://media.example/v4.mp4")) ? 10_000 : 60_000, 0));
        VideoFragment feed = feed(login("小米", "union-1"));
        View panel = feed.getView();
        idle(20_000);
        String left = text(panel, R.id.tv_envelopes_time);
        assertTrue(left, left.matches("[1-5][0-9]s"));
        // v4 ended within the first 20 s, so ten more seconds must leave the countdown where it
        // was.
        idle(10_000);
        assertEquals(left, text(panel, R.id.tv_envelopes_time));
        // Swiping to the next video, which lasts 60 s, resumes the countdown, so five seconds
        // lower it.
        swipeUp(feed);
        idle(5000);
        assertTrue(Integer.parseInt(text(panel, R.id.tv_envelopes_time).replace("s", "")) < Integer.parseInt(left.replace("s", "")));
    }

    @Test
    public void likeMarksTheVideoOnceAndFollowMarksEveryVideoOfItsAuthor() {
        VideoFragment feed = feed(login("小米", "union-1"));
        View first = page(feed, 0);
        assertEquals("猫咪午睡", text(first, R.id.tv_data));
        // Liking twice counts once: 66 becomes 67 and the second tap leaves it there.
        first.findViewById(R.id.ll_like).performClick();
        waitFor(() -> "67".equals(text(first, R.id.tv_like_count)));
        first.findViewById(R.id.ll_like).performClick();
        idle(500);
        assertEquals("67", text(first, R.id.tv_like_count));
        assertEquals(67, video("v4", "likeCount"));

        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_add_follow).getVisibility());
        // Following page 0's author hides its button. Page 2, by 路人甲, keeps its button, and page
        // 3, by 阿青, shows it hidden without a tap.
        first.findViewById(R.id.iv_add_follow).performClick();
        waitFor(() -> first.findViewById(R.id.iv_add_follow).getVisibility() == View.INVISIBLE);
        JsonObject follow = backend.rows("follows").get(0);
        assertEquals("u2", follow.get("userId").getAsString());
        swipeUp(feed);
        swipeUp(feed);
        assertEquals("路人甲", text(page(feed, 2), R.id.tv_nick_name));
        assertEquals(View.VISIBLE, page(feed, 2).findViewById(R.id.iv_add_follow).getVisibility());
        swipeUp(feed);
        assertEquals("阿青", text(page(feed, 3), R.id.tv_nick_name));
        assertEquals(View.INVISIBLE, page(feed, 3).findViewById(R.id.iv_add_follow).getVisibility());
    }

    @Test
    public void shareSendsTheVideoToWeChat() {
        VideoFragment feed = feed(login("小米", "union-1"));
        page(feed, 0).findViewById(R.id.ll_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // QQ is hidden in the share dialog; only WeChat is tapped.
        assertEquals(View.GONE, share.findViewById(R.id.ll_qq).getVisibility());
        share.findViewById(R.id.ll_weChat).performClick();
        waitFor(() -> "成功了".equals(ShadowToast.getTextOfLatestToast()));
        // The last entry of ShareAction.SHARED is read as the share just made.
        ShareAction shared = ShareAction.SHARED.get(ShareAction.SHARED.size() - 1);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("http://media.example/v4.mp4", shared.getMedia().toUrl());
        assertEquals("猫咪午睡", shared.getMedia().getDescription());
        assertTrue(!share.isShowing());
    }

    @Test
    public void aVideoWithAProductOpensItsDetail() {
        MainActivity main = login("小米", "union-1");
        VideoFragment feed = feed(main);
        // Page 0 has no product, so its shop button is GONE; page 1 links to product p1.
        assertEquals(View.GONE, page(feed, 0).findViewById(R.id.ll_shop).getVisibility());
        swipeUp(feed);
        assertEquals("新到的蜂蜜", text(page(feed, 1), R.id.tv_data));
        page(feed, 1).findViewById(R.id.ll_shop).performClick();
        GoodsDetailActivity detail = next(main, GoodsDetailActivity.class);
        assertEquals("p1", detail.getIntent().getStringExtra("goods_id"));
        waitFor(() -> "土蜂蜜".equals(text(detail.getWindow().getDecorView(), R.id.tv_goods_name)));
    }

    /** Runs the Rx clock on by whole seconds, delivering each tick. */
    private static void tick(TestScheduler clock, int seconds) {
        // Each second is advanced separately, with 50 ms of looper time after it, so every
        // emission reaches the views before the next.
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            idle(50);
        }
    }

    /** A balance of the signed-in user as the backend keeps it. */
    private int user(String field) {
        // Looks up union-1, the account these tests sign in with; a missing field counts as 0.
        JsonObject me = backend.rows("users").stream().filter(u -> u.has("openId") && u.get("openId").getAsString().equals("union-1")).findFirst().get();
        return me.has(field) ? me.get(field).getAsInt() : 0;
    }

    /** Taps the main tab 我的 and waits until the view with that id shows the text. */
    private static String mine(MainActivity main, int id, String expected) {
        // Uses the same bottom-bar lookup as FansTest.mainTab, fixed to tab 2.
        tab(((ViewGroup) main.findViewById(R.id.fl_controller).getParent()).getChildAt(2), 2);
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isVisible()));
        View mine = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment).findFirst().get().getView();
        waitFor(() -> expected.equals(text(mine, id)));
        return text(mine, id);
    }
}
