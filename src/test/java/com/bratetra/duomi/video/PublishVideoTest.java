package com.bratetra.duomi.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.AppTestCase;
import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.entrance.beam.result.RSUserInfo;
import com.bratetra.duomi.entrance.ui.activity.MainActivity;
import com.bratetra.duomi.mall.ui.activity.ShopGoodsListActivity;
import com.bratetra.duomi.video.ui.activity.PublishVideoActivity;
import com.bratetra.duomi.video.ui.activity.VideoPreviewActivity;
import com.bratetra.duomi.video.ui.activity.VideoRecordActivity;
import com.bratetra.duomi.video.ui.fragment.VideoFragment;
import com.sytelio.basic.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class PublishVideoTest extends AppTestCase {

    static void returnResult(Activity from, Activity child) {
        waitFor(child::isFinishing);
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void explore() throws Exception {
        MainActivity main = login("小米商店", "o-u1");
        waitFor(() -> SPUtils.getObject(SPConstants.CacheName.USER_INFO.name, RSUserInfo.class) != null);
        VideoFragment fd = MyVideosTest.feed(main);
        fd.getView().findViewById(R.id.iv_add_video).performClick();
        PublishVideoActivity pub = next(main, PublishVideoActivity.class);
        System.out.println("GOODS vis " + pub.findViewById(R.id.ll_select_goods).getVisibility());
        pub.findViewById(R.id.btn_publish).performClick();
        System.out.println("TOAST1 " + ShadowToast.getTextOfLatestToast());

        org.robolectric.shadows.ShadowLog.stream = System.out;
        File camera = new File(RuntimeEnvironment.getApplication().getCacheDir(), "camera.mp4");
        Files.write(camera.toPath(), "camera-bytes".getBytes());
        System.setProperty("stub.pili.camera", camera.getPath());
        pub.findViewById(R.id.tv_select_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        VideoRecordActivity rec = next(pub, VideoRecordActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("REC enabled " + rec.findViewById(R.id.iv_record).isEnabled() + " toast " + ShadowToast.getTextOfLatestToast());
        rec.findViewById(R.id.iv_record).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        rec.findViewById(R.id.iv_record).performClick();
        System.out.println("CONCAT enabled " + rec.findViewById(R.id.iv_concat).isEnabled());
        rec.findViewById(R.id.iv_concat).performClick();
        returnResult(pub, rec);
        Dialog busy = ShadowDialog.getLatestDialog();
        System.out.println("BUSY " + busy.isShowing() + " " + text(busy.getWindow().getDecorView(), R.id.tv_message));
        try { waitFor(() -> !busy.isShowing()); } catch (AssertionError e) {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> en : Thread.getAllStackTraces().entrySet()) {
                System.out.println("THREAD " + en.getKey().getName() + " " + en.getKey().getState());
                for (StackTraceElement el : en.getValue()) System.out.println("    " + el);
            }
            throw e;
        }
        System.out.println("TOASTx " + ShadowToast.getTextOfLatestToast());
        pub.findViewById(R.id.iv_video_bg).performClick();
        VideoPreviewActivity prev = next(pub, VideoPreviewActivity.class);
        System.out.println("PREVIEW " + prev.getIntent().getStringExtra("video_path"));

        pub.findViewById(R.id.ll_select_goods).performClick();
        ShopGoodsListActivity goods = next(pub, ShopGoodsListActivity.class);
        waitFor(() -> goods.mData.size() > 0);
        RecyclerView rv = goods.findViewById(R.id.swipe_target);
        System.out.println("GOODS n=" + goods.mData.size());
        row(rv, 1).performClick();
        returnResult(pub, goods);
        System.out.println("PRODUCT " + ((TextView) pub.findViewById(R.id.tv_product_title)).getText());
        pub.findViewById(R.id.btn_publish).performClick();
        System.out.println("TOAST2 " + ShadowToast.getTextOfLatestToast());
        ((EditText) pub.findViewById(R.id.ed_input)).setText("自家蜂蜜");
        pub.findViewById(R.id.btn_publish).performClick();
        Dialog tips = ShadowDialog.getLatestDialog();
        System.out.println("TIPS " + tips);
        tips.findViewById(R.id.tv_ok).performClick();
        try { waitFor(pub::isFinishing); } finally {
        System.out.println("TOAST3 " + ShadowToast.getTextOfLatestToast()); }
        System.out.println("VIDEO " + backend.approveVideo("1003", 1));
    }
}
