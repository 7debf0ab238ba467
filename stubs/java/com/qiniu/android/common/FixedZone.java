// Stands in for the Qiniu storage client (com.qiniu.android), whose served build uploads only to Qiniu's hosts:
// an upload region. The stand-in uploads to the app's backend whatever the region.
package com.qiniu.android.common;

public class FixedZone {
    public static final FixedZone zone2 = new FixedZone();

    private FixedZone() {
    }
}
