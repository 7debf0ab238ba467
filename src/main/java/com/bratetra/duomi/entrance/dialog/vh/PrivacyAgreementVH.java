/*
 * View holder bound to a dialog Window: it finds the content text and the cancel and ok buttons of
 * entrance_dialog_privacy_agreement, which PrivacyAgreementDialog fills with text and wires to
 * actions.
 */
package com.bratetra.duomi.entrance.dialog.vh;

import android.view.Window;
import android.widget.TextView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class PrivacyAgreementVH extends BasicViewHolder {
    public TextView tv_content;
    public ITextView tv_cancel, tv_ok;

    @Override
    protected int initLayoutId() {
        return R.layout.entrance_dialog_privacy_agreement;
    }

    /**
     * The lookups go through the Window, so its content must already hold this layout; an id the
     * window cannot find leaves that field null.
     */
    public PrivacyAgreementVH(Window window) {
        super(window);
        tv_content = window.findViewById(R.id.tv_content);
        tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_ok = window.findViewById(R.id.tv_ok);
    }
}
