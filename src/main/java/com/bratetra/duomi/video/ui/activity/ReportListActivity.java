/*
 * Shows the report reasons for a video or for a comment/reply and hands the chosen reason to
 * ReportVideoActivity. The target ids arrive as intent extras. They decide both the title and the
 * type sent with the reason-list request, and they are passed on unchanged to the next screen.
 * When that screen returns RESULT_OK, this one closes as well.
 */
package com.bratetra.duomi.video.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSList;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityDelegateImpl;
import com.bratetra.duomi.video.bean.result.RSReportType;
import com.bratetra.duomi.video.ui.vh.ReportListVH;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.request.GetRequest;
import com.sytelio.network.request.IRequest;

/**
 * 举报视频/评论/回复
 */
public class ReportListActivity extends BaseListActivity<ReportListVH, RSReportType> {

    /**
     * Extra keys shared by the caller, this screen and ReportVideoActivity; any of them may be
     * absent, and an empty value is treated as unset.
     */
    public static final String RESULT_VIDEO_ID = "video_id";
    public static final String RESULT_VIDEO_COMMENT_ID = "video_comment_id";
    public static final String RESULT_VIDEO_REPLY_ID = "video_reply_id";


    private String query_video_id;
    private String query_video_comment_id;
    private String query_video_reply_id;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_report_list;
    }

    @Override
    protected void initIntentExtras(Bundle extras) {
        super.initIntentExtras(extras);
        query_video_id = extras.getString(RESULT_VIDEO_ID);
        query_video_comment_id = extras.getString(RESULT_VIDEO_COMMENT_ID);
        query_video_reply_id = extras.getString(RESULT_VIDEO_REPLY_ID);
    }

    @Override
    protected void initDatas() {
        // A video id selects the video title; any other case, including no id at all, gets the
        // comment/reply title.
        if (!Utils.isEmpty(query_video_id)) {
            setTitle("举报视频");
        } else {
            setTitle("举报评论/回复");
        }
        onReload();
    }

    @Override
    protected void initEvents() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(mContext, ReportVideoActivity.class);
                Bundle bundle = new Bundle();
                // _report carries the tapped reason object; the three ids are forwarded exactly as
                // received, empty ones included.
                bundle.putSerializable("_report", mData.get(position));
                bundle.putString(RESULT_VIDEO_ID, query_video_id);
                bundle.putString(RESULT_VIDEO_COMMENT_ID, query_video_comment_id);
                bundle.putString(RESULT_VIDEO_REPLY_ID, query_video_reply_id);
                intent.putExtras(bundle);
                new AvoidOnResult(mContext).startForResult(intent, new AvoidOnResult.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        super.onActivityResult(resultCode, data);
                        // A submitted report closes this list too, returning to the screen
                        // that opened it.
                        if (resultCode == Activity.RESULT_OK) {
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<RSReportType>(R.layout.video_report_list_item, mData) {

            @Override
            protected void convert(BaseViewHolder holder, RSReportType item) {
                // Each row shows only the reason's content text, with Utils.noNull guarding a
                // missing value.
                holder.setText(R.id.tv_title, Utils.noNull(item.getContent()));
            }
        };
        //设置适配器
        mVH.swipe_target.setAdapter(mAdapter);
    }

    //--------------------------------请求数据---------------------------------------------------//
    private void loadReportList(final int loading) {
        //1视频，2评论/回复
        String type = "";
        // Later checks override earlier ones: a video id gives "1", but any comment or reply id
        // turns it into "2"; with no id the empty type is sent.
        if (!Utils.isEmpty(query_video_id)) {
            type = "1";
        }
        if (!Utils.isEmpty(query_video_comment_id)) {
            type = "2";
        }
        if (!Utils.isEmpty(query_video_reply_id)) {
            type = "2";
        }
        IRequest.get(this, ApiConstants.举报选项列表.getUrl())
                .params("type", type)
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSList<RSReportType>>() {

                    @Override
                    public void onSuccess(RSList<RSReportType> result) {
                        if (result.isSuccess()) {
                            // Non-null data replaces the whole list; a non-null empty list clears
                            // the rows without calling showEmpty here, while null data or a failed
                            // result shows the empty state.
                            if (result.getData() != null) {
                                mData.clear();
                                mData.addAll(result.getData());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            IShowToast(result.getMsg());
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        // Only loading mode 1, used when the list is empty, lets the response
                        // drive the state layout; refreshing a filled list keeps its rows on
                        // screen.
                        if (1 == loading) {
                            setStateLayout(model);
                        }
                    }
                });
    }

    //----------------------------------重写事件-------------------------------------------------//
    @Override
    public void onReload() {
        super.onReload();
        // Mode 1 for a first or empty load and 3 once rows exist; the same value also goes to
        // isLoading for the request's loading flag.
        loadReportList(Utils.isEmpty(mData) ? 1 : 3);
    }

}
