/*
 * Checks the invite and about screens: the QR codes decode to the invite link that carries the
 * user's own code, and the poster is saved to the gallery and shared to SHARE_MEDIA.WEIXIN. It
 * also checks that saving and sharing leave the poster's views where they were. The about screen
 * falls back to another host once the cached config is removed. GalleryShadow takes the place of
 * MediaStore's file-path insertImage in the tests that declare it, and decode helpers read the QR
 * bitmap with ZXing.
 */
package com.bratetra.duomi.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mine.ui.activity.AboutActivity;
import com.bratetra.duomi.mine.ui.activity.InviteFriendsActivity;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sytelio.basic.util.SPUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;

public class InviteTest extends MineTestCase {

    /** The platform reads the saved file with ImageDecoder, which needs native graphics: here BitmapFactory reads it. */
    @Implements(MediaStore.Images.Media.class)
    public static class GalleryShadow {
        @Implementation
        protected static String insertImage(ContentResolver cr, String path, String name, String description)
                throws FileNotFoundException {
            // A missing path fails with FileNotFoundException, as the platform does; otherwise the
            // file is decoded with BitmapFactory and passed to the bitmap overload of insertImage,
            // which this shadow does not replace.
            if (!new File(path).isFile()) throw new FileNotFoundException(path);
            return MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(path), name, description);
        }
    }

    @Test
    @Config(shadows = GalleryShadow.class)
    public void posterOfMyInviteLinkIsSavedAndSharedToWeChat() throws Exception {
        MainActivity main = signedIn();
        // SHARED is a static list, so it is cleared first and get(0) is this test's share.
        ShareAction.SHARED.clear();
        minePage(main).findViewById(R.id.iv_invite_friend).performClick();
        InviteFriendsActivity invite = next(main, InviteFriendsActivity.class);
        // The expected link is built from the invite code the backend reports, so it does not
        // depend on a fixed code.
        assertEquals("http://invite.example/invite/?invite_code=" + inviteCode(), qr(invite.findViewById(R.id.iv_qr_code)));

        invite.findViewById(R.id.tv_save).performClick();
        // The in-progress toast shows at once on the tap, and the success toast follows later.
        assertEquals("图片生成中...", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "图片生成成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first recorded insert must target the external images URI, showing the poster went
        // to the gallery.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0).getUri());

        invite.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "成功了".equals(ShadowToast.getTextOfLatestToast()));
        ShareAction share = ShareAction.SHARED.get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, share.getPlatform());
        // The shared media is a UMImage that must carry a bitmap of the poster.
        assertNotNull(((UMImage) share.getMedia()).asBitmap());
    }

    @Test
    @Config(shadows = GalleryShadow.class)
    public void savingAndSharingLeaveThePosterInPlace() {
        MainActivity main = signedIn();
        minePage(main).findViewById(R.id.iv_invite_friend).performClick();
        InviteFriendsActivity invite = next(main, InviteFriendsActivity.class);
        View code = invite.findViewById(R.id.iv_qr_code);
        View poster = invite.findViewById(R.id.rl_copy);
        // Frames are taken before any save or share so that later reads can show the code and
        // poster did not move.
        Rect codeFrame = frame(code);
        Rect posterFrame = frame(poster);

        invite.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "图片生成成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(codeFrame, frame(code));

        invite.findViewById(R.id.tv_share).performClick();
        waitFor(() -> "成功了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(posterFrame, frame(poster));
        assertEquals(codeFrame, frame(code));
    }

    @Test
    public void aboutShowsTheVersionAndTheInviteCode() throws Exception {
        MainActivity main = signedIn();
        minePage(main).findViewById(R.id.iv_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("V1.0.6", text(about.getWindow().getDecorView(), R.id.tv_version));
        assertEquals("http://invite.example/invite/?invite_code=" + inviteCode(), qr(about.findViewById(R.id.iv_qr)));

        // With the config cache removed, a freshly built AboutActivity reads the empty cache and
        // its QR must use the other host.
        SPUtils.removeValuesForKeys(SPConstants.CacheName.CONFIG.name);
        AboutActivity noConfig = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("http://admin.invite-host.example/invite/?invite_code=" + inviteCode(), qr(noConfig.findViewById(R.id.iv_qr)));
    }

    /** Signed in, with the profile and the config cached. */
    private static MainActivity signedIn() {
        SPUtils.putBoolean(SPConstants.CacheName.SIGN_REMIND.name, true);
        MainActivity main = login("小米", "union-1");
        // Waits for both caches because the invite and about screens build their links from the
        // cached profile's inviteCode and the cached config.
        waitFor(() -> SPUtils.getString(SPConstants.CacheName.USER_INFO.name).contains("inviteCode")
                && !SPUtils.getString(SPConstants.CacheName.CONFIG.name).isEmpty());
        return main;
    }

    private static String inviteCode() {
        // Reads data.inviteCode from the userInfo envelope returned as JSON text.
        return JsonParser.parseString(app("api/user/userInfo", "")).getAsJsonObject()
                .getAsJsonObject("data").get("inviteCode").getAsString();
    }

    /** Where the view sits in its parent. */
    private static Rect frame(View view) {
        // The coordinates are relative to the parent, so a move within the parent changes the
        // Rect.
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /** The text of the QR code an image view shows (set on a white border, as a scanner sees it). */
    private static String qr(ImageView view) throws Exception {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // m is a 20-pixel white margin on each side; for example, a 200×200 bitmap becomes
        // 240×240.
        int w = b.getWidth(), h = b.getHeight(), m = 20;
        int[] pixels = new int[w * h], framed = new int[(w + 2 * m) * (h + 2 * m)];
        b.getPixels(pixels, 0, w, 0, 0, w, h);
        java.util.Arrays.fill(framed, 0xffffffff);
        // Source row y lands on row y + m of the wider buffer, shifted m columns, leaving the
        // margin white all round.
        for (int y = 0; y < h; y++) System.arraycopy(pixels, y * w, framed, (y + m) * (w + 2 * m) + m, w);
        // ZXing's decode throws when it finds no code, which fails the test; otherwise it answers
        // the encoded text.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w + 2 * m, h + 2 * m, framed)))).getText();
    }
}
