/*
 * Draws pulses behind its children once start is called. A single repeating animator moves phase
 * from 0 to 1, and dispatchDraw turns that one value into PULSES circles spaced a third of a cycle
 * apart. Detaching cancels the animator and clears it, so start can run again later.
 */
package fenbenix.gallerylock.vault.mariton.Utiles;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that, once started, draws circles pulsing out from its centre behind its
 * children: each grows to the layout's edge while fading out, and they follow one another.
 */
public class PulsatorLayout extends RelativeLayout {
    private static final int PULSES = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * Current point in the 0..1 cycle, written by the animator and read by dispatchDraw.
     */
    private float phase;

    public PulsatorLayout(Context context) {
        this(context, null);
    }

    public PulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(4, 147, 229));
    }

    public void start() {
        // A second call does nothing while a pulse is already running.
        if (animator != null) {
            return;
        }
        // Each pulse takes 3 s to grow; the linear interpolator keeps its speed even.
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator != null) {
            float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
            for (int i = 0; i < PULSES; i++) {
                // At phase 0.5, pulse 2 is at (0.5 + 0.667) % 1 = 0.167, so it is small and at
                // alpha 100, while pulse 0 is at 0.5 and alpha 60.
                float f = (phase + (float) i / PULSES) % 1f;
                paint.setAlpha((int) (120 * (1f - f)));
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, f * maxRadius, paint);
            }
        }
        // Drawn after the circles, so the children stay on top.
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pulse repeats forever, so it stops with the dialog that shows it.
        if (animator != null) {
            animator.cancel();
            // Clearing it lets a later start build a new animator and stops dispatchDraw from
            // drawing circles.
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
