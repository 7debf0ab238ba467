/*
 * Shows the user's self-submitted tasks as a paged list with pull-to-refresh. initDatas and swipe
 * refresh go through onReload, which loads with mode 1 when the list is empty and mode 3 when it
 * has rows. Load-more marks a push action and loads with mode 2, and setFill then merges each page
 * into mData. Rows with status 2 show a reason and a delete button, and other rows show a status
 * icon. Delete asks for confirmation, posts the task id and removes the row locally on success.
 * Tapping a row opens TaskDetailActivity with the task id and a source value.
 */
package com.bratetra.duomi.task.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.param.BaseListDTO;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSBaseList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.task.bean.result.RSMyTask;
import com.bratetra.duomi.task.ui.vh.MyTaskListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

public class MyTaskListActivity extends BaseListActivity<MyTaskListVH, RSMyTask> {

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected void initDatas() {
        setTitle("自发任务");
        // Assigned before onReload(), so the inherited field already points at this screen's
        // layout when the first load starts.
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });
        // mAdapter is used here, so initAdapter must have assigned it before initEvents runs.
        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // Marks the result as an appended page, then loads with mode 2, which reaches
                // isLoading and setFill.
                setPushAction();
                loadTask(2);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The position indexes mData directly, which works because the adapter is built on
                // that same list.
                bundle.putString("task_id", mData.get(position).getId());
                bundle.putInt("source", BaseEnumManager.TaskSource.我的自发任务详情.source);
                IStartActivity(bundle, TaskDetailActivity.class);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        // This adapter is built on mData itself, so changes to mData show after a notify call.
        mAdapter = new CommonAdapter<RSMyTask>(R.layout.task_activity_my_task_list_item, mData) {

            @Override
            protected void convert(BaseViewHolder holder, RSMyTask item) {
                holder.setText(R.id.tv_task_name, Utils.noNull(item.getTitle()))
                        .setText(R.id.tv_reason, Utils.noNull(item.getApproveContent()));

                ImageView iv_task_state = holder.getView(R.id.iv_task_state);
                RelativeLayout ll_fail = holder.getView(R.id.ll_fail);
                TextView tv_delete_task = holder.getView(R.id.tv_delete_task);
                // Status 2 shows the reason block and the delete button and hides the icon. Any
                // other status does the reverse.
                if (item.getStatus() == 2) {
                    ll_fail.setVisibility(View.VISIBLE);
                    iv_task_state.setVisibility(View.GONE);
                    tv_delete_task.setVisibility(View.VISIBLE);
                } else {
                    ll_fail.setVisibility(View.GONE);
                    iv_task_state.setVisibility(View.VISIBLE);
                    tv_delete_task.setVisibility(View.GONE);
                }
                // An icon is set only for statuses 0 and 1. Any other non-2 status keeps the image
                // already in the layout or in a recycled row.
                if (item.getStatus() == 0) {
                    iv_task_state.setImageResource(R.mipmap.task_ic_wait);
                } else if (item.getStatus() == 1) {
                    iv_task_state.setImageResource(R.mipmap.task_ic_success);
                }

                // Each bind sets a new listener, replacing the one left by the previous item in
                // this recycled view.
                tv_delete_task.setOnClickListener(v -> {
                    new TipsDialog.Builder(MyTaskListActivity.this.mContext).content("确定删除吗？").callback(new Callback() {
                        @Override
                        public void ok(Object data) {
                            // The position is read when OK is tapped, not at bind time, so earlier
                            // removals cannot point it at a stale row.
                            deleteTask(holder.getLayoutPosition());
                        }
                    }).build();
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    /**
     * loading is a mode: 1 for the first load into an empty list, 2 for load-more, 3 for a refresh
     * with rows shown. It is passed to isLoading for the indicator and to setFill for merging.
     */
    private void loadTask(int loading) {
        IRequest.get(this, ApiConstants.我的任务列表.getUrl(), new BaseListDTO(mPage))
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSMyTask>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSMyTask> list) {
                        setFill(list, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        // Base failure handling runs first, and then the list layout is told the
                        // load failed.
                        super.onFailed(e);
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        // Only the first load drives the state layout
                        if (1 == loading) {
                            setStateLayout(model);
                        }
                    }
                });
    }

    /**
     * The task id is read from mData now. On success the row at this same pos is removed, so pos
     * must still index that task when the response arrives.
     */
    final void deleteTask(int pos) {
        IRequest.post(this, ApiConstants.删除任务.getUrl())
                .params("taskId", mData.get(pos).getId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rsBase) {
                        // A response may report isSuccess false. Its message is then toasted and
                        // the list is left unchanged.
                        if (rsBase.isSuccess()) {
                            IShowToast("删除成功");
                            mData.remove(pos);
                            // If the list is now empty, the empty state view is shown, and
                            // notifyDataSetChanged still runs to redraw the rows.
                            if (Utils.isEmpty(mData)) {
                                mStateLayoutManager.showEmpty();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            IShowToast(rsBase.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onReload() {
        // The base reset runs first, then the result is marked as a pull action that replaces the
        // list.
        super.onReload();
        setPullAction();
        // The first call from initDatas finds mData empty and uses mode 1. A swipe refresh with
        // rows already shown uses mode 3.
        loadTask(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_activity_my_task_list;
    }
}
