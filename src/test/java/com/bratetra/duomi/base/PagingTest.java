/*
 * Drives the list delegates' handleListData directly with hand-built results on a plain
 * WebViewActivity host, then checks the data list, the adapter's load-more flag, the rows a
 * RecyclerView shows and the empty-state text. The first-page calls pass true, 1, 1; later ones
 * pass false with higher numbers, all with 10 as the next argument. page and NO_DATA build answers
 * through Gson, and textShown and shown read what is on screen.
 */
package com.bratetra.duomi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.delegate.VideoFragmentDelegateImpl;
import com.bratetra.duomi.entrance.ui.activity.WebViewActivity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.sytelio.basic.adapter.CommonAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The list delegate's paging rules: first page, next page, last page, empty. */
public class PagingTest extends AppTestCase {

    /**
     * A successful answer with that many "x" rows; totalCounts is 99 here whatever the row count.
     */
    private static RSBaseList page(int rows) {
        return new Gson().fromJson("{\"success\":true,\"code\":\"200\",\"data\":{\"list\":"
                + new Gson().toJson(Collections.nCopies(rows, "x")) + ",\"totalCounts\":99}}", RSBaseList.class);
    }

    /**
     * Same answer shape as page(int), but with the given row texts, so a test can tell rows apart.
     */
    private static RSBaseList page(String... rows) {
        return new Gson().fromJson("{\"success\":true,\"code\":\"200\",\"data\":{\"list\":"
                + new Gson().toJson(Arrays.asList(rows)) + ",\"totalCounts\":99}}", RSBaseList.class);
    }

    /**
     * Success with a null data object, the case the first test feeds to each of the three
     * delegates.
     */
    private static final String NO_DATA = "{\"success\":true,\"code\":\"200\",\"data\":null}";

    /**
     * Any set-up activity serves as a host; title and url extras are passed, with about:blank as
     * the page.
     */
    private static WebViewActivity host() {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("title", "t").putExtra("url", "about:blank")).setup().get();
    }

    /**
     * Binds each string to the text1 view of the platform's one-line layout, which shown reads
     * back.
     */
    private static CommonAdapter<String> adapter(List<String> data) {
        return new CommonAdapter<String>(android.R.layout.simple_list_item_1, data) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                holder.setText(android.R.id.text1, item);
            }
        };
    }

    @Test
    public void aSuccessfulAnswerWithoutDataIsAnEmptyPageOnEveryListDelegate() {
        WebViewActivity host = host();
        LinearLayout stateView = new LinearLayout(host);
        // Given the ll_layout_state id and attached to the content view before
        // getStateLayoutManager runs, since the empty-state check reads it afterwards.
        stateView.setId(R.id.ll_layout_state);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(stateView);
        BaseActivityDelegateImpl activityDelegate = new BaseActivityDelegateImpl();
        activityDelegate.getStateLayoutManager(host, null, null);
        List<String> data = new ArrayList<>(Arrays.asList("a", "b"));
        // Two stale rows go in; the empty answer must clear them and show the given empty text.
        activityDelegate.handleListData(adapter(data), data, new Gson().fromJson(NO_DATA, RSBaseList.class), true, 1, 1, 10, "暂无订单");
        assertEquals(0, data.size());
        assertTrue(textShown(stateView, "暂无订单"));

        data.add("a");
        CommonAdapter<String> adapter = adapter(data);
        // Fragment and video delegates each get a fresh adapter on the same list with one row;
        // they must clear it and turn load-more off.
        new BaseFragmentDelegateImpl().handleListData(adapter, data, new Gson().fromJson(NO_DATA, RSBaseList.class), true, 1, 1, 10, "空");
        assertEquals(0, data.size());
        assertFalse(adapter.getLoadMoreModule().isEnableLoadMore());

        data.add("a");
        adapter = adapter(data);
        new VideoFragmentDelegateImpl().handleListData(adapter, data, new Gson().fromJson(NO_DATA, RSBaseList.class), true, 1, 1, 10, "空");
        assertEquals(0, data.size());
        assertFalse(adapter.getLoadMoreModule().isEnableLoadMore());
    }

    @Test
    public void whileAVideoPlaysTheVideoListShowsTheRowsThatAPageAddsOrTakesAway() {
        WebViewActivity host = host();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(list);
        List<String> data = new ArrayList<>();
        CommonAdapter<String> adapter = adapter(data);
        list.setAdapter(adapter);
        VideoFragmentDelegateImpl delegate = new VideoFragmentDelegateImpl();
        // Ten rows fill a page of ten, and the laid-out list shows a0 to a9.
        delegate.handleListData(adapter, data, page("a0", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9"), true, 1, 1, 10, "空");
        assertEquals(Arrays.asList("a0", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9"), shown(list));

        // the last video plays while the next page comes
        delegate.setCurrentPlayVideoIndex(9);
        // A second page of three appends, giving 13 rows.
        delegate.handleListData(adapter, data, page("c0", "c1", "c2"), false, 2, 2, 10, "空");
        assertEquals(Arrays.asList("a0", "a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8", "a9", "c0", "c1", "c2"), shown(list));

        // the first video plays while a shorter first page comes; the playing row keeps its binding
        delegate.setCurrentPlayVideoIndex(0);
        delegate.handleListData(adapter, data, page("b0", "b1", "b2"), true, 1, 1, 10, "空");
        // The three-row first page replaces the 13 rows, yet row 0 still reads a0: it was not
        // rebound to b0, while rows 1 and 2 were.
        assertEquals(Arrays.asList("a0", "b1", "b2"), shown(list));
    }

    /** Lays the list out and answers the texts of its rows, in order. */
    private static List<String> shown(RecyclerView list) {
        // An exact 1080 by 20000 size is tall enough for the rows these tests add, so each
        // position can get a view holder; a position without one reads as null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            rows.add(holder == null ? null : ((TextView) holder.itemView).getText().toString());
        }
        return rows;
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
        // Rows are never bound to text here; only the data size and the load-more flag are
        // checked.
        CommonAdapter<String> adapter = new CommonAdapter<String>(R.layout.base_dialog_loading, data) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
            }
        };

        // Traced: 10 rows from the first page keep load-more on; 4 more make 14 and it stays on;
        // an empty page then turns it off.
        delegate.handleListData(adapter, data, page(10), true, 1, 1, 10, "空");
        assertEquals(10, data.size());
        assertTrue(adapter.getLoadMoreModule().isEnableLoadMore());
        delegate.handleListData(adapter, data, page(4), false, 2, 2, 10, "空");
        assertEquals(14, data.size());
        assertTrue(adapter.getLoadMoreModule().isEnableLoadMore());
        delegate.handleListData(adapter, data, page(0), false, 2, 3, 10, "空");
        assertFalse(adapter.getLoadMoreModule().isEnableLoadMore());

        // A first-page call replaces rather than appends: 14 rows become 7, and with fewer than 10
        // rows load-more goes off.
        delegate.handleListData(adapter, data, page(7), true, 1, 1, 10, "空");
        assertEquals(7, data.size());
        assertFalse("a short first page is the last", adapter.getLoadMoreModule().isEnableLoadMore());
        // An empty first page clears the list and shows the empty text in the state view.
        delegate.handleListData(adapter, data, page(0), true, 1, 1, 10, "暂无订单");
        assertEquals(0, data.size());
        assertTrue(textShown(stateView, "暂无订单"));
    }

    /**
     * Depth-first search for a TextView holding exactly that text that is also shown on screen.
     */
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
