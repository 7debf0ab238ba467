/*
 * Covers after-sales on shipped orders. The refund form shows the order's refundable cash and
 * coins, insists on a return state and a reason, and submits a return request. The after-sales
 * list and detail then follow the backend's verdict, and only a failed record offers deletion.
 * Orders come from buy and backend.ship, verdicts from backend.approveAfterSale, and app calls the
 * API directly to add requests and read the stored ones.
 */
package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.AfterSalesListActivity;
import com.bratetra.duomi.mall.ui.activity.ApplyForRefundListActivity;
import com.bratetra.duomi.mall.ui.activity.MyOrderPageActivity;
import com.bratetra.duomi.mall.ui.activity.RefundDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AfterSaleTest extends OrderTestCase {

    /** Picks the choice of that title in the bottom menu dialog shown last and taps OK. */
    private static void choose(String title) {
        // The dialog shows asynchronously, so the wait also needs the title text on screen before
        // its row is tapped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        Dialog d = ShadowDialog.getLatestDialog();
        row(d.getWindow().getDecorView(), title).performClick();
        d.findViewById(R.id.tv_ok).performClick();
    }

    /** Two shipped orders: 小米商店 (2 x 15 + 28, freight 8 refunded in full, 5 coins), 街角书店 (12.50, freight 6 not refunded). */
    private JsonArray shippedOrders() {
        // Buys with 5 coins and three SKUs, then ships both returned order ids so each row offers
        // after-sale.
        JsonArray ids = buy(address("张三", "13800000000", "文三路1号"), 5, "k21", "2", "k22", "1", "k41", "1");
        for (int i = 0; i < 2; i++) backend.ship(ids.get(i).getAsString(), null, null, null);
        return ids;
    }

    @Test
    public void applyForARefundWithItsStateReasonAndAmounts() {
        MainActivity main = login("小米", "union-1");
        shippedOrders();
        MyOrderPageActivity page = orders(main);
        View shipped = ordersTab(page, 2, "小米商店");
        row(shipped, "街角书店").findViewById(R.id.tv_after_sale).performClick();
        ApplyForRefundListActivity other = next(page, ApplyForRefundListActivity.class);
        // 街角书店's order refunds its 12.50 of goods, without the 6 freight and with no coins.
        assertTrue(screen(other).contains("最多退¥12.50 米币0.00|"));
        other.finish();
        // The other form is closed and its result handed back before the second form is opened.
        result(page, other);

        row(shipped, "小米商店").findViewById(R.id.tv_after_sale).performClick();
        ApplyForRefundListActivity apply = next(page, ApplyForRefundListActivity.class);
        String s = screen(apply);
        // 66.00 is 2 x 15 + 28 of goods plus 8 freight; the 5 coins used come back as 米币5.00.
        assertTrue(s, s.contains("红枣|250克|  x|x2|") && s.contains("最多退¥66.00(包含邮费8.00) 米币5.00|"));
        apply.findViewById(R.id.btn_submit).performClick();
        // Submitting checks the state first, then the reason, each with its own toast.
        assertEquals("请选择退货状态", toast());
        apply.findViewById(R.id.ll_return_state).performClick();
        choose("已收到货");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择退货原因", toast());
        apply.findViewById(R.id.ll_return_reason).performClick();
        choose("质量问题");
        assertTrue(screen(apply).contains("已收到货|") && screen(apply).contains("质量问题|"));
        apply.findViewById(R.id.btn_submit).performClick();
        waitFor(apply::isFinishing);
        assertEquals("提交成功", toast());
        result(page, apply);
        String row = texts(row(shipped, "小米商店"));
        // After submission the order row turns to 退货中.
        assertTrue(row, row.contains("小米商店|退货中|"));

        JsonObject rma = app("api/rma/list", json()).getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(66.0, rma.get("rmaAmount").getAsDouble(), 0.001);
        assertEquals(5.0, rma.get("rmaGoldCoin").getAsDouble(), 0.001);
        // Both 小米商店 items go into one request, giving two detail lines.
        assertEquals(2, rma.getAsJsonArray("details").size());
    }

    @Test
    public void afterSalesListDetailAsTheVerdictChangesItAndDelete() {
        MainActivity main = login("小米", "union-1");
        JsonArray ids = shippedOrders();
        // Requests are added through the API rather than the form: the 小米商店 order first, the 街角书店
        // order second.
        app("api/rma/add", json("orderId", ids.get(0).getAsString(), "reasonContent", "质量问题", "type", 2, "rmaAmount", 66, "rmaGoldCoin", 5));
        app("api/rma/add", json("orderId", ids.get(1).getAsString(), "reasonContent", "不想要了", "type", 1, "rmaAmount", 12.5, "rmaGoldCoin", 0));
        JsonArray rmas = app("api/rma/list", json()).getAsJsonObject("data").getAsJsonArray("list");
        // The list returns the later request first, so index 0 belongs to 街角书店, which the failed
        // row later confirms.
        String bookRma = rmas.get(0).getAsJsonObject().get("rmaId").getAsString(), honeyRma = rmas.get(1).getAsJsonObject().get("rmaId").getAsString();
        // Rejecting with a reason makes that record show 失败 with the reason and a delete link.
        backend.approveAfterSale(bookRma, false, "商品已拆封");

        mineMenu(main, "售后");
        AfterSalesListActivity list = next(main, AfterSalesListActivity.class);
        waitFor(() -> screen(list).contains("小米商店"));
        assertTrue(texts(row(list, "小米商店")).startsWith("小米商店|退货中|"));
        // A pending request offers no 删除记录 link.
        assertFalse(texts(row(list, "小米商店")).contains("删除记录"));
        row(list, "小米商店").performClick();
        RefundDetailActivity detail = next(list, RefundDetailActivity.class);
        waitFor(() -> screen(detail).contains("质量问题"));
        String s = screen(detail);
        assertTrue(s, s.contains("退货中|") && s.contains("¥66.00(包含邮费8.00)|") && s.contains("5.00|"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_refund_in_progress).getVisibility());

        backend.approveAfterSale(honeyRma, true, null);
        // The list is opened again so it reloads after the approval.
        mineMenu(main, "售后");
        AfterSalesListActivity again = next(main, AfterSalesListActivity.class);
        waitFor(() -> screen(again).contains("小米商店"));
        assertTrue(texts(row(again, "小米商店")).startsWith("小米商店|红枣|"));
        assertTrue(texts(row(again, "小米商店")).contains("退款：¥66.00(包含运费¥8.00)  米币：5.00|"));
        row(again, "小米商店").performClick();
        RefundDetailActivity done = next(again, RefundDetailActivity.class);
        waitFor(() -> screen(done).contains("退款成功"));
        assertEquals(View.VISIBLE, done.findViewById(R.id.iv_refund_state).getVisibility());
        // Once refunded, the success badge replaces the in-progress one.
        assertEquals(View.GONE, done.findViewById(R.id.iv_refund_in_progress).getVisibility());
        done.findViewById(R.id.tv_copy).performClick();
        assertEquals("已复制", toast());

        String failed = texts(row(again, "街角书店"));
        assertTrue(failed, failed.startsWith("街角书店|失败|") && failed.contains("商品已拆封|") && failed.contains("删除记录|"));
        row(again, "街角书店").findViewById(R.id.tv_delete).performClick();
        confirm("是否删除记录？");
        waitFor(() -> "删除成功".equals(toast()));
        assertFalse(screen(again).contains("街角书店"));
        // Only the approved 小米商店 request remains.
        assertEquals(1, app("api/rma/list", json()).getAsJsonObject("data").get("totalCounts").getAsInt());
    }
}
