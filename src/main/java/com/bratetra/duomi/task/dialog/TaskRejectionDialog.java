/*
 * Shows a centred dialog that collects a rejection reason and opens the soft keyboard on its
 * input. On confirm, a non-empty reason goes to the optional callback and the dialog closes. The
 * inherited mVH, mActivity and callback come from BaseDialog. show() calls super.show() before it
 * focuses the input.
 */
package com.bratetra.duomi.task.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bratetra.duomi.R;
import com.bratetra.duomi.base.constant.SPConstants;
import com.bratetra.duomi.task.dialog.vh.TaskRejectionVH;
import com.sytelio.basic.base.BaseDialog;
import com.sytelio.basic.util.SPUtils;
import com.sytelio.basic.util.ToastUtils;
import com.sytelio.basic.util.Utils;

public class TaskRejectionDialog extends BaseDialog<TaskRejectionVH, String> {

    public TaskRejectionDialog(Context context) {
        super(context);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.task_dialog_task_rejection;
    }


    @Override
    protected int getWidth() {
        // Integer division runs first, so the result is 70% of the cached screen width rounded
        // down. For example, 1080 / 10 * 7 = 756, and 1085 also gives 108 * 7 = 756.
        return SPUtils.getInt(SPConstants.CacheName.SCREEN_WIDTH.name) / 10 * 7;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void show() {
        super.show();
        mVH.ed_input.setFocusable(true);
        mVH.ed_input.setFocusableInTouchMode(true);
        mVH.ed_input.requestFocus();
        // The keyboard request is posted with a 100 ms delay on a Handler bound to the calling
        // thread's looper, so it runs after show() has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mVH.ed_input, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initEvents() {
        mVH.tv_cancel.setOnClickListener(v -> dismiss());
        mVH.tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = mVH.ed_input.getText().toString();
                // An empty reason keeps the dialog open and only shows a toast, so the callback
                // never receives an empty string.
                if (Utils.isEmpty(reason)) {
                    ToastUtils.shortToast(mActivity, "失败原因不允许为空");
                    return;
                }
                // The callback is optional; without one the dialog still closes and the reason is
                // dropped.
                if (callback != null) {
                    callback.ok(reason);
                }
                dismiss();
            }
        });
    }
}
