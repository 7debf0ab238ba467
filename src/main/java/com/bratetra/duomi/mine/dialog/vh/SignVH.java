/*
 * Holds the views of the sign dialog, looked up by id from the dialog's Window so callers can fill
 * the title, list, switch, center and delete views directly; the layout it belongs to is given by
 * initLayoutId.
 */
package com.bratetra.duomi.mine.dialog.vh;

import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ILinearLayout;
import com.sytelio.basic.widget.ITextView;

public class SignVH extends BasicViewHolder {

    public ITextView          tv_sign_title;
    public RecyclerView       rv_sign;
    public ImageView          iv_switch;
    public ILinearLayout ll_center;
    public ImageView          iv_delete;

    public SignVH(Window window) {
        super(window);
        // Lookups run after super(window), and each field is null if the window's content has no
        // view with that id.
        tv_sign_title = window.findViewById(R.id.tv_sign_title);
        rv_sign = window.findViewById(R.id.rv_sign);
        iv_switch = window.findViewById(R.id.iv_switch);
        ll_center = window.findViewById(R.id.ll_center);
        iv_delete = window.findViewById(R.id.iv_delete);


    }

    @Override
    protected int initLayoutId() {
        return R.layout.mine_dialog_sign;
    }
}
