/*
 * Empty-page state backed by the base_empty layout. A constructor can supply either a click
 * listener or an initial message. onViewCreated binds the views, applies that message if it is
 * non-empty, and sends taps on the whole empty area to the listener. The showEmpty overloads then
 * change the text and icon. They depend on onViewCreated having run first, because the view fields
 * are only assigned there.
 */
package com.bratetra.duomi.base.state;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.state.EmptyState;
import com.sytelio.basic.state.OnEmptyListener;
import com.sytelio.basic.util.Utils;

/**
 * 功能：请对照样式修改
 */

public class DefaultEmptyState extends EmptyState {
    /**
     * Null unless the listener constructor was used; taps on the empty area are then ignored.
     */
    private OnEmptyListener emptyListener;
    private LinearLayout ll_empty;
    private ImageView iv_empty;
    private TextView tv_message;
    private String msg;

    public DefaultEmptyState() {
        super();
    }

    public DefaultEmptyState(OnEmptyListener listener) {
        super();
        emptyListener = listener;
    }

    public DefaultEmptyState(String msg) {
        super();
        this.msg = msg;
    }

    @Override
    public int onCreateView() {
        return R.layout.base_empty;
    }

    @Override
    public void onViewCreated(Context context, LinearLayout view) {
        super.onViewCreated(context, view);
        ll_empty = view.findViewById(R.id.ll_empty);
        iv_empty = view.findViewById(R.id.iv_empty);
        tv_message = view.findViewById(R.id.tv_message);
        if (!Utils.isEmpty(msg)) {
            tv_message.setText(msg);
        }
        ll_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyListener != null) {
                    emptyListener.onEmptyClick();
                }
            }
        });
    }

    /**
     * A null or empty first message keeps the current text; the icon is set in every case.
     */
    @Override
    public void showEmpty(int id, String... msg) {
        if (msg.length != 0 && !Utils.isEmpty(msg[0])) {
            tv_message.setText(msg[0]);
        }
        iv_empty.setImageResource(id);
    }

    /**
     * Java prefers this fixed-arity overload for a call that passes only an id, so showEmpty(id)
     * changes neither the icon nor the text.
     */
    @Override
    public void showEmpty(int id) {

    }

    @Override
    public void showEmpty(CharSequence... msg) {
        // Unlike the String overload, only null is skipped here, so an empty CharSequence clears
        // the text.
        if (msg.length != 0 && msg[0] != null) {
            tv_message.setText(msg[0]);
        }
    }


}
