/*
 * Receives failure exceptions, such as those AbstractResponse.onFailed builds, for display.
 */
package com.sytelio.network;

public interface IToastFailed {
    void onFailed(Exception exception);
}
