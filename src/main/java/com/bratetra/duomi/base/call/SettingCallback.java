/*
 * Single-method callback that signals a result has come back, carrying no data.
 */
package com.bratetra.duomi.base.call;

public interface SettingCallback {
    /**
     * 返回
     */
    void onResult();
}
