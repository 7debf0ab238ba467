/*
 * Full-screen QR scanner that accepts only codes whose text starts with "DMLIFE". initDatas makes
 * this activity the zxingview delegate. The camera is started with spotting in onResume, stopped
 * in onStop, and released together with the flashlight in onDestroy. A matching result is passed
 * in a Bundle to QRCodeResultActivity and the scanner finishes; any other result shows a toast and
 * restarts spotting after a short delay.
 */
package com.bratetra.duomi.mine.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.mine.ui.vh.ScanQRCodeVH;
import com.sytelio.basic.base.BaseActivity;
import com.sytelio.basic.delegate.BaseActivityDelegate;
import com.sytelio.basic.util.ToastUtils;

/**
 * 二维码扫描界面
 */
public class ScanQRCodeActivity extends BaseActivity<ScanQRCodeVH> implements QRCodeView.Delegate {

    /**
     * Public, static and not final, so any code can reassign it.
     */
    public static int REQUEST_CODE = 1000;

    @Override
    protected int initLayoutId() {
        // These window flags are set inside initLayoutId. On KitKat and later they let the layout
        // draw under the status and navigation bars; on Lollipop and later the status bar is also
        // made transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        return R.layout.mine_activity_scan_qr_code;
    }

    @Override
    protected void initDatas() {
        mVH.zxingview.setDelegate(this);
    }

    @Override
    protected void initEvents() {
        mVH.ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected BaseActivityDelegate initDelegate() {
        return null;
    }

    /**
     * Vibrates for 200 ms. Any exception is swallowed, so a vibration failure never stops the scan
     * result from being handled.
     */
    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        } catch (Exception e) {
        }
    }

    private boolean isFlashlight = false;

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // The prefix check is case-sensitive; for example, "dmlife…" takes the else branch.
        if (result.startsWith("DMLIFE")) {
            Bundle bundle = new Bundle();
            bundle.putString(QRCodeResultActivity.RESULT_CODE, result);
            IStartActivity(bundle, QRCodeResultActivity.class);
            finish();
        } else {
            ToastUtils.shortToast(mContext, "无法识别登录码");
            // Spotting resumes after 100 ms. The mVH null check skips the restart if the views are
            // gone by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVH != null) {
                        mVH.zxingview.startSpot();
                    }
                }
            }, 100);
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Toast.makeText(mContext, "打开相机出错", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is restarted on every resume because onStop stops it.
        mVH.zxingview.startCamera();
        mVH.zxingview.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mVH.zxingview.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mVH.zxingview.closeFlashlight();
        mVH.zxingview.onDestroy();
        super.onDestroy();
    }
}
