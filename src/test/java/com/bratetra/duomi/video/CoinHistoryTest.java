/*
 * Checks that coin earnings and spending made through the backend appear in the two history
 * screens. As user o-me, the test first makes two video-reward calls, one Kuaishou reward call and
 * a gold exchange of 10, all before login. It then signs in as that user and opens the details
 * screen from the third main tab. From there it opens the income list and then the expenditure
 * list, reading rows from each RecyclerView.
 */
package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mine.ui.activity.MoneyDetailsActivity;
import com.bratetra.duomi.video.ui.activity.VideoDetailedListActivity;

import org.junit.Test;

/** The coin (米币) history: income and expenditure. */
public class CoinHistoryTest extends FeedTestCase {

    @Test
    public void incomeAndExpenditureListTheirCoins() {
        // All calls come before login, so both lists are already filled when their screens first
        // load; the exchange is the only spending call, which matches the single expenditure row.
        as("o-me", "api/reward");
        as("o-me", "api/reward");
        as("o-me", "api/ksReward");
        as("o-me", "api/user/userScore/goldExchange", "goldCoin", "10");
        MainActivity main = login("小米", "o-me");
        FansTest.mainTab(main, 2).findViewById(R.id.rl_money_details).performClick();
        MoneyDetailsActivity details = next(main, MoneyDetailsActivity.class);

        details.findViewById(R.id.ll_income).performClick();
        VideoDetailedListActivity income = next(details, VideoDetailedListActivity.class);
        assertEquals("收入明细", text(income.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView list = income.findViewById(R.id.swipe_target);
        // Row 0 is the Kuaishou reward although it was earned last of the three, so the newest
        // entry leads; its price is expected in blue.
        View ks = row(list, 0);
        assertEquals("快手视频奖励", text(ks, R.id.tv_title));
        assertEquals("3", text(ks, R.id.tv_price));
        assertEquals(Color.BLUE, ((TextView) ks.findViewById(R.id.tv_price)).getCurrentTextColor());
        assertEquals("看视频奖励", text(row(list, 2), R.id.tv_title));
        assertEquals("5,1", text(row(list, 2), R.id.tv_price));
        assertEquals(3, list.getAdapter().getItemCount());

        // The expenditure list is started from the same details screen, so `details` is passed
        // again as the activity that launches it.
        details.findViewById(R.id.ll_expenditure).performClick();
        VideoDetailedListActivity out = next(details, VideoDetailedListActivity.class);
        assertEquals("支出明细", text(out.getWindow().getDecorView(), R.id.tv_title));
        RecyclerView outList = out.findViewById(R.id.swipe_target);
        assertEquals("兑换积分", text(row(outList, 0), R.id.tv_title));
        assertEquals("-10", text(row(outList, 0), R.id.tv_price));
        assertEquals(1, outList.getAdapter().getItemCount());
    }
}
