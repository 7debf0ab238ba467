/*
 * Encodes text with QRCodeWriter into a BitMatrix of exactly the requested size, then copies it
 * pixel by pixel into an ARGB bitmap.
 */
package com.bratetra.duomi.base.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * QR code images.
 */
public class ZXingUtils {

    /**
     * Black-on-white QR bitmap of the given size; noMargin drops the white quiet zone. Null for
     * empty content, a non-positive size or content that cannot be encoded.
     */
    public static Bitmap createQRImage(String content, int width, int height, boolean noMargin) {
        if (TextUtils.isEmpty(content) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // MARGIN counts quiet-zone modules; 2 keeps a thin white border, 0 lets the code fill the
        // bitmap.
        hints.put(EncodeHintType.MARGIN, noMargin ? 0 : 2);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major index: for width 200, the module at x 5, y 3 lands at 3*200+5 =
                    // 605.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
