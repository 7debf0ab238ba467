// Stands in for the qubian ad SDK (com.qubian.mob), which is not served: the Kuaishou content feed. There is no
// feed here: the content page handed over is an empty fragment, and no play events follow.
package com.qubian.mob;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.KsContentPage;
import com.qubian.mob.bean.VideoTypeEnum;

public class QbVideoManager {

    public interface IReplaceListener {
        void getContentPage(KsContentPage page);

        void onVideoPlayStart(VideoTypeEnum type);

        void onVideoPlayPaused(VideoTypeEnum type);

        void onVideoPlayResume(VideoTypeEnum type);

        void onPageLeave(VideoTypeEnum type);

        void onVideoPlayCompleted(VideoTypeEnum type);
    }

    public static void replaceFrameLayout4Video(Activity activity, String codeId, String userId, String extra,
                                                IReplaceListener listener) {
        Fragment fragment = new Fragment();
        new Handler(Looper.getMainLooper()).post(() -> listener.getContentPage(() -> fragment));
    }
}
