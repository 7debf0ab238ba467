package com.sytelio.basic.state;

/**
 * Tap on the empty state.
 */
public interface OnEmptyListener {
    void onEmptyClick(CharSequence... msg);
}
