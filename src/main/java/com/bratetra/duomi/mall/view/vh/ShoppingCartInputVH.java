/*
 * A view holder for the cart quantity stepper, binding the minus container, count label and plus
 * container by id from the given container for ShoppingCartInputView to use.
 */
package com.bratetra.duomi.mall.view.vh;

import android.view.ViewGroup;

import com.bratetra.duomi.R;
import com.sytelio.basic.base.BasicViewHolder;
import com.sytelio.basic.widget.IRelativeLayout;
import com.sytelio.basic.widget.ITextView;

public class ShoppingCartInputVH extends BasicViewHolder {


    public IRelativeLayout rl_reduce;
    /**
     * The count label is the only place the stepper keeps its value.
     */
    public  ITextView tv_count;
    public IRelativeLayout rl_add;

    public ShoppingCartInputVH(ViewGroup viewGroup) {
        super(viewGroup);

        rl_reduce = viewGroup.findViewById(R.id.rl_reduce);
        tv_count = viewGroup.findViewById(R.id.tv_count);
        rl_add = viewGroup.findViewById(R.id.rl_add);

    }


    @Override
    protected int initLayoutId() {
        return R.layout.mall_view_shopping_cart_input;
    }

}
