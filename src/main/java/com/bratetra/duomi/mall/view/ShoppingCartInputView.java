/*
 * A quantity stepper for a cart item: minus and plus buttons around a count label, with the layout
 * taken from an XML attribute. Clicks do not change the label themselves; they pass -1 or +1 to
 * the listener, which is expected to call setCount with the new value. getCount and the minus
 * guard both parse the count back from the label text.
 */
package com.bratetra.duomi.mall.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.bratetra.duomi.R;
import com.bratetra.duomi.mall.view.vh.ShoppingCartInputVH;
import com.sytelio.basic.base.BaseLinearLayout;
import com.sytelio.basic.util.Utils;

/**
 * 购物车商品数量设置控件
 */
public class ShoppingCartInputView extends BaseLinearLayout<ShoppingCartInputVH> {

    /**
     * Lowest count the minus button allows; at this value the minus click is ignored.
     */
    private int MIN_COUNT = 1;
    /**
     * Only written by setMax; the click handlers in this class do not read it.
     */
    private int MAX_COUNT = 9999;
    private int layoutId;
    private onChaneCountListener mListener ;

    public ShoppingCartInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void initAttributeSet(AttributeSet attrs) {
        super.initAttributeSet(attrs);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    R.styleable.ShoppingCartInputView);
             // Reads index 0 of the ShoppingCartInputView styleable and falls back to the default
             // stepper layout if it is absent. With no attrs at all, layoutId stays 0.
             layoutId = ta.getResourceId(0, R.layout.mall_view_shopping_cart_input);
            ta.recycle();
        }
    }


    @Override
    protected int initLayoutId() {
        // Returns whatever initAttributeSet stored, so that method must have run before the layout
        // is inflated.
        return layoutId;
    }

    @Override
    protected void initEvents() {
        mVH.rl_reduce.setOnClickListener(v -> {
            // Reads the current count from the label: "1" means no callback, while "3" sends
            // chaneCount(-1) and leaves the new value to the listener.
            if (Utils.strToInt(mVH.tv_count.getText().toString()) == MIN_COUNT) {
                return;
            }
            if (mListener != null) {
                mListener.chaneCount(-1);
            }
        });

        // Sends +1 on every click when a listener is set; the label stays unchanged until setCount
        // is called.
        mVH.rl_add.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.chaneCount(1);
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    public void setMax(int max) {
        MAX_COUNT = max;
    }


    public void setCount(int count) {
        mVH.tv_count.setText(String.valueOf(count));
    }

    /**
     * Uses the label as the only store of the count, so it returns whatever setCount last wrote.
     */
    public int getCount(){
        return Utils.strToInt(mVH.tv_count.getText().toString());
    }

    public void setChaneCountListener(onChaneCountListener listener) {
        mListener = listener;
    }


    /**
     * 数量发生改变的回调
     */
    public interface onChaneCountListener {

        /**
         * 购买数量发生改变
         *
         * @param count 数量变化值，+1 或 -1
         */
        void chaneCount(int count);
    }
}
