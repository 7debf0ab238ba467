/*
 * Lets the user give a reason for reporting either a video or a comment/reply, and sends it to one
 * of two endpoints. initIntentExtras reads the report type and the ids. initDatas picks the title
 * by whether a video id is present and shows the type's text. initEvents caps the input at 200
 * characters and wires the submit button to report(). report() builds a ReportDTO when a video id
 * is present, and a ReportCommentDTO otherwise. A successful response returns RESULT_OK and closes
 * the screen; any other response shows the server message.
 */
package com.bratetra.duomi.video.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.delegate.BaseActivityKeyboardDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.video.bean.param.ReportCommentDTO;
import com.bratetra.duomi.video.bean.param.ReportDTO;
import com.bratetra.duomi.video.bean.result.RSReportType;
import com.bratetra.duomi.video.ui.vh.ReportVideoVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.request.IRequest;

public class ReportVideoActivity extends BaseActivity<ReportVideoVH> {

    /**
     * Read from RESULT_REPORT. initDatas and report() use it without a null check, so callers must
     * always pass it.
     */
    private RSReportType query_report;

    /**
     * When this id is non-empty, the screen reports a video. When it is empty, the screen reports
     * a comment or reply.
     */
    private String query_video_id;

    private String query_video_comment_id;

    private String query_video_reply_id;

    /**
     * Callers must put values under these extra keys; initIntentExtras reads back exactly these
     * four.
     */
    public static final String RESULT_REPORT = "_report";

    public static final String RESULT_VIDEO_ID = "video_id";

    public static final String RESULT_VIDEO_COMMENT_ID = "video_comment_id";

    public static final String RESULT_VIDEO_REPLY_ID = "video_reply_id";

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityKeyboardDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_report_video;
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        query_report = (RSReportType) bundle.getSerializable(RESULT_REPORT);
        query_video_id = bundle.getString(RESULT_VIDEO_ID);
        query_video_comment_id = bundle.getString(RESULT_VIDEO_COMMENT_ID);
        query_video_reply_id = bundle.getString(RESULT_VIDEO_REPLY_ID);
    }

    @Override
    protected void initDatas() {
        if (!Utils.isEmpty(query_video_id)) {
            setTitle("举报视频");
        } else {
            setTitle("举报评论/回复");
        }
        mVH.tv_report_type.setText(query_report.getContent());
    }

    @Override
    protected void initEvents() {
        mVH.ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                // The field is cut back to 200 characters, so the counter and the submitted text agree.
                if (content.length() > 200) {
                    // Deleting from the Editable fires this watcher again. On that second pass the
                    // length is exactly 200, so only the counter is refreshed. For example,
                    // pasting 250 characters drops the last 50 and shows "200/200".
                    editable.delete(200, editable.length());
                    content = content.substring(0, 200);
                }
                mVH.tv_content_count.setText(String.format("%s/200", content.length()));
            }
        });
        mVH.tv_submit.setOnClickListener(v -> report());
    }

    public void report() {
        final String content = mVH.ed_content.getText().toString();
        // Only a zero length is rejected, so text made of spaces alone is still sent.
        if (content.length() == 0) {
            IShowToast("请输入举报理由");
            return;
        }
        if (!Utils.isEmpty(query_video_id)) {
            ReportDTO dto = new ReportDTO();
            dto.setContent(content);
            dto.setReportType(query_report.getId());
            dto.setVideoId(query_video_id);
            IRequest
                .post(this, ApiConstants.举报视频.getUrl(), dto)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase response) {
                        // A response that is not a success leaves the screen open with the message
                        // shown, so the user can edit and submit again.
                        if (response.isSuccess()) {
                            IShowToast("举报成功");
                            // RESULT_OK tells the caller that the report was accepted.
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            IShowToast(response.getMsg());
                        }
                    }
                });
        } else {
            ReportCommentDTO dto = new ReportCommentDTO();
            dto.setContent(content);
            dto.setReportType(query_report.getId());
            // The comment block runs before the reply block. If both ids are set, the reply id and
            // type 1 overwrite the comment id and type 0. If neither is set, appraiseId and type
            // are never assigned.
            if (!Utils.isEmpty(query_video_comment_id)) {
                dto.setAppraiseId(query_video_comment_id);
                dto.setType(0);
            }
            if (!Utils.isEmpty(query_video_reply_id)) {
                dto.setAppraiseId(query_video_reply_id);
                dto.setType(1);
            }
            IRequest
                .post(this, ApiConstants.举报评论回复.getUrl(), dto)
                .loading(true)
                .loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase response) {
                        if (response.isSuccess()) {
                            IShowToast("举报成功");
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            IShowToast(response.getMsg());
                        }
                    }
                });
        }
    }

}
