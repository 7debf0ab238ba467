/*
 * Shows the user's invite QR code and lets them save it to the gallery or share a picture of it.
 * initDatas builds the invite link as the about screen does and encodes it at 140dp for the
 * visible code and at 170dp for rl_copy, the layout drawn into the shared picture. Saving
 * snapshots iv_qr_code, writes it on a worker thread and reports on the UI thread; sharing
 * snapshots rl_copy once and caches it. The share progress dialog is closed by the share callbacks
 * and again in onResume, and onDestroy recycles the three cached bitmaps.
 */
package com.bratetra.duomi.mine.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.gyf.immersionbar.ImmersionBar;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.base.dialog.BusinessDialogImpl;
import com.bratetra.duomi.base.util.ImageUtils;
import com.bratetra.duomi.base.util.ZXingUtils;
import com.bratetra.duomi.entrance.beam.result.RSConfig;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.mine.ui.vh.InviteFriendsVH;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.SocializeUtils;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.DisplayUtils;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.util.Utils;

/**
 * 邀请好友界面
 */
public class InviteFriendsActivity extends BaseActivity<InviteFriendsVH> {
    /**
     * The 140dp QR shown in iv_qr_code; recycled in onDestroy.
     */
    private Bitmap mBitmap;
    /**
     * The 170dp QR shown inside rl_copy, so the shared picture carries the larger code.
     */
    private Bitmap mBitmapCopy;
    /**
     * Progress dialog shown while a share runs; created in initDatas before any click can use it.
     */
    BusinessDialogImpl mBusinessDialog;
    /**
     * Snapshot of rl_copy made on the first share and reused by later ones; null until then.
     */
    Bitmap mActivityBitmap = null;

    @Override
    protected BaseActivityDelegate initDelegate() {

        return null;
    }

    @Override
    protected void initDatas() {
        mBusinessDialog = new BusinessDialogImpl();
        // Binds the dialog to this activity before the share callbacks ask for it through
        // getDialog().
        mBusinessDialog.init(this);
        ImmersionBar.with(this).keyboardEnable(false).init();
        RSUserInfo userInfo = SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class);
        // With no cached user, this bare default is encoded with no invite code. With a user, the
        // code is appended to the config's invite URL, or to this default when no config is
        // cached.
        String url = "http://admin.invite-host.example/invite/";
        if (userInfo != null){
            RSConfig config = SPUtils.getObject(SPConstants.CacheName.CONFIG.name, RSConfig.class);
            if (config == null) {
                url = url + "?invite_code=" + userInfo.getInviteCode();
            } else {
                url = config.getInviteUrl() + "?invite_code=" + userInfo.getInviteCode();

            }
        }
        mBitmap = ZXingUtils.createQRImage(url, DisplayUtils.dip2px(this, 140),
                DisplayUtils.dip2px(this, 140), true);
        if (mBitmap != null) {
            mVH.iv_qr_code.setImageBitmap(mBitmap);
        }
        // A second, separate encoding at 170dp; if it returns null, iv_qr_code_copy stays empty
        // while the on-screen code may still show.
        mBitmapCopy = ZXingUtils.createQRImage(url, DisplayUtils.dip2px(this, 170),
                DisplayUtils.dip2px(this, 170), true);
        if (mBitmapCopy != null) {
            mVH.iv_qr_code_copy.setImageBitmap(mBitmapCopy);
        }

    }




    @Override
    protected void initEvents() {
        mVH.tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "图片生成中...", Toast.LENGTH_SHORT).show();
                // The view is drawn here on the UI thread; only the save runs on the worker thread.
                // Held in a one-element array so the UI-thread runnable can clear the
                // reference after recycling. Needs iv_qr_code to be laid out: a zero width
                // or height makes createBitmap throw.
                final Bitmap[] bitmap = {Bitmap.createBitmap(mVH.iv_qr_code.getWidth(), mVH.iv_qr_code.getHeight()
                        , Bitmap.Config.ARGB_8888)};
                // The canvas writes straight into bitmap[0], so drawing the view fills the image
                // that is later saved.
                Canvas canvas = new Canvas(bitmap[0]);
                // Lays the view out again in its own frame, so it keeps its place and size on
                // screen; draw() paints it from (0, 0) into the canvas.
                mVH.iv_qr_code.layout(mVH.iv_qr_code.getLeft(), mVH.iv_qr_code.getTop(),
                        mVH.iv_qr_code.getRight(),
                        mVH.iv_qr_code.getBottom());
                mVH.iv_qr_code.draw(canvas);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs off the UI thread; a null or empty path means the save failed and
                        // selects the failure toast below.
                        String path = ImageUtils.saveImageToGallery(mContext, bitmap[0], "/com.bratetra.duomi.base/files/", true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!Utils.isEmpty(path)) {
                                    ToastUtils.shortToast(mContext, "图片生成成功");
                                } else {
                                    ToastUtils.shortToast(mContext, "保存失败");
                                }
                                // Recycled only after the save has finished, since the worker
                                // thread reads the bitmap until then.
                                if (!bitmap[0].isRecycled()) {
                                    bitmap[0].recycle();
                                    bitmap[0] = null;
                                }
                            }
                        });

                    }
                }).start();
            }
        });
        mVH.ll_back.setOnClickListener(view -> {
            finish();
        });

        mVH.tv_share.setOnClickListener(view -> {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Built only on the first tap, so later shares send the same picture even if
                    // rl_copy has changed; rl_copy must be laid out with a nonzero size or
                    // createBitmap throws.
                    if (mActivityBitmap == null) {
                        mActivityBitmap = Bitmap.createBitmap(mVH.rl_copy.getWidth(), mVH.rl_copy.getHeight()
                                , Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(mActivityBitmap);
                        mVH.rl_copy.layout(mVH.rl_copy.getLeft(), mVH.rl_copy.getTop(),
                                mVH.rl_copy.getRight(),
                                mVH.rl_copy.getBottom());
                        mVH.rl_copy.draw(canvas);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The snapshot and the share both run on the UI thread.
                            UMImage image = new UMImage(mContext, mActivityBitmap);
                            image.setTitle("邀请好友加入吧");
                            // Shares only to the WEIXIN target; the callbacks below open the
                            // progress dialog at start and close it on result, error or cancel,
                            // each with a toast.
                            new ShareAction(mContext).withMedia(image)
                                    .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                                    .setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                            SocializeUtils.safeShowDialog(mBusinessDialog.getDialog());
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            ToastUtils.shortToast(InviteFriendsActivity.this, "成功了");
                                            SocializeUtils.safeCloseDialog(mBusinessDialog.getDialog());
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            SocializeUtils.safeCloseDialog(mBusinessDialog.getDialog());
                                            // If getMessage() returns null, the toast shows the
                                            // failure text followed by "null", as Java string
                                            // concatenation does.
                                            ToastUtils.shortToast(InviteFriendsActivity.this, "失败" + throwable.getMessage());
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            SocializeUtils.safeCloseDialog(mBusinessDialog.getDialog());
                                            ToastUtils.shortToast(InviteFriendsActivity.this, "取消了");
                                        }
                                    }).share();
                        }
                    });

                }
            });


        });
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_activity_invite_friend;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the share target closes the progress dialog even if no callback has done
        // so.
        if (mBusinessDialog != null) {
            mBusinessDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled at most once: the null check skips ones never made or already
        // freed.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
        if (mBitmapCopy != null) {
            mBitmapCopy.recycle();
            mBitmapCopy = null;
        }
        if (mActivityBitmap != null) {
            mActivityBitmap.recycle();
            mActivityBitmap = null;
        }
    }
}
