/*
 * Fragment delegate for a video feed that behaves like the base fragment delegate but refreshes
 * the list without rebinding the item that is playing. The caller records the playing position
 * with setCurrentPlayVideoIndex; handleListData reads it and, when it is not -1, notifies rows one
 * at a time instead of rebinding everything. Context comes from onConfig and feeds the state
 * views, toasts and request cleanup, so onConfig must run first. The state manager built by
 * getStateLayoutManager is kept and checked for null before each use.
 */
package com.bratetra.duomi.base.delegate;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.bean.result.BaseListVO;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.base.state.DefaultEmptyState;
import com.bratetra.duomi.base.state.DefaultLoadingState;
import com.bratetra.duomi.base.state.DefaultNetworkState;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.state.OnEmptyListener;
import com.sytelio.basic.state.OnRetryListener;
import com.sytelio.basic.state.StateLayoutManager;
import com.sytelio.basic.util.NetworkUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseFragment基类代理接口实现
 */

public class VideoFragmentDelegateImpl extends BaseFragmentDelegate {

    private Context mContext;
    /**
     * -1 means no video is playing; any other value is the adapter position skipped on refresh.
     * Nothing in this class resets it, so the caller must set -1 again when playback stops.
     */
    private int mCurrentPlayVideoIndex = -1;

    public int getCurrentPlayVideoIndex() {
        return mCurrentPlayVideoIndex;
    }

    public void setCurrentPlayVideoIndex(int currentPlayVideoIndex) {
        mCurrentPlayVideoIndex = currentPlayVideoIndex;
    }

    @Override
    public void onConfig(Fragment fragment) {
        super.onConfig(fragment);
        // Null if the fragment is not attached when onConfig runs.
        mContext = fragment.getContext();
    }

    /**
     * Kept for handleListData; null when the layout has no state container.
     */
    private StateLayoutManager mStateLayoutManager;

    @Override
    public StateLayoutManager getStateLayoutManager(View parent, final OnRetryListener listener, final OnEmptyListener emptyListener) {
        // Searched inside the fragment's view; without it no manager is built and null is
        // returned.
        LinearLayout ll_layout_state = parent.findViewById(R.id.ll_layout_state);
        if (ll_layout_state != null) {
            ll_layout_state.setVisibility(View.VISIBLE);
            mStateLayoutManager = new StateLayoutManager.Builder(mContext, ll_layout_state)
                    .emptyStateView(new DefaultEmptyState(new OnEmptyListener() {
                        @Override
                        public void onEmptyClick(CharSequence... msg) {
                            if (emptyListener != null) {
                                emptyListener.onEmptyClick(msg);
                            }
                        }
                    }))
                    .loadingStateView(new DefaultLoadingState())
                    .networkStateView(new DefaultNetworkState(new OnRetryListener() {
                        @Override
                        public void onRetry() {
                            if (listener != null) {
                                listener.onRetry();
                            }
                        }
                    }))
                    .build();
            return mStateLayoutManager;
        }
        return null;
    }

    @Override
    public void onShowToast(Context context, String msg) {
        super.onShowToast(context, msg);
        ToastUtils.shortToast(context, msg);
    }

