package com.nightonke.blurlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the BlurLockView library (not served by any registry): a working 4-digit PIN pad.
 * It builds its own UI in code (a title, four dots for the digits typed, keys 1-9, a blank, 0 and
 * Delete), so it works when inflated from XML and under a non-Activity context in overlay windows.
 * Written from this app's calls only.
 * Mode 0 (unlock): each change of the entry goes to input(); the 4th digit is compared with the
 * correct password and reported through correct() or incorrect(), then the entry clears.
 * Mode 1 (set): the first 4 digits are kept (onPinEntered / input on each change), the next 4 must
 * match: then onPinConfirmed + onPinSet (and correct() to an input listener); else onPinMismatch
 * (and incorrect()) and the set starts over.
 */
public class BlurLockView extends LinearLayout {

    public interface OnPasswordInputListener {
        void correct(String inputPassword);

        void incorrect(String inputPassword);

        void input(String inputPassword);
    }

    public interface OnPasswordsetListener {
        void onPinEntered(String pin);

        void onPinConfirmed(String pin);

        void onPinMismatch();

        void onPinSet(String pin);
    }

    private static final int PIN_LENGTH = 4;

    private TextView title;
    private TextView dots;
    private final StringBuilder typed = new StringBuilder();
    private String correctPassword = "";
    // Set mode: the first entry, waiting for its confirmation; null while the first is typed.
    private String firstPin;
    private int mode;
    private OnPasswordInputListener inputListener;
    private OnPasswordsetListener setListener;

    public BlurLockView(Context context) {
        super(context);
        build();
    }

    public BlurLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void build() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(Color.parseColor("#CC263238"));
        setPadding(dp(16), dp(12), dp(16), dp(12));

        title = new TextView(getContext());
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        dots = new TextView(getContext());
        dots.setTextColor(Color.WHITE);
        dots.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        dots.setGravity(Gravity.CENTER);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dotsParams.setMargins(0, dp(8), 0, dp(8));
        addView(dots, dotsParams);

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "Delete"};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                final String key = keys[row * 3 + col];
                LayoutParams cell = new LayoutParams(0, dp(60), 1f);
                cell.setMargins(dp(6), dp(6), dp(6), dp(6));
                if (key.length() == 0) {
                    line.addView(new View(getContext()), cell);
                    continue;
                }
                Button button = new Button(getContext());
                button.setText(key);
                button.setAllCaps(false);
                button.setTextColor(Color.parseColor("#212121"));
                button.setBackgroundColor(Color.parseColor("#F5F5F5"));
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, key.length() == 1 ? 24 : 16);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (key.length() == 1) {
                            digit(key);
                        } else {
                            delete();
                        }
                    }
                });
                line.addView(button, cell);
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        showDots();
    }

    private void showDots() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            if (i > 0) s.append(' ');
            s.append(i < typed.length() ? '\u25CF' : '\u25CB');
        }
        dots.setText(s);
    }

    // The entry changed: reported in unlock mode and while the first PIN of set mode is typed.
    private void reportEntry() {
        if (mode == 1 && firstPin != null) return;
        String entry = typed.toString();
        if (mode == 1 && setListener != null) setListener.onPinEntered(entry);
        if (inputListener != null) inputListener.input(entry);
    }

    private void delete() {
        if (typed.length() == 0) return;
        typed.setLength(typed.length() - 1);
        showDots();
        reportEntry();
    }

    private void digit(String key) {
        if (typed.length() >= PIN_LENGTH) return;
        typed.append(key);
        showDots();
        reportEntry();
        if (typed.length() < PIN_LENGTH) return;

        String entry = typed.toString();
        if (mode != 1) {
            clearpassword();
            if (inputListener != null) {
                if (entry.equals(correctPassword)) inputListener.correct(entry);
                else inputListener.incorrect(entry);
            }
        } else if (firstPin == null) {
            firstPin = entry;
            clearpassword();
        } else {
            boolean same = entry.equals(firstPin);
            clearpassword();
            clearPin();
            if (same) {
                if (setListener != null) {
                    setListener.onPinConfirmed(entry);
                    setListener.onPinSet(entry);
                }
                if (inputListener != null) inputListener.correct(entry);
            } else {
                if (setListener != null) setListener.onPinMismatch();
                if (inputListener != null) inputListener.incorrect(entry);
            }
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** 0 = unlock against the correct password, 1 = set a new PIN (enter, then confirm). */
    public void setmode(int mode) {
        this.mode = mode;
        clearpassword();
        clearPin();
    }

    public void setCorrectPassword(String password) {
        correctPassword = password;
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        inputListener = listener;
    }

    public void setOnPasswordSetListener(OnPasswordsetListener listener) {
        setListener = listener;
    }

    /** Clears the digits typed so far. */
    public void clearpassword() {
        typed.setLength(0);
        showDots();
    }

    /** Set mode: forgets a first PIN waiting for confirmation, so the next entry is a first one. */
    public void clearPin() {
        firstPin = null;
    }
}
