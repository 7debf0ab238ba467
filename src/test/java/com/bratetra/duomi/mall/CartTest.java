/*
 * Drives the shopping-cart screen against the shared `backend` and checks each step on two sides:
 * what the screen shows and which cart rows the backend keeps. Every test builds its cart with
 * cart(...). That helper adds SKUs through the add-to-cart API before opening the screen from the
 * Mine menu. The test then taps checkboxes, quantity buttons, SKU dialogs and the manage actions.
 * total() folds the footer figures into one string and kept() folds the backend's carts rows into
 * another.
 */
package com.bratetra.duomi.mall;

import static com.bratetra.duomi.base.constant.ApiConstants.添加商品购物车;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.ShoppingCartListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CartTest extends ShopTestCase {

    /** The cart as the backend keeps it: "skuId x number" rows. */
    private String kept() {
        // Rows are read in the order the backend holds them and joined with single spaces, so two
        // rows give e.g. "k11 x2 k21 x3" and an empty cart gives the empty string after trim.
        StringBuilder b = new StringBuilder();
        for (JsonObject c : backend.rows("carts")) b.append(c.get("skuId").getAsString()).append(" x").append(c.get("number").getAsInt()).append(' ');
        return b.toString().trim();
    }

    /**
     * Joins the goods figure inside ll_type1 and the coin total with " + ". The freight is added
     * in brackets only while its view is VISIBLE, so with nothing selected the result is "0.00 +
     * 0".
     */
    private static String total(ShoppingCartListActivity cart) {
        return ((TextView) cart.findViewById(R.id.ll_type1).findViewById(R.id.tv_goods_price)).getText() + " + " + ((TextView) cart.findViewById(R.id.tv_goods_mi_price)).getText()
                + (cart.findViewById(R.id.tv_total_freight_amount).getVisibility() == View.VISIBLE
                ? " (" + ((TextView) cart.findViewById(R.id.tv_total_freight_amount)).getText() + ")" : "");
    }

    /**
     * Takes skuId/number pairs, so the argument count must be even or skuCounts[i + 1] runs past
     * the end. Waiting for 笔记本, which every cart built here holds, makes sure the list has loaded
     * before the cart is returned.
     */
    private static ShoppingCartListActivity cart(String... skuCounts) {
        MainActivity main = mainTab(2);
        for (int i = 0; i < skuCounts.length; i += 2) call(main, 添加商品购物车, "skuId", skuCounts[i], "number", skuCounts[i + 1]);
        ShoppingCartListActivity cart = mineMenu(main, "购物车", ShoppingCartListActivity.class);
        shows(cart, "笔记本");
        return cart;
    }

    @Test
    public void selectChangeQuantityAndSkuWithTotals() {
        ShoppingCartListActivity cart = cart("k11", "1", "k21", "2", "k41", "1", "k42", "3");
        // Nothing starts selected, so both figures are zero and the freight view stays hidden.
        assertEquals("0.00 + 0", total(cart));
        tap(cart.findViewById(R.id.ll_select));
        // goods 39.90 + 2 x 15 + 4 x 12.50, freight once a product (8 + 6), coins 10
        assertEquals("133.90 + 10.00 (14.00)", total(cart));
        // Unchecking 土蜂蜜 removes its 39.90 and all 10 coins while the 14.00 freight stays: 133.90
        // − 39.90 = 94.00.
        tap(row(cart, "土蜂蜜").findViewById(R.id.iv_checkbox));
        assertEquals("94.00 + 0.00 (14.00)", total(cart));
        // With one row unchecked, the select-all label still reads 全选.
        assertEquals("全选", ((TextView) cart.findViewById(R.id.tv_checkbox)).getText().toString());

        // One more 红枣 at 15 raises 94.00 to 109.00. The total updates asynchronously, so the test
        // polls with waitFor.
        tap(row(cart, "红枣").findViewById(R.id.rl_add));
        waitFor(() -> total(cart).equals("109.00 + 0.00 (14.00)"));
        tap(row(cart, "土蜂蜜").findViewById(R.id.rl_add));
        waitFor(() -> texts(row(cart, "土蜂蜜")).contains("|2|"));
        // A third 土蜂蜜 would pass the limit of two, so it only toasts and the backend keeps k11 at
        // 2.
        tap(row(cart, "土蜂蜜").findViewById(R.id.rl_add));
        toast("土蜂蜜每次下单每人限购2瓶");
        assertEquals("k11 x2 k21 x3 k41 x1 k42 x3", kept());

        // 红枣 250克 becomes 500克; 笔记本 蓝色 becomes 黑色, which the cart already holds
        tap(row(cart, "红枣").findViewById(R.id.ll_rule));
        tapDialog("500克");
        tapDialog("确定");
        // The weight change is applied asynchronously, so the row text is polled until it shows
        // 500克.
        waitFor(() -> texts(row(cart, "红枣")).contains("500克"));
        tap(row(cart, "蓝色").findViewById(R.id.ll_rule));
        tapDialog("黑色");
        tapDialog("确定");
        waitFor(() -> find(cart.findViewById(R.id.swipe_target), "蓝色") == null);
        // The 蓝色 row is dropped rather than renamed: a single k42 row stays at 3, and the 红枣 row
        // is now k22 x1.
        assertEquals("k11 x2 k22 x1 k42 x3", kept());
        // texts() joins a row's visible texts with '|', so this pins the name, colour, price,
        // coins and the quantity of 3.
        assertEquals("笔记本|黑色| ▾|￥|12.50|+|0.00|米币|−|3|+|", texts(row(cart, "黑色")));
    }

    @Test
    public void deleteAndMoveToFavourites() {
        ShoppingCartListActivity cart = cart("k11", "1", "k21", "1", "k41", "2");
        tap(cart, "管理");
        // Counting dialogs before 删除 with nothing checked shows that the tap opens no confirmation
        // dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        tap(cart, "删除");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        tap(row(cart, "红枣").findViewById(R.id.iv_checkbox));
        tap(row(cart, "笔记本").findViewById(R.id.iv_checkbox));
        tap(cart, "删除");
        tapDialog("确定");
        toast("删除成功");
        // The regex cuts everything from |500克 on, so only the shop name and product name of the
        // one remaining row are compared.
        assertEquals("小米商店|土蜂蜜|", texts(cart.findViewById(R.id.swipe_target)).replaceAll("\\|500克.*", "|"));
        assertEquals("k11 x1", kept());

        // Moving the last row to favourites empties the cart and adds a collections row for its
        // product p1.
        tap(row(cart, "土蜂蜜").findViewById(R.id.iv_checkbox));
        tap(cart, "移入收藏");
        tapDialog("确定");
        toast("已移入收藏");
        shows(cart, "暂无数据");
        assertEquals("", kept());
        assertEquals("p1", backend.rows("collections").get(0).get("productId").getAsString());
    }

    @Test
    public void deletingOrMovingTheSelectedGoodsTakesThemOffTheTotal() {
        ShoppingCartListActivity cart = cart("k11", "1", "k21", "1", "k41", "2");
        tap(cart.findViewById(R.id.ll_select));
        // 39.90 + 15 + 2 x 12.50, freight 8 + 6, coins 10
        assertEquals("93.90 + 10.00 (14.00)", total(cart));
        tap(row(cart, "土蜂蜜").findViewById(R.id.iv_checkbox));
        // With 土蜂蜜 unchecked: 15 + 25 + 14 = 54.00 and no coins.
        assertEquals("54.00 + 0.00 (14.00)", total(cart));
        // Deleting the two checked rows leaves only the unchecked 土蜂蜜, so both figures fall to
        // zero and the freight is hidden again.
        tap(cart, "管理");
        tap(cart, "删除");
        tapDialog("确定");
        toast("删除成功");
        assertEquals("0.00 + 0.00", total(cart));

        tap(row(cart, "土蜂蜜").findViewById(R.id.iv_checkbox));
        // 土蜂蜜 checked alone gives 39.90 and 10.00 coins with no freight shown.
        assertEquals("39.90 + 10.00", total(cart));
        // Moving it to favourites clears the total again.
        tap(cart, "移入收藏");
        tapDialog("确定");
        toast("已移入收藏");
        assertEquals("0.00 + 0.00", total(cart));
    }
}
