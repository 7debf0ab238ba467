/*
 * Shows a pull-to-refresh, paged list of tasks fetched from ApiConstants.任务列表 and opens a task's
 * detail screen on tap, asking first for a password when the task is marked encrypted. Each row's
 * CountdownView counts down to the task's deadline: it starts when the row attaches to the window
 * and stops when it detaches. Each list response carries the server's current time, which is kept
 * as an offset from the device clock so countdowns follow server time. Refresh, load-more and
 * becoming visible all go through loadTaskList with a loading mode that the base list fragment
 * interprets.
 */
package com.bratetra.duomi.task.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.iwgang.countdownview.CountdownView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.base.util.MD5Utils;
import com.bratetra.duomi.task.bean.result.RSTaskList;
import com.bratetra.duomi.task.ui.activity.PublishTaskActivity;
import com.bratetra.duomi.task.ui.activity.TaskDetailActivity;
import com.bratetra.duomi.task.ui.vh.TaskVH;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListFragment;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskFragment extends BaseListFragment<TaskVH, RSTaskList> {

    /**
     * Server time minus device time in milliseconds, set from each successful list response; it
     * stays 0 until the first response arrives, so early countdowns use the device clock alone.
     */
    private long diffTime;

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected void initDatas() {
        // Stores the refresh layout in the inherited field so the base list fragment can drive its
        // refresh state.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
    }

    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });

        // Load-more marks the next fill as a push and requests with mode 2, which never touches
        // the state layout.
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                setPushAction();
                loadTaskList(2);
            }
        });
        /**
         * 发布任务
         */
        mVH.ll_add.setOnClickListener(v -> IStartActivity( PublishTaskActivity.class));
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // mData backs the adapter, so the clicked position indexes the same task shown in
                // that row.
                RSTaskList bean = mData.get(position);
                //1：加密
                if (bean.getEncryption() == 1) {
                    new XPopup.Builder(getContext())
                            .hasStatusBarShadow(false) //不显示状态栏阴影
                            .isDestroyOnDismiss(true) //关闭后销毁弹窗
                            .dismissOnTouchOutside(false) //点击外部不关闭弹窗
                            .autoOpenSoftInput(true) //自动弹出输入法
                            .asInputConfirm("提示", "该任务被加密，需要输入密码才能进去", null, "请输入密码",
                                    new OnInputConfirmListener() {
                                        @Override
                                        public void onConfirm(String password) {
                                            // The typed text is hashed with MD5Utils.digest and
                                            // compared with the task's stored password value;
                                            // empty input is rejected before hashing, and a
                                            // mismatch only shows a toast.
                                            if (!TextUtils.isEmpty(password) && MD5Utils.digest(password).equals(bean.getPassword())) {
                                                Bundle bund = new Bundle();
                                                // The detail screen gets the task id plus the 接任务详情
                                                // source code, the same extras as the unencrypted
                                                // branch below.
                                                bund.putString("task_id", bean.getId());
                                                bund.putInt("source", BaseEnumManager.TaskSource.接任务详情.source);
                                                IStartActivity(bund, TaskDetailActivity.class);
                                            } else {
                                                IShowToast("密码不正确");
                                            }
                                        }
                                    })
                            .show();

                } else {
                    Bundle bund = new Bundle();
                    bund.putString("task_id", bean.getId());
                    bund.putInt("source", BaseEnumManager.TaskSource.接任务详情.source);
                    IStartActivity(bund, TaskDetailActivity.class);
                }


            }
        });

    }

    @Override
    protected void initAdapter() {
        // Base adapter setup runs first, then mAdapter is replaced with this row adapter; the
        // listeners in initEvents attach to mAdapter, so it has to be created before they are
        // registered.
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommonAdapter<RSTaskList>(R.layout.task_fragment_task_item, mData) {
            @Override
            protected void convert(BaseViewHolder holder, RSTaskList task) {
                // Binds text only; the countdown is started and stopped in the attach and detach
                // callbacks below rather than here.
                holder.setText(R.id.tv_task_end_time, task.getDeadline())
                        .setText(R.id.tv_task_settlement_time, task.getSettlementTime())
                        .setText(R.id.tv_price, task.getPrice())
                        .setText(R.id.tv_task_name, task.getTitle());
            }

            @Override
            public void onViewAttachedToWindow(BaseViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                // getViewOrNull lets a row layout without a countdown view skip the timer
                // entirely.
                CountdownView countdownView = holder.getViewOrNull(R.id.layout_countdown);
                if (countdownView == null) return;
                //设置到期时间
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = null;
                try {
                    // getLayoutPosition gives the row's current index into mData at the moment it
                    // attaches.
                    date = simpleDateFormat.parse(mData.get(holder.getLayoutPosition()).getDeadline());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date == null) return;
                // Remaining time is the deadline minus server now, estimated as device time plus
                // diffTime. Example: deadline 1,000,000 ms, device clock 900,000 ms and diffTime
                // 20,000 ms give 1,000,000 - 920,000 = 80,000 ms, an 80-second countdown.
                countdownView.start((date.getTime() - (System.currentTimeMillis() + diffTime)));

                //到期时间监听
                countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        // When time runs out the view is stopped and shows all zeros instead of
                        // the last tick.
                        cv.stop();
                        cv.allShowZero();
                    }
                });
                //每秒回调一次
                countdownView.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
                    @Override
                    public void onInterval(CountdownView cv, long remainTime) {
                        holder.getLayoutPosition();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(BaseViewHolder holder) {
                // Stopping on detach keeps off-screen and recycled rows from ticking; the next
                // attach recomputes the remaining time from the deadline, so no elapsed time is
                // lost.
                super.onViewDetachedFromWindow(holder);
                CountdownView countdownView = holder.getViewOrNull(R.id.layout_countdown);
                if (countdownView == null) return;
                countdownView.stop();
            }

        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        // Each time the fragment becomes visible it rebinds the rows, applies the status bar
        // style, and then reloads the first page.
        mAdapter.notifyDataSetChanged();
        ImmersionBar.with(this)
                .statusBarColor(R.color.base_colorPrimary)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
        onReload();
    }

    private void loadTaskList(int loading) {
        // Requests the page numbered by the inherited mPage; the loading mode decides through
        // isLoading whether a loading indicator shows, and is passed on to setFill along with the
        // result.
        IRequest.get(getActivity(), ApiConstants.任务列表.getUrl(), new BaseListDTO(mPage)).loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSTaskList>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSTaskList> rsTaskListRSBaseList) {

                        setFill(rsTaskListRSBaseList, loading);
                        /**
                         * 防止设备系统时间和网络时间不一致，以网络时间为准
                         */
                        diffTime = rsTaskListRSBaseList.getCurrentTime() - System.currentTimeMillis();
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        // Failure handling for the list is left to the inherited setListLoadFail.
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        // Only the initial empty-list load, mode 1, maps the response state onto
                        // the state layout; refresh with mode 3 and load-more with mode 2 skip it.
                        if (1 == loading) {
                            setStateLayout(model);
                        }
                    }
                });
    }


    @Override
    public void onReload() {
        super.onReload();

        setPullAction();
        // Marks a pull refresh, then picks mode 1 when nothing is listed yet and mode 3 otherwise;
        // for example the first visit with no rows loads with mode 1, and a later pull-down with
        // 20 rows loads with mode 3.
        loadTaskList(mData.size() == 0 ? 1 : 3);

    }


    @Override
    protected int initLayoutId() {
        return R.layout.task_fragment_task;
    }
}
