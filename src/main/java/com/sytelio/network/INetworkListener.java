/*
 * Hook called to log in again and reset the token, given a context and tag.
 */
package com.sytelio.network;

import android.content.Context;

public interface INetworkListener {
    /**
     * 重新登录（重置token）
     */
    void onResetToken(Context context, Object tag);
}
