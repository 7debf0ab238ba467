/*
 * Checks the actions on rows of My Orders: cancelling and then deleting a waiting order, changing
 * the address of a waiting order, and confirming receipt of a shipped one. Orders are placed
 * through buy(), which returns their ids, and backend.ship() moves an order to shipped. Each
 * action clicks a row button, goes through its confirm dialog and polls for the toast before
 * checking the tabs and the API. ordersTab(page, n, text) opens tab n and waits for text. Tab 0
 * lists all orders, 1 waiting, 2 shipped and 3 received.
 */
package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.MyOrderPageActivity;
import com.bratetra.duomi.mall.ui.activity.ReceivingAddressListActivity;
import com.google.gson.JsonArray;

import org.junit.Test;

public class OrderActionsTest extends OrderTestCase {

    @Test
    public void cancelAWaitingOrderThenDeleteIt() {
        MainActivity main = login("小米", "union-1");
        // The two SKUs come from two shops, so buy returns two order ids, and ids.get(0) is the
        // 小米商店 one.
        JsonArray ids = buy(address("张三", "13800000000", "文三路1号"), 0, "k21", "1", "k41", "1");
        MyOrderPageActivity page = orders(main);
        View waiting = ordersTab(page, 1, "街角书店");
        row(waiting, "街角书店").findViewById(R.id.tv_cancel_order).performClick();
        confirm("确定取消订单？");
        waitFor(() -> "订单已取消".equals(toast()));
        assertFalse(texts(waiting).contains("街角书店"));
        // 500 paid in, 15 + 8 and 12.50 + 6 spent, the cancelled 18.50 back
        assertEquals("477.00", app("api/user/userInfo", json()).getAsJsonObject("data").get("cash").getAsString());
        // the merchant ships the other one while the list still offers to cancel it
        backend.ship(ids.get(0).getAsString(), null, null, null);
        // Cancelling is refused once the backend holds the order as shipped, and the row stays.
        row(waiting, "小米商店").findViewById(R.id.tv_cancel_order).performClick();
        confirm("确定取消订单？");
        waitFor(() -> "订单状态已变化，请刷新".equals(toast()));
        assertTrue(texts(waiting).contains("小米商店"));
        page.finish();

        // A fresh page shows the cancelled order as 交易关闭 in the All tab.
        page = orders(main);
        View all = ordersTab(page, 0, "交易关闭");
        assertTrue(texts(row(all, "街角书店")).contains("交易关闭|笔记本|"));
        row(all, "街角书店").findViewById(R.id.tv_delete_order).performClick();
        confirm("确定删除订单？");
        waitFor(() -> "订单已删除".equals(toast()));
        assertFalse(texts(all).contains("街角书店"));
        // Only the shipped 小米商店 order remains in the API's list.
        assertEquals(1, app("api/order/list", json()).getAsJsonObject("data").get("totalCounts").getAsInt());
    }

    @Test
    public void changeTheAddressOfAWaitingOrder() {
        MainActivity main = login("小米", "union-1");
        // Two addresses exist, and the order is placed with the first.
        String home = address("张三", "13800000000", "文三路1号");
        address("张三", "13800000000", "公司大楼5层");
        String id = buy(home, 0, "k41", "2").get(0).getAsString();
        MyOrderPageActivity page = orders(main);
        row(ordersTab(page, 0, "街角书店"), "街角书店").findViewById(R.id.tv_ed_address).performClick();
        ReceivingAddressListActivity pick = next(page, ReceivingAddressListActivity.class);
        waitFor(() -> screen(pick).contains("公司大楼5层"));
        row(pick, "公司大楼5层").performClick();
        // Picking an address finishes the list at once, and its result carries the new address to
        // the order.
        assertTrue(pick.isFinishing());
        result(page, pick);
        waitFor(() -> "地址已更新".equals(toast()));
        // backend.ship returns the order's JSON, read here for the address the backend now holds.
        assertEquals("公司大楼5层", backend.ship(id, null, null, null).getAsJsonObject("address").get("detail").getAsString());
    }

    @Test
    public void confirmReceiptOfAShippedOrder() {
        MainActivity main = login("小米", "union-1");
        String id = buy(address("张三", "13800000000", "文三路1号"), 0, "k41", "1").get(0).getAsString();
        // Shipped with a carrier and tracking number, the order sits in tab 2.
        backend.ship(id, "顺丰", "SF2", null);
        MyOrderPageActivity page = orders(main);
        View shipped = ordersTab(page, 2, "街角书店");
        row(shipped, "街角书店").findViewById(R.id.tv_confirm_receipt).performClick();
        confirm("请收到货后,再确认收货!平台也无法为您提供售后服务,否则您可能钱货两空");
        // Once confirmed, it leaves the shipped tab and shows in tab 3 as 交易成功 with tracking and
        // review actions.
        waitFor(() -> texts(shipped).contains("暂无数据"));
        String received = texts(ordersTab(page, 3, "街角书店"));
        assertTrue(received, received.contains("街角书店|交易成功|"));
        assertTrue(received, received.contains("|查看物流|评价|"));
    }
}
