package com.bratetra.duomi.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.bean.result.RSUserAddress;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.bratetra.duomi.mine.ui.fragment.MineFragment;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;
import com.sytelio.network.request.PostRequest;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taps and reads of the mall screens, shared by the mall job tests (on a tall screen, so that lists show whole). */
@Config(qualifiers = "h1600dp")
abstract class ShopTestCase extends AppTestCase {

    /** Signed in, standing where the location service would put the user (by shop s1), on a tab of the main screen. */
    static MainActivity mainTab(int tab) {
        MainActivity main = login("小米", "union-1");
        AppManager.getInstance().setLatitude(30.2741);
        AppManager.getInstance().setLongitude(120.1551);
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fl_controller).getParent()).getChildAt(2);
        tap(((ViewGroup) bar.getChildAt(0)).getChildAt(tab));
        return main;
    }

    /** From the main screen on its 我的 tab: 商城 › the menu entry, the screen it opens. */
    static <T extends Activity> T mineMenu(MainActivity main, String entry, Class<T> type) {
        View mine = fragment(main, MineFragment.class).getView();
        tap(mine, "商城");
        tap(mine, entry);
        return next(main, type);
    }

    /** The product screen as its callers open it (goods_id), once it shows the product. */
    static GoodsDetailActivity goods(Context from, String id, String name) {
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(from, GoodsDetailActivity.class).putExtra("goods_id", id)).setup().get();
        shows(d, name);
        return d;
    }

    /** The texts of the visible text views under v, joined with '|'. */
    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The first visible text view under root that shows this text (else one whose text holds it), or null. */
    static View find(View root, String text) {
        View v = find(root, text, true);
        return v != null ? v : find(root, text, false);
    }

    private static View find(View root, String text, boolean exact) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && (exact ? text.contentEquals(((TextView) root).getText()) : ((TextView) root).getText().toString().contains(text))) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View f = find(((ViewGroup) root).getChildAt(i), text, exact);
            if (f != null) return f;
        }
        return null;
    }

    /** The innermost list row under root that shows the text. */
    static View row(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    static View row(Activity a, String text) {
        return row(a.getWindow().getDecorView(), text);
    }

    /** Taps the text (or the nearest ancestor that takes taps, such as a list row) and lets the app answer. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners()) {
            if (!(v.getParent() instanceof View)) throw new AssertionError("\"" + text + "\" takes no taps");
            v = (View) v.getParent();
        }
        tap(v);
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    /** The window of the dialog shown last, once it shows the text. */
    static View dialog(String text) {
        try {
            waitFor(() -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
            });
        } catch (AssertionError e) {
            throw new AssertionError("no dialog shows \"" + text + "\"");
        }
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps the text in the dialog shown last, once it shows. */
    static void tapDialog(String text) {
        tap(dialog(text), text);
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + ShadowToast.getTextOfLatestToast() + "\", not \"" + text + "\"");
        }
    }

    /** Waits until the activity's window shows the text. */
    static void shows(Activity a, String text) {
        try {
            waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(a));
        }
    }


    /** An app call as the signed-in user through the app's request layer, params in pairs; fails unless it succeeds. */
    static void call(Activity a, ApiConstants api, Object... params) {
        PostRequest r = IRequest.post(a, api.getUrl());
        for (int i = 0; i < params.length; i += 2) r.params((String) params[i], params[i + 1]);
        post(r);
    }

    private static void post(PostRequest r) {
        String[] answer = {null};
        r.execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase b) {
                answer[0] = b.isSuccess() ? "" : b.getMsg();
            }
        });
        waitFor(() -> answer[0] != null);
        if (!answer[0].isEmpty()) throw new AssertionError(answer[0]);
    }

    /** Saves a delivery address for the signed-in user, as the address screen sends it. */
    static void addAddress(Activity a, String name, String detail) {
        RSUserAddress address = new RSUserAddress();
        address.setContactName(name);
        address.setContactPhone("13800000000");
        address.setProvinceName("浙江省");
        address.setCityName("杭州市");
        address.setDistrictName("西湖区");
        address.setDetail(detail);
        post(IRequest.post(a, ApiConstants.添加地址.getUrl(), address));
    }

    /** Tops the signed-in user's cash up: a recharge asked for as the recharge screen does, then paid. */
    void recharge(Activity a, String amount) {
        call(a, ApiConstants.用户充值, "amount", amount, "payType", 2);
        backend.pay(null);
    }
}
