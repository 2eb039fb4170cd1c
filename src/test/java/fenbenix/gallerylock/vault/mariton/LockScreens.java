package fenbenix.gallerylock.vault.mariton;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the lock-screen tests: the stored code, and typing on the PIN pad on screen. */
final class LockScreens {
    private LockScreens() {
    }

    /** A finished setup with the given code (a 4-digit PIN, or a pattern). */
    static void setCode(Context context, String code, boolean pin) {
        SharedPreferenceApplication sh = new SharedPreferenceApplication();
        context.getSharedPreferences(sh.MyPREFERENCES, 0).edit().putBoolean(sh.IS_PASSWORD_SET, true)
                .putBoolean(sh.IS_PIN_SET, pin).putBoolean(sh.IS_PATTERN_SET, !pin).putString(sh.PASSWORD, code)
                .putBoolean(sh.QUESTION_ALREADYSET, true).putString(sh.ANSWER, "rex").commit();
    }

    /** Clicks the PIN pad's digit buttons of the dialog on top. */
    static void typePin(Dialog dialog, String digits) {
        for (char digit : digits.toCharArray()) {
            for (View v : StartApp.allViews(dialog.getWindow().getDecorView())) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(digit))) {
                    v.performClick();
                    break;
                }
            }
        }
        idle(0);
    }

    static void typePin(String digits) {
        typePin(ShadowDialog.getLatestDialog(), digits);
    }

    /** Runs the main looper; a wait also lets the 500 ms double-tap guard of the screens pass. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
