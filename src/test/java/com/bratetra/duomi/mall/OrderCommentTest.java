/*
 * Checks reviewing a received order. Each good gets its own text and a good or bad mark, and
 * posting with any box empty is refused. A typed comment must stay with its own row while the
 * RecyclerView reuses rows during scrolling. Orders reach received through the API: bought with
 * buy(), shipped by backend.ship() and signed for with api/order/signIn. moreWeights() restarts
 * the backend on edited data so that one order can hold seven goods. comment() renders a row as
 * its adapter position and box text.
 */
package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.MyOrderPageActivity;
import com.bratetra.duomi.mall.ui.activity.PublishCommentListActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;

public class OrderCommentTest extends OrderTestCase {

    @Test
    public void reviewEachGoodOfAReceivedOrder() {
        MainActivity main = login("小米", "union-1");
        // k21 and k22 are 红枣 250克 and 500克, so the review page lists two goods of one shop.
        String id = buy(address("张三", "13800000000", "文三路1号"), 5, "k21", "1", "k22", "1").get(0).getAsString();
        backend.ship(id, null, null, null);
        // Signing for the order through the API moves it to the received tab without going through
        // the UI.
        app("api/order/signIn", json("orderId", id));
        MyOrderPageActivity page = orders(main);
        View received = ordersTab(page, 3, "小米商店");
        row(received, "小米商店").findViewById(R.id.tv_comment).performClick();
        PublishCommentListActivity publish = next(page, PublishCommentListActivity.class);
        waitFor(() -> screen(publish).contains("500克"));
        ((EditText) row(publish, "250克").findViewById(R.id.ed_comment)).setText("很甜，还会再买");
        // The 250克 good is marked good, but the 500克 box stays empty, so posting is refused.
        row(publish, "250克").findViewById(R.id.tv_good).performClick();
        publish.findViewById(R.id.btn_post).performClick();
        confirm("确定提交评论？");
        // The refusal leaves the page open, so the second good can be filled in and posted again.
        assertEquals("评论不允许为空", toast());
        ((EditText) row(publish, "500克").findViewById(R.id.ed_comment)).setText("有点干");
        row(publish, "500克").findViewById(R.id.tv_difference).performClick();
        publish.findViewById(R.id.btn_post).performClick();
        confirm("确定提交评论？");
        // The page finishes itself after a successful post, and the test polls for that before
        // reading the toast.
        waitFor(publish::isFinishing);
        assertEquals("提交成功", toast());
        result(page, publish);
        assertTrue(texts(received).contains("暂无数据"));

        // Reads p2's reviews from the API and encodes each as skuName, type and content, in the
        // order the list returns them.
        JsonArray reviews = app("api/productAppraise/list", json("productId", "p2")).getAsJsonObject("data").getAsJsonArray("list");
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < reviews.size(); i++) {
            JsonObject r = reviews.get(i).getAsJsonObject();
            b.append(r.get("skuName").getAsString()).append(r.get("type").getAsInt()).append(r.get("content").getAsString()).append(';');
        }
        // The 500克 review, marked with tv_difference, has type 0; the 250克 one, marked with
        // tv_good, has type 1.
        assertEquals("500克0有点干;250克1很甜，还会再买;", b.toString());
    }

    /** Restarts the backend stand-in on its data file with 红枣 (p2) in more weights, priced as its 250克 (k21): k23, k24, ... */
    private void moreWeights(String... names) throws IOException {
        // The edit runs on the data before the restart. products[1] is 红枣, and its first SKU, k21,
        // is deep-copied so each new SKU keeps k21's price. i + 3 numbers the copies from k23, so
        // five names give k23 to k27.
        restartBackend(data -> {
            JsonArray skus = data.getAsJsonArray("products").get(1).getAsJsonObject().getAsJsonArray("skus");
            for (int i = 0; i < names.length; i++) {
                JsonObject sku = skus.get(0).getAsJsonObject().deepCopy();
                sku.addProperty("id", "k2" + (i + 3));
                sku.addProperty("skuName", names[i]);
                skus.add(sku);
            }
        });
    }

    /**
     * Adapter position and box text are joined by a colon, e.g. "0:很甜，还会再买", or "3:" for an empty
     * box.
     */
    private static String comment(RecyclerView list, View row) {
        return list.getChildAdapterPosition(row) + ":" + ((EditText) row.findViewById(R.id.ed_comment)).getText();
    }

    @Test
    public void aCommentStaysWithItsGoodWhileTheListScrolls() throws IOException {
        // Five more weights give 红枣 seven SKUs, and all of them are bought once in one order.
        moreWeights("750克", "1000克", "1500克", "2000克", "2500克");
        MainActivity main = login("小米", "union-1");
        String id = buy(address("张三", "13800000000", "文三路1号"), 5, "k21", "1", "k22", "1", "k23", "1", "k24", "1", "k25", "1", "k26", "1", "k27", "1").get(0).getAsString();
        backend.ship(id, null, null, null);
        app("api/order/signIn", json("orderId", id));
        MyOrderPageActivity page = orders(main);
        row(ordersTab(page, 3, "小米商店"), "小米商店").findViewById(R.id.tv_comment).performClick();
        PublishCommentListActivity publish = next(page, PublishCommentListActivity.class);
        RecyclerView list = publish.findViewById(R.id.swipe_target);
        // Waits until all seven goods are in the adapter and the first is bound, so its box exists
        // to type into.
        waitFor(() -> list.getAdapter().getItemCount() == 7 && list.findViewHolderForAdapterPosition(0) != null);
        ((EditText) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ed_comment)).setText("很甜，还会再买");

        // down to the last good: no other good's box shows the comment
        for (int i = 0; i < 60; i++) {
            // Scrolling 40 pixels at a time, 60 times, with idle() after each, lets RecyclerView
            // reuse rows. Every row past position 0 must show an empty box, so a reused view must
            // not keep the first good's text.
            list.scrollBy(0, 40);
            idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                View row = list.getChildAt(c);
                if (list.getChildAdapterPosition(row) > 0) assertEquals(list.getChildAdapterPosition(row) + ":", comment(list, row));
            }
        }
        // The last visible row is position 6, so the scroll reached the last good.
        assertEquals(6, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        // and back up: the first good's box shows it again
        for (int i = 0; i < 60; i++) {
            // Scrolling back the same distance rebinds position 0, whose box must show the text
            // again.
            list.scrollBy(0, -40);
            idle();
        }
        assertEquals("0:很甜，还会再买", comment(list, list.findViewHolderForAdapterPosition(0).itemView));
    }
}
