/*
 * Shows one task's details fetched by id, with a countdown to its deadline and a list of text or
 * image attributes that can be previewed. For the "accept task" source it adds a picker grid of up
 * to nine images, with a placeholder cell used to add more. Submitting compresses the picked
 * files, uploads them in one batch, then posts the accept request with the returned URLs and the
 * remarks text. The source extra decides which panels are shown once the details arrive, and the
 * task loaded then supplies the id used on submit.
 */
package com.bratetra.duomi.task.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityKeyboardDelegateImpl;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.manager.AlbumCallback;
import com.bratetra.duomi.base.manager.AlbumManager;
import com.bratetra.duomi.base.manager.AppManager;
import com.bratetra.duomi.base.manager.BaseEnumManager;
import com.bratetra.duomi.base.model.AlbumModel;
import com.bratetra.duomi.base.util.StringUtils;
import com.bratetra.duomi.task.bean.result.RSTaskDetail;
import com.bratetra.duomi.task.bean.vo.TaskAttributesVO;
import com.bratetra.duomi.task.ui.vh.TaskDetailVH;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sytelio.basic.adapter.CommonAdapter;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.manager.PreviewManager;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.RecyclerDividerUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.AbstractUploadResponse;
import com.sytelio.network.model.ResponseModel;
import com.sytelio.network.model.UploadFile;
import com.sytelio.network.request.IRequest;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import top.zibin.luban.Luban;

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseActivity<TaskDetailVH> {
    /**
     * Renders mAttributesVOS, which each successful load clears and refills.
     */
    private CommonAdapter<TaskAttributesVO> mAdapter;
    private List<TaskAttributesVO> mAttributesVOS = new ArrayList<>();
    private String query_task_id;
    /**
     * Null until the first load returns data. onReload uses it to pick the first-load mode, and
     * acceptTask reads the task id from it.
     */
    private RSTaskDetail mTaskDetail;
    public final static String RESULT_SOURCE = "source";
    public final static String RESULT_TASK_ID = "task_id";
    /**
     * Compared with BaseEnumManager.TaskSource values to choose between the self-initiated view
     * and the accept view. Any other value leaves both sets of panels untouched.
     */
    private int query_source;
    /**
     * Set on every successful load and used only to shift the device clock for the countdown.
     */
    private long diffTime;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityKeyboardDelegateImpl();
    }

    @Override
    protected void initIntentExtras(Bundle bundle) {
        super.initIntentExtras(bundle);
        // Both keys must be supplied by the caller under these constants. A missing source reads
        // as 0.
        query_task_id = bundle.getString(RESULT_TASK_ID);
        query_source = bundle.getInt(RESULT_SOURCE);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_activity_task_detail;
    }

    @Override
    protected void initDatas() {
        setTitle("任务详情");
        // Starts the detail request in first-load mode, because mTaskDetail is still null here.
        onReload();
        // The "default" path marks the add-image placeholder cell. Every loop over mAlbumModels
        // skips it by comparing against this string.
        mAlbumModels.add(new AlbumModel("default"));
    }

    @Override
    protected void initEvents() {
        mVH.tv_task_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder is absent only when nine images are picked, so a size of 1 means
                // only the placeholder is present and nothing has been chosen.
                if (mAlbumModels.size() == 1) {
                    IShowToast("请上传图片");
                    return;
                }
                // Collects every picked path except the placeholder's, in grid order.
                List<File> files = new ArrayList<>();
                for (AlbumModel albumModel : mAlbumModels) {
                    if (!albumModel.getPath().equals("default")) {
                        File file = new File(albumModel.getPath());
                        files.add(file);
                    }
                }
                acceptTask(files);
            }
        });
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        mVH.swipe_target.setLayoutManager(new LinearLayoutManager(this));
        mVH.swipe_target.addItemDecoration(RecyclerDividerUtils.getDivider(this, R.drawable.base_item_divider_1dp));
        // Each row shows either the image or the text, depending on the type. The image load runs
        // for text rows too but stays hidden.
        mAdapter = new CommonAdapter<TaskAttributesVO>(R.layout.task_activity_task_detail_item, mAttributesVOS) {
            @Override
            protected void convert(BaseViewHolder holder, TaskAttributesVO taskAttributesVO) {
                ImageView imageView = holder.getView(R.id.iv_img);
                ImageLoader.getInstance().displayImage(taskAttributesVO.getContent(), imageView);
                TextView textView = holder.getView(R.id.tv_content);
                textView.setText(taskAttributesVO.getContent());
                // Type 1 marks an image attribute whose content is its URL. Every other type is
                // shown as plain text.
                if (taskAttributesVO.getType() == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rebuilds the image list on each tap, so it always matches the current
                        // attributes.
                        List<String> paths = new ArrayList<>();
                        for (TaskAttributesVO attribute : mAttributesVOS) {
                            if (attribute.getType() == 1) {
                                paths.add(attribute.getContent());
                            }
                        }
                        // Finds the first URL equal to the tapped one. If two attributes share a
                        // URL, both open the preview at the earlier index.
                        for (int i = 0; i < paths.size(); i++) {
                            if (paths.get(i).equals(taskAttributesVO.getContent())) {
                                new PreviewManager.Builder(mContext)
                                        .index(i)
                                        .addAll(paths)
                                        .build();
                                return;
                            }
                        }
                    }
                });
            }
        };
        mVH.swipe_target.setAdapter(mAdapter);

        //上传图片相关
        mVH.rv_img.setLayoutManager(new GridLayoutManager(this, 4));
        // Splits the cached screen width minus 30dp into four square cells. For example, 1080 px
        // minus 90 px at density 3 gives 990 / 4 = 247 px, since integer division drops the half.
        int cellSize = (SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name) - DisplayUtils.dip2px(this, 30.0F)) / 4;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellSize, cellSize);
        mImageAdapter = new CommonAdapter<AlbumModel>(R.layout.task_activity_task_detail_item_img, mAlbumModels) {
            @Override
            protected void convert(BaseViewHolder holder, AlbumModel albumModel) {
                RelativeLayout relativeLayout = holder.getView(R.id.rl_root);
                // One LayoutParams instance is shared by every cell, so all cells get the same
                // size.
                relativeLayout.setLayoutParams(layoutParams);
                RoundedImageView roundedImageView = holder.getView(R.id.iv_img);
                roundedImageView.setOnClickListener(v -> {
                    if (albumModel.getPath().equals("default")) {
                        // The picker limit is the number of free slots: nine minus the picked
                        // images, where size minus one discounts the placeholder. With three
                        // picked, size is 4 and the picker allows 9 - 3 = 6.
                        new AlbumManager.Builder(mContext)
                                .setNum(9 - (mAlbumModels.size() - 1))
                                .setCamera(true)
                                .build(new AlbumCallback() {
                                    @Override
                                    public void onResult(List<AlbumModel> list) {
                                        mAlbumModels.addAll(list);
                                        // Ten entries means the placeholder plus nine images. The
                                        // placeholder always sits at index 0, so removing it hides
                                        // the add cell once the grid is full.
                                        if (mAlbumModels.size() == 10) {
                                            mAlbumModels.remove(0);
                                        }
                                        mImageAdapter.notifyDataSetChanged();
                                    }
                                });
                    } else {
                        List<String> paths = new ArrayList<>();
                        for (AlbumModel pickedModel : mAlbumModels) {
                            if (!pickedModel.getPath().equals("default")) {
                                paths.add(pickedModel.getPath());
                            }
                        }
                        // Preview indexes count only real images, so one is subtracted when the
                        // placeholder leads the list. With the placeholder and three images,
                        // tapping position 2 opens index 1.
                        int idx = holder.getLayoutPosition() - (mAlbumModels.get(0).getPath().equals("default") ? 1 : 0);
                        new PreviewManager.Builder(mContext)
                                .index(idx)
                                .addAll(paths)
                                .build();
                    }
                });

                ImageView deleteView = holder.getView(R.id.iv_delete);
                // The placeholder shows the add icon and cannot be deleted. Real images show their
                // file and a delete button.
                if (albumModel.getPath().equals("default")) {
                    deleteView.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage(R.mipmap.task_ic_add_img, roundedImageView);
                } else {
                    ImageLoader.getInstance().displayImage(albumModel.getPath(), roundedImageView);
                    deleteView.setVisibility(View.VISIBLE);
                }
                deleteView.setOnClickListener(v -> {
                    if (!albumModel.getPath().equals("default")) {
                        // Removes by the holder's current position rather than a captured index,
                        // so earlier removals do not shift the target.
                        mAlbumModels.remove(holder.getLayoutPosition());
                        // If the first entry is not the placeholder, the grid was full with nine
                        // images. After a delete, the add cell is restored at index 0.
                        if (!mAlbumModels.get(0).getPath().equals("default")) {
                            mAlbumModels.add(0, new AlbumModel("default"));
                        }
                        // The lambda keeps the enclosing this, so this refers to the image
                        // adapter, not to the activity.
                        this.notifyDataSetChanged();
                    }
                });
            }
        };
        mVH.rv_img.setAdapter(mImageAdapter);
    }

    /**
     * Backs mImageAdapter. It holds the "default" placeholder at index 0 plus up to nine picked
     * images, or exactly nine images and no placeholder.
     */
    List<AlbumModel> mAlbumModels = new ArrayList<>();
    CommonAdapter<AlbumModel> mImageAdapter;

    /**
     * 加载详情
     */
    private void loadTaskDetail(int loading) {
        // The loading mode is 1 on the first load and 3 on reloads. Only mode 1 lets
        // onResponseState drive the state layout.
        IRequest.get(this, ApiConstants.任务详情.getUrl())
                .params("taskId", query_task_id)
                .loading(isLoading(loading))
                .execute(new AbstractResponse<RSBase<RSTaskDetail>>() {
                    @Override
                    public void onSuccess(RSBase<RSTaskDetail> base) {
                        if (base.isSuccess()) {
                            // This is how far the server time is ahead of the device clock, in
                            // milliseconds; negative when the device clock runs ahead.
                            diffTime = base.getCurrentTime() - System.currentTimeMillis();
                            if (null != base.getData()) {
                                mTaskDetail = base.getData();
                                // Task fields are copied to the views as the server sends them,
                                // including the deadline text that is parsed below.
                                mVH.tv_task_name.setText(mTaskDetail.getTask().getTitle());
                                mVH.tv_price.setText(mTaskDetail.getTask().getPrice());
                                mVH.tv_task_end_time.setText(mTaskDetail.getTask().getDeadline());
                                mVH.tv_task_settlement_time.setText(mTaskDetail.getTask().getSettlementTime());
                                mVH.tv_approve_content.setText(mTaskDetail.getTask().getApproveContent());


                                // The deadline must match "yyyy-MM-dd HH:mm:ss". If it fails to
                                // parse, deadlineDate stays null and no countdown is started.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date deadlineDate = null;
                                try {
                                    deadlineDate = df.parse(mTaskDetail.getTask().getDeadline());// 把String类型转换为Date类型
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (deadlineDate != null) {
                                    // The remaining time is the deadline minus the device time
                                    // shifted by diffTime. For example, a deadline one hour ahead
                                    // with the server 5000 ms ahead gives 3,600,000 - 5,000 =
                                    // 3,595,000 ms.
                                    long remainingTime = deadlineDate.getTime() - (System.currentTimeMillis() + diffTime);
                                    mVH.layout_countdown.start(remainingTime);
                                }
                                // When the countdown runs out it is stopped and kept showing zeros
                                // instead of going blank.
                                mVH.layout_countdown.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                                    @Override
                                    public void onEnd(CountdownView cv) {
                                        cv.stop();
                                        cv.allShowZero();
                                    }
                                });
                                mAttributesVOS.clear();
                                mAttributesVOS.addAll(base.getData().getAttributes());
                                mAdapter.notifyDataSetChanged();

                                // Clears the failure panel and the status icon first, so a reload
                                // does not keep what the previous status showed.
                                mVH.rl_fail.setVisibility(View.GONE);
                                mVH.iv_task_state.setVisibility(View.GONE);
                                mVH.iv_task_state.setImageResource(0);

                                //我的自发任务
                                if (query_source == BaseEnumManager.TaskSource.我的自发任务详情.source) {
                                    mVH.rl_layout_encry.setVisibility(View.VISIBLE);
                                    mVH.tv_task_upload.setVisibility(View.GONE);
                                    // An empty or null password is shown as "无".
                                    if (TextUtils.isEmpty(mTaskDetail.getTask().getPassword())) {
                                        mVH.tv_encry.setText("无");
                                    } else {
                                        mVH.tv_encry.setText(mTaskDetail.getTask().getPassword());
                                    }
                                    // Status 2 shows the failure panel. Status 0 shows the waiting
                                    // icon, and any other status shows the success icon.
                                    if (mTaskDetail.getTask().getStatus() == 2) {
                                        mVH.rl_fail.setVisibility(View.VISIBLE);
                                    } else {
                                        mVH.iv_task_state.setVisibility(View.VISIBLE);
                                        mVH.iv_task_state.setImageResource(
                                                mTaskDetail.getTask().getStatus() == 0 ? R.mipmap.task_ic_wait : R.mipmap.task_ic_success);
                                    }
                                } else if (query_source == BaseEnumManager.TaskSource.接任务详情.source) {//接任务
                                    // Only this source reveals the upload button, the remarks
                                    // field and the image grid. They feed acceptTask.
                                    mVH.tv_task_upload.setVisibility(View.VISIBLE);
                                    mVH.ed_remarks.setVisibility(View.VISIBLE);
                                    mVH.rv_img.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A successful response with no data is shown as the empty state.
                                mStateLayoutManager.showEmpty();
                            }
                        } else {
                            // A failed response shows the server message and also falls back to
                            // the empty state.
                            IShowToast(base.getMsg());
                            mStateLayoutManager.showEmpty();
                        }
                    }

                    @Override
                    public void onResponseState(ResponseModel model) {
                        super.onResponseState(model);
                        // Reloads in mode 3 leave the current content on screen whatever the
                        // response state.
                        if (1 == loading) {
                            setStateLayout(model);
                        }
                    }
                });
    }

    /**
     * 接任务
     */
    public void acceptTask(List<File> list) {
        List<UploadFile> uploadFiles = new ArrayList<>();
        // compression attempts are counted over all files together
        int count = 0;
        for (File file : list) {
            // Each file is recompressed while it is larger than 150 KB (153,600 bytes) and the
            // shared attempt count stays below 10. A failed compression keeps the same file, so it
            // counts against the cap too. If the first file uses all ten attempts, later files are
            // uploaded without any compression.
            while (file.length() > 150 * 1024 && count < 10) {
                count++;
                try {
                    // Luban skips files under 150 KB, and get returns the compressed result, which
                    // replaces file for the next size check.
                    file = Luban.with(AppManager.getInstance().getContext())
                            .ignoreBy(150)
                            .load(file).get(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The path's hashCode (an int) is added arithmetically to the millisecond clock before
            // the suffix is appended. A hash of 100 at time 5000 gives "5100.png".
            uploadFiles.add(new UploadFile(file.getAbsolutePath().hashCode() + System.currentTimeMillis() + ".png", file));
        }
        // All files go in one multipart request tagged with type=task, and the response data is
        // the list of stored URLs.
        IRequest.upload(mContext, ApiConstants.批量上传任务图片.getUrl() + "?type=" + "task")
                .loading(true)
                .uploadFiles(uploadFiles)
                .execute(new AbstractUploadResponse<RSBase<List<String>>>() {
                    @Override
                    public void onSuccess(RSBase<List<String>> result) {
                        if (result.isSuccess()) {
                            // Posts the accept call to the message queue of the current thread's
                            // looper, so it runs after this upload callback returns.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Sends the loaded task's id, the uploaded URLs joined into
                                    // one value, and the remarks text with null replaced.
                                    IRequest.post(mContext, ApiConstants.接任务.getUrl())
                                            .params("taskId", String.valueOf(mTaskDetail.getTask().getId()))
                                            .params("url", StringUtils.join(result.getData()))
                                            .params("content", Utils.noNull(mVH.ed_remarks.getText().toString()))
                                            .loading(true).loadingImpl(new BusinessDialogImpl())
                                            .execute(new AbstractResponse<RSBase>() {
                                                @Override
                                                public void onSuccess(RSBase base) {
                                                    // On success the screen closes. On failure it stays
                                                    // open with the picked images kept, so the user can
                                                    // submit again, which uploads the files again.
                                                    if (base.isSuccess()) {
                                                        IShowToast("任务已提交审核");
                                                        finish();
                                                    } else {
                                                        IShowToast(base.getMsg());
                                                    }
                                                }
                                            });
                                }
                            });
                        } else
                            IShowToast(result.getMsg());
                    }
                });
    }


    @Override
    public void onReload() {
        super.onReload();
        // Mode 1 applies only until a task has loaded. After that, reloads use mode 3, which does
        // not update the state layout.
        loadTaskDetail(mTaskDetail == null ? 1 : 3);
    }
}
