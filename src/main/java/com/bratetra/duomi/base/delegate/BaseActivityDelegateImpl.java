/*
 * Supplies the activity-side behaviour for a shared base delegate. It locks portrait orientation,
 * styles the status bar, wires the title text and back button found in the layout, builds the
 * loading, empty and network state views, and merges paged list responses into an adapter.
 * onStatusBar must run first, because it stores the activity in mActivity, which handleListData,
 * onDestroy and hideSoftKeyBoard read later. getStateLayoutManager keeps the manager it builds,
 * and handleListData drives that same manager when a refresh comes back empty or fails. On
 * teardown, onDestroy cancels requests and downloads tied to the activity and releases the
 * status-bar setup.
 */
package com.bratetra.duomi.base.delegate;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.base.R;
import com.bratetra.duomi.base.bean.result.BaseListVO;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.base.state.DefaultEmptyState;
import com.bratetra.duomi.base.state.DefaultLoadingState;
import com.bratetra.duomi.base.state.DefaultNetworkState;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.state.OnEmptyListener;
import com.sytelio.basic.state.OnRetryListener;
import com.sytelio.basic.state.StateLayoutManager;
import com.sytelio.basic.util.NetworkUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity基类代理接口实现
 */

public class BaseActivityDelegateImpl extends BaseActivityDelegate {
    /**
     * Set in onStatusBar and null until then, so every method that reads it depends on that call
     * having run.
     */
    protected AppCompatActivity mActivity;
    /**
     * Both views are found by id in onConfig and stay null when the layout lacks them, which
     * onConfig and onTitle check for.
     */
    protected TextView tv_title;
    protected LinearLayout ll_back;
    //输入法管理
    private  InputMethodManager mInputMethodManager;
    //标题
    protected String mTitle;
    /**
     * When false, onStatusBar skips the ImmersionBar setup entirely; only the one-argument
     * constructor can change it from true.
     */
    private boolean isImmersionBar = true;

    public BaseActivityDelegateImpl() {

    }

    public BaseActivityDelegateImpl(boolean isImmersionBar) {
        this.isImmersionBar = isImmersionBar;
    }

    @Override
    public void onStatusBar(AppCompatActivity activity) {
        super.onStatusBar(activity);
        // Portrait is locked for every activity using this delegate, whether or not the status bar
        // is styled below.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity = activity;
        if (isImmersionBar) {
            // keyboardEnable(false) leaves keyboard handling off here; the keyboard subclass
            // configures the bar again with it turned on.
            ImmersionBar.with(activity)
                    .statusBarColor(R.color.base_colorPrimary)     //状态栏颜色，不写默认透明色
                    .fitsSystemWindows(true)   //解决状态栏和布局重叠问题，不过只用写一次，如果有多个布局可以在外层布局添加android:fitsSystemWindows="true"属性，标题添加fitsSystemWindows="true"属性，
                    .keyboardEnable(false)
                    .statusBarDarkFont(true, 0.2f)  //状态栏字体是深色，不写默认为亮色
                    .init();
        }
    }

