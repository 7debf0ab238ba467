package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.BrowseRecordsListActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class BrowseHistoryTest extends ShopTestCase {

    @Test
    public void todayYesterdayAndEarlierOpenOneDeleteSeveral() {
        MainActivity main = mainTab(2);
        backend.daysAgo(3);
        goods(main, "p3", "米币兑换书签");
        backend.daysAgo(1);
        goods(main, "p2", "红枣");
        goods(main, "p4", "笔记本");
        backend.daysAgo(0);
        goods(main, "p1", "土蜂蜜");

        BrowseRecordsListActivity history = mineMenu(main, "浏览记录", BrowseRecordsListActivity.class);
        shows(history, "红枣");
        assertEquals("今天|土蜂蜜|昨天|笔记本|红枣|更早|米币兑换书签|", texts(history.findViewById(R.id.swipe_target)));

        tap(history, "红枣");
        assertEquals("p2", next(history, GoodsDetailActivity.class).getIntent().getStringExtra("goods_id"));

        tap(history, "编辑");
        tap(history, "删除");
        tapDialog("确定");
        toast("请先选择哦");
        tap(history, "笔记本");
        tap(history, "米币兑换书签");
        tap(history, "删除");
        tapDialog("确定");
        toast("删除成功");
        assertEquals("今天|土蜂蜜|昨天|红枣|", texts(history.findViewById(R.id.swipe_target)));
        StringBuilder kept = new StringBuilder();
        for (JsonObject b : backend.rows("browse")) kept.append(b.get("productId").getAsString()).append(' ');
        assertEquals("p1 p2 ", kept.toString());
    }
}
