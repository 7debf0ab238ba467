/*
 * Looks up the rejection dialog's input field and its cancel and confirm buttons from the dialog
 * window. TaskRejectionDialog reaches these views through mVH.
 */
package com.bratetra.duomi.task.dialog.vh;

import android.view.Window;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IEditText;
import com.sytelio.basic.widget.ITextView;

public class TaskRejectionVH extends BasicViewHolder {

    /**
     * 输入框
     */
    public IEditText ed_input;

    /**
     * 取消
     */
    public ITextView tv_cancel;

    /**
     * 确定
     */
    public ITextView tv_ok;


    /**
     * Returns the same layout as TaskRejectionDialog, which must contain the three ids looked up
     * below.
     */
    @Override
    protected int initLayoutId() {
        return R.layout.task_dialog_task_rejection;
    }

    public TaskRejectionVH(Window window) {
        super(window);
        // The lookups go through the window, so each field is null if that id is not in the
        // window's current content.
        ed_input = window.findViewById(R.id.ed_input);
        tv_cancel = window.findViewById(R.id.tv_cancel);
        tv_ok = window.findViewById(R.id.tv_ok);
    }
}
