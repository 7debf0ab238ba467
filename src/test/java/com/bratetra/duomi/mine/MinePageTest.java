package com.bratetra.duomi.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mine.ui.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MinePageTest extends AppTestCase {

    @Test
    public void explore() {
        MainActivity main = login("小米", "union-1");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0);
        tabs.getChildAt(2).performClick();
        waitFor(() -> main.findViewById(R.id.tv_nick_name) != null
                && "小米".equals(((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString()));
        System.out.println("BAL " + ((TextView) main.findViewById(R.id.tv_balance)).getText());
        System.out.println("TOTAL " + ((TextView) main.findViewById(R.id.tv_total_gold)).getText());
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        System.out.println("DIALOG " + ShadowDialog.getLatestDialog());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
