// Stands in for ENViews' ENPlayView (moe.codeest.enviews), which is not served: a button that draws a play
// triangle while paused and two pause bars while playing, fading between them over the duration set.
package moe.codeest.enviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ENPlayView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mDuration = 1200;
    private boolean mPlaying;
    private float mFade = 1;

    public ENPlayView(Context context) {
        this(context, null);
    }

    public ENPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always white, and attrs supplies no colours or line width here, unlike ENViews, whose
        // view reads these from its XML attributes.
        mPaint.setColor(Color.WHITE);
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void play() {
        setPlaying(true);
    }

    public void pause() {
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        if (mPlaying == playing) {
            return;
        }
        mPlaying = playing;
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(mDuration);
        animator.addUpdateListener(a -> {
            mFade = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mPaint.setAlpha((int) (255 * mFade));
        if (mPlaying) {
            canvas.drawRect(w * 0.3f, h * 0.25f, w * 0.43f, h * 0.75f, mPaint);
            canvas.drawRect(w * 0.57f, h * 0.25f, w * 0.7f, h * 0.75f, mPaint);
        } else {
            mPath.reset();
            mPath.moveTo(w * 0.33f, h * 0.22f);
            mPath.lineTo(w * 0.78f, h * 0.5f);
            mPath.lineTo(w * 0.33f, h * 0.78f);
            mPath.close();
            canvas.drawPath(mPath, mPaint);
        }
    }
}
