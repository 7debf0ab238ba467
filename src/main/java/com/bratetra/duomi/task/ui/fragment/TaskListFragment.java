/*
 * Lists the user's tasks in one of two modes chosen by the type argument: 0 reads
 * ApiConstants.已接任务列表 and any other value reads ApiConstants.自发审核列表. Rows show title, price, time
 * and a status. Status 2 reveals a failure panel with the remark, and outside mode 0 also a delete
 * button that asks for confirmation, posts to ApiConstants.删除任务 and removes the row locally. Mode
 * 0 loads once when its data is initialised, while mode 1 reloads every time it becomes visible.
 * Taps open TaskExamineDetailActivity with the row's own task id and a source that matches the
 * mode.
 */
package com.bratetra.duomi.task.ui.fragment;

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
import com.bratetra.duomi.base.delegate.BaseFragmentDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.task.bean.result.RSMyAccept;
import com.bratetra.duomi.task.ui.activity.TaskExamineDetailActivity;
import com.bratetra.duomi.task.ui.vh.TaskListVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListFragment;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseFragmentDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

public class TaskListFragment extends BaseListFragment<TaskListVH, RSMyAccept> {

    /**
     * Argument key shared by newInstance, which writes the mode, and initIntentExtras, which reads
     * it back.
     */
    private static final String RESULT_TYPE = "type";
    /**
     * 0 selects accepted tasks; any other value selects the self-published review list, the review
     * detail source and the delete button.
     */
    private int query_type;

    public static TaskListFragment newInstance(int type) {
        TaskListFragment fragment = new TaskListFragment();

        Bundle args = new Bundle();
        args.putInt(RESULT_TYPE, type);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected BaseFragmentDelegate initDelegate() {
        return new BaseFragmentDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle intentExtras) {
        super.initIntentExtras(intentExtras);
        // Bundle.getInt returns 0 when the key is absent, so a fragment built without newInstance
        // falls into mode 0.
        query_type = intentExtras.getInt(RESULT_TYPE);
    }

    @Override
    protected void initDatas() {
        swipe_to_load_layout = mVH.swipe_to_load_layout;
        // Only mode 0 loads here; mode 1 waits for onSupportVisible, and a type other than 0 or 1
        // is loaded by neither until the user refreshes.
        if (query_type == 0) {
            onReload();
        }
    }

    @Override
    protected void initEvents() {
        mVH.swipe_to_load_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                onReload();
            }
        });

        mAdapter.setOnMoreLoadListener(new CommonAdapter.OnMoreLoadListener() {
            @Override
            public void onLoadMore() {
                // Load-more appends with mode 2, which skips the state layout.
                setPushAction();
                loadTask(2);
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {

                Bundle bund = new Bundle();
                // The detail screen is keyed by getMyTaskId, while deletion below posts getTaskId.
                bund.putString("task_id", mData.get(position).getMyTaskId());
                bund.putInt("source", (query_type == 0 ? BaseEnumManager.TaskSource.已接任务详情 : BaseEnumManager.TaskSource.自发任务审核详情).source);
                IStartActivity(bund, TaskExamineDetailActivity.class);
            }
        });


    }

    @Override
    protected void initAdapter() {
        // Base setup runs first; the adapter created here replaces mAdapter and has to exist
        // before initEvents registers its listeners.
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommonAdapter<RSMyAccept>(R.layout.task_fragment_task_list_item, mData) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, RSMyAccept myAccept) {
                baseViewHolder.setText(R.id.tv_task_name, Utils.noNull(myAccept.getTitle()))
                        .setText(R.id.tv_price, Utils.noNull(myAccept.getPrice()))
                        .setText(R.id.tv_time, Utils.noNull(myAccept.getCreateTime()))
                        .setText(R.id.tv_reason, Utils.noNull(myAccept.getRemark()));

                ImageView state = baseViewHolder.getView(R.id.iv_task_state);
                RelativeLayout ll_fail = baseViewHolder.getView(R.id.ll_fail);
                TextView tv_delete_task = baseViewHolder.getView(R.id.tv_delete_task);
                // Status 2 shows the failure panel with its reason and hides the status icon, and
                // the delete button appears only outside mode 0; every other status hides the
                // panel and the button and shows the icon.
                if (myAccept.getStatus() == 2) {
                    ll_fail.setVisibility(View.VISIBLE);
                    state.setVisibility(View.GONE);
                    if (query_type == 0) {
                        tv_delete_task.setVisibility(View.GONE);
                    } else {
                        tv_delete_task.setVisibility(View.VISIBLE);
                    }
                } else {
                    ll_fail.setVisibility(View.GONE);
                    state.setVisibility(View.VISIBLE);
                    tv_delete_task.setVisibility(View.GONE);
                }

                if (myAccept.getStatus() == 0) {
                    state.setImageResource(R.mipmap.task_ic_wait);
                } else if (myAccept.getStatus() == 1) {
                    state.setImageResource(R.mipmap.task_ic_success);
                }

                // The listener is set again on each bind, replacing the one from the view's
                // previous item, so a recycled view always deletes the item it currently shows.
                tv_delete_task.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new TipsDialog.Builder(getActivity()).content("确定删除吗？")
                                .callback(new Callback() {
                                    @Override
                                    public void ok(Object param) {
                                        // The position is read when the dialog is confirmed, not
                                        // at bind time, so it accounts for rows removed since the
                                        // bind.
                                        deleteTask(baseViewHolder.getLayoutPosition());
                                    }
                                }).build();
                    }
                });


            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void loadTask(int loading) {
        IRequest.get(getActivity(), (query_type == 0 ? ApiConstants.已接任务列表 : ApiConstants.自发审核列表).getUrl(), new BaseListDTO(mPage))
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBaseList<RSMyAccept>>() {
                    @Override
                    public void onSuccess(RSBaseList<RSMyAccept> list) {

                        setFill(list, loading);
                    }

                    @Override
                    public void onFailed(Exception e) {
                        super.onFailed(e);
                        setListLoadFail();
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        // Only mode 1 forwards the response state to setStateLayout.
                        if (1 == loading) {
                            setStateLayout(model);
                        }
                    }
                });
    }


    private void deleteTask(int position) {
        // Posts the task's server-side id; on success it removes the same index from mData,
        // switches the state layout to its empty view if that leaves no rows, and then refreshes
        // the adapter. A non-success result only shows the server's message and keeps the row.
        IRequest.post(getActivity(), ApiConstants.删除任务.getUrl())
                .params("taskId", mData.get(position).getTaskId())
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase rs) {
                        if (rs.isSuccess()) {
                            IShowToast("删除成功");
                            mData.remove(position);
                            if (Utils.isEmpty(mData)) {
                                mStateLayoutManager.showEmpty();//如果没有数据，显示空视图
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            IShowToast(rs.getMsg());
                        }

                    }
                });
    }

    @Override
    protected void onSupportVisible() {
        super.onSupportVisible();
        // Mode 1 requests fresh data every time the fragment becomes visible, not just once at
        // start.
        if (query_type == 1) {
            onReload();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        setPullAction();
        // Marks a pull refresh and uses mode 1 for an empty list, so the response state drives the
        // state layout, or mode 3 when rows already exist.
        loadTask(mData.size() == 0 ? 1 : 3);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_fragment_task_list;
    }

}
