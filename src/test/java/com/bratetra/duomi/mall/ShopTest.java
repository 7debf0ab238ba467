/*
 * Drives the mall tab and a shop's goods screen: the nearby-shop list, how a coin-only product is
 * priced, the auto-turning banner opening its shop, and a search that filters a shop's goods
 * before one is opened. Screens are read as the '|'-joined texts of visible, non-empty TextViews
 * from ShopTestCase.
 */
package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.GoodsDetailActivity;
import com.bratetra.duomi.mall.ui.activity.ShopGoodsListActivity;
import com.bratetra.duomi.mall.ui.fragment.MallFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopTest extends ShopTestCase {

    @Test
    public void nearbyShopsAndTheBannerOpenAShopsGoods() {
        // mainTab sets the user's latitude and longitude before switching tabs, so the listed
        // distances are measured from that fixed point.
        MainActivity main = mainTab(1);
        View list = fragment(main, MallFragment.class).getView();
        waitFor(() -> list.findViewById(R.id.banner) != null);
        // nearest first; a shop with a price shows its appraise mark instead of the distance
        assertEquals("小米商店|街角书店|2.92KM|", texts(list));
        assertEquals(View.VISIBLE, row(list, "小米商店").findViewById(R.id.iv_appraise).getVisibility());

        tap(list, "街角书店");
        ShopGoodsListActivity shop = next(main, ShopGoodsListActivity.class);
        shows(shop, "笔记本");
        // a coin-only product shows no cash price
        assertEquals("米币兑换书签|30.00|米币|", texts(row(shop, "米币兑换书签")));

        Banner banner = list.findViewById(R.id.banner);
        assertEquals(2, banner.getRealCount());
        // the banner turns on its own: the page shown opens its shop (competition shops s1, s2)
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // The banner loops, so the adapter maps the raw current item to 0 or 1 to pick s1 or s2;
        // the shop is read just before the tap because the banner turns by itself.
        String shown = new String[]{"s1", "s2"}[banner.getAdapter().getRealPosition(banner.getCurrentItem())];
        // The inner RecyclerView holds pages at raw looped positions, so the view is looked up by
        // the raw item, not the real position.
        tap(pages.getLayoutManager().findViewByPosition(banner.getCurrentItem()));
        assertEquals(shown, next(main, ShopGoodsListActivity.class).getIntent().getStringExtra("shop_id"));
    }

    @Test
    public void aShopsGoodsSearchedAndOpened() {
        MainActivity main = login("小米", "union-1");
        // Built straight from an intent with shop_id s1, skipping navigation from the mall tab.
        ShopGoodsListActivity shop = Robolectric.buildActivity(ShopGoodsListActivity.class,
                new Intent(main, ShopGoodsListActivity.class).putExtra("shop_id", "s1")).setup().get();
        shows(shop, "红枣");
        // A product priced in both cash and coins shows ￥ and the cash price, then '+' and the
        // coin price.
        assertEquals("土蜂蜜|￥|39.90|+|10.00|米币|", texts(row(shop, "土蜂蜜")));

        EditText search = shop.findViewById(R.id.ed_input);
        search.setText("茶");
        tap(shop, "搜索");
        // "茶" matches no goods in s1, so the list's empty text shows.
        shows(shop, "暂无数据");
        // Even with spaces around it, the query must still match 土蜂蜜.
        search.setText(" 蜂 ");
        tap(shop, "搜索");
        shows(shop, "土蜂蜜");
        // find answers null because the search leaves 红枣 out of the list.
        assertEquals(null, find(shop.findViewById(R.id.swipe_target), "红枣"));

        tap(shop, "土蜂蜜");
        GoodsDetailActivity detail = next(shop, GoodsDetailActivity.class);
        assertEquals("p1", detail.getIntent().getStringExtra("goods_id"));
    }
}
