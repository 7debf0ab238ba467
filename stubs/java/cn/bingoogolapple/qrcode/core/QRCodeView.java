// Stands in for BGAQRCode (cn.bingoogolapple.qrcode), whose served 1.1.9 lacks onCameraAmbientBrightnessChanged:
// the scanner view. There is no camera here: the "camera" looks at the image file that the run names in the
// system property stub.qrcode.image, and each spot decodes it with the subclass's decoder, on the main thread
// right after the call. startCamera() reports onScanQRCodeOpenCameraError when no readable image is named. A spot
// that finds a code calls onScanQRCodeSuccess with its text; one that finds none reports nothing. Either way that
// spot is over: startSpot() looks again. The scan box is drawn once shown.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public abstract class QRCodeView extends View {
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mSpot = this::spot;
    protected Delegate mDelegate;
    private boolean mCameraOpen;
    private boolean mShowRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.GREEN);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Decodes the image file into the text of the code in it, or null when it holds none. */
    protected abstract String decode(File image);

    private static File cameraImage() {
        String path = System.getProperty("stub.qrcode.image");
        File file = path == null ? null : new File(path);
        return file != null && file.canRead() ? file : null;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public void startCamera() {
        if (cameraImage() == null) {
            mCameraOpen = false;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mCameraOpen = true;
    }

    public void stopCamera() {
        stopSpot();
        mCameraOpen = false;
    }

    public void startSpot() {
        removeCallbacks(mSpot);
        if (mCameraOpen) {
            post(mSpot);
        }
    }

    public void stopSpot() {
        removeCallbacks(mSpot);
    }

    public void startSpotAndShowRect() {
        mShowRect = true;
        invalidate();
        startSpot();
    }

    public void closeFlashlight() {
    }

    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    private void spot() {
        File image = cameraImage();
        String text = image == null ? null : decode(image);
        if (text != null && mDelegate != null) {
            mDelegate.onScanQRCodeSuccess(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShowRect) {
            float side = Math.min(getWidth(), getHeight()) * 0.6f;
            float left = (getWidth() - side) / 2;
            float top = (getHeight() - side) / 2;
            canvas.drawRect(left, top, left + side, top + side, mPaint);
        }
    }
}
