package com.bratetra.duomi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.sytelio.basic.adapter.CommonAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The list delegate's paging rules: first page, next page, last page, empty. */
public class PagingTest extends AppTestCase {

    private static RSBaseList page(int rows) {
        return new Gson().fromJson("{\"success\":true,\"code\":\"200\",\"data\":{\"list\":"
                + new Gson().toJson(Collections.nCopies(rows, "x")) + ",\"totalCounts\":99}}", RSBaseList.class);
    }

    @Test
    public void pagesAppendUntilAShortOrEmptyPageAndAnEmptyFirstPageShowsTheEmptyState() {
        WebViewActivity host = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "t").putExtra("url", "about:blank")).setup().get();
        LinearLayout stateView = new LinearLayout(host);
        stateView.setId(R.id.ll_layout_state);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(stateView);
        BaseActivityDelegateImpl delegate = new BaseActivityDelegateImpl();
        delegate.getStateLayoutManager(host, null, null);
        List<String> data = new ArrayList<>();
        CommonAdapter<String> adapter = new CommonAdapter<String>(R.layout.base_dialog_loading, data) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
            }
        };

        delegate.handleListData(adapter, data, page(10), true, 1, 1, 10, "空");
        assertEquals(10, data.size());
        assertTrue(adapter.getLoadMoreModule().isEnableLoadMore());
        delegate.handleListData(adapter, data, page(4), false, 2, 2, 10, "空");
        assertEquals(14, data.size());
        assertTrue(adapter.getLoadMoreModule().isEnableLoadMore());
        delegate.handleListData(adapter, data, page(0), false, 2, 3, 10, "空");
        assertFalse(adapter.getLoadMoreModule().isEnableLoadMore());

        delegate.handleListData(adapter, data, page(7), true, 1, 1, 10, "空");
        assertEquals(7, data.size());
        assertFalse("a short first page is the last", adapter.getLoadMoreModule().isEnableLoadMore());
        delegate.handleListData(adapter, data, page(0), true, 1, 1, 10, "暂无订单");
        assertEquals(0, data.size());
        assertTrue(textShown(stateView, "暂无订单"));
    }

    private static boolean textShown(android.view.View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.contentEquals(((android.widget.TextView) view).getText()) && view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (textShown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
