/*
 * Lets a user record or pick a video, has it converted with a generated cover, takes a title and,
 * for a shop owner, a product, and then publishes it. Publishing is a chain. The video goes to
 * Qiniu storage using an upload token fetched from the server at start, and the cover goes to the
 * app's upload endpoint. The two returned URLs, the title and the product id are then posted in
 * mVideoAddDTO to the add-video API. The file paths, URLs and DTO are shared fields: a new video
 * resets them, while URLs already obtained survive a failed step, so the next press of publish
 * resumes where the chain stopped.
 */
package com.bratetra.duomi.video.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.bean.result.RSBase;
import com.bratetra.duomi.base.bean.result.RSQiNiuConfig;
import com.bratetra.duomi.base.constant.ApiConstants;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.delegate.BaseActivityKeyboardDelegateImpl;
import com.bratetra.duomi.base.dialog.AlbumDialog;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.manager.AlbumManager;
import com.bratetra.duomi.base.manager.VideoCallback;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.mall.bean.result.RSProductList;
import com.bratetra.duomi.mall.ui.activity.ShopGoodsListActivity;
import com.bratetra.duomi.video.bean.param.VideoAddDTO;
import com.bratetra.duomi.video.dialog.PublishVideoGoodsTipsDialog;
import com.bratetra.duomi.video.ui.vh.PublishVideoVH;
import com.bratetra.duomi.video.utils.VideoManager;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.yanzhenjie.album.AlbumFile;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.imgloader.ImageLoader;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.Utils;
import com.sytelio.network.AbstractResponse;
import com.sytelio.network.AbstractUploadResponse;
import com.sytelio.network.model.UploadFile;
import com.sytelio.network.request.IRequest;
import com.sytelio.network.request.PostRequest;
import com.sytelio.network.request.UploadRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布视频
 */
public class PublishVideoActivity extends BaseActivity<PublishVideoVH> {

    /**
     * Product chosen in the goods list; when set, publishing first asks for confirmation and its
     * id is written into the DTO.
     */
    RSProductList query_product;
    /**
     * Local paths set together by transformationVideo; both must be non-empty before publishing is
     * allowed.
     */
    private String mCoverFile;
    private String mVideoFile;
    /**
     * Remote URLs from the uploads; null means that upload still has to run, which is how
     * submitVideo picks the next step.
     */
    private String mCoverUrl;
    private String mVideoUrl;
    /**
     * Request body, created only when a converted video arrives, so it stays null until then; the
     * publish handler only touches it after mVideoFile, which is set at the same moment, is found
     * non-empty.
     */
    private VideoAddDTO mVideoAddDTO;
    private RSConfig mRSConfig;
    /**
     * Qiniu upload token and base URL, filled asynchronously by loadQiNiuConfig and null until
     * that request succeeds.
     */
    private RSQiNiuConfig mRSQiNiuConfig;

    @Override
    protected BaseActivityDelegate initDelegate() {
        return new BaseActivityKeyboardDelegateImpl();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_activity_publish_video;
    }

