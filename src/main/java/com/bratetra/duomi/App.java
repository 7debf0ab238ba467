package com.bratetra.duomi;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.bratetra.duomi.base.manager.AppManager;
import com.qubian.mob.QbManager;
import com.xinstall.XInstall;

/**
 * The program's start: configures the framework through AppManager, then the SDKs that nothing else starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        AppManager.getInstance().setAPPLICATION_ID(getPackageName()).initialization(this, debug);
        XInstall.init(this);
        QbManager.init(this, "YOUR_QB_APP_ID");
    }
}
