package com.sytelio.basic.call;

/**
 * Result callback of dialogs and pickers: ok receives the chosen value.
 */
public interface Callback<T> {
    void ok(T t);
}
