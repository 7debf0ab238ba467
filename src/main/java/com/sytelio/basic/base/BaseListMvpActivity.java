/*
 * List paging layer on top of BaseMvpActivity, keeping rows in mData, showing them with mAdapter
 * and using swipe_to_load_layout for refresh. Each setFill overload reaches the full form, which
 * takes mPage and BasicConstants.PAGESIZE as defaults, stops the refresh spinner and passes the
 * loaded object plus isPullAndPush to the delegate's handleListData. setListLoadFail lowers mPage
 * again when a load-more request fails.
 */
package com.sytelio.basic.base;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.constant.BasicConstants;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListMvpActivity<VH extends BasicViewHolder, Bean, V, P extends BasePresenter<V>> extends BaseMvpActivity<VH, V, P> {
    protected SwipeToLoadLayout swipe_to_load_layout;
    protected List<Bean> mData = new ArrayList<>();
    protected CommonAdapter<Bean> mAdapter;

    public void setFill(Object obj, int action, int page, int pageSize, CharSequence state_text) {
        // Requires swipe_to_load_layout to have been assigned by the subclass before the first
        // fill, as there is no null check.
        swipe_to_load_layout.setRefreshing(false);
        if (mDelegate != null) {
            mDelegate.handleListData(mAdapter, mData, obj, isPullAndPush, action, page, pageSize, state_text);
        }
    }

    public void setFill(Object obj, int action, int pageSize) {
        // Uses the current mPage as the page, with no state text.
        setFill(obj, action, mPage, pageSize, null);
    }

    public void setFill(Object obj, int action) {
        setFill(obj, action, BasicConstants.PAGESIZE);
    }

    public void setFill(Object obj, int action, CharSequence state_text) {
        setFill(obj, action, mPage, BasicConstants.PAGESIZE, state_text);
    }

    protected void setListLoadFail() {
        swipe_to_load_layout.setRefreshing(false);
        // For a failed push, mPage goes from 5 back to 4 so retrying reloads page 5; the load-more
        // module, when present, is told the load failed.
        if (!isPullAndPush) {
            mPage--;
            if (mAdapter.getLoadMoreModule() != null) {
                mAdapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }
}
