/*
 * Holds the title, close icon, list and confirm views of a bottom menu dialog, looked up by id
 * from the dialog's Window once in the constructor and exposed as public fields.
 */
package com.bratetra.duomi.base.dialog.vh;

import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class CustomBottomMenuVH extends BasicViewHolder {

    @Override
    protected int initLayoutId() {
        return R.layout.base_dialog_custom_bottom_menu;
    }

    public ITextView tv_title;
    public ImageView iv_close;
    public RecyclerView swipe_target;
    public ITextView tv_ok;

    public CustomBottomMenuVH(Window window) {
        // The lookups run only after the base constructor returns, and Window.findViewById returns
        // null for any id the window content lacks.
        super(window);
        tv_title = window.findViewById(R.id.tv_title);
        iv_close = window.findViewById(R.id.iv_close);
        swipe_target = window.findViewById(R.id.swipe_target);
        tv_ok = window.findViewById(R.id.tv_ok);
    }
}
