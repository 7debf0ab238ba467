// Stands in for Umeng share and sign-in (com.umeng.socialize), which is not served: a share. There is no WeChat
// here: share() keeps the share (platform, media, text) in SHARED, which a run or test can read, calls onStart,
// then answers as delivered (onResult) on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    /** Every share made in this process, oldest first. */
    public static final List<ShareAction> SHARED = Collections.synchronizedList(new ArrayList<>());

    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        SHARED.add(this);
        if (callback != null) {
            callback.onStart(platform);
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(platform));
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public BaseMediaObject getMedia() {
        return media;
    }

    public String getText() {
        return text;
    }
}
