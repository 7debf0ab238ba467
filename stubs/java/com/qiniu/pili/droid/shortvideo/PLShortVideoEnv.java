// Stands in for the Qiniu short video SDK (com.qiniu.pili.droid.shortvideo), which is not served: the SDK set-up.
// There is nothing to set up without the native encoder.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

public class PLShortVideoEnv {
    public static void init(Context context) {
    }
}
