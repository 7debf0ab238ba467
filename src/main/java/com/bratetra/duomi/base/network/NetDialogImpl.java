/*
 * Shows a centred loading dialog for network calls. init builds it from the base_dialog_loading
 * layout in the base_progress_dialog style, and show, dismiss and isShowing all act on that one
 * Dialog. Nothing is created when init gets a null context or a finishing Activity; mDialog then
 * stays null, show, dismiss and setCancelable quietly do nothing, and isShowing reports false.
 * init must run before the other methods for the dialog to appear.
 */
package com.bratetra.duomi.base.network;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.bratetra.duomi.base.R;
import com.sytelio.network.INetDialog;

/**
 * 功能：本框架内部dialog实现类
 */

public class NetDialogImpl implements INetDialog {
    /**
     * The single dialog that show and dismiss reuse; each successful init replaces it.
     */
    private Dialog mDialog;
    private WindowManager.LayoutParams lp;
    private LayoutInflater inflater;

    @Override
    public void init(Context context) {
        // An early return leaves mDialog as it was, so if the first call returns here the field
        // stays null.
        if (context == null) return;
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        mDialog = new Dialog(context, R.style.base_progress_dialog);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root so it stays detached until setContentView attaches it to the
        // dialog.
        View content = inflater.inflate(R.layout.base_dialog_loading, null);
        mDialog.setContentView(content);
        lp = mDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // A dim amount of zero leaves the content behind the dialog undimmed.
        lp.dimAmount = 0.f;
        mDialog.getWindow().setAttributes(lp);
    }


    /**
     * Message text is ignored; the layout is shown exactly as inflated.
     */
    @Override
    public void setMessage(String... msg) {
    }

    @Override
    public void show() {
        // The isShowing check turns repeated show calls into no-ops.
        if (null != mDialog && !isShowing()) {
            // Any exception from Dialog.show is discarded, so callers never see a failure from
            // this method.
            try {
                mDialog.show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void dismiss() {
        if (null != mDialog && isShowing()) {
            try {
                // Uses cancel rather than dismiss, so any cancel listener set on the dialog also
                // fires.
                mDialog.cancel();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean isShowing() {
        if (null != mDialog) {
            return mDialog.isShowing();
        }
        return false;
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Only false has an effect; passing true leaves the dialog's current cancelable setting
        // untouched.
        if (!cancelable && null != mDialog) {
            mDialog.setCancelable(false);
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // With back-cancel turned off, the search key still closes the dialog; every
                    // other key returns false and gets its default handling.
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        dismiss();
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
