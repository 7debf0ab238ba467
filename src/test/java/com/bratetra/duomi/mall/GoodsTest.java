/*
 * Exercises the product screens. The detail page is checked for its banner, prices, distance and
 * labels, and for browsing records before and after signing in. Further tests cover the reviews
 * tab with its filters, the SKU dialog for the cart and for buying now, and the goods list.
 * Location is set on AppManager before a detail page loads, and the distance label follows it
 * after the reload. text() reads a TextView's string by id.
 */
package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.bean.param.CheckOrderDTO;
import com.bratetra.duomi.mall.ui.activity.ConfirmOrderActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsListActivity;
import com.bratetra.duomi.mall.ui.fragment.GoodsCommentTabFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GoodsTest extends ShopTestCase {

    @Test
    public void aProductSignedOutThenSignedInIsRecordedAsBrowsed() {
        // standing by shop s2, 2.92 km from s1, whose 土蜂蜜 this is
        AppManager.getInstance().setLatitude(30.2591);
        AppManager.getInstance().setLongitude(120.1302);
        // Opened from the application context without signing in, so no browse row is written.
        GoodsDetailActivity d = goods(RuntimeEnvironment.getApplication(), "p1", "土蜂蜜");
        // The indicator reads position/total over the banner's two pictures.
        assertEquals("1/2", text(d, R.id.tv_indicator));
        assertEquals(2, ((Banner) d.findViewById(R.id.banner)).getRealCount());
        // tv_goods_original_price carries the coin price here: 39.90 cash plus 10.00 coins.
        assertEquals("39.90+10.00", text(d, R.id.tv_price) + text(d, R.id.tv_plus) + text(d, R.id.tv_goods_original_price));
        assertEquals("2.92km 每人限购2瓶 快递 包邮 7天无理由退货", text(d, R.id.tv_location) + " " + text(d, R.id.tv_gift) + " "
                + text(d, R.id.tv_delivery_method) + " " + text(d, R.id.tv_return_update));
        shows(d, "山里的土蜂蜜，500克一瓶。");
        assertTrue(backend.rows("browse").isEmpty());

        // collecting needs an account: signing in (having walked to shop s1) reloads the product and records the visit
        tap(d.findViewById(R.id.ll_collection));
        LoginActivity login = next(d, LoginActivity.class);
        AppManager.getInstance().setLatitude(30.2741);
        AppManager.getInstance().setLongitude(120.1551);
        // weChatAccount prepares the account the login returns. The agreement is ticked before the
        // login button is tapped.
        weChatAccount("小米", "union-1");
        tap(login.findViewById(R.id.tv_login_agree));
        tap(login.findViewById(R.id.btn_login));
        // 0.00km shows the page reloaded with the new position, standing at shop s1.
        waitFor(() -> text(d, R.id.tv_location).equals("0.00km"));
        assertTrue(backend.rows("browse").stream().anyMatch(b -> b.get("productId").getAsString().equals("p1")));

        // a product sold for coins only shows no cash price
        GoodsDetailActivity coins = goods(d, "p3", "米币兑换书签");
        // The cash-price layout is GONE, and the coin figure, 30.00, sits in
        // tv_goods_original_price.
        assertEquals(View.GONE, coins.findViewById(R.id.ll_layout_money_price).getVisibility());
        assertEquals("30.00", text(coins, R.id.tv_goods_original_price));
    }

    @Test
    public void reviewsAllGoodAndBad() {
        GoodsDetailActivity d = goods(login("小米", "union-1"), "p1", "土蜂蜜");
        tap(d, "用户评论");
        // The tab's content loads asynchronously, so the test polls for a known review before
        // reading the labels.
        View tab = fragment(d, GoodsCommentTabFragment.class).getView();
        waitFor(() -> texts(tab).contains("包装很好"));
        // The labels count all, good and bad reviews: 3 = 2 + 1.
        assertEquals("全部(3)|好评(2)|差评(1)|", texts(tab.findViewById(R.id.rv_comment_lable)));
        assertEquals("路人甲|2026-03-05评价 I 已差评|有点稀|500克|", texts(row(tab, "有点稀")));
        // Each filter reloads the list, so waitFor polls until the other kind of review is gone.
        tap(tab, "差评(1)");
        waitFor(() -> find(tab, "包装很好") == null);
        assertEquals("路人甲|2026-03-05评价 I 已差评|有点稀|500克|", texts(tab.findViewById(R.id.swipe_target)));
        tap(tab, "好评(2)");
        waitFor(() -> find(tab, "有点稀") == null && find(tab, "包装很好") != null);
        assertTrue(texts(tab).contains("很甜，还会回购"));
    }

    @Test
    public void addToTheCartThroughTheSkuDialog() {
        GoodsDetailActivity d = goods(login("小米", "union-1"), "p1", "土蜂蜜");
        tap(d, "加入购物车");
        // 1000克 has no stock, so choosing it only toasts.
        tapDialog("1000克");
        toast("当前产品没有库存");
        // Two + taps raise the quantity from 1 to 3, over the limit of two, so 确定 is refused with
        // a toast; one − brings it back to 2.
        tap(dialog("确定").findViewById(R.id.rl_add));
        tap(dialog("确定").findViewById(R.id.rl_add));
        tapDialog("确定");
        toast("每人限购2瓶");
        tap(dialog("确定").findViewById(R.id.rl_reduce));
        tapDialog("确定");
        toast("添加成功");
        assertEquals("k11", backend.rows("carts").get(0).get("skuId").getAsString());
        assertEquals(2, backend.rows("carts").get(0).get("number").getAsInt());

        // one more would pass the purchase limit: the backend refuses it, with its message shown
        ShadowToast.reset();
        tap(d, "加入购物车");
        tapDialog("确定");
        toast("每人限购2瓶");
        assertEquals(2, backend.rows("carts").get(0).get("number").getAsInt());
    }

    @Test
    public void buyNowChecksTheChosenSkuOut() {
        GoodsDetailActivity d = goods(login("小米", "union-1"), "p2", "红枣");
        // tv_buy opens the SKU dialog for buying now. With 500克 chosen, the dialog shows 28.00
        // plus 5.00 coins and 40袋 in stock.
        tap(d.findViewById(R.id.tv_buy));
        tapDialog("500克");
        assertTrue(texts(dialog("500克")).contains("|28.00|+|5.00|米币|40袋|请选择：500克|"));
        // + raises the quantity to 2, which reaches confirm as x2.
        tap(dialog("立即购买").findViewById(R.id.rl_add));
        tapDialog("立即购买");
        ConfirmOrderActivity confirm = next(d, ConfirmOrderActivity.class);
        // The order request travels as a serializable CheckOrderDTO under check_order, and its
        // type on this path is 2.
        CheckOrderDTO dto = (CheckOrderDTO) confirm.getIntent().getSerializableExtra("check_order");
        assertEquals(2, dto.getType());
        shows(confirm, "x2");
        assertTrue(texts(confirm).contains("红枣|500克|x2|￥|28.00|+|5.00|米币|"));
    }

    @Test
    public void goodsListShowsTheSampleRows() {
        MainActivity main = login("小米", "union-1");
        // Built directly from an Intent rather than through a tap, and idle() lets the list's load
        // finish.
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, new Intent(main, GoodsListActivity.class)).setup().get();
        idle();
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        assertEquals(10, rows.getAdapter().getItemCount());
        // All ten rows are laid out as children, so getChildAt(3) is the fourth row; tapping it
        // starts GoodsDetailActivity.
        assertEquals(10, rows.getChildCount());
        tap(rows.getChildAt(3));
        assertEquals(GoodsDetailActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
