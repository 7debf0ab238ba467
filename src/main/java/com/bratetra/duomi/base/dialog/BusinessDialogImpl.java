package com.bratetra.duomi.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratetra.duomi.base.R;
import com.sytelio.network.INetDialog;

/**
 * Loading dialog for business requests: like NetDialogImpl, but it shows the message it is given
 * (e.g. an upload title or progress) and exposes the Dialog for share callbacks.
 */
public class BusinessDialogImpl implements INetDialog {
    private Dialog mDialog;
    private TextView tv_message;

    /**
     * With no context or a finishing activity the dialog stays null and every call does nothing.
     */
    @Override
    public void init(Context context) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        mDialog = new Dialog(context, R.style.base_progress_dialog);
        mDialog.setContentView(R.layout.base_dialog_loading);
        mDialog.setCanceledOnTouchOutside(false);
        tv_message = mDialog.findViewById(R.id.tv_message);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * Shows the first message; none, or an empty one, hides the text.
     */
    @Override
    public void setMessage(String... msg) {
        if (tv_message == null) {
            return;
        }
        String text = msg != null && msg.length > 0 ? msg[0] : null;
        tv_message.setText(text);
        tv_message.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            try {
                mDialog.show();
            } catch (Exception ignored) {
                // a window that can no longer be shown must not crash the request
            }
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception ignored) {
                // the activity may already be gone
            }
        }
    }

    @Override
    public void setCancelable(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCancelable(cancel);
        }
    }

    @Override
    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