    @Override
    public void onConfig(final AppCompatActivity activity) {
        super.onConfig(activity);
        tv_title = activity.findViewById(R.id.tv_title);
        ll_back = activity.findViewById(R.id.ll_back);
        // Clicks on the back area go to the activity's own onBackPressed, so any override of it
        // still applies.
        if (ll_back != null) {
            ll_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Last manager built by getStateLayoutManager; handleListData reaches it on empty or failed
     * refreshes, so a non-null manager must have been built before then.
     */
    private StateLayoutManager mStateLayoutManager;

    @Override
    public StateLayoutManager getStateLayoutManager(AppCompatActivity activity, final OnRetryListener listener, final OnEmptyListener emptyListener) {
        // The state container becomes visible only when a manager is built; if the layout has no
        // such view, null is returned and the stored manager is left unchanged.
        LinearLayout ll_layout_state = activity.findViewById(R.id.ll_layout_state);
        if (ll_layout_state != null) {
            ll_layout_state.setVisibility(View.VISIBLE);
            mStateLayoutManager = new StateLayoutManager.Builder(activity, ll_layout_state)
                    .emptyStateView(new DefaultEmptyState(new OnEmptyListener() {
                        @Override
                        public void onEmptyClick(CharSequence... msg	) {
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
    public void onTitle(String title) {
        super.onTitle(title);
        // The title text is kept even when the layout has no title view.
        mTitle = title;
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    @Override
    public void onShowToast(Context activity, String msg) {
        super.onShowToast(activity, msg);
        Toast.makeText(activity, Utils.noNull(msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onListDataEmpty(boolean isRefresh, Object response) {
        // Only a refresh can count as empty: a load-more page with no items gives false, and so
        // does any response that is not an RSBaseList.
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
    public void handleListData(CommonAdapter adapter, List data, Object response, boolean isRefresh, int action,
                               int index, int defaultPageCount, CharSequence msg) {
        if (response instanceof RSBaseList) {
            RSBaseList baseList = (RSBaseList) response;

            if (baseList.isSuccess()) {
                // Showing the empty state does not return early, so the list below is still
                // cleared and the adapter notified, wiping old rows on an empty refresh.
                if (onListDataEmpty(isRefresh, response)) {
                    if (Utils.isEmpty(msg)) {
                        mStateLayoutManager.showEmpty();
                    } else {
                        mStateLayoutManager.getEmptyState().showEmpty(msg);
                    }
                }
                // A null payload is replaced by an empty list so the size checks below never read
                // null.
                if (baseList.getData() == null) {
                    baseList.setData(new BaseListVO());
                    baseList.getData().setList(new ArrayList<Object>());
                }
                if (isRefresh) {
                    data.clear();
                    data.addAll(baseList.getData().getList());
                    // A refresh turns load more back on; the checks below may switch it off again
                    // at once.
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                } else {
                    data.addAll(baseList.getData().getList());
                }

                // With defaultPageCount 10: a refresh of 7 items turns load more off, a refresh of
                // 10 marks loading complete, a later page of 0 turns it off, and a later page of 4
                // only marks loading complete, since the short-page test applies only on refresh.
                if (baseList.getData().getList().size() == 0 && !isRefresh) {
                    adapter.getLoadMoreModule().setEnableLoadMore(false);
                } else if (baseList.getData().getList().size() < defaultPageCount && isRefresh) {
                    adapter.getLoadMoreModule().setEnableLoadMore(false);
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                }
                adapter.notifyDataSetChanged();
            } else {
                // On failure the server message is toasted; action 1 on a refresh shows the
                // caller's msg in the empty view, action 2 on load more marks the load failed, and
                // any other combination changes no view.
                onShowToast(mActivity, baseList.getMsg());

                //设置空视图
                if (isRefresh && 1 == action) {
                    mStateLayoutManager.getEmptyState().showEmpty(msg);
                } else if (!isRefresh && 2 == action) {
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }
        }
    }

    @Override
    public void onStateLayout(ResponseModel responseModel, StateLayoutManager stateLayoutManager) {
        super.onStateLayout(responseModel, stateLayoutManager);
        if (stateLayoutManager != null && responseModel != null) {
            switch (responseModel.getState()) {
                case 开始:
                    stateLayoutManager.showLoading();
                    break;
                case 成功:
                    stateLayoutManager.showContent();
                    break;
                case 失败:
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
    public void onDestroy() {
        super.onDestroy();
        // Requests and downloads registered under this activity are cleared before the status-bar
        // state is destroyed.
        RequestManager.getInstance().clearRequest(mActivity);
        RequestManager.getInstance().clearDownload(mActivity);
        // The input manager is dropped; hideSoftKeyBoard looks it up again if called afterwards.
        mInputMethodManager=null;
        ImmersionBar.with(mActivity);

        ImmersionBar.destroy(mActivity, null);

    }

    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden after super.finish, using whichever view still holds focus; with
        // no focused view nothing happens.
        hideSoftKeyBoard();
    }

    public void hideSoftKeyBoard() {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        View view =mActivity.getCurrentFocus();
        if (mInputMethodManager==null){
            mInputMethodManager= (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        if (view != null && mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
