package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.video.ui.activity.LikeVideoSeeActivity;
import com.bratetra.duomi.video.ui.activity.OtherUserVideoListActivity;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.bratetra.duomi.video.ui.fragment.VideoPageFragment;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MyVideosTest extends AppTestCase {

    @Before
    public void videos() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    static VideoFragment feed(MainActivity main) {
        VideoPageFragment page = (VideoPageFragment) main.getSupportFragmentManager().getFragments().get(0);
        CommonTabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        VideoFragment feed = null;
        for (Fragment f : page.getChildFragmentManager().getFragments()) if (f instanceof VideoFragment) feed = (VideoFragment) f;
        if (feed == null) for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof VideoFragment) feed = (VideoFragment) f;
        VideoFragment fd = feed;
        waitFor(() -> fd.mData.size() > 0);
        return fd;
    }

    @Test
    public void explore() {
        long t0 = System.currentTimeMillis();
        MainActivity main = login("小米", "union-1");
        System.out.println("LOGIN took " + (System.currentTimeMillis() - t0));
        VideoFragment fd = feed(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = (RecyclerView) ((ViewPager2) fd.getView().findViewById(R.id.swipe_target)).getChildAt(0);
        ViewPager2 vp0 = fd.getView().findViewById(R.id.swipe_target);
        System.out.println("RV children " + rv.getChildCount() + " data " + fd.mData.size() + " hidden " + fd.isHidden() + " vis " + fd.isVisible()
            + " vp " + vp0.getWidth() + "x" + vp0.getHeight() + " shown " + vp0.isShown() + " items " + rv.getAdapter().getItemCount() + " t " + System.currentTimeMillis()
            + " root " + main.getWindow().getDecorView().getWidth()+"x"+main.getWindow().getDecorView().getHeight());
        for (View v = vp0; v != null && v.getParent() instanceof View; v = (View) v.getParent()) System.out.println("  up " + v.getClass().getSimpleName() + " " + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.iv_avatar).performClick();
        OtherUserVideoListActivity other = next(main, OtherUserVideoListActivity.class);
        waitFor(() -> other.mData.size() > 0);
        System.out.println("TITLE " + ((TextView) other.findViewById(R.id.tv_title)).getText() + " n=" + other.mData.size());
        RecyclerView grid = other.findViewById(R.id.swipe_target);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("GRID " + grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) System.out.println(" cell " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_count)).getText());
        grid.getChildAt(1).performClick();
        LikeVideoSeeActivity see = next(other, LikeVideoSeeActivity.class);
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        VideoFragment inner = (VideoFragment) see.getSupportFragmentManager().getFragments().get(0);
        ViewPager2 vp = inner.getView().findViewById(R.id.swipe_target);
        System.out.println("SEE item " + vp.getCurrentItem() + " data " + inner.mData.size());
        RecyclerView rv2 = (RecyclerView) vp.getChildAt(0);
        for (int i = 0; i < rv2.getChildCount(); i++) System.out.println(" row " + ((TextView) rv2.getChildAt(i).findViewById(R.id.tv_data)).getText());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
