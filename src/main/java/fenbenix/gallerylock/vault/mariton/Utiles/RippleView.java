/*
 * A tap records its point on ACTION_DOWN; the View's own click handling then calls performClick.
 * That restarts a 300 ms animator whose progress drives the circle that dispatchDraw paints over
 * the children.
 */
package fenbenix.gallerylock.vault.mariton.Utiles;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Clickable RelativeLayout that shows a translucent circle growing from the touch point when it
 * is clicked. Its click listener is the ordinary View one.
 */
public class RippleView extends RelativeLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no touch has been seen yet.
     */
    private float touchX = -1, touchY = -1;
    private float progress;
    private ValueAnimator animator;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, View.onTouchEvent would not turn a tap into performClick.
        setClickable(true);
        paint.setColor(0x55FFFFFF);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        // A quick second click restarts the ripple instead of running two animations on the same
        // progress.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
        // super.performClick runs the click listener.
        return super.performClick();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children, so the ripple covers the content.
        super.dispatchDraw(canvas);
        // Nothing is drawn at 0 or once it ends at 1; progress stays at 1 until the next click.
        if (progress > 0f && progress < 1f) {
            // A click without a touch (e.g. from the keyboard) ripples from the centre.
            float x = touchX < 0 ? getWidth() / 2f : touchX;
            float y = touchY < 0 ? getHeight() / 2f : touchY;
            paint.setAlpha((int) (0x55 * (1f - progress)));
            // The radius grows to the view's diagonal, so it covers the whole view even from a
            // corner: 300x400 gives 500 px.
            canvas.drawCircle(x, y, progress * (float) Math.hypot(getWidth(), getHeight()), paint);
        }
    }
}
