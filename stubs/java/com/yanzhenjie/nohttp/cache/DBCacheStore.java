// Stands in for NoHttp (com.yanzhenjie.nohttp), which is not served: the cache switch. com.sytelio.network
// keeps no response cache (requests always go to the server).
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {
    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        return this;
    }
}
