/*
 * Robolectric tests of the 我的 page, reached from MainActivity after login. Each test sets
 * SIGN_REMIND to true before the page shows. As SignInTest's reminder-switch test shows, that
 * keeps the daily sign-in dialog from opening over the page. The first test seeds a cash payment
 * and two rewards with app calls, then reads the figures and follows menu rows, tabs and the
 * money-details link to the activities they start. The other tests cover the customer-service link
 * and taps made while signed out.
 */
package com.bratetra.duomi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.LoginActivity;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;
import com.bratetra.duomi.mall.ui.activity.ReceivingAddressListActivity;
import com.bratetra.duomi.mine.ui.activity.MoneyDetailsActivity;
import com.bratetra.duomi.video.ui.activity.LikeVideoListActivity;
import com.sytelio.basic.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MinePageTest extends MineTestCase {

    @Test
    public void showsProfileBalanceAndCoinsAndOpensTheMenus() {
        SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
        MainActivity main = login("小米", "union-1");
        // The form-encoded cash call of 25.5 comes back on the page as "25.50", with two decimals.
        app("api/user/cash", "amount=25.5&payType=1");
        backend.pay(null);
        app("api/reward", "");
        app("api/reward", "");
        View page = minePage(main);
        waitText(page, R.id.tv_nick_name, "小米");
        assertEquals("25.50", text(page, R.id.tv_balance));
        assertEquals("2", text(page, R.id.tv_unlocked_gold_coins));
        assertEquals("10", text(page, R.id.tv_locked_gold_coins));
        // The total is the unlocked 2 plus the locked 10, shown with one decimal.
        assertEquals("12.0", text(page, R.id.tv_total_gold));

        RecyclerView menu = page.findViewById(R.id.rv_menu);
        assertEquals("作品列表", text(row(menu, 0), R.id.tv_title));
        row(menu, 1).performClick();
        next(main, LikeVideoListActivity.class);
        // Switching to the second tab refills the same RecyclerView, so row 0 now holds a
        // different title.
        tab(page.findViewById(R.id.tab_layout), 1);
        assertEquals("我的订单", text(row(menu, 0), R.id.tv_title));
        row(menu, 4).performClick();
        Intent address = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceivingAddressListActivity.class.getName(), address.getComponent().getClassName());
        // The default passed is true, so this check passes only if the intent carries "back" set
        // to false.
        assertFalse(address.getBooleanExtra("back", true));
        page.findViewById(R.id.rl_money_details).performClick();
        next(main, MoneyDetailsActivity.class);
    }

    @Test
    public void customerServiceOpensTheConfiguredPage() {
        SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
        MainActivity main = login("小米", "union-1");
        View page = minePage(main);
        // The contact tap reads the cached CONFIG, so the test waits until that cache has been
        // filled before tapping.
        waitFor(() -> !SPUtils.getString(SPConstants.CacheName.CONFIG.name).isEmpty());
        page.findViewById(R.id.iv_contact).performClick();
        WebViewActivity web = next(main, WebViewActivity.class);
        assertEquals("http://help.example/service", web.getIntent().getStringExtra("url"));
        assertEquals("客服", text(web.getWindow().getDecorView(), R.id.tv_title));

        // With the CONFIG cache gone, the same tap gives a failure toast instead of opening a
        // page.
        SPUtils.removeValuesForKeys(SPConstants.CacheName.CONFIG.name);
        page.findViewById(R.id.iv_contact).performClick();
        assertEquals("获取客服信息失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signedOutTapsOpenLogin() {
        MainActivity main = login("小米", "union-1");
        SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
        // Clearing IS_LOGIN after login makes the page treat the user as signed out, so both the
        // recharge text and the first menu row lead to LoginActivity.
        SPUtils.putBoolean(SPConstants.CacheName.IS_LOGIN.name, false);
        View page = minePage(main);
        page.findViewById(R.id.tv_recharge).performClick();
        next(main, LoginActivity.class);
        row(page.findViewById(R.id.rv_menu), 0).performClick();
        next(main, LoginActivity.class);
    }
}
