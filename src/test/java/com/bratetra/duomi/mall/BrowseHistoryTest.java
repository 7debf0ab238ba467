/*
 * Checks the browsing history reached from the Mine menu. Views recorded on different backend days
 * are grouped under 今天, 昨天 and 更早, newest first within a day, and a row opens its product. Edit
 * mode deletes the selected rows in the app and in the backend. The second test adds products by
 * restarting the backend on a rewritten data file, views enough of them to fill a page, and checks
 * that loading the next page leaves one heading per day.
 */
package com.bratetra.duomi.mall;

import static com.bratetra.duomi.base.constant.ApiConstants.商品详情;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.BrowseRecordsListActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;

public class BrowseHistoryTest extends ShopTestCase {

    @Test
    public void todayYesterdayAndEarlierOpenOneDeleteSeveral() {
        MainActivity main = mainTab(2);
        // daysAgo shifts the day the backend stamps on the views that follow.
        backend.daysAgo(3);
        goods(main, "p3", "米币兑换书签");
        backend.daysAgo(1);
        goods(main, "p2", "红枣");
        goods(main, "p4", "笔记本");
        backend.daysAgo(0);
        goods(main, "p1", "土蜂蜜");

        BrowseRecordsListActivity history = mineMenu(main, "浏览记录", BrowseRecordsListActivity.class);
        shows(history, "红枣");
        // 笔记本 was viewed after 红枣 on the same day, so it is listed above it.
        assertEquals("今天|土蜂蜜|昨天|笔记本|红枣|更早|米币兑换书签|", texts(history.findViewById(R.id.swipe_target)));

        tap(history, "红枣");
        assertEquals("p2", next(history, GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));

        tap(history, "编辑");
        tap(history, "删除");
        tapDialog("确定");
        // Deleting with no row selected is refused with this toast.
        toast("请先选择哦");
        tap(history, "笔记本");
        tap(history, "米币兑换书签");
        tap(history, "删除");
        tapDialog("确定");
        toast("删除成功");
        assertEquals("今天|土蜂蜜|昨天|红枣|", texts(history.findViewById(R.id.swipe_target)));
        StringBuilder kept = new StringBuilder();
        for (JsonObject b : backend.rows("browse")) kept.append(b.get("productId").getAsString()).append(' ');
        // The backend's browse rows now hold only p1 and p2.
        assertEquals("p1 p2 ", kept.toString());
    }

    /** Restarts the backend stand-in on its data file with more goods: copies of 笔记本 (p4) named 本子5, 本子6, ... */
    private void moreGoods(int count) throws IOException {
        restartBackend(data -> {
            JsonArray products = data.getAsJsonArray("products");
            for (int i = 5; i < 5 + count; i++) {
                // Each copy starts from products[3] and gets a new id, name and SKU ids; for
                // example, p5's first SKU becomes k50.
                JsonObject p = products.get(3).getAsJsonObject().deepCopy();
                p.addProperty("id", "p" + i);
                p.addProperty("productName", "本子" + i);
                for (int k = 0; k < p.getAsJsonArray("skus").size(); k++) p.getAsJsonArray("skus").get(k).getAsJsonObject().addProperty("id", "k" + i + k);
                products.add(p);
            }
        });
    }

    @Test
    public void theNextPageKeepsTheSectionsOfTheFirst() throws IOException {
        moreGoods(6);
        MainActivity main = mainTab(2);
        backend.daysAgo(1);
        // Calling the detail API directly records a view without opening the screen.
        call(main, 商品详情, "productId", "p1");
        backend.daysAgo(0);
        // p2 to p10 are nine views today; with p1 yesterday that makes ten records.
        for (int i = 2; i <= 10; i++) call(main, 商品详情, "productId", "p" + i);

        // a full first page (9 of today, 1 of yesterday); scrolled to its end, the list asks for the next, which is empty
        BrowseRecordsListActivity history = mineMenu(main, "浏览记录", BrowseRecordsListActivity.class);
        RecyclerView list = history.findViewById(R.id.swipe_target);
        shows(history, "土蜂蜜");
        waitFor(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getLoadMoreModule().isEnableLoadMore());
        // Lets pending work finish after load-more is disabled, before the list is read.
        idle();
        assertEquals("今天|本子10|本子9|本子8|本子7|本子6|本子5|笔记本|米币兑换书签|红枣|昨天|土蜂蜜|", texts(list));
    }
}
