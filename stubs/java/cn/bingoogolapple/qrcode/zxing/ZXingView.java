// Stands in for BGAQRCode (cn.bingoogolapple.qrcode), whose served 1.1.9 lacks onCameraAmbientBrightnessChanged:
// the scanner view that decodes with zxing core. The image's pixels are read with Android's BitmapFactory; where
// that gives no code and the JVM's ImageIO is present (a JVM test run, whose Android bitmaps hold no pixels), the
// file is read again with ImageIO.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String decode(File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath());
        String text = null;
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            text = decode(width, height, pixels);
        }
        return text != null ? text : decodeWithImageIO(image);
    }

    private static String decode(int width, int height, int[] argb) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, argb)));
            return new MultiFormatReader().decode(bitmap, hints).getText();
        } catch (Exception e) {
            return null;
        }
    }

    private static String decodeWithImageIO(File image) {
        try {
            Object picture = Class.forName("javax.imageio.ImageIO").getMethod("read", File.class).invoke(null, image);
            if (picture == null) {
                return null;
            }
            Class<?> type = picture.getClass();
            int width = (Integer) type.getMethod("getWidth").invoke(picture);
            int height = (Integer) type.getMethod("getHeight").invoke(picture);
            int[] argb = (int[]) type.getMethod("getRGB", int.class, int.class, int.class, int.class, int[].class,
                    int.class, int.class).invoke(picture, 0, 0, width, height, null, 0, width);
            return decode(width, height, argb);
        } catch (Throwable e) {
            return null;
        }
    }
}
