/*
 * Walks two game features after login. Opening an H5 game from GameFragment's list lands in
 * WebViewActivity with the cached token appended to the game URL. The exchange screens trade
 * points for locked coins and locked coins for points, checked against the backend's user row and
 * the points history. The user helper reads one numeric field of the backend's user u4.
 */
package com.bratetra.duomi.game;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.view.X5WebView;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;
import com.bratetra.duomi.game.ui.activity.ExchangeActivity;
import com.bratetra.duomi.game.ui.activity.ExchangeMiCoinListActivity;
import com.bratetra.duomi.game.ui.activity.ExchangePointsListActivity;
import com.bratetra.duomi.game.ui.activity.MyPointsListActivity;
import com.bratetra.duomi.game.ui.fragment.GameFragment;
import com.google.gson.JsonObject;
import com.sytelio.basic.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends AppTestCase {

    @Test
    public void playAnH5GameWithMyToken() {
        MainActivity main = login("小明", "union-g1");
        tab(((ViewGroup) main.findViewById(R.id.fl_controller).getParent()).getChildAt(2), 3);
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof GameFragment && f.isVisible()));
        // Row 1 of the game list is the one expected to open 斗地主.
        RecyclerView games = fragmentView(main, 3).findViewById(R.id.swipe_target);
        row(games, 1).performClick();
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("斗地主", text(web.getWindow().getDecorView(), R.id.tv_title));
        // The URL carries the cached token as its token parameter, so the game runs as the
        // signed-in user.
        assertEquals("https://game.example/doudizhu/?token=" + SPUtils.getString(SPConstants.CacheName.TOKEN.name),
                ((X5WebView) web.findViewById(R.id.web)).getUrl());
    }

    @Test
    public void exchangePointsAndCoinsAfterTheAdThenSeeMyPoints() {
        MainActivity main = login("积分达人", "o-u4");
        ExchangeActivity exchange = mineMenu(main, 2, 1, ExchangeActivity.class);
        exchange.findViewById(R.id.ll_exchange1).performClick();
        ExchangePointsListActivity points = next(exchange, ExchangePointsListActivity.class);
        RecyclerView offers = points.findViewById(R.id.swipe_target);
        // Row 1 asks for 500 points, more than the user holds, so its exchange is refused with
        // 积分不足.
        assertEquals("500积分", text(row(offers, 1), R.id.tv_points_title));
        row(offers, 1).findViewById(R.id.tv_exchange).performClick();
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        row(offers, 0).findViewById(R.id.tv_exchange).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0's exchange leaves score 50 and lockGoldCoin 30; the history later lists it as
        // -100, so the user held 150 points before it.
        assertEquals(50, user("score"), 0);
        assertEquals(30, user("lockGoldCoin"), 0);

        exchange.findViewById(R.id.ll_exchange2).performClick();
        ExchangeMiCoinListActivity coins = next(exchange, ExchangeMiCoinListActivity.class);
        View tenCoins = row(coins.findViewById(R.id.swipe_target), 0);
        assertEquals("10未解锁米币", text(tenCoins, R.id.tv_points_title));
        // Reset so the wait below cannot match the earlier 兑换成功 toast.
        ShadowToast.reset();
        tenCoins.findViewById(R.id.tv_exchange).performClick();
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        // Ten locked coins bring 90 points: score goes from 50 to 140 and lockGoldCoin from 30 to
        // 20.
        assertEquals(140, user("score"), 0);
        assertEquals(20, user("lockGoldCoin"), 0);

        MyPointsListActivity history = mineMenu(main, 2, 0, MyPointsListActivity.class);
        RecyclerView list = history.findViewById(R.id.swipe_target);
        // The history lists the newest first: the +90 coin exchange, then the -100 points
        // exchange.
        assertEquals("+90", text(row(list, 0), R.id.tv_points));
        assertEquals("未解锁米币兑换", text(row(list, 0), R.id.tv_title));
        assertEquals("-100", text(row(list, 1), R.id.tv_points));
    }

    private double user(String field) {
        // Optional.get throws NoSuchElementException if no user row has id u4.
        JsonObject u = backend.rows("users").stream().filter(r -> "u4".equals(r.get("id").getAsString())).findFirst().get();
        return u.get(field).getAsDouble();
    }
}
