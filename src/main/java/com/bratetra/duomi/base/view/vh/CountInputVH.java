/*
 * View holder for a quantity stepper: it inflates base_view_count_input and exposes the reduce
 * button, the editable count field and the add button as public fields for the owning screen to
 * wire.
 */
package com.bratetra.duomi.base.view.vh;

import android.view.ViewGroup;

import com.bratetra.duomi.base.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IEditText;
import com.sytelio.basic.widget.IRelativeLayout;

public class CountInputVH extends BasicViewHolder {
    public IRelativeLayout rl_reduce;
    public IEditText ed_count;
    public IRelativeLayout rl_add;


    @Override
    protected int initLayoutId() {
        return R.layout.base_view_count_input;
    }


    /**
     * The three views are looked up on the given viewGroup after super returns; an id missing
     * there leaves its field null.
     */
    public CountInputVH(ViewGroup viewGroup) {
        super(viewGroup);
        rl_reduce = viewGroup.findViewById(R.id.rl_reduce);
        ed_count = viewGroup.findViewById(R.id.ed_count);
        rl_add  = viewGroup.findViewById(R.id.rl_add);
    }
}
