package com.bratetra.duomi.mall;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.bratetra.duomi.mall.ui.activity.ShopGoodsListActivity;
import com.bratetra.duomi.mall.ui.fragment.MallFragment;

import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends ShopTestCase {

    @Test
    public void explore() {
        MainActivity main = mainTab(1);
        MallFragment mall = fragment(main, MallFragment.class);
        waitFor(() -> mall.mData.size() > 0);
        idle();
        System.out.println("MALL " + texts(mall.getView()) + " headers=" + mall.mAdapter.getHeaderLayoutCount());
        tap(mall.getView(), "小米商店");
        ShopGoodsListActivity shop = next(main, ShopGoodsListActivity.class);
        shows(shop, "红枣");
        System.out.println("SHOP " + texts(shop));
        ((EditText) shop.findViewById(R.id.ed_input)).setText("蜂");
        tap(shop.findViewById(R.id.layout_search).findViewById(R.id.tv_right));
        for (int i = 0; i < 30; i++) { idle(); try { Thread.sleep(30);} catch (Exception e) {} }
        System.out.println("SEARCH " + texts(shop));
        tap(shop, "土蜂蜜");
        GoodsDetailActivity d = next(shop, GoodsDetailActivity.class);
        shows(d, "土蜂蜜");
        System.out.println("DETAIL " + texts(d));
        System.out.println("BROWSE " + backend.rows("browse"));
        tap(d, "用户评论");
        System.out.println("DETAIL2 " + texts(d));
        tap(d.findViewById(R.id.ll_collection));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + backend.rows("collections"));
        tap(d.findViewById(R.id.tv_add_shopping));
        Dialog dlg = dialog();
        System.out.println("SKU " + texts(dlg.getWindow().getDecorView()));
        tap(dlg.getWindow().getDecorView(), "1000克");
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        tap(dlg.findViewById(R.id.rl_add));
        tap(dlg.findViewById(R.id.rl_add));
        System.out.println("SKU " + texts(dlg.getWindow().getDecorView()));
        tap(dlg.findViewById(R.id.btn_buy));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        tap(dlg.findViewById(R.id.rl_reduce));
        tap(dlg.findViewById(R.id.btn_buy));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        System.out.println("CART " + backend.rows("carts"));
        tap(d.findViewById(R.id.tv_buy));
        dlg = dialog();
        System.out.println("BUY " + texts(dlg.getWindow().getDecorView()));
        tap(dlg.findViewById(R.id.btn_buy));
        System.out.println("NEXT " + org.robolectric.Shadows.shadowOf(d).peekNextStartedActivity());
    }
}
