package com.bratetra.duomi.mall;

import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.ui.activity.ConfirmOrderActivity;
import com.bratetra.duomi.mall.ui.activity.ShoppingCartListActivity;
import com.bratetra.duomi.mall.ui.activity.ReceivingAddressListActivity;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopTestCase {

    static void settle() { for (int i = 0; i < 30; i++) { idle(); try { Thread.sleep(30);} catch (Exception e) {} } }

    @Test
    public void explore() {
        ShoppingCartListActivity cart = mineMenu("购物车", ShoppingCartListActivity.class);
        System.out.println("EMPTY " + texts(cart));
        addToCart(cart, "k11", 1);
        addToCart(cart, "k21", 2);
        addToCart(cart, "k41", 1);
        addToCart(cart, "k42", 3);
        cart.onReload();
        shows(cart, "笔记本");
        System.out.println("CART " + texts(cart));
        tap(cart.findViewById(R.id.ll_select));
        System.out.println("ALL " + texts(cart));
        try {
        android.view.View row = (android.view.View) cart.findViewById(R.id.swipe_target);
        System.out.println("TOP " + texts(row));
        } catch (Throwable e) { e.printStackTrace(System.out); }
        tap(cart.findViewById(R.id.iv_checkbox));
        System.out.println("ITEMCHK " + texts(cart));
        tap(cart.findViewById(R.id.rl_add));
        settle();
        System.out.println("ADD " + texts(cart) + ShadowToast.getTextOfLatestToast() + backend.rows("carts"));
        tap(cart.findViewById(R.id.ll_rule));
        settle();
        Dialog dlg = dialog();
        System.out.println("SKU " + texts(dlg.getWindow().getDecorView()));
        tap(dlg.getWindow().getDecorView(), "1000克");
        tap(dlg.findViewById(R.id.btn_buy));
        settle();
        System.out.println("SKUCHG " + texts(cart) + ShadowToast.getTextOfLatestToast() + backend.rows("carts"));
        tap(cart, "管理");
        System.out.println("MANAGE " + texts(cart));
        tap(cart, "管理");
        addAddress(cart, "张三", "文三路1号");
        addAddress(cart, "李四", "文二路2号");
        tap(cart.findViewById(R.id.tv_settlement));
        ConfirmOrderActivity co = next(cart, ConfirmOrderActivity.class);
        shows(co, "提交订单");
        settle();
        System.out.println("CONFIRM " + texts(co));
        tap(co.findViewById(R.id.ll_address_desc));
        ReceivingAddressListActivity addr = next(co, ReceivingAddressListActivity.class);
        shows(addr, "李四");
        System.out.println("ADDR " + texts(addr));
        tap(addr, "李四");
        result(co, addr);
        System.out.println("CONFIRM2 " + texts(co));
        tap(co.findViewById(R.id.ll_remarks));
        dlg = dialog();
        ((EditText) dlg.findViewById(R.id.ed_content)).setText("  下午送 ");
        tap(dlg.findViewById(R.id.btn_ok));
        System.out.println("CONFIRM3 " + texts(co));
        tap(co.findViewById(R.id.tv_pay));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        settle();
        System.out.println("PAY " + ShadowToast.getTextOfLatestToast() + " " + backend.rows("orders"));
    }
}
