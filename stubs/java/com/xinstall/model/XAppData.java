// Stands in for Xinstall (com.xinstall), which is not served: install or wake-up parameters.
package com.xinstall.model;

import java.util.HashMap;
import java.util.Map;

public class XAppData {
    private final String channelCode;
    private final Map<String, String> extraData = new HashMap<>();
    private final boolean firstFetch;

    public XAppData(String channelCode, String uo, String co, boolean firstFetch) {
        this.channelCode = channelCode;
        this.firstFetch = firstFetch;
        if (uo != null) {
            extraData.put("uo", uo);
        }
        if (co != null) {
            extraData.put("co", co);
        }
    }

    public String getChannelCode() {
        return channelCode;
    }

    public Map<String, String> getExtraData() {
        return extraData;
    }

    /** Time between install and this launch; not known here. */
    public long getTimeSpan() {
        return 0;
    }

    public boolean isFirstFetch() {
        return firstFetch;
    }
}