    @Override
    public void onStateLayout(ResponseModel responseModel, StateLayoutManager stateLayoutManager) {
        super.onStateLayout(responseModel, stateLayoutManager);
        if (stateLayoutManager != null && responseModel != null) {
            // States other than the three cases below leave the view as it is.
            switch (responseModel.getState()) {
                case 开始:
                    stateLayoutManager.showLoading();
                    break;
                case 成功:
                    stateLayoutManager.showContent();
                    break;
                case 失败:
                    // With a connection, the failure shows custom text and a retry label; without
                    // one, the default network view is shown.
                    if (NetworkUtils.isNetworkConnected(AppManager.getInstance().getContext())) {
                        stateLayoutManager.getNetworkState().showNetwork("网络似乎开小差了", "重试");
                    } else {
                        stateLayoutManager.showNetwork();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onListDataEmpty(boolean isRefresh, Object response) {
        // True only for a refresh whose payload is null or has an empty list; load-more pages and
        // other response types give false.
        boolean isShowEmpty = false;
        if (response instanceof RSBaseList) {
            RSBaseList baseList = (RSBaseList) response;
            if (isRefresh) {
                if (baseList.getData() == null || Utils.isEmpty(baseList.getData().getList())) {
                    isShowEmpty = true;
                }
            }
        }
        return isShowEmpty;
    }

    @Override
    public void handleListData(CommonAdapter adapter, List data, Object response, boolean isRefresh, int action, int index, int defaultPageCount, CharSequence msg) {
        if (response instanceof RSBaseList) {
            RSBaseList baseList = (RSBaseList) response;

            if (baseList.isSuccess()) {
                // The empty state is shown but processing continues, so old rows are still
                // cleared.
                if (onListDataEmpty(isRefresh, response)) {
                    if (Utils.isEmpty(msg)) {
                        if (mStateLayoutManager != null) {
                            mStateLayoutManager.showEmpty();
                        }
                    } else {
                        if (mStateLayoutManager != null) {
                            mStateLayoutManager.getEmptyState().showEmpty(msg);
                        }
                    }
                }
                // A null payload becomes an empty list so the size checks below cannot read null.
                if (baseList.getData() == null) {
                    baseList.setData(new BaseListVO());
                    baseList.getData().setList(new ArrayList<Object>());
                }
                // Size before merging; after a refresh to a shorter page it tells how many
                // trailing rows to report as removed.
                int oldSize = data.size();
                if (isRefresh) {
                    data.clear();
                    data.addAll(baseList.getData().getList());
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                } else {
                    data.addAll(baseList.getData().getList());
                }

                // With defaultPageCount 10: a refresh of 6 turns load more off, a refresh of 10
                // marks loading complete, a later page of 0 turns it off, and a later page of 3
                // only marks loading complete.
                if (baseList.getData().getList().size() == 0 && !isRefresh) {
                    adapter.getLoadMoreModule().setEnableLoadMore(false);
                } else if (baseList.getData().getList().size() < defaultPageCount && isRefresh) {
                    adapter.getLoadMoreModule().setEnableLoadMore(false);
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                // Full rebind only when no video is playing. Otherwise each row is notified on its
                // own. For example, with index 3 and 10 rows, rows 0 to 2 and 4 to 9 are notified.
                // Rows a shorter page took away are notified as removed. Added rows stay notified as
                // changed: in the ViewPager2 feed an insert would lay out the load-more row as a page.
                if (mCurrentPlayVideoIndex == -1) {
                    adapter.notifyDataSetChanged();
                } else {
                    //逐个刷新item，跳过正在播放的item
                    for (int i = 0; i < data.size(); i++) {
                        if (mCurrentPlayVideoIndex == i) {
                            continue;
                        }
                        adapter.notifyItemChanged(i);
                    }
                    // Example: 10 rows before, a refresh returns 6, so rows 0 to 5 except the
                    // playing one are notified as changed, then 4 rows are removed starting at
                    // position 6. Load more only appends, so this applies only after a refresh.
                    if (data.size() < oldSize) {
                        adapter.notifyItemRangeRemoved(data.size(), oldSize - data.size());
                    }
                }


            } else {
                // On failure the server message is toasted; action 1 on a refresh shows msg in the
                // empty view, action 2 on load more marks the load failed, and other combinations
                // change no view.
                onShowToast(mContext, baseList.getMsg());

                //设置空视图
                if (isRefresh && 1 == action) {
                    if (mStateLayoutManager != null) {
                        mStateLayoutManager.getEmptyState().showEmpty(msg);
                    }
                } else if (!isRefresh && 2 == action) {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests and downloads registered under mContext are cleared as the view is destroyed;
        // the playing index is left as it was.
        RequestManager.getInstance().clearRequest(mContext);
        RequestManager.getInstance().clearDownload(mContext);
    }
}
