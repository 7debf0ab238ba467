// Stands in for the qubian ad SDK (com.qubian.mob), which is not served. There are no ads here: a splash ad ends at
// once (onDismiss); a reward video is "cached" (onRewardVideoCached) and, once played, "plays" and closes, calling
// onExposure, onRewardVerify and onClose in that order. Callbacks come on the main thread.
package com.qubian.mob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qubian.mob.config.QbRewardVideoConfig;
import com.qubian.mob.config.QbSplashConfig;

public class QbManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public enum Orientation {
        VIDEO_HORIZONTAL, VIDEO_VERTICAL
    }

    public interface SplashLoadListener {
        void onFail(String msg);

        void onDismiss();
    }

    public interface RewardVideoLoadListener {
        void onFail(String msg);

        void onExposure(String adnName);

        void onRewardVerify();

        void onClose();

        void onRewardVideoCached(RewardPosition position);
    }

    /** The app starts the SDK once with its app id; the stand-in has nothing to set up. */
    public static void init(Context context, String appId) {
    }

    public static void loadSplash(QbSplashConfig config, Activity activity, SplashLoadListener listener) {
        MAIN.post(listener::onDismiss);
    }

    public static void loadRewardVideo(QbRewardVideoConfig config, Context context, RewardVideoLoadListener listener) {
        RewardPosition position = new RewardPosition(listener);
        MAIN.post(() -> listener.onRewardVideoCached(position));
    }

    public static void playRewardVideo(Context context, RewardPosition position) {
        RewardVideoLoadListener listener = position.listener;
        MAIN.post(() -> {
            listener.onExposure("stub");
            listener.onRewardVerify();
            listener.onClose();
        });
    }
}
