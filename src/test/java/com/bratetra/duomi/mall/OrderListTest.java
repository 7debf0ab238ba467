/*
 * Checks the My Orders list. The four status tabs must filter orders, and each row must show its
 * goods, total, coins, freight and actions. A pull-to-refresh must reload rows with the right
 * figures. Orders are placed with buy() and shipped by backend.ship(). Each tab's text is read
 * through texts() and compared as substrings.
 */
package com.bratetra.duomi.mall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.MyOrderPageActivity;
import com.google.gson.JsonArray;

import org.junit.Test;

public class OrderListTest extends OrderTestCase {

    @Test
    public void myOrdersByStatusWithTheirTotals() {
        MainActivity main = login("小米", "union-1");
        MyOrderPageActivity page = orders(main);
        // Before any purchase, tab 0 shows 暂无数据. That page is finished so that a fresh one loads
        // after the purchase.
        assertTrue(texts(ordersTab(page, 0, "暂无数据")).contains("暂无数据"));
        page.finish();
        // The SKUs span two shops, giving two orders, and ids.get(1), the 街角书店 one, is shipped.
        JsonArray ids = buy(address("张三", "13800000000", "文三路1号"), 5, "k21", "2", "k22", "1", "k41", "1");
        backend.ship(ids.get(1).getAsString(), "顺丰", "SF1", null);

        page = orders(main);
        String all = texts(ordersTab(page, 0, "小米商店"));
        // 小米商店: 2 x 15 + 28 and 8 freight, 5 coins, waiting to ship; 街角书店: 12.50 and 6 freight, shipped
        assertTrue(all, all.contains("街角书店|卖家已发货|笔记本|蓝色|  x|x1|￥|12.50|+|0.00|米币|合计: |￥18.50| + |0.00|米币|(含运费|6.00|)|查看物流|申请售后|确认收货|"));
        // 66.00 = 2 x 15 + 28 + 8 freight, and the 5 coins come from the 500克 good.
        assertTrue(all, all.contains("小米商店|待发货|红枣|250克|  x|x2|￥|15.00|+|0.00|米币|红枣|500克|  x|x1|￥|28.00|+|5.00|米币|合计: |￥66.00| + |5.00|米币|(含运费|8.00|)|取消订单|修改地址|"));
        // Tab 1 holds only the waiting order and tab 2 only the shipped one. Tab 3 is empty
        // because no order has been received.
        String waiting = texts(ordersTab(page, 1, "小米商店"));
        assertFalse(waiting, waiting.contains("街角书店"));
        String shipped = texts(ordersTab(page, 2, "街角书店"));
        assertFalse(shipped, shipped.contains("小米商店"));
        assertTrue(texts(ordersTab(page, 3, "暂无数据")).contains("暂无数据"));
    }

    @Test
    public void aRefreshedRowShowsThePriceAndFreightOfItsOrder() {
        MainActivity main = login("小米", "union-1");
        String address = address("张三", "13800000000", "文三路1号");
        // a bookmark set paid with coins alone: its row shows no price and no freight
        buy(address, 30, "k31", "1");
        MyOrderPageActivity page = orders(main);
        View all = ordersTab(page, 0, "街角书店");
        // This order is bought after the page has loaded, so it appears only once setting the
        // refresh state reloads the list.
        buy(address, 0, "k21", "1");
        ((SwipeToLoadLayout) all.findViewById(R.id.swipe_to_load_layout)).setRefreshing(true);
        waitFor(() -> texts(all).contains("小米商店"));
        String rows = texts(all);
        // 15.00 plus 8.00 freight gives 23.00, with 0.00 coins.
        assertTrue(rows, rows.contains("小米商店|待发货|红枣|250克|  x|x1|￥|15.00|+|0.00|米币|合计: |￥23.00| + |0.00|米币|(含运费|8.00|)|取消订单|修改地址|"));
    }
}
