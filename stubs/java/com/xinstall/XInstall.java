// Stands in for Xinstall (com.xinstall), which is not served: install attribution and wake-up links.
// Install parameters come from the run's system properties; when none of the first three is set there are none
// and onInstall is not called:
//   stub.xinstall.channelCode  channel code
//   stub.xinstall.uo           extra data "uo" (the app reads JSON with invite_code, loginUnique)
//   stub.xinstall.co           extra data "co"
//   stub.xinstall.firstFetch   "false" to answer as a repeated fetch (default true)
// Wake-up parameters come from the Intent's data URI query (channelCode, uo, co); none when it has no data.
// Callbacks come on the main thread.
package com.xinstall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.xinstall.listener.XInstallAdapter;
import com.xinstall.listener.XWakeUpAdapter;
import com.xinstall.model.XAppData;

public class XInstall {

    /** The app starts Xinstall once; the stand-in has nothing to set up. */
    public static void init(android.content.Context context) {
    }

    public static void getInstallParam(XInstallAdapter adapter) {
        String channelCode = System.getProperty("stub.xinstall.channelCode");
        String uo = System.getProperty("stub.xinstall.uo");
        String co = System.getProperty("stub.xinstall.co");
        if (adapter == null || (channelCode == null && uo == null && co == null)) {
            return;
        }
        boolean firstFetch = !"false".equals(System.getProperty("stub.xinstall.firstFetch"));
        XAppData data = new XAppData(channelCode, uo, co, firstFetch);
        new Handler(Looper.getMainLooper()).post(() -> adapter.onInstall(data));
    }

    public static void getWakeUpParam(Activity activity, Intent intent, XWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (adapter == null || uri == null || !uri.isHierarchical()) {
            return;
        }
        XAppData data = new XAppData(uri.getQueryParameter("channelCode"), uri.getQueryParameter("uo"),
                uri.getQueryParameter("co"), false);
        new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(data));
    }
}
