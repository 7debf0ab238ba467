// Stands in for XPopup (com.lxj.xpopup), which is not served: the builder of an input dialog with the options the
// app sets.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;
        private boolean autoOpenSoftInput;

        public Builder(Context context) {
            this.context = context;
        }

        /** The stand-in draws no status bar shadow in any case. */
        public Builder hasStatusBarShadow(boolean hasShadow) {
            return this;
        }

        /** A dismissed dialog is always dropped here. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder autoOpenSoftInput(boolean open) {
            autoOpenSoftInput = open;
            return this;
        }

        public InputConfirmPopupView asInputConfirm(CharSequence title, CharSequence content, CharSequence inputContent,
                                                    CharSequence hint, OnInputConfirmListener listener) {
            return new InputConfirmPopupView(context, title, content, inputContent, hint, listener,
                    dismissOnTouchOutside, autoOpenSoftInput);
        }
    }
}
