/*
 * Takes a whole cart, and then a single product, through the confirm-order screen to payment. The
 * checks cover the figures shown, the address and remark chosen, and the user, order and cart rows
 * the backend keeps afterwards. Addresses, cash and coins are set up through MainActivity helpers
 * and the video-reward API while screens are open. Those helpers act on the same backend the open
 * screens read. pickAddress() round-trips through the address list and hands its result back, and
 * me() looks up the user row by openId.
 */
package com.bratetra.duomi.mall;

import static com.bratetra.duomi.base.constant.ApiConstants.添加商品购物车;
import static com.bratetra.duomi.base.constant.ApiConstants.获取视频奖励;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.ConfirmOrderActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.bratetra.duomi.mall.ui.activity.MyOrderPageActivity;
import com.bratetra.duomi.mall.ui.activity.ReceivingAddressListActivity;
import com.bratetra.duomi.mall.ui.activity.ShoppingCartListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

public class CheckoutTest extends ShopTestCase {

    /**
     * Finds the users row whose openId is union-1. Optional.get() throws NoSuchElementException
     * when no row matches.
     */
    private JsonObject me() {
        return backend.rows("users").stream().filter(u -> "union-1".equals(u.get("openId").getAsString())).findFirst().get();
    }

    /**
     * Joins the cash price and the coin total with " + ", e.g. "￥84.50 + 5.00".
     */
    private static String money(ConfirmOrderActivity c) {
        return ((TextView) c.findViewById(R.id.tv_price)).getText() + " + " + ((TextView) c.findViewById(R.id.tv_total_gold_coin)).getText();
    }

    /** Picks the address of that name from the address list that ConfirmOrder opens. */
    private static void pickAddress(ConfirmOrderActivity confirm, int view, String name) {
        // The tapped view picks the entry point: ll_address_desc while an address is shown,
        // ll_add_address when none is.
        tap(confirm.findViewById(view));
        ReceivingAddressListActivity addresses = next(confirm, ReceivingAddressListActivity.class);
        shows(addresses, name);
        tap(addresses, name);
        // Delivers the list's result to confirm, which is how the picked address reaches that
        // screen.
        result(confirm, addresses);
    }

    @Test
    public void theCartCheckedOutIsPaidFromTheBalanceAndShowsInMyOrders() {
        // Two addresses, 100 cash and five reward calls fund the order. The first address added is
        // the one confirm shows first.
        MainActivity main = mainTab(2);
        addAddress(main, "张三", "文三路1号");
        addAddress(main, "李四", "文二路2号");
        recharge(main, "100");
        for (int i = 0; i < 5; i++) call(main, 获取视频奖励);
        // Each pair is skuId and number: two 红枣 250克, one 红枣 500克 and one 笔记本.
        for (String[] sku : new String[][]{{"k21", "2"}, {"k22", "1"}, {"k41", "1"}}) call(main, 添加商品购物车, "skuId", sku[0], "number", sku[1]);
        ShoppingCartListActivity cart = mineMenu(main, "购物车", ShoppingCartListActivity.class);
        shows(cart, "笔记本");
        tap(cart.findViewById(R.id.ll_select));
        tap(cart, "结算");

        ConfirmOrderActivity confirm = next(cart, ConfirmOrderActivity.class);
        shows(confirm, "文三路1号");
        // 2 x 15 + 28 + 12.50, freight 8 + 6; coins 5
        assertEquals("￥84.50 + 5.00", money(confirm));
        pickAddress(confirm, R.id.ll_address_desc, "李四");
        shows(confirm, "浙江省 杭州市 西湖区 文二路2号");
        tap(confirm.findViewById(R.id.ll_remarks)); // the first product: 红枣 of 小米商店
        ((EditText) dialog("确定").findViewById(R.id.ed_content)).setText(" 下午送 ");
        // The remark was typed with spaces around it, yet the order row keeps it as 下午送, as
        // checked at the end.
        tapDialog("确定");
        shows(confirm, "下午送");
        tap(confirm, "提交订单");
        toast("支付成功");
        // Confirm finishes with a result after payment. Handing that result to the cart makes the
        // cart open MyOrderPageActivity and reload empty.
        result(cart, confirm);
        shows(next(cart, MyOrderPageActivity.class), "笔记本");
        shows(cart, "暂无数据");
        // the emptied cart has nothing left to manage or settle
        tap(cart, "管理");
        assertEquals("管理", ((TextView) cart.findViewById(R.id.tv_right)).getText().toString());
        tap(cart, "结算");
        // Every activity still queued as started by the cart is checked, so none may be
        // ConfirmOrderActivity after 结算 on an empty cart.
        for (Intent started = shadowOf(cart).getNextStartedActivity(); started != null; started = shadowOf(cart).getNextStartedActivity()) {
            assertNotEquals(ConfirmOrderActivity.class.getName(), started.getComponent().getClassName());
        }

        // 100 − 84.50 leaves 15.50 cash, and spending the 5.00 coins leaves goldCoin at 0.
        assertEquals(15.5, me().get("cash").getAsDouble(), 0.001);
        assertEquals(0, me().get("goldCoin").getAsDouble(), 0.001);
        JsonObject first = backend.rows("orders").get(0);
        // The order carries the second address picked, and its first detail carries the trimmed
        // remark.
        assertEquals("李四", first.getAsJsonObject("address").get("contactName").getAsString());
        assertEquals("下午送", first.getAsJsonArray("details").get(0).getAsJsonObject().get("remark").getAsString());
        assertTrue(backend.rows("carts").isEmpty());
    }

    @Test
    public void buyNowIsRefusedUntilAnAddressCashAndCoinsCoverIt() {
        MainActivity main = login("小米", "union-1");
        GoodsDetailActivity d = goods(main, "p1", "土蜂蜜");
        // The first 立即购买 opens the SKU dialog; its own 立即购买 button starts ConfirmOrderActivity for
        // the default SKU, k11.
        tap(d, "立即购买");
        tapDialog("立即购买");
        ConfirmOrderActivity confirm = next(d, ConfirmOrderActivity.class);
        shows(confirm, "￥39.90");
        // Each refused submit leaves confirm open. The same screen is retried after each fix:
        // first the address, then cash, then coins.
        tap(confirm, "提交订单");
        toast("请添加收货地址");

        addAddress(main, "张三", "文三路1号");
        // With no address yet, the list opens through ll_add_address.
        pickAddress(confirm, R.id.ll_add_address, "张三");
        tap(confirm, "提交订单");
        toast("余额不足，请先充值");
        recharge(main, "50");
        tap(confirm, "提交订单");
        toast("米币不足");
        // None of the three refusals created an order.
        assertTrue(backend.rows("orders").isEmpty());

        for (int i = 0; i < 10; i++) call(main, 获取视频奖励);
        tap(confirm, "提交订单");
        toast("支付成功");
        result(d, confirm);
        next(d, MyOrderPageActivity.class);
        // 50 − 39.90 leaves 10.10 cash, and spending the 10.00 coins leaves goldCoin at 0.
        assertEquals(10.1, me().get("cash").getAsDouble(), 0.001);
        assertEquals(0, me().get("goldCoin").getAsDouble(), 0.001);
        assertEquals("k11", backend.rows("orders").get(0).getAsJsonArray("details").get(0).getAsJsonObject().get("skuId").getAsString());
    }
}
