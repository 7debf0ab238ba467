/*
 * Shows one submitted task for review: it fetches the detail by the task id passed in the intent
 * and fills in the header fields, a deadline countdown and a list of text or image attributes,
 * then lets the reviewer approve or reject the task. onReload drives loadTaskDetail. Its success
 * callback stores the result in mTaskDetail and refills mAttributesVOS, the list that the adapter
 * built in initAdapter also holds. The click handlers and completeTask all read mTaskDetail, so
 * they depend on a detail having loaded first. The source extra decides whether the approve and
 * reject bar can appear, and a successful decision returns RESULT_OK and closes the screen.
 */
package com.bratetra.duomi.task.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.task.bean.param.CompleteTaskDTO;
import com.bratetra.duomi.task.bean.result.RSTaskExamineDetail;
import com.bratetra.duomi.task.bean.vo.TaskAttributesVO;
import com.bratetra.duomi.task.dialog.TaskRejectionDialog;
import com.bratetra.duomi.task.ui.vh.TaskExamineDetailVH;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.dialog.TipsDialog;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.manager.PreviewManager;
import com.sytelio.basic.util.RecyclerDividerUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.IRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class TaskExamineDetailActivity extends BaseActivity<TaskExamineDetailVH> {
    public static final String RESULT_TASK_ID = "task_id";
    public static final String RESULT_SOURCE = "source";
    private long diffTime;
    private String query_task_id;
    /**
     * Compared with the received-task source value in loadTaskDetail to choose which status views
     * appear; Bundle.getInt yields 0 when the extra is missing.
     */
    private int query_source;
    /**
     * Stays null until the first successful load. onReload uses that to choose the first-load
     * mode, and completeTask reads the task id from it.
     */
    private RSTaskExamineDetail mTaskDetail;
    /**
     * Backing list handed to the adapter. Each load clears and refills it in place so the adapter
     * keeps the same reference.
     */
    private List<TaskAttributesVO> mAttributesVOS = new ArrayList<>();
    private CommonAdapter<TaskAttributesVO> mAdapter;


    @Override
    protected void initIntentExtras(Bundle intentExtras) {
        super.initIntentExtras(intentExtras);
        query_task_id = intentExtras.getString(RESULT_TASK_ID);
        query_source = intentExtras.getInt(RESULT_SOURCE);
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_activity_task_examine_detail;
    }

    @Override
    protected void initDatas() {
        setTitle("任务详情");
        onReload();
    }

    @Override
    protected void initEvents() {
        mVH.tv_view_results.setOnClickListener(view ->
        {
            // The result URL field holds comma-separated image URLs, so "a.jpg,b.jpg" gives two
            // preview pages starting at the first. With no text content the preview opens at once;
            // otherwise the text is shown in a dialog first, and its confirm button opens the same
            // preview.
            final String[] imageUrls = mTaskDetail.getMyTask().getUrl().split(",");
            if (Utils.isEmpty(mTaskDetail.getMyTask().getContent())) {
                new PreviewManager.Builder(mContext)
                        .addAll(Arrays.asList(imageUrls))
                        .index(0)
                        .build();
            } else {
                new TipsDialog.Builder(mContext)
                        .title("提示")
                        .content(mTaskDetail.getMyTask().getContent())
                        .okContent("查看图片")
                        .cancelContent("取消")
                        .callback(new Callback() {
                            @Override
                            public void ok(Object data) {
                                new PreviewManager.Builder(mContext)
                                        .addAll(Arrays.asList(imageUrls))
                                        .index(0)
                                        .build();
                            }
                        })
                        .build();
            }
        });

        mVH.tv_adopt.setOnClickListener(view -> new TipsDialog.Builder(mContext)
                .content("确认同意该任务么？")
                .okContent("确定")
                .cancelContent("取消")
                .callback(new Callback() {
                    @Override
                    public void ok(Object data) {
                        // Approval sends status 1 with an empty remark; the reject handler below
                        // sends status 2 with the text the rejection dialog returns.
                        completeTask(1,"");
                    }
                })
                .build());

        mVH.tv_fail.setOnClickListener(view -> new TaskRejectionDialog(mContext)
                .setCallback(new Callback<String>() {
                    @Override
                    public void ok(String data) {
                        completeTask(2,data);
                    }
                })
                .show());
    }


    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider(this, R.drawable.base_item_divider_1dp));
        mAdapter = new CommonAdapter<TaskAttributesVO>(R.layout.task_activity_task_detail_item, mAttributesVOS) {

            @Override
            protected void convert(BaseViewHolder helper, final TaskAttributesVO item) {
                ImageView iv = helper.getView(R.id.iv_img);
                // The image is loaded for every row, text rows included, and the type check below
                // then hides the image view on text rows.
                ImageLoader.getInstance().displayImage(item.getContent(), iv);
                TextView tv_content = helper.getView(R.id.tv_content);
                tv_content.setText(item.getContent());
                // Type 1 rows show only the image, and any other type shows only the text.
                if (item.getType() == 1) {
                    iv.setVisibility(View.VISIBLE);
                    tv_content.setVisibility(View.GONE);
                } else {
                    iv.setVisibility(View.GONE);
                    tv_content.setVisibility(View.VISIBLE);
                }
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Collects image URLs in list order and opens the preview at the first one
                        // equal to this row's content. For rows [text, A, text, B] the list is [A,
                        // B], and tapping B opens index 1; if two rows share a URL, the first
                        // match wins.
                        List<String> urls = new ArrayList<>();
                        for (TaskAttributesVO vo : mAttributesVOS) {
                            if (vo.getType() == 1) {
                                urls.add(vo.getContent());
                            }
                        }
                        for (int i = 0; i < urls.size(); i++) {
                            if (urls.get(i).equals(item.getContent())) {
                                new PreviewManager.Builder(mContext)
                                        .index(i)
                                        .addAll(urls)
                                        .build();
                                break;
                            }
                        }
                    }
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);
    }

    private void loadTaskDetail(int loading) {
        //任务审核
        IRequest.get(this, ApiConstants.任务审核详情.getUrl())
                .params("myTaskId", query_task_id)
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBase<RSTaskExamineDetail>>() {
            @Override
            public void onSuccess(RSBase<RSTaskExamineDetail> dataRSBase) {
                if (dataRSBase.isSuccess()) {
                    // How far the server time is ahead of the device clock (negative when the
                    // device clock runs ahead), used below to offset the countdown.
                    diffTime = dataRSBase.getCurrentTime() - System.currentTimeMillis();
                    if (null != dataRSBase.getData()) {
                        mTaskDetail =dataRSBase.getData();
                        mVH.tv_task_name.setText(mTaskDetail.getTask().getTitle());
                        mVH.tv_price.setText(mTaskDetail.getTask().getPrice());
                        mVH.tv_task_end_time.setText(mTaskDetail.getTask().getDeadline());
                        mVH.tv_task_settlement_time.setText(mTaskDetail.getTask().getSettlementTime());
                        mVH.tv_approve_content.setText(mTaskDetail.getMyTask().getRemark());
                        // If the deadline string does not match this pattern, the exception is
                        // printed, date stays null and no countdown starts.
                        SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = null;
                        try {
                            date = simpleFormatter.parse(mTaskDetail.getTask().getDeadline());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (date != null) {
                            // Remaining time is the deadline minus the estimated server time now.
                            // For example, with a deadline of 12:00:00, a device clock at 11:00:00
                            // and a server 5000 ms ahead, the countdown gets 3600000 − 5000 =
                            // 3595000 ms.
                            long milliseconds = date.getTime() - (System.currentTimeMillis() + diffTime);
                            mVH.layout_countdown.start(milliseconds);
                            mVH.layout_countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                @Override
                                public void onEnd(CountdownView cv) {
                                    // When the countdown finishes it is stopped and left showing
                                    // all zeros.
                                    cv.stop();
                                    cv.allShowZero();
                                }
                            });
                        }

                        // The list is refilled in place so the adapter, which holds this same
                        // list, sees the new rows.
                        mAttributesVOS.clear();
                        mAttributesVOS.addAll(dataRSBase.getData().getAttributes());
                        mAdapter.notifyDataSetChanged();
                        // Every status view is reset first so that a reload does not keep the
                        // rejection panel, state icon or action bar from the previous result.
                        mVH.rl_fail.setVisibility(View.GONE);
                        mVH.iv_task_state.setVisibility(View.GONE);
                        mVH.ll_bottom_view.setVisibility(View.GONE);
                        mVH.iv_task_state.setImageResource(0);
                        // Status 0 shows the waiting icon, 2 the rejection panel and 1 the success
                        // icon. The two branches differ only in the bottom approve/reject bar:
                        // this branch never shows it, and the other shows it for status 0. Any
                        // other status leaves all of these views hidden.
                        if(query_source==BaseEnumManager.TaskSource.已接任务详情.source){
                            mVH.ll_bottom_view.setVisibility(View.GONE);
                           if(mTaskDetail.getMyTask().getStatus()==0){
                                mVH.iv_task_state.setImageResource(R.mipmap.task_ic_wait);
                                mVH.iv_task_state.setVisibility(View.VISIBLE);
                           }else if(mTaskDetail.getMyTask().getStatus()==2){
                                mVH.rl_fail.setVisibility(View.VISIBLE);
                           }else if(mTaskDetail.getMyTask().getStatus()==1){
                                mVH.iv_task_state.setImageResource(R.mipmap.task_ic_success);
                                mVH.iv_task_state.setVisibility(View.VISIBLE);
                           }
                        }else{
                            if(mTaskDetail.getMyTask().getStatus()==0){
                                mVH.ll_bottom_view.setVisibility(View.VISIBLE);
                                mVH.iv_task_state.setImageResource(R.mipmap.task_ic_wait);
                                mVH.iv_task_state.setVisibility(View.VISIBLE);
                            }else if(mTaskDetail.getMyTask().getStatus()==2){
                                mVH.rl_fail.setVisibility(View.VISIBLE);
                            }else if(mTaskDetail.getMyTask().getStatus()==1){
                                mVH.iv_task_state.setImageResource(R.mipmap.task_ic_success);
                                mVH.iv_task_state.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // A successful response that carries no data shows the empty state.
                        mStateLayoutManager.showEmpty();
                    }
                } else {
                    IShowToast(dataRSBase.getMsg());
                    mStateLayoutManager.showEmpty();
                }
            }

            @Override
            public void onResponseState(ResponseModel response) {
                super.onResponseState(response);
                // The loading mode is 1 only on the first load, per onReload, so only then does
                // the response state drive the page's state layout; reloads keep the current
                // content on screen.
                if (1 == loading) {
                    setStateLayout(response);
                }
            }
        });
    }

    /**
     * Sends the review decision for the loaded task, so mTaskDetail must already be set. On
     * success it sets RESULT_OK, which lets the caller know a decision was made, and closes; on
     * failure it shows the server message and stays open.
     */
    final void completeTask(int status,String remark){
        CompleteTaskDTO completeTaskDTO=new CompleteTaskDTO();
        completeTaskDTO.setStatus(status);
        completeTaskDTO.setRemark(remark);
        completeTaskDTO.setMyTaskId(mTaskDetail.getMyTask().getMyTaskId());
        IRequest.post(this, ApiConstants.完成任务.getUrl(),completeTaskDTO)
                .loadingImpl(new BusinessDialogImpl())
                .loading(true)
                .execute(new AbstractResponse<RSBase>() {
            @Override
            public void onSuccess(RSBase rsBase) {
                if (rsBase.isSuccess()) {
                    IShowToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    IShowToast(rsBase.getMsg());
                }
            }
        });
    }


    @Override
    public void onReload() {
        super.onReload();
        // A null mTaskDetail means nothing has loaded yet, so mode 1 is used; later reloads use
        // mode 3.
        loadTaskDetail(null == mTaskDetail ? 1 : 3);
    }
}
