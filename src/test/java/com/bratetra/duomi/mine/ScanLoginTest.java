/*
 * Robolectric tests of logging in another client by scanning a QR code from the 我的 page. camera()
 * draws the text as a QR image into a temporary PNG and names it in the stub.qrcode.image system
 * property, which is where the scanner takes its picture from. A login code opens
 * QRCodeResultActivity, and its confirmation, checked in the backend, is accepted once. A code of
 * another form only raises a toast.
 */
package com.bratetra.duomi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mine.ui.activity.QRCodeResultActivity;
import com.bratetra.duomi.mine.ui.activity.ScanQRCodeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sytelio.basic.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ScanLoginTest extends MineTestCase {

    @After
    public void noCamera() {
        // Removed after each test so a later scanner finds no leftover image.
        System.clearProperty("stub.qrcode.image");
    }

    @Test
    public void scanningALoginCodeConfirmsItOnce() throws Exception {
        MainActivity main = signedIn();
        camera("DMLIFE-pc-7f3a");
        ScanQRCodeActivity scan = scanner(main);
        QRCodeResultActivity result = next(scan, QRCodeResultActivity.class);
        assertTrue(scan.isFinishing());
        result.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(result.isFinishing());
        JsonObject login = backend.confirmation("DMLIFE-pc-7f3a");
        assertEquals(1, login.get("status").getAsInt());
        // The confirmation must name the signed-in user: its userId is compared with data.id from
        // the userInfo call.
        assertEquals(JsonParser.parseString(app("api/user/userInfo", "")).getAsJsonObject()
                .getAsJsonObject("data").get("id").getAsString(), login.get("userId").getAsString());

        // A fresh result activity for the same code, built from an intent with the "code" extra,
        // tries the confirmation a second time.
        Intent again = new Intent(main, QRCodeResultActivity.class).putExtra("code", "DMLIFE-pc-7f3a");
        QRCodeResultActivity used = Robolectric.buildActivity(QRCodeResultActivity.class, again).setup().get();
        used.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "该二维码已使用".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(used.isFinishing());
    }

    @Test
    public void aCodeOfAnotherAppIsRefused() throws Exception {
        MainActivity main = signedIn();
        camera("https://example.com/login?c=42");
        ScanQRCodeActivity scan = scanner(main);
        waitFor(() -> "无法识别登录码".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every intent the scanner started, so that no started activity, not only the
        // latest, may be the result page.
        for (Intent i; (i = shadowOf(scan).getNextStartedActivity()) != null; ) {
            assertNotEquals(QRCodeResultActivity.class.getName(), i.getComponent().getClassName());
        }
        assertFalse(scan.isFinishing());
    }

    private static MainActivity signedIn() {
        SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
        return login("小米", "union-1");
    }

    private static ScanQRCodeActivity scanner(MainActivity main) {
        minePage(main).findViewById(R.id.iv_qr_code).performClick();
        return next(main, ScanQRCodeActivity.class);
    }

    /** Puts a QR code of the text before the scanner's camera (an image file the run names). */
    private static void camera(String text) throws Exception {
        // Each set module of the 300 by 300 matrix becomes a black pixel and each clear one a
        // white pixel, giving a plain two-colour image.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        File file = File.createTempFile("scan", ".png");
        // The temporary file is removed when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        System.setProperty("stub.qrcode.image", file.getPath());
    }
}
