/*
 * View holder for a search bar: it inflates base_view_search and exposes the back row, the text
 * input and the right-hand text action as public fields for the owning screen to wire.
 */
package com.bratetra.duomi.base.view.vh;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.ITextView;

public class SearchVH extends BasicViewHolder {
    public LinearLayout ll_back;
    public EditText ed_input;
    public ITextView tv_right;


    @Override
    protected int initLayoutId() {
        return R.layout.base_view_search;
    }


    /**
     * The lookups run on the passed viewGroup once super has returned, so a missing id leaves the
     * matching field null.
     */
    public SearchVH(ViewGroup viewGroup) {
        super(viewGroup);
        ll_back = viewGroup.findViewById(R.id.ll_back);
        ed_input = viewGroup.findViewById(R.id.ed_input);
        tv_right = viewGroup.findViewById(R.id.tv_right);
    }
}
