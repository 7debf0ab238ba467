// Stands in for Umeng share and sign-in (com.umeng.socialize), which is not served: WeChat sign-in. There is no
// WeChat here, so the account comes from the run's system properties:
//   stub.wechat.name         nickname ("name"); when unset or empty, sign-in answers as cancelled
//   stub.wechat.icon         avatar URL ("iconurl")
//   stub.wechat.accessToken  access token ("accessToken")
//   stub.wechat.unionid      union id ("unionid", also "uid")
//   stub.wechat.openid       open id ("openid")
// getPlatformInfo calls onStart at once, then onComplete with that profile, or onCancel, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String name = System.getProperty("stub.wechat.name");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(name)) {
                listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                return;
            }
            Map<String, String> data = new HashMap<>();
            data.put("name", name);
            data.put("iconurl", System.getProperty("stub.wechat.icon", ""));
            data.put("accessToken", System.getProperty("stub.wechat.accessToken", ""));
            data.put("unionid", System.getProperty("stub.wechat.unionid", ""));
            data.put("uid", System.getProperty("stub.wechat.unionid", ""));
            data.put("openid", System.getProperty("stub.wechat.openid", ""));
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
        });
    }
}
