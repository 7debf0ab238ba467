// Stands in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which is not served: a layout around its
// swipe_target child that starts a refresh when the target, already at its top, is pulled down far enough, or on
// setRefreshing(true); it calls the OnRefreshListener and draws a dot at the top while pulling or refreshing.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.bratetra.duomi.R;

public class SwipeToLoadLayout extends FrameLayout {
    private final int mTouchSlop;
    private final float mTrigger;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRefreshListener mRefreshListener;
    private boolean mRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private float mPull;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTrigger = 64 * getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshEnabled = enabled;
    }

    /** true starts a refresh (the listener is called once per start); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && (!mRefreshEnabled || mRefreshing)) {
            return;
        }
        mRefreshing = refreshing;
        invalidate();
        if (refreshing && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private View target() {
        View target = findViewById(R.id.swipe_target);
        return target != null ? target : getChildAt(0);
    }

    private boolean canPull() {
        View target = target();
        return mRefreshEnabled && !mRefreshing && (target == null || !target.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && ev.getY() - mDownY > mTouchSlop && canPull()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                mDragging = mDragging || canPull();
                pull(mDragging ? Math.max(0, (ev.getY() - mDownY) / 2) : 0);
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean start = mDragging && mPull >= mTrigger && ev.getActionMasked() == MotionEvent.ACTION_UP;
                mDragging = false;
                pull(0);
                if (start) {
                    setRefreshing(true);
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void pull(float distance) {
        mPull = distance;
        View target = target();
        if (target != null) {
            target.setTranslationY(Math.min(distance, mTrigger * 2));
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRefreshing || mPull > 0) {
            float radius = mTrigger / 8;
            float fraction = mRefreshing ? 1 : Math.min(1, mPull / mTrigger);
            mPaint.setAlpha((int) (255 * fraction));
            canvas.drawCircle(getWidth() / 2f, radius * 2, radius, mPaint);
        }
    }
}
