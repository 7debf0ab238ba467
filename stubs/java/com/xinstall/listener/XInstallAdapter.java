// Stands in for Xinstall (com.xinstall), which is not served: receives install parameters.
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XInstallAdapter {
    public abstract void onInstall(XAppData appData);
}
