package com.bratetra.duomi.mine;

import android.view.View;
import android.view.ViewGroup;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mine.ui.fragment.MineFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.sytelio.basic.util.SPUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/** The 我的 tab of the main screen, and app calls as the signed-in user. */
public abstract class MineTestCase extends AppTestCase {

    /** Taps the main tab titled 我的 and answers the page once it is shown. */
    protected static View minePage(MainActivity main) {
        CommonTabLayout tabs = (CommonTabLayout) ((ViewGroup) main.findViewById(R.id.fl_controller).getParent())
                .getChildAt(2);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if ("我的".equals(tabs.getTitleView(i).getText().toString())) tab(tabs, i);
        }
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof MineFragment && f.isVisible()));
        return main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
    }

    /** Waits until the TextView with that id under root shows the text. */
    protected static void waitText(View root, int id, String text) {
        waitFor(() -> text.equals(text(root, id)));
    }

    /** An app call (form fields, or a JSON object) as the signed-in user: the answer, which must report success. */
    protected static String app(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("duomi.baseUrl") + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", form.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.setRequestProperty("Authorization", "Bearer " + SPUtils.getString(SPConstants.CacheName.TOKEN.name));
            c.getOutputStream().write(form.getBytes("UTF-8"));
            String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
            if (!answer.contains("\"success\":true")) throw new AssertionError(answer);
            return answer;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
