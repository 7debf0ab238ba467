/*
 * Draws a colored outline the size of the view and drives its visibility from four calls; every
 * call first cancels any pending hide, so a new focus started within 800 ms of a result is not
 * hidden by that result's timer.
 */
package com.bratetra.duomi.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Focus ring of the recording preview: white while focusing, green on success, red on failure;
 * a result stays on screen briefly, a cancel hides it at once.
 */
public class FocusIndicator extends View {

    private static final long RESULT_SHOW_MS = 800;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A single shared Runnable, so removeCallbacks can find and cancel the pending hide posted by
     * a result.
     */
    private final Runnable mHide = () -> setVisibility(INVISIBLE);

    public FocusIndicator(Context context) {
        this(context, null);
    }

    public FocusIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        setVisibility(INVISIBLE);
    }

    public void focus() {
        show(Color.WHITE);
    }

    public void focusSuccess() {
        show(Color.GREEN);
        postDelayed(mHide, RESULT_SHOW_MS);
    }

    public void focusFail() {
        show(Color.RED);
        postDelayed(mHide, RESULT_SHOW_MS);
    }

    public void focusCancel() {
        removeCallbacks(mHide);
        setVisibility(INVISIBLE);
    }

    private void show(int color) {
        removeCallbacks(mHide);
        mPaint.setColor(color);
        setVisibility(VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the stroke so the stroke, centered on the rectangle edge, stays inside
        // the view; at 2 dp and density 2 the stroke is 4 px and the inset 2 px.
        float inset = mPaint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, mPaint);
    }
}
