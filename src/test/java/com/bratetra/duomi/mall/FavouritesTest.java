/*
 * Checks collecting products in two places. On the product detail screen, the toggle is checked
 * against its icon and the backend's collections rows. In the favourites list reached from the
 * Mine menu, the test covers a product uncollected from its own screen and deleting several in
 * edit mode. icon() reads, through Robolectric's shadow, which mipmap the collection ImageView's
 * drawable was created from.
 */
package com.bratetra.duomi.mall;

import static com.bratetra.duomi.base.constant.ApiConstants.收藏商品;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.bratetra.duomi.mall.ui.activity.MyCollectionListActivity;

import org.junit.Test;

public class FavouritesTest extends ShopTestCase {

    private static int icon(GoodsDetailActivity d) {
        return shadowOf(((ImageView) d.findViewById(R.id.ic_collection)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void collectAndUncollectAProduct() {
        GoodsDetailActivity d = goods(login("小米", "union-1"), "p1", "土蜂蜜");
        // Each tap flips the state, first to collected and then back, and the icon and rows are
        // checked after each.
        tap(d.findViewById(R.id.ll_collection));
        toast("已收藏");
        assertEquals(R.mipmap.mall_ic_shop_collection_select, icon(d));
        assertEquals("p1", backend.rows("collections").get(0).get("productId").getAsString());
        tap(d.findViewById(R.id.ll_collection));
        toast("取消收藏");
        assertEquals(R.mipmap.mall_ic_shop_collection_unselect, icon(d));
        assertTrue(backend.rows("collections").isEmpty());
    }

    @Test
    public void myFavouritesOpenOneAndDeleteSeveral() {
        MainActivity main = mainTab(2);
        // Four products are collected through the API, so the list opens holding p1, p2, p4 and
        // p3.
        for (String id : new String[]{"p1", "p2", "p4", "p3"}) call(main, 收藏商品, "productId", id);
        MyCollectionListActivity list = mineMenu(main, "收藏", MyCollectionListActivity.class);
        shows(list, "红枣");
        assertEquals("土蜂蜜|已售20瓶|1人收藏|￥|39.90|+|10.00|米币|", texts(row(list, "土蜂蜜")));

        // uncollected on its own screen, a product leaves the list when the user comes back
        tap(list, "米币兑换书签");
        GoodsDetailActivity d = next(list, GoodsDetailActivity.class);
        shows(d, "米币兑换书签");
        tap(d.findViewById(R.id.ll_collection));
        toast("取消收藏");
        d.onBackPressed();
        result(list, d);
        waitFor(() -> find(list.findViewById(R.id.swipe_target), "米币兑换书签") == null);

        tap(list, "编辑");
        // With nothing selected, 删除 still asks to confirm and then refuses with a toast.
        tap(list, "删除");
        tapDialog("确定");
        toast("请先选择哦");
        // In edit mode, tapping a row by its name selects it.
        tap(list, "红枣");
        tap(list, "笔记本");
        tap(list, "删除");
        tapDialog("确定");
        toast("删除成功");
        assertEquals(null, find(list.findViewById(R.id.swipe_target), "红枣"));
        // p3 was uncollected, and 红枣 and 笔记本 were deleted, so p1 is the only row left.
        assertEquals(1, backend.rows("collections").size());
        assertEquals("p1", backend.rows("collections").get(0).get("productId").getAsString());
    }
}
