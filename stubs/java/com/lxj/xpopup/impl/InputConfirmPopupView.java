// Stands in for XPopup (com.lxj.xpopup), which is not served: an input dialog (title, message, one text field,
// cancel and confirm) that hands the typed text to the OnInputConfirmListener on confirm.
package com.lxj.xpopup.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.EditText;

import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView {
    private final AlertDialog dialog;

    public InputConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence inputContent,
                                 CharSequence hint, OnInputConfirmListener listener, boolean dismissOnTouchOutside,
                                 boolean autoOpenSoftInput) {
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(hint);
        if (inputContent != null) {
            input.setText(inputContent);
        }
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.onConfirm(input.getText().toString());
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        if (autoOpenSoftInput && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public InputConfirmPopupView show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
