/*
 * Shows a bottom dialog for typing an order remark, keeping the text at no more than 200
 * characters with a live "n/200" counter. Confirming passes the trimmed text to the callback and
 * closes the dialog, while the close icon just dismisses it. show() focuses the input and asks for
 * the soft keyboard half a second later. setData writes straight into the view holder, so mVH must
 * exist when it is called.
 */
package com.bratetra.duomi.mall.dialog;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.dialog.vh.OrderRemarksVH;
import com.sytelio.basic.base.BaseDialog;

public class OrderRemarksDialog extends BaseDialog<OrderRemarksVH, String> {

    public OrderRemarksDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.mall_dialog_order_remarks;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mVH.ed_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String remarks = s.toString();
                // The field is cut back to 200 characters, so the counter and the remarks agree.
                if (remarks.length() > 200) {
                    // Deleting from the Editable fires this watcher again; on that pass the length
                    // is exactly 200, so it only refreshes the counter. Pasting 250 characters,
                    // for example, deletes characters 200 to 250 and shows "200/200".
                    s.delete(200, s.length());
                    remarks = remarks.substring(0, 200);
                }
                mVH.tv_content_count.setText(String.format("%s/200", remarks.length()));
            }
        });
        // Whitespace-only input reaches the callback as an empty string, and the dialog closes
        // even when no callback is set.
        mVH.btn_ok.setOnClickListener(view -> {
            String remarks = mVH.ed_content.getText().toString().trim();
            if (callback != null) {
                callback.ok(remarks);
            }
            dismiss();
        });
    }

    /**
     * setText runs the text watcher, so the counter is updated and text longer than 200 characters
     * is cut at once.
     */
    public OrderRemarksDialog setData(String data) {
        mVH.ed_content.setText(data);
        return this;
    }

    @Override
    protected int getAnimations() {
        return R.style.BaseBottomDialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    public void show() {
        super.show();
        mVH.ed_content.setFocusable(true);
        mVH.ed_content.setFocusableInTouchMode(true);
        mVH.ed_content.requestFocus();
        // Delay so the dialog window is attached before the keyboard is requested
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The keyboard is requested through the host activity's input method service,
                // using the field that show() has just focused.
                InputMethodManager imm = (InputMethodManager) mActivity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mVH.ed_content, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 500);
    }
}
