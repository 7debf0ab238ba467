package com.bratetra.duomi.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.bratetra.duomi.base.call.SettingCallback;
import com.sytelio.basic.AvoidOnResult.AvoidOnResult;

/**
 * Opens this app's page in the system settings and reports back when the user returns. The
 * context must be an Activity.
 */
public class SettingPage {
    private final Context mContext;

    public SettingPage(Context context) {
        mContext = context;
    }

    public void start(final SettingCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", mContext.getPackageName(), null));
        new AvoidOnResult((Activity) mContext).startForResult(intent, new AvoidOnResult.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (callback != null) {
                    callback.onResult();
                }
            }
        });
    }
}
