package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.bratetra.duomi.video.ui.fragment.VideoPageFragment;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class FeedTest extends AppTestCase {

    @Before
    public void videos() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void explore() {
        MainActivity main = login("小米", "union-1");
        System.out.println("FRAGS " + main.getSupportFragmentManager().getFragments());
        VideoPageFragment page = (VideoPageFragment) main.getSupportFragmentManager().getFragments().get(0);
        CommonTabLayout tabs = page.getView().findViewById(R.id.tab_layout);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        VideoFragment feed = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof VideoFragment) feed = (VideoFragment) f;
        VideoFragment fd = feed;
        waitFor(() -> fd.mData.size() > 0);
        System.out.println("DATA " + fd.mData.size() + " hidden=" + fd.isHidden());
        for (int i = 0; i < 50; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rv = (RecyclerView) ((androidx.viewpager2.widget.ViewPager2) fd.getView().findViewById(R.id.swipe_target)).getChildAt(0);
        System.out.println("RV children " + rv.getChildCount());
        for (int i = 0; i < rv.getChildCount(); i++) System.out.println(" row " + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_data)).getText());
        System.out.println("TIME " + ((TextView) fd.getView().findViewById(R.id.tv_envelopes_time)).getText() + " receive=" + fd.getView().findViewById(R.id.tv_receive).getVisibility());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
