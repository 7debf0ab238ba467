package com.bratetra.duomi.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.MyOrderPageActivity;
import com.bratetra.duomi.mall.ui.fragment.MyOrderListFragment;
import com.bratetra.duomi.mine.ui.fragment.MineFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelio.basic.util.SPUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Orders placed through the backend stand-in's own app calls, and the taps the order screens need. */
public abstract class OrderTestCase extends AppTestCase {

    /** An app call as the signed-in user (JSON body), answering the envelope. */
    protected static JsonObject app(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("duomi.baseUrl") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.setRequestProperty("Authorization", "Bearer " + SPUtils.getString(SPConstants.CacheName.TOKEN.name));
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof JsonArray) o.add((String) kv[i], (JsonArray) kv[i + 1]);
            else o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        }
        return o;
    }

    /** Saves an address for the signed-in user and answers its id. */
    protected static String address(String name, String phone, String detail) {
        return app("api/user/address/addUserAddress", json("contactName", name, "contactPhone", phone,
                "provinceName", "浙江省", "cityName", "杭州市", "districtName", "西湖区", "detail", detail))
                .getAsJsonObject("data").get("addressId").getAsString();
    }

    /** Tops the balances up (cash through a paid recharge, coins through watch rewards) and buys the SKUs
     *  (pairs of sku id and count) to the address: one order a shop, status 待发货; answers the order ids. */
    protected JsonArray buy(String addressId, int coins, String... skuCounts) {
        app("api/user/cash", json("amount", 500, "payType", 1));
        backend.pay(null);
        for (int i = 0; i < coins; i++) app("api/reward", new JsonObject());
        JsonArray products = new JsonArray();
        for (int i = 0; i < skuCounts.length; i += 2) products.add(json("skuId", skuCounts[i], "number", skuCounts[i + 1]));
        JsonArray orders = new JsonArray();
        orders.add(json("products", products));
        JsonObject r = app("api/order/submit", json("addressId", addressId, "type", 2, "orders", orders));
        if (!r.get("success").getAsBoolean()) throw new AssertionError(r.toString());
        return r.getAsJsonArray("data");
    }

    /** From the main screen: 我的 › 商城 › 我的订单. */
    protected static MyOrderPageActivity orders(MainActivity main) {
        mineMenu(main, "我的订单");
        return next(main, MyOrderPageActivity.class);
    }

    /** Shows tab i of the order page (全部, 待发货, 待收货, 待评论) and answers its list once it shows the text. */
    protected static View ordersTab(MyOrderPageActivity page, int i, String text) {
        tab(page.findViewById(R.id.tab_layout), i);
        View v = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) if (f instanceof MyOrderListFragment && !f.isHidden()) v = f.getView();
        View list = v;
        waitFor(() -> texts(list).contains(text));
        return list;
    }

    /** The row of the screen's list (swipe_target) that shows the text. */
    protected static View row(Object screen, String text) {
        View v = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        return row((RecyclerView) v.findViewById(R.id.swipe_target), text);
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** From the main screen: tab 我的, its 商城 group, the menu item of that title. */
    protected static void mineMenu(MainActivity main, String title) {
        ViewGroup bar = (ViewGroup) main.findViewById(R.id.fl_controller).getParent();
        tab((CommonTabLayout) bar.getChildAt(bar.getChildCount() - 1), 2);
        waitFor(() -> fragment(main, MineFragment.class) != null && fragment(main, MineFragment.class).getView() != null);
        View mine = fragment(main, MineFragment.class).getView();
        tab(mine.findViewById(R.id.tab_layout), 1);
        row((RecyclerView) mine.findViewById(R.id.rv_menu), title).performClick();
    }

    protected static void tab(CommonTabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
        idle();
    }


    /** Lays the list out tall enough for every row and answers the row that shows this text. */
    protected static View row(RecyclerView list, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    protected static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The visible texts under a view, each followed by '|'. */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof RecyclerView) layout((RecyclerView) v);
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** Taps OK on the confirmation dialog shown last. */
    protected static void confirm(String content) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (!content.equals(((TextView) d.findViewById(com.sytelio.basic.R.id.basic_tv_tips_content)).getText().toString())) {
            throw new AssertionError("dialog says " + ((TextView) d.findViewById(com.sytelio.basic.R.id.basic_tv_tips_content)).getText());
        }
        d.findViewById(com.sytelio.basic.R.id.basic_tv_tips_ok).performClick();
    }

}