    @Override
    protected void initDatas() {
        setTitle("发布");
        ImageLoader.getInstance().displayImage("", mVH.iv_video_bg);
        mRSConfig = SPUtils.getObject(SPConstants.CacheName.CONFIG.name, RSConfig.class);
        RSUserInfo userInfo = SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class);
        // The goods row is made visible only for a user whose cached info has a shop id; otherwise
        // it keeps the visibility the layout gives it.
        if (userInfo != null && !Utils.isEmpty(userInfo.getShopId())) {//商户才显示选择商品
            mVH.ll_select_goods.setVisibility(View.VISIBLE);
        }
        // Requested up front so the token is usually ready by the time publish is pressed;
        // uploadVideo asks again if it is still missing.
        loadQiNiuConfig();
    }

    @Override
    protected void initEvents() {
        //选择视频
        mVH.tv_select_video.setOnClickListener(v -> new AlbumDialog(mContext)
                .setCallback(new Callback<Integer>() {
                    @Override
                    public void ok(Integer type) {
                        // Type 0 from the album dialog records a new video and any other value
                        // picks one from the album; both routes end in transformationVideo.
                        if (type == 0) {
                            new AvoidOnResult(PublishVideoActivity.this).startForResult(VideoRecordActivity.class, new AvoidOnResult.Callback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    super.onActivityResult(resultCode, data);
                                    if (Activity.RESULT_OK == resultCode && data != null) {
                                        String videoPath = data.getStringExtra("video_path");
                                        transformationVideo(videoPath);
                                    }
                                }
                            });
                        } else {
                            new AlbumManager.Builder(PublishVideoActivity.this)
                                    .build(new VideoCallback() {
                                        @Override
                                        public void onResult(AlbumFile result) {
                                            transformationVideo(result.getPath());
                                        }
                                    });
                        }
                    }
                }).show());

        //选择商品
        mVH.ll_select_goods.setOnClickListener(v -> {
            // User info is read again on each click instead of relying on the check made in
            // initDatas.
            RSUserInfo userInfo = SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class);
            if (userInfo != null && !Utils.isEmpty(userInfo.getShopId())) {//商家
                Intent intent = new Intent(mContext, ShopGoodsListActivity.class);
                intent.putExtra("shop_id", userInfo.getShopId());
                intent.putExtra("video", true);
                new AvoidOnResult(mContext).startForResult(intent, new AvoidOnResult.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        super.onActivityResult(resultCode, data);
                        // A new choice replaces any earlier product, and its name is shown in the
                        // row.
                        if (resultCode == Activity.RESULT_OK) {
                            query_product = (RSProductList) data.getSerializableExtra("shop_goods");
                            mVH.tv_product_title.setText(query_product.getProductName());
                        }
                    }
                });
            } else {
                IShowToast("你不是商户");
            }
        });

        mVH.iv_video_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview opens only once a converted video exists; before that the tap does
                // nothing.
                if (!Utils.isEmpty(mVideoFile)) {//有视频
                    Bundle args = new Bundle();
                    args.putString("video_path", mVideoFile);
                    IStartActivity(args, VideoPreviewActivity.class);
                }
            }
        });

        //发布
        mVH.btn_publish.setOnClickListener(v -> {
            // Both paths are set together by transformationVideo, so this checks that a converted
            // video is present.
            if (Utils.isEmpty(mVideoFile) || Utils.isEmpty(mCoverFile)) {
                IShowToast("请上传视频");
                return;
            }
            String title = mVH.ed_input.getText().toString();
            if (Utils.isEmpty(title)) {
                IShowToast("标题不允许为空");
                return;
            }
            // The title is written into the DTO on every press, so an edit made between retries is
            // the one sent.
            mVideoAddDTO.setRemark(title);
            if (query_product != null) {
                // With a product attached, submission happens only through the tips dialog's ok
                // callback.
                new PublishVideoGoodsTipsDialog(mContext).setCallback(new Callback<String>() {
                    @Override
                    public void ok(String data) {
                        submitVideo();
                    }
                }).show();
            } else {
                submitVideo();
            }
        });
    }

    /**
     * 转换视频并生成封面
     */
    final void transformationVideo(String videoPath) {
        VideoManager videoManager = new VideoManager();
        // VideoManager converts the file and returns both the converted path and a cover path; the
        // fields change only when this callback runs.
        videoManager.transformationVideo(mContext, videoPath, new VideoManager.Callback() {
            @Override
            public void onResult(String videoPath, String coverPath) {
                // Each new video gets a fresh DTO and is uploaded afresh, so an earlier product id,
                // remark or upload is not carried over.
                mVideoAddDTO = new VideoAddDTO();
                mVideoUrl = null;
                mCoverUrl = null;
                mVideoFile = videoPath;
                mCoverFile = coverPath;
                ImageLoader.getInstance().displayImage(coverPath, mVH.iv_video_bg);
            }
        });
    }

    /**
     * 提交视频到服务器
     */
    final void submitVideo() {
        // The product id is set on each call, so a product picked after a failed attempt is
        // included in the retry.
        if (query_product != null) {
            mVideoAddDTO.setProductId(query_product.getId());
        }
        // Steps run in the order video, cover, post, and each upload's success handler continues
        // the chain; a step whose URL is already held is skipped. For example, if the video
        // uploaded but the cover failed, the next call goes straight to uploadImg.
        if (Utils.isEmpty(mVideoUrl)) {
            uploadVideo();
            return;
        }
        if (Utils.isEmpty(mCoverUrl)) {
            uploadImg();
            return;
        }
        // Both URLs are already known here, for example after a failed final post, so only the
        // post is repeated.
        mVideoAddDTO.setImgUrl(mCoverUrl);
        mVideoAddDTO.setVideoUrlId(mVideoUrl);
        submitMerge();
    }

    private void uploadVideo() {
        uploadVideo(mVideoFile);
    }

    private void uploadImg() {
        // The name is the path's hash code plus the current time added as numbers, since an int
        // and a long are summed before the string is joined; hash 100 and time 5000 give
        // "5100.png".
        IRequest.upload(mContext, ApiConstants.上传视频封面.getUrl())
                .loading(true).loadingImpl(new BusinessDialogImpl()).loadingTitle("封面上传中")
                .uploadFile(new UploadFile(mCoverFile.hashCode() + System.currentTimeMillis() + ".png", new File(mCoverFile)))
                .execute(new AbstractUploadResponse<RSBase<String>>() {
                    @Override
                    public void onSuccess(RSBase<String> result) {
                        if (result.isSuccess()) {
                            mCoverUrl = result.getData();
                            mVideoAddDTO.setImgUrl(mCoverUrl);
                            // Queued on this thread's looper so submitMerge starts after this
                            // callback returns rather than inside it.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    submitMerge();
                                }
                            });
                        } else {
                            // mCoverUrl stays null, so the next publish retries only the cover
                            // upload.
                            IShowToast(result.getMsg());
                        }

                    }
                });
    }

    private void submitMerge() {
        // On success the screen closes; on failure the message is shown and both URLs stay set, so
        // another press repeats only this post.
        IRequest.post(this, ApiConstants.添加视频.getUrl(), mVideoAddDTO)
                .loading(true).loadingImpl(new BusinessDialogImpl())
                .execute(new AbstractResponse<RSBase>() {
                    @Override
                    public void onSuccess(RSBase result) {
                        if (result.isSuccess()) {
                            IShowToast("提交成功");
                            finish();
                        } else {
                            IShowToast(result.getMsg());
                        }
                    }
                });
    }

    private void uploadVideo(String filePath) {
        if (mRSQiNiuConfig == null) {
            // The upload config has not arrived (or its request failed): it is asked for again.
            loadQiNiuConfig();
            IShowToast("上传配置获取中，请稍后重试");
            return;
        }
        // The Qiniu upload does not go through IRequest's loading option, so a dialog is shown by
        // hand here and dismissed at the end of complete.
        final BusinessDialogImpl dialog = new BusinessDialogImpl();
        dialog.init(this);
        dialog.show();
        // Files over the 1 MiB put threshold are sent in 512 KiB chunks; both timeouts are in
        // seconds and the zone is fixed rather than looked up.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(90)//秒
                .useHttps(true)
                .responseTimeout(90)//秒
                .zone(FixedZone.zone2)
                .build();
        UploadManager manager = new UploadManager(config);
        // A null key leaves naming to the service, and the stored key is read from the response
        // below; the token comes from the server config.
        manager.put(filePath, null, mRSQiNiuConfig.getToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                Log.e("@@@@@@@@", key + ",\r\n " + info + ",\r\n " + res);
                if (info.isOK()) {
                    try {
                        // The public URL is the configured base joined to the stored key with a
                        // slash, so base B and key k give B/k.
                        final String url = mRSQiNiuConfig.getUrl() + "/" + res.getString("key");
                        Log.e("@@@@@@@@", url);
                        // State is changed on the UI thread, then uploadImg is posted so the cover
                        // upload begins after this runnable finishes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mVideoUrl = url;
                                mVideoAddDTO.setVideoUrlId(mVideoUrl);
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadImg();//上传封面
                                    }
                                });
                            }
                        });

                    } catch (final JSONException e) {
                        e.printStackTrace();
                        Log.e("@@@@@@@@", e.getMessage());
                        // When the response has no key, the error is shown and mVideoUrl stays
                        // null, so the next publish uploads the video again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                IShowToast(info.error + e.getMessage());
                            }
                        });


                    }
                } else {
                    Log.e("@@@@@@@@", "" + info.error);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            IShowToast("" + info.error);
                        }
                    });
                }
                // Runs after every branch, so the dialog closes on success and on failure alike;
                // on success the cover upload shows its own loading.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        }, null);

    }

    private void loadQiNiuConfig() {
        // Only a successful response assigns mRSQiNiuConfig; otherwise it keeps its earlier value,
        // null at first.
        IRequest.get(this, ApiConstants.七牛配置.getUrl())
                .execute(new AbstractResponse<RSQiNiuConfig>() {
                    @Override
                    public void onSuccess(RSQiNiuConfig result) {
                        mRSQiNiuConfig = result;
                    }
                });
    }

}
