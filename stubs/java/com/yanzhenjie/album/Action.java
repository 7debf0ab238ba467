// Stands in for Album (com.yanzhenjie.album), whose served 2.1.3 is built on the pre-AndroidX support library:
// a result callback.
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(T result);
}
