// Stands in for NoHttp (com.yanzhenjie.nohttp), which is not served: the cookie switch. com.sytelio.network
// keeps no cookies (the app disables them).
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {
    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
