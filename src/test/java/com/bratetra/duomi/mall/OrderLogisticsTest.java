/*
 * Signs in, buys one each of two SKUs, and ships both orders: the first with a tracking number and
 * two trace entries, the second with a different carrier and no traces. It then opens the
 * logistics screen from the 小米商店 row and checks the status, carrier, traces and copy action.
 */
package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.LogisticsInformationActivity;
import com.bratetra.duomi.mall.ui.activity.MyOrderPageActivity;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OrderLogisticsTest extends OrderTestCase {

    @Test
    public void trackAParcelAndCopyItsNumber() {
        MainActivity main = login("小米", "union-1");
        // With 0 coins no reward calls are made; the varargs are sku/count pairs, and the answer
        // holds one order id per shop.
        JsonArray ids = buy(address("张三", "13800000000", "文三路1号"), 0, "k21", "1", "k41", "1");
        JsonArray traces = new JsonArray();
        traces.add(json("context", "快件已到达杭州转运中心", "time", "2024-05-02 08:00:00"));
        traces.add(json("context", "顺丰已揽件", "time", "2024-05-01 18:30:00"));
        backend.ship(ids.get(0).getAsString(), "顺丰速运", "SF1234567", traces);
        backend.ship(ids.get(1).getAsString(), "中通快递", "ZT7654321", null);
        MyOrderPageActivity page = orders(main);
        // Index 2 is the tab that the helper's list names 待收货, where the shipped order is
        // expected.
        row(ordersTab(page, 2, "小米商店"), "小米商店").findViewById(R.id.tv_see_logistics).performClick();
        LogisticsInformationActivity track = next(page, LogisticsInformationActivity.class);
        // The logistics data arrives asynchronously, so every read waits until the tracking number
        // is on screen.
        waitFor(() -> screen(track).contains("SF1234567"));
        String s = screen(track);
        // screen() ends each visible view's text with '|', so the bar forces the status to end its
        // own view.
        assertTrue(s, s.contains("在途中|"));
        assertTrue(s, s.contains("顺丰速运|"));
        assertTrue(s, s.contains("快件已到达杭州转运中心|2024-05-02 08:00:00|"));
        assertTrue(s, s.contains("顺丰已揽件|2024-05-01 18:30:00|"));
        track.findViewById(R.id.ll_copy).performClick();
        assertEquals("已复制", toast());
        // The copy tap should put exactly the tracking number on the system clipboard, which is
        // read back through the application's service.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
