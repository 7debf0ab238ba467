/*
 * Plays a list of videos handed over in the launching Intent's extras. initIntentExtras reads the
 * list, page, start index, source code and optional user id. initDatas then turns on two static
 * VideoFragment flags and adds a VideoFragment built from those values into fl_controller. Because
 * the flags are static they reach every VideoFragment, and onDestroy sets isVideoProhibitAction
 * back to false.
 */
package com.bratetra.duomi.video.ui.activity;

import android.os.Bundle;

import com.bratetra.duomi.R;
import com.bratetra.duomi.video.bean.result.RSMyLike;
import com.bratetra.duomi.video.bean.result.RSVideoList;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.bratetra.duomi.video.ui.vh.LikeVideoSeeVH;
import com.sytelio.basic.base.BaseListActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;

import java.util.List;

public class LikeVideoSeeActivity extends BaseListActivity<LikeVideoSeeVH, RSMyLike> {

    /**
     * Extra keys shared with the launching screens; LikeVideoListActivity sets every one of them
     * except the user id.
     */
    public static final String RESULT_VIDEO_LIST = "video_list";
    public static final String RESULT_VIDEO_LIST_INDEX = "video_list_index";
    public static final String RESULT_VIDEO_LIST_PAGE = "video_list_page";
    public static final String RESULT_SOURCE = "source";
    public static final String RESULT_VIDEO_LIST_USER_ID = "video_list_user_id";

    private List<RSVideoList> query_video_list;
    private int query_video_list_index;
    private int query_video_list_page;
    private int query_source;
    private String query_video_list_user_id;

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        // Unchecked cast of the Serializable list written by the caller. Missing int extras read
        // as 0 and a missing user id reads as null, so a launch from LikeVideoListActivity yields
        // a null user id.
        query_video_list = (List<RSVideoList>) bundle.getSerializable(RESULT_VIDEO_LIST);
        query_video_list_index = bundle.getInt(RESULT_VIDEO_LIST_INDEX);
        query_video_list_page = bundle.getInt(RESULT_VIDEO_LIST_PAGE);
        query_source = bundle.getInt(RESULT_SOURCE);
        query_video_list_user_id = bundle.getString(RESULT_VIDEO_LIST_USER_ID);
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return null;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.viode_activity_like_video_see;
    }

    @Override
    protected void initDatas() {
        setTitle("喜欢");
        // The flags are set before newInstance, so they are already in place when the fragment is
        // created and attached.
        VideoFragment.isVideoProhibitAction = true;
        VideoFragment.isOpenNewVideoManager = true;
        VideoFragment videoFragment = VideoFragment.newInstance(query_source, query_video_list, query_video_list_page, query_video_list_index, query_video_list_user_id);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_controller, videoFragment, VideoFragment.class.getName())
                .commit();
    }

    @Override
    protected void initEvents() {
        mVH.ll_back.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // Reset before super.onDestroy so this static flag does not carry over to VideoFragment
        // instances hosted by other screens.
        VideoFragment.isVideoProhibitAction = false;
        super.onDestroy();
    }
}
