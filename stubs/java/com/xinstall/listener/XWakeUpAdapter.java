// Stands in for Xinstall (com.xinstall), which is not served: receives wake-up parameters.
package com.xinstall.listener;

import com.xinstall.model.XAppData;

public abstract class XWakeUpAdapter {
    public abstract void onWakeUp(XAppData appData);
}
