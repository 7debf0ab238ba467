/*
 * Robolectric tests of the daily sign-in dialog on the 我的 page, which opens by itself when
 * SIGN_REMIND is not set. signDialog() waits for the nth such dialog by counting shown dialogs
 * that contain the rv_sign list. settle() gives a newly shown page time to load before a test
 * checks that no further dialog appeared. The first test signs in, checks the day rows and the
 * stored score, and shows that a second tap and a second page change nothing. The second test
 * turns the reminder switch and checks that the dialog then only opens on request.
 */
package com.bratetra.duomi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.sytelio.basic.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends MineTestCase {

    @Test
    public void signsInAfterTheRewardAdOnceADay() {
        View page = minePage(login("小米", "union-1"));
        Dialog sign = signDialog(0);
        assertEquals("今日未签到", text(sign.getWindow().getDecorView(), R.id.tv_sign_title));
        RecyclerView days = sign.findViewById(R.id.rv_sign);
        assertEquals(7, days.getAdapter().getItemCount());
        assertEquals("待签到", text(row(days, 0), R.id.tv_sign_state));
        assertEquals("未签到", text(row(days, 1), R.id.tv_sign_state));
        // The seventh day's row shows an integral of 50.
        assertEquals("50", text(row(days, 6), R.id.tv_sign_integral));

        row(days, 0).performClick();
        waitFor(() -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sign.isShowing());
        // The score in userInfo is sent as the string "10".
        assertTrue(app("api/user/userInfo", "").contains("\"score\":\"10\""));

        page.findViewById(R.id.iv_sign).performClick();
        Dialog again = signDialog(1);
        assertEquals("今日已签到", text(again.getWindow().getDecorView(), R.id.tv_sign_title));
        RecyclerView signed = again.findViewById(R.id.rv_sign);
        assertEquals("已签到", text(row(signed, 0), R.id.tv_sign_state));
        assertEquals("未签到", text(row(signed, 1), R.id.tv_sign_state));
        // Comparing toast counts before and after shows that tapping an already signed day raises
        // no toast at all.
        int toasts = ShadowToast.shownToastCount();
        row(signed, 0).performClick();
        settle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(again.isShowing());

        // A second MainActivity's page on the same day must open no new dialog, so the count of
        // shown dialogs stays the same.
        int shown = ShadowDialog.getShownDialogs().size();
        View second = minePage(Robolectric.buildActivity(MainActivity.class).setup().get());
        waitText(second, R.id.tv_nick_name, "小米");
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theReminderSwitchStopsTheDailyDialog() {
        minePage(login("小米", "union-1"));
        Dialog sign = signDialog(0);
        ImageView onOff = sign.findViewById(R.id.iv_switch);
        assertEquals(R.mipmap.mine_ic_sign_open, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        onOff.performClick();
        // The tap sets SIGN_REMIND to true and swaps the icon to the closed one.
        assertTrue(SPUtils.getBoolean(SPConstants.CacheName.SIGN_REMIND.name));
        assertEquals(R.mipmap.mine_ic_sign_close, shadowOf(onOff.getDrawable()).getCreatedFromResId());
        sign.findViewById(R.id.iv_delete).performClick();
        assertFalse(sign.isShowing());

        int shown = ShadowDialog.getShownDialogs().size();
        View page = minePage(Robolectric.buildActivity(MainActivity.class).setup().get());
        settle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        page.findViewById(R.id.iv_sign).performClick();
        Dialog manual = signDialog(1);
        assertEquals(R.mipmap.mine_ic_sign_close,
                shadowOf(((ImageView) manual.findViewById(R.id.iv_switch)).getDrawable()).getCreatedFromResId());
    }

    /** The sign-in dialog shown after the given number of earlier ones. */
    private static Dialog signDialog(int earlier) {
        // Both parts are needed: more than the earlier number of sign dialogs must have shown, and
        // the latest dialog must be one of them. With earlier set to 1, the wait ends only once a
        // second sign dialog is on top.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.rv_sign) != null).count() > earlier
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_sign) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Lets the requests of a newly shown page answer. */
    private static void settle() {
        // The condition ignores the app, so waitFor keeps going for 1.5 seconds of wall-clock time
        // before it holds.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }
}
