package com.sytelio.basic.state;

/**
 * Tap on the network-error state.
 */
public interface OnRetryListener {
    void onRetry();
}
