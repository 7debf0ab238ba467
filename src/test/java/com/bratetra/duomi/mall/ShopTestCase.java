package com.bratetra.duomi.mall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;

import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.mall.bean.result.RSUserAddress;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taps and reads of the mall screens, shared by the mall job tests (on a tall screen, so that lists show whole). */
@Config(qualifiers = "h1600dp")
abstract class ShopTestCase extends AppTestCase {

    /** Signed in, standing where the location service would put the user, on the given tab of the main screen. */
    static MainActivity mainTab(int tab) {
        MainActivity main = login("小米", "union-1");
        AppManager.getInstance().setLatitude(30.2741);
        AppManager.getInstance().setLongitude(120.1551);
        ViewGroup bar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.fl_controller).getParent()).getChildAt(2);
        tap(((ViewGroup) bar.getChildAt(0)).getChildAt(tab));
        return main;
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

    /** The visible text view under root that shows exactly this text, or null. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View f = find(((ViewGroup) root).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the text (or the nearest ancestor that takes taps, such as a list row) and lets the app answer. */
    static void tap(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners()) {
            if (!(v.getParent() instanceof View)) throw new AssertionError("\"" + text + "\" takes no taps");
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    /** The dialog shown last, after the app has run. */
    static Dialog dialog() {
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for a toast with this text. */
    static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the activity's window shows the text. */
    static void shows(Activity a, String text) {
        try {
            waitFor(() -> find(a.getWindow().getDecorView(), text) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in " + texts(a));
        }
    }

    /** Hands what `done` set as its result back to `to`, which started it for a result. */
    static void result(Activity to, Activity done) {
        shadowOf(to).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        idle();
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signed in, on 我的 → 商城, the menu entry tapped: the screen it opens. */
    static <T extends Activity> T mineMenu(String entry, Class<T> type) {
        MainActivity main = mainTab(2);
        View mine = fragment(main, com.bratetra.duomi.mine.ui.fragment.MineFragment.class).getView();
        tap(mine, "商城");
        tap(mine, entry);
        return next(main, type);
    }

    /** Puts a SKU in the signed-in user's cart, as the product screen's SKU dialog does. */
    static void addToCart(Activity a, String skuId, int number) {
        boolean[] done = {false};
        IRequest.post(a, ApiConstants.添加商品购物车.getUrl()).params("skuId", skuId).params("number", String.valueOf(number))
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase r) {
                        if (!r.isSuccess()) throw new AssertionError(r.getMsg());
                        done[0] = true;
                    }
                });
        waitFor(() -> done[0]);
    }

    /** Saves a delivery address for the signed-in user, as the address screen does. */
    static void addAddress(Activity a, String name, String detail) {
        RSUserAddress address = new RSUserAddress();
        address.setContactName(name);
        address.setContactPhone("13800000000");
        address.setProvinceName("浙江省");
        address.setCityName("杭州市");
        address.setDistrictName("西湖区");
        address.setDetail(detail);
        boolean[] done = {false};
        IRequest.post(a, ApiConstants.添加地址.getUrl(), address).execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase r) {
                done[0] = r.isSuccess();
            }
        });
        waitFor(() -> done[0]);
    }
}
