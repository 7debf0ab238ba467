/*
 * A FrameLayout whose own touch handling can be switched off at runtime through setIsScroll. When
 * isScroll is false, it neither intercepts nor consumes touches, so they go to its children or
 * back up to the parent.
 */
package com.bratetra.duomi.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 可通过 setIsScroll 关闭自身触摸事件处理的FrameLayout
 */
public class CoordinatorLayoutFrameLayout extends FrameLayout {
    private boolean isScroll = true;

    public CoordinatorLayoutFrameLayout(Context context) {
        super(context);
    }

    public CoordinatorLayoutFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled reports the event as unhandled, so the parent gets the
        // rest of the gesture.
        return isScroll ? super.onTouchEvent(event) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled, this never takes events away from the children, whatever the FrameLayout
        // would normally do.
        return isScroll ? super.onInterceptTouchEvent(event) : false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }


    public void setIsScroll(boolean requestScroll){
        isScroll = requestScroll;
    }
}
