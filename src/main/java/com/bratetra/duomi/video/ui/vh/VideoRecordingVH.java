/*
 * Holds the views of the video recording screen and turns recorder error codes into short toast
 * messages. initLayoutId names the layout, the constructor fills the public view fields from the
 * given group, and callers read those fields directly and call toastErrorCode when recording or
 * processing reports a failure.
 */
package com.bratetra.duomi.video.ui.vh;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bratetra.duomi.R;
import com.bratetra.duomi.video.view.FocusIndicator;
import com.bratetra.duomi.video.view.SectionProgressBar;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.util.ToastUtils;

public class VideoRecordingVH extends BasicViewHolder {

    /**
     * Supplies the layout resource the base holder works with for this screen.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_video_recording;
    }

    public GLSurfaceView preview;
    public FocusIndicator view_focus_indicator;
    public ImageView iv_switch_camera;
    public ImageView iv_switch_flash;
    public SectionProgressBar view_record_progressbar;
    public ImageView iv_delete;
    public ImageView iv_record;
    public ImageView iv_concat;
    public LinearLayout ll_back;

    /**
     * Each field is found by id inside the passed group; an id with no matching view leaves its
     * field null, so the group must already hold this layout's views.
     */
    public VideoRecordingVH(ViewGroup group) {
        super(group);
        preview = group.findViewById(R.id.preview);
        view_focus_indicator = group.findViewById(R.id.view_focus_indicator);
        iv_switch_camera = group.findViewById(R.id.iv_switch_camera);
        iv_switch_flash = group.findViewById(R.id.iv_switch_flash);
        view_record_progressbar = group.findViewById(R.id.view_record_progressbar);
        iv_delete = group.findViewById(R.id.iv_delete);
        iv_record = group.findViewById(R.id.iv_record);
        iv_concat = group.findViewById(R.id.iv_concat);
        ll_back = group.findViewById(R.id.ll_back);
    }

    /**
     * Codes 4 to 7 and 13 to 18 each get their own fixed message. Any other code, including 8 to
     * 12, falls to the default branch, which shows the number itself, so code 9 toasts the generic
     * prefix followed by 9.
     */
    public void toastErrorCode(int errorCode) {
        switch (errorCode) {
            case 4:
                ToastUtils.shortToast(mContext, "摄像头配置错误");
                break;
            case 5:
                ToastUtils.shortToast(mContext, "麦克风配置错误");
                break;
            case 6:
                ToastUtils.shortToast(mContext, "视频编码器启动失败");
                break;
            case 7:
                ToastUtils.shortToast(mContext, "音频编码器启动失败");
                break;
            case 13:
                ToastUtils.shortToast(mContext, "该文件没有视频信息！");
                break;
            case 14:
                ToastUtils.shortToast(mContext, "源文件路径和目标路径不能相同！");
                break;
            case 15:
                ToastUtils.shortToast(mContext, "手机内存不足，无法对该视频进行时光倒流！");
                break;
            case 16:
                ToastUtils.shortToast(mContext, "当前机型暂不支持该功能");
                break;
            case 17:
                ToastUtils.shortToast(mContext, "视频解码器启动失败");
                break;
            case 18:
                ToastUtils.shortToast(mContext, "MUXER 启动失败, 请检查视频格式");
                break;
            default:
                ToastUtils.shortToast(mContext, "错误码： " + errorCode);
                break;
        }
    }
}
