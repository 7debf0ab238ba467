/*
 * Builds its layout in code, a percentage label above a horizontal bar capped at 100, and is
 * driven only through setProgress, which updates the display and also decides whether to show or
 * dismiss the dialog, so callers need not call show themselves.
 */
package com.bratetra.duomi.video.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Progress of joining the recorded sections. It shows itself on the first progress below 100 and
 * closes at 100; cancelling it (back key) reaches the cancel listener.
 */
public class CustomProgressDialog extends Dialog {

    private final ProgressBar mBar;
    private final TextView mText;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 20 dp to pixels; at density 3 the padding is 60 px on every side.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mText = new TextView(context);
        mBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mBar.setMax(100);
        root.addView(mText);
        root.addView(mBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setCancelable(true);
        // Taps outside do not close it, yet setCancelable(true) leaves the back key able to cancel
        // it.
        setCanceledOnTouchOutside(false);
        setProgressText(0);
    }

    private void setProgressText(int progress) {
        mText.setText("视频处理中 " + progress + "%");
    }

    public void setProgress(int progress) {
        mBar.setProgress(progress);
        setProgressText(progress);
        Activity owner = getOwnerActivity();
        if (progress >= 100) {
            if (isShowing()) {
                dismiss();
            }
        } else if (!isShowing() && (owner == null || !owner.isFinishing())) {
            show();
        }
    }
}
