/*
 * Sends one finger stroke through a pattern view's dispatchTouchEvent: each character picks a cell
 * of a 3x3 grid, the first gets ACTION_DOWN, the rest ACTION_MOVE, and an ACTION_UP follows on the
 * last cell.
 */
package fenbenix.gallerylock.vault.mariton;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Draws a pattern ("1".."9", row by row) across a laid-out 3x3 pattern view with the finger. */
public final class Gestures {
    private Gestures() {
    }

    public static void drawPattern(View view, String digits) {
        // A view never laid out has width 0; it is forced to 300x300 so the cell centres do not
        // all collapse to zero.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < digits.length(); i++) {
            // '1' is cell 0 and '9' cell 8; in a 300x300 view with no padding, '5' (cell 4) lands
            // at x=150, y=150 and '3' (cell 2) at x=250, y=50.
            int cell = digits.charAt(i) - '1';
            float cw = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
            float ch = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
            float x = view.getPaddingLeft() + cw * (cell % 3 + 0.5f);
            float y = view.getPaddingTop() + ch * (cell / 3 + 0.5f);
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Events share one down time and are 10 ms apart; an empty string sends no events.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, action, x, y, 0));
            if (i == digits.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10 + 5, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
