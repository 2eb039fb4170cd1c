/*
 * Reads touches into a pattern of grid cells and draws it. Each ACTION_DOWN clears the old
 * pattern, and each DOWN or MOVE point runs through detect. detect adds a hit cell, plus any cell
 * it skipped over, to both the ordered pattern list and the selected grid. On ACTION_UP the
 * listener gets a copy of the list and the digit string. onDraw reads the same shared state
 * (pattern, selected, displayMode, inStealthMode, drawing and the finger position), so each change
 * calls invalidate.
 */
package fenbenix.gallerylock.vault.mariton.Utiles;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 pattern lock drawn on a Canvas. The finger selects a cell when it passes near its centre;
 * a cell lying straight between two selected ones is selected too. When the finger lifts, the
 * listener gets the cells and the same pattern as digits "1".."9" counted row by row.
 */
public class MaterialLockView extends View {

    /**
     * Wrong draws dots and lines red and shows the path even in stealth mode; each new touch sets
     * it back to Correct.
     */
    public enum DisplayMode {Correct, Wrong}

    /**
     * row and column run 0..2; hitCell makes a new Cell on each hit, so cells are matched by their
     * fields through the selected grid.
     */
    public static class Cell {
        public final int row;
        public final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }
    }

    /** Receives the finished pattern; callers override it and call super. */
    public static abstract class OnPatternListener {
        /**
         * pattern is a copy, so a later clearPattern does not empty it.
         */
        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    private static final int COLOR_NORMAL = Color.WHITE;
    private static final int COLOR_WRONG = Color.rgb(244, 67, 54);

    /**
     * Cells in the order they were joined; selected holds the same cells as a grid for quick
     * duplicate checks, and clearPattern resets both together.
     */
    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[][] selected = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode;
    private boolean tactileFeedback = true;
    private boolean drawing;
    /**
     * Last touch point, used for the loose line to the finger while drawing is true.
     */
    private float fingerX, fingerY;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // Round caps and joins hide the seams where the straight segments between cell centres
        // meet.
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void setInStealthMode(boolean inStealthMode) {
        this.inStealthMode = inStealthMode;
        invalidate();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /**
     * displayMode is left as it was; only a new touch or setDisplayMode changes it.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            Arrays.fill(row, false);
        }
        drawing = false;
        invalidate();
    }

    /**
     * Width 300 with no padding gives 100 px per column.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    /**
     * With 100 px columns and no padding, column 1 is centred at 0 + 100 + 50 = 150.
     */
    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2;
    }

    /** The cell whose centre lies within the hit radius of (x, y), or null. */
    private Cell hitCell(float x, float y) {
        // With 100 px cells the radius is 35 px, so the hit circles of centres 100 px apart never
        // overlap and touches in the gaps select nothing.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                float dx = x - centerX(c), dy = y - centerY(r);
                // Comparing squared distances avoids a square root.
                if (dx * dx + dy * dy <= radius * radius) {
                    return new Cell(r, c);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    private void detect(float x, float y) {
        Cell cell = hitCell(x, y);
        // A cell already in the pattern is never added twice.
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // A cell exactly half-way on the straight line is passed over, so it is taken first.
            if (dr % 2 == 0 && dc % 2 == 0) {
                int mr = last.row + dr / 2, mc = last.column + dc / 2;
                if (!selected[mr][mc]) {
                    addCell(new Cell(mr, mc));
                }
            }
        }
        addCell(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a disabled view pass touches on.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                displayMode = DisplayMode.Correct;
                drawing = true;
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the gesture while a pattern is drawn.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through: the touch point itself may select a cell
            case MotionEvent.ACTION_MOVE:
                // A quick swipe arrives as one MOVE carrying many points; checking each one keeps
                // a cell from being jumped over.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detect(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detect(event.getX(), event.getY());
                fingerX = event.getX();
                fingerY = event.getY();
                invalidate();
                return true;
            // The pattern stays on screen after lifting, so the caller can show it as Wrong before
            // calling clearPattern.
            case MotionEvent.ACTION_UP:
                detect(event.getX(), event.getY());
                drawing = false;
                invalidate();
                if (!pattern.isEmpty() && listener != null) {
                    StringBuilder simple = new StringBuilder();
                    for (Cell cell : pattern) {
                        // Digit is row*3 + column + 1: cell (1,2) gives 6, and
                        // (0,0),(1,0),(2,0),(2,1) gives "1478".
                        simple.append(cell.row * 3 + cell.column + 1);
                    }
                    listener.onPatternDetected(new ArrayList<>(pattern), simple.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                return true;
        }
        // Other actions, such as a second finger, are not handled.
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(cellWidth(), cellHeight());
        int color = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_NORMAL;
        // In stealth mode the drawn path stays hidden unless it is being shown as wrong.
        boolean showPath = !inStealthMode || displayMode == DisplayMode.Wrong;

        if (showPath && !pattern.isEmpty()) {
            linePaint.setColor(color);
            // setColor also sets alpha from the opaque colour, so the alpha has to be set after
            // it.
            linePaint.setAlpha(160);
            // With 100 px cells the line is 6 px wide.
            linePaint.setStrokeWidth(size * 0.06f);
            Cell first = pattern.get(0);
            float lastX = centerX(first.column), lastY = centerY(first.row);
            for (int i = 1; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                float x = centerX(cell.column), y = centerY(cell.row);
                canvas.drawLine(lastX, lastY, x, y, linePaint);
                lastX = x;
                lastY = y;
            }
            if (drawing) {
                canvas.drawLine(lastX, lastY, fingerX, fingerY, linePaint);
            }
        }

        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // Selected dots are drawn at twice the radius (12 px against 6 px for 100 px
                // cells); in stealth mode every dot stays small and white.
                boolean on = showPath && selected[r][c];
                dotPaint.setColor(on ? color : COLOR_NORMAL);
                canvas.drawCircle(centerX(c), centerY(r), size * (on ? 0.12f : 0.06f), dotPaint);
            }
        }
    }
}
