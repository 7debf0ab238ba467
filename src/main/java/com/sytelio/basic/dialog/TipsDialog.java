/*
 * Builds and immediately shows a confirmation dialog from the values gathered in the nested
 * Builder. The constructor reads the builder once to size the window, fill the four TextViews and
 * wire the buttons, so changing the Builder after build() does not change that dialog. One flag,
 * cancelable, controls three things: back-key cancelling, outside-touch cancelling, and whether
 * the cancel button and its separator show. The OK text colour is read from the shared
 * BasicOptions tips config when the dialog is built.
 */
package com.sytelio.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sytelio.basic.R;
import com.sytelio.basic.call.Callback;
import com.sytelio.basic.config.BasicOptions;
import com.sytelio.basic.config.TipsAbstract;

/**
 * Confirmation dialog with an optional title, a message, a cancel and an OK button. OK calls the
 * callback (with null) and closes; cancel only closes. A dialog that is not cancelable has no cancel
 * button. Built and shown by Builder.build().
 */
public class TipsDialog extends Dialog {

    private TipsDialog(final Builder builder) {
        super(builder.context, R.style.basic_dialog);
        setContentView(R.layout.basic_tips_dialog);
        getWindow().setWindowAnimations(R.style.basic_tips_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window width is 80% of the screen width, truncated: a 1080-pixel-wide screen gives 864.
        lp.width = (int) (builder.context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setAttributes(lp);
        setCancelable(builder.cancelable);
        setCanceledOnTouchOutside(builder.cancelable);

        TextView tvTitle = findViewById(R.id.basic_tv_tips_title);
        TextView tvContent = findViewById(R.id.basic_tv_tips_content);
        TextView tvCancel = findViewById(R.id.basic_tv_tips_cancel);
        TextView tvOk = findViewById(R.id.basic_tv_tips_ok);
        if (!TextUtils.isEmpty(builder.title)) {
            tvTitle.setText(builder.title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        tvContent.setText(builder.content);
        tvOk.setText(builder.okContent);
        TipsAbstract config = BasicOptions.getInstance().getTipsConfig();
        // With no tips config in BasicOptions, an empty anonymous TipsAbstract supplies its
        // default OK colour, so setting a config is optional.
        tvOk.setTextColor((config != null ? config : new TipsAbstract() {
        }).getOkContentTitleColor());
        tvCancel.setText(builder.cancelContent);
        // A non-cancelable dialog can only be closed with OK, because back, outside taps and the
        // cancel button are all disabled.
        if (!builder.cancelable) {
            tvCancel.setVisibility(View.GONE);
            findViewById(R.id.basic_view_tips_line).setVisibility(View.GONE);
        }
        tvCancel.setOnClickListener(v -> dismiss());
        tvOk.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so anything the callback opens is
            // not left underneath this dialog.
            dismiss();
            if (builder.callback != null) {
                builder.callback.ok(null);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String content;
        /**
         * Default button labels, used unless okContent or cancelContent replace them.
         */
        private String okContent = "确定";
        private String cancelContent = "取消";
        private boolean cancelable = true;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder okContent(String okContent) {
            this.okContent = okContent;
            return this;
        }

        public Builder cancelContent(String cancelContent) {
            this.cancelContent = cancelContent;
            return this;
        }

        public Builder isCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Called with null when OK is tapped.
         */
        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Shows the dialog.
         */
        public TipsDialog build() {
            TipsDialog dialog = new TipsDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
