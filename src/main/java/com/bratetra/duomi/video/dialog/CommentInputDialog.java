/*
 * A bottom-anchored dialog with one text field. Pressing send trims the text and rejects it with a
 * toast when it is empty. Otherwise it passes the text to the callback and does not close the
 * dialog. Showing the dialog focuses the field and then asks the input method for the soft
 * keyboard after a 400 ms delay. setData only changes the field's hint.
 */
package com.bratetra.duomi.video.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import com.bratetra.duomi.R;
import com.bratetra.duomi.video.dialog.vh.CommentInputVH;
import com.sytelio.basic.base.BaseDialog;
import com.sytelio.basic.util.ToastUtils;

/**
 * 底部输入框
 */
public class CommentInputDialog extends BaseDialog<CommentInputVH, String> {

    public CommentInputDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.video_dialog_comment_input;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.iv_send.setOnClickListener(view -> {
            String content = mVH.ed_input.getText().toString().trim();
            // The text is trimmed before this check, so input made only of spaces is refused. When
            // the text is accepted, nothing here dismisses the dialog, so the caller decides when
            // it closes.
            if (content.length() == 0) {
                ToastUtils.shortToast(mActivity, "内容不允许为空");
                return;
            }
            if (callback != null) {
                callback.ok(content);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The field must hold focus before the delayed showSoftInput call, because the keyboard
        // request is made for this view.
        mVH.ed_input.setFocusable(true);
        mVH.ed_input.setFocusableInTouchMode(true);
        mVH.ed_input.requestFocus();
        // 延迟弹出软键盘，等待窗口显示完成
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT is a soft request, so the system may decline to show the keyboard.
                inputManager.showSoftInput(mVH.ed_input, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 400);
    }

    public void setData(String hint) {
        mVH.ed_input.setHint(hint);
    }

}
