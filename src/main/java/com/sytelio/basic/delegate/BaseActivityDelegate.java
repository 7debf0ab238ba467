package com.sytelio.basic.delegate;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.state.OnEmptyListener;
import com.sytelio.basic.state.OnRetryListener;
import com.sytelio.basic.state.StateLayoutManager;
import com.sytelio.network.model.ResponseModel;

import java.util.List;

/**
 * What BaseActivity leaves to the app: status bar, title bar, toasts, state layout and how a page of a
 * list is applied. The app extends it; every method has a default.
 */
public abstract class BaseActivityDelegate {
    private StateLayoutManager mStateLayoutManager;

    public BaseActivityDelegate() {
    }

    /**
     * Called after the content view is set, before onConfig.
     */
    public void onStatusBar(AppCompatActivity activity) {
    }

    public void onConfig(AppCompatActivity activity) {
    }

    /**
     * @return the state layout of the screen, or null when it has none
     */
    public StateLayoutManager getStateLayoutManager(AppCompatActivity activity, OnRetryListener listener, OnEmptyListener emptyListener) {
        return null;
    }

    public void onTitle(String title) {
    }

    public void onShowToast(Context context, String msg) {
    }

    /**
     * Remembers the state layout; the default paging shows its empty state.
     */
    public void onStateLayout(ResponseModel responseModel, StateLayoutManager stateLayoutManager) {
        if (stateLayoutManager != null) {
            mStateLayoutManager = stateLayoutManager;
        }
    }

    /**
     * @return whether response is an empty first page
     */
    public boolean onListDataEmpty(boolean isRefresh, Object response) {
        return isRefresh && response instanceof List && ((List<?>) response).isEmpty();
    }

    /**
     * Applies one page of a paged list to data and adapter (default: response is the page as a
     * List). action is the caller's load mode, index the page number, defaultPageCount the page
     * size and msg the text of the empty state.
     */
    public void handleListData(CommonAdapter adapter, List data, Object response, boolean isRefresh, int action,
                               int index, int defaultPageCount, CharSequence msg) {
        if (ListDataHandler.handle(adapter, data, response, isRefresh, defaultPageCount) && mStateLayoutManager != null) {
            mStateLayoutManager.getEmptyState().showEmpty(msg);
        }
    }

    public void onDestroy() {
    }

    /**
     * Called when the activity finishes.
     */
    public void finish() {
    }
}
