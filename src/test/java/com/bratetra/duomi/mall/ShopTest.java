package com.bratetra.duomi.mall;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.fragment.MallFragment;

import org.junit.Test;

public class ShopTest extends AppTestCase {

    static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void explore() {
        MainActivity main = login("小米", "union-1");
        ((View) main.findViewById(R.id.tab_layout)).getClass();
        com.flyco.tablayout.CommonTabLayout tabs = main.findViewById(R.id.tab_layout);
        ((View) tabs.getTitleView(1).getParent()).performClick();
        waitFor(() -> false == main.getSupportFragmentManager().getFragments().isEmpty());
        for (int i = 0; i < 50; i++) waitFor(() -> true);
        MallFragment mall = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MallFragment) mall = (MallFragment) f;
        MallFragment m = mall;
        waitFor(() -> m.mData.size() > 0);
        System.out.println("TEXTS " + texts(m.getView()));
    }
}
