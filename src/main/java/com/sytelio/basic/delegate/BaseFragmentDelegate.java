package com.sytelio.basic.delegate;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.state.OnEmptyListener;
import com.sytelio.basic.state.OnRetryListener;
import com.sytelio.basic.state.StateLayoutManager;
import com.sytelio.network.model.ResponseModel;

import java.util.List;

/**
 * What BaseFragment and BaseDialogFragment leave to the app: toasts, state layout, how a page of a
 * list is applied, lifecycle hooks. The app extends it; every method has a default.
 */
public abstract class BaseFragmentDelegate {
    private StateLayoutManager mStateLayoutManager;

    public BaseFragmentDelegate() {
    }

    /**
     * Called once the fragment's view exists, before getStateLayoutManager.
     */
    public void onConfig(Fragment fragment) {
    }

    /**
     * @param parent the fragment's root view
     * @return the state layout inside parent, or null when it has none
     */
    public StateLayoutManager getStateLayoutManager(View parent, OnRetryListener listener, OnEmptyListener emptyListener) {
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
     * List). See BaseActivityDelegate.handleListData.
     */
    public void handleListData(CommonAdapter adapter, List data, Object response, boolean isRefresh, int action,
                               int index, int defaultPageCount, CharSequence msg) {
        if (ListDataHandler.handle(adapter, data, response, isRefresh, defaultPageCount) && mStateLayoutManager != null) {
            mStateLayoutManager.getEmptyState().showEmpty(msg);
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    /**
     * Called when the fragment reloads (retry on the network state).
     */
    public void onReload() {
    }
}
