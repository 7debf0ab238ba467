/*
 * Keeps a list of break-point times and a section clock; state changes and break-point changes
 * restart the clock, and onDraw adds the elapsed real time, scaled by the speed, to the last break
 * point while the state is START. Drawing then repeats every animation frame until the bar is full
 * or the state leaves START, so no caller pushes the running time in.
 */
package com.bratetra.duomi.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Recording progress over the total time: the recorded sections with a gap at each break point,
 * the running section while the state is START, and a mark at the first point (the minimum
 * length) until it is reached. Times are in milliseconds of video.
 */
public class SectionProgressBar extends View {

    public enum State {
        START, PAUSE
    }

    /**
     * Cumulative times, each the total recorded when a section ended, so the last one is the
     * recorded length.
     */
    private final LinkedList<Long> mBreakPoints = new LinkedList<>();
    private final Paint mProgressPaint = new Paint();
    private final Paint mBreakPaint = new Paint();
    private final Paint mFirstPointPaint = new Paint();
    private float mBreakWidth;
    private long mTotalTime;
    private long mFirstPointTime;
    private double mSpeed = 1;
    /**
     * volatile so a write from another thread is seen by onDraw, which setCurrentState does not
     * synchronize with.
     */
    private volatile State mState = State.PAUSE;
    private volatile long mSectionStart;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressPaint.setColor(Color.parseColor("#FE2C55"));
        mBreakPaint.setColor(Color.BLACK);
        mFirstPointPaint.setColor(Color.WHITE);
        mBreakWidth = 2 * context.getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.parseColor("#66000000"));
    }

    public void setTotalTime(Context context, long totalTime) {
        mTotalTime = totalTime;
        mBreakWidth = 2 * context.getResources().getDisplayMetrics().density;
        postInvalidate();
    }

    public void setFirstPointTime(long firstPointTime) {
        mFirstPointTime = firstPointTime;
        postInvalidate();
    }

    /**
     * Video milliseconds recorded per real millisecond (1 at normal speed).
     */
    public void setProceedingSpeed(double speed) {
        mSpeed = speed;
    }

    public void setCurrentState(State state) {
        // Restarting the clock here means a switch to START counts elapsed time only from this
        // call.
        mSectionStart = SystemClock.uptimeMillis();
        mState = state;
        postInvalidate();
    }

    /**
     * Ends a section at time, the total recorded so far.
     */
    public synchronized void addBreakPointTime(long time) {
        mBreakPoints.add(time);
        mSectionStart = SystemClock.uptimeMillis();
        postInvalidate();
    }

    public synchronized void removeLastBreakPoint() {
        if (!mBreakPoints.isEmpty()) {
            mBreakPoints.removeLast();
        }
        // Resets the clock even when the list was empty, so a running section restarts from the
        // new last point.
        mSectionStart = SystemClock.uptimeMillis();
        postInvalidate();
    }

    public synchronized boolean isRecorded() {
        return !mBreakPoints.isEmpty();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (mTotalTime <= 0) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        long recorded = mBreakPoints.isEmpty() ? 0 : mBreakPoints.getLast();
        long current = recorded;
        if (mState == State.START) {
            // Example: last point 3000, 1500 real ms since the section start at speed 2 gives
            // current 6000.
            current += (long) ((SystemClock.uptimeMillis() - mSectionStart) * mSpeed);
        }
        current = Math.min(current, mTotalTime);
        // Example: width 1000 px, total 15000 and current 6000 give a bar 400 px wide.
        canvas.drawRect(0, 0, (float) w * current / mTotalTime, h, mProgressPaint);
        for (long point : mBreakPoints) {
            float x = (float) w * point / mTotalTime;
            // Each gap is drawn just left of its point, ending at x.
            canvas.drawRect(x - mBreakWidth, 0, x, h, mBreakPaint);
        }
        if (mFirstPointTime > 0 && current < mFirstPointTime) {
            float x = (float) w * mFirstPointTime / mTotalTime;
            canvas.drawRect(x, 0, x + mBreakWidth, h, mFirstPointPaint);
        }
        if (mState == State.START && current < mTotalTime) {
            // Schedules the next frame only while running and not full, so a paused or full bar
            // stops redrawing.
            postInvalidateOnAnimation();
        }
    }
}
