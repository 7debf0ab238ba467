/*
 * Contract for a request progress dialog, bound to a Context through init.
 */
package com.sytelio.network;

import android.content.Context;

public interface INetDialog {
    void init(Context context);

    void show();

    void dismiss();

    void setMessage(String... msg);

    void setCancelable(boolean cancel);

    boolean isShowing();
}
