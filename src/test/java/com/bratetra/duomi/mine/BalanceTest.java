/*
 * Covers the recharge screen's amount checks and both payment outcomes, a recharge under the other
 * pay type, and the balance history. The static PayTask.paidForTests flag decides whether a
 * payment succeeds. Balances are read back from the userInfo call as raw JSON text.
 */
package com.bratetra.duomi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mine.ui.activity.BalanceDetailActivity;
import com.bratetra.duomi.mine.ui.activity.RechargeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sytelio.basic.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BalanceTest extends MineTestCase {

    @After
    public void unpaid() {
        PayTask.paidForTests = false;
    }

    @Test
    public void alipayRechargeRaisesTheBalanceOnlyWhenPaid() {
        RechargeActivity recharge = rechargeScreen();
        // Both an empty amount and "0" are rejected by the same toast before any payment starts.
        submit(recharge, "");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        submit(recharge, "0");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        submit(recharge, "50");
        // With paidForTests false the payment fails, and cash stays at 0.00.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(app("api/user/userInfo", "").contains("\"cash\":\"0.00\""));

        PayTask.paidForTests = true;
        submit(recharge, "30.5");
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The amount "30.5" comes back formatted to two decimals as 30.50.
        assertTrue(app("api/user/userInfo", "").contains("\"cash\":\"30.50\""));
    }

    @Test
    public void weChatPayOrderLeavesTheBalance() {
        RechargeActivity recharge = rechargeScreen();
        recharge.findViewById(R.id.ll_wechat_pay).performClick();
        // The tap on the pay row should switch its checkbox to the selected image.
        assertEquals(R.mipmap.base_ic_checkbox_select,
                shadowOf(((ImageView) recharge.findViewById(R.id.iv_wechat)).getDrawable()).getCreatedFromResId());
        submit(recharge, "20");
        // The latest dialog is non-null and no longer showing once the order request has run,
        // which is when the backend holds the pending order.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(app("api/user/userInfo", "").contains("\"cash\":\"0.00\""));
        // Cash is still 0.00 until backend.pay settles the order; the settled order is answered
        // with payType 2 and amount 20.
        JsonObject order = backend.pay(null);
        assertEquals(2, order.get("payType").getAsInt());
        assertEquals(20, order.get("amount").getAsDouble(), 0);
    }

    @Test
    public void historyListsIncomeAndSpending() {
        SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
        MainActivity main = login("小米", "union-1");
        // Of the three recharges only 50 and 20 are paid; 99 is never settled. The order of one
        // k21 then spends 23, so the balance is 50 + 20 − 23 = 47.00.
        app("api/user/cash", "amount=50&payType=1");
        backend.pay(null);
        app("api/user/cash", "amount=20&payType=2");
        backend.pay(null);
        app("api/user/cash", "amount=99&payType=1");
        String address = JsonParser.parseString(app("api/user/address/addUserAddress",
                "contactName=小米&contactPhone=13800000000&detail=文三路1号")).getAsJsonObject()
                .getAsJsonObject("data").get("addressId").getAsString();
        app("api/order/submit", "{\"addressId\":\"" + address + "\",\"type\":2,\"orders\":[{\"products\":"
                + "[{\"skuId\":\"k21\",\"number\":1}]}]}");
        View page = minePage(main);
        waitText(page, R.id.tv_balance, "47.00");
        page.findViewById(R.id.ll_layout_balance).performClick();
        BalanceDetailActivity detail = next(main, BalanceDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.swipe_target);
        // Newest first: row 0 is the purchase, row 1 the 20 recharge, row 2 the 50 recharge; the
        // unpaid 99 is absent, hence 3 items.
        View spent = row(list, 0);
        assertEquals("购物消费", text(spent, R.id.tv_title));
        assertEquals("-23.00", text(spent, R.id.tv_price));
        // Spending shows in red (0xffFF0000) and income in blue (0xff0000FF).
        assertEquals(0xffFF0000, ((TextView) spent.findViewById(R.id.tv_price)).getCurrentTextColor());
        assertEquals("20.00", text(row(list, 1), R.id.tv_price));
        View first = row(list, 2);
        assertEquals("充值", text(first, R.id.tv_title));
        assertEquals("50.00", text(first, R.id.tv_price));
        assertEquals(0xff0000FF, ((TextView) first.findViewById(R.id.tv_price)).getCurrentTextColor());
        assertEquals(3, list.getAdapter().getItemCount());
    }

    private RechargeActivity rechargeScreen() {
        SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
        MainActivity main = login("小米", "union-1");
        minePage(main).findViewById(R.id.tv_recharge).performClick();
        return next(main, RechargeActivity.class);
    }

    /**
     * Only fills the amount and taps; callers wait for the toast or dialog themselves.
     */
    private static void submit(RechargeActivity recharge, String amount) {
        ((EditText) recharge.findViewById(R.id.ed_input)).setText(amount);
        recharge.findViewById(R.id.btn_submit).performClick();
    }
}
