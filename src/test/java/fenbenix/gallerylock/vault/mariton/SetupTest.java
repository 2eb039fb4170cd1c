/*
 * Drives MainActivity's first-run setup on a Robolectric device where usage access and the overlay
 * permission are already granted and two launcher apps are installed. Each test builds a fresh
 * activity in start and moves on with draw and tap, which both run the main looper for 700 ms so
 * delayed work and the tap debounce finish before the next step. Results are read from the
 * "MyPreferences" file, from the fragment tag the activity shows next, and from toasts and
 * on-screen texts.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.nightonke.blurlockview.BlurLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First run with usage access and overlay permission: pattern or PIN, question, e-mail, lock list. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file and key names the app writes, so reading it here shows exactly what setup
     * stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    private MainActivity activity;

    @Before
    public void start() {
        // Constants is shared across the process, so values left by an earlier test (a blocked
        // tap, a loaded app list, a listener, a finished-load flag) are cleared before the new
        // activity reads them; resetting isLoadDataComplete also makes the lock-list test wait for
        // this run's own load.
        Constants.mAllowTouch = true;
        Constants.getInstance().installedAllApps = null;
        Constants.getInstance().isLoadDataComplete = false;
        Constants.getInstance().appDatalistener = null;
        // Both grants come before the activity is built, so the first screen it shows is the
        // pattern setup the tests draw on.
        StartApp.grantUsageAccess(app);
        ShadowSettings.setCanDrawOverlays(true);
        // The labels "Mail" and "Chat" are what the lock-list test expects to find on screen.
        TestApps.install(app, "com.example.mail", "Mail");
        TestApps.install(app, "com.example.chat", "Chat");
        // setup() runs the activity through create, start and resume; the idle that follows lets
        // its posted startup work run.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(700);
    }

    // Also lets Constants.allowTouch's debounce pass between taps.
    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void draw(String pattern) {
        // Every pattern step ends with the same 700 ms idle as a tap.
        Gestures.drawPattern(activity.findViewById(R.id.set_pattern_view), pattern);
        idle(700);
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        idle(700);
    }

    /**
     * Walks the decor view breadth-first through StartApp.allViews; isShown drops views that are
     * hidden themselves or under a hidden parent.
     */
    private List<String> textsOnScreen() {
        List<String> texts = new ArrayList<>();
        for (View v : StartApp.allViews(activity.getWindow().getDecorView())) {
            if (v instanceof TextView && v.isShown()) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void patternDrawnTwiceIsStored() {
        // The first drawing is the entry and the second the confirmation; only when they match is
        // the pattern stored and the security question fragment shown.
        draw("1235");
        draw("1235");
        assertEquals("1235", prefs.getString("password", null));
        assertTrue(prefs.getBoolean("is_pattern_set", false));
        // The default is true, so this passes only when the key was written as false, not when it
        // is missing.
        assertFalse(prefs.getBoolean("is_pin_set", true));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("seQustion_fragment"));
    }

    @Test
    public void shortOrDifferentPatternsAreRefused() {
        TextView prompt = activity.findViewById(R.id.txt_draw_text);
        // A three-dot pattern is refused with the enter_least_dot prompt, while the four-dot ones
        // below are accepted as input.
        draw("123");
        assertEquals(app.getString(R.string.enter_least_dot), prompt.getText().toString());
        draw("1235");
        draw("1478");
        // A confirmation that differs raises a toast, puts the prompt back to its first text and
        // stores nothing, so the user starts over.
        assertEquals(app.getString(R.string.pattern_not_match), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getResources().getStringArray(R.array.draw_text)[0], prompt.getText().toString());
        assertFalse(prefs.contains("password"));
    }

    @Test
    public void pinEnteredTwiceIsStored() {
        // The switch dialog's entry with id relativeForgotPassword moves setup to the PIN pad; the
        // longer idle gives pinView time to appear.
        tap(R.id.relativechangeview);
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeForgotPassword).performClick();
        idle(1500);
        BlurLockView pin = activity.findViewById(R.id.pinView);
        assertTrue(pin.isShown());
        // "1234" twice, entry then confirmation; each digit is pressed by finding the pad Button
        // whose label equals it.
        for (char digit : "12341234".toCharArray()) {
            for (View v : StartApp.allViews(pin)) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(digit))) {
                    v.performClick();
                }
            }
        }
        idle(700);
        assertEquals("1234", prefs.getString("password", null));
        assertTrue(prefs.getBoolean("is_pin_set", false));
        assertFalse(prefs.getBoolean("is_pattern_set", true));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("seQustion_fragment"));
    }

    @Test
    public void emptyAnswerIsRefusedAndAGivenOneStored() {
        draw("1235");
        draw("1235");
        // With no answer typed, next is refused with a toast and no question flag is written.
        tap(R.id.btn_seq_next);
        assertEquals(app.getString(R.string.answer_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("question_alreadyset"));

        ((Spinner) activity.findViewById(R.id.questionsSpinner)).setSelection(2);
        ((EditText) activity.findViewById(R.id.edt_answer)).setText("  Rex");
        // The spinner position is saved as question_number (2 here), and the answer typed as "
        // Rex" is stored trimmed.
        tap(R.id.btn_seq_next);
        assertEquals(2, prefs.getInt("question_number", -1));
        assertEquals("Rex", prefs.getString("answer", null));
        assertTrue(prefs.getBoolean("question_alreadyset", false));
        // A stored answer moves setup on to the e-mail fragment.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("email"));
    }

    @Test
    public void afterSetupTheLockListShowsTheInstalledApps() throws Exception {
        draw("1235");
        draw("1235");
        ((EditText) activity.findViewById(R.id.edt_answer)).setText("Rex");
        // The answer must be non-empty to reach the e-mail step.
        tap(R.id.btn_seq_next);
        EditText email = activity.findViewById(R.id.edt_email);
        email.setText("not an address");
        tap(R.id.btn_email_next);
        assertEquals(app.getString(R.string.email_invalid), ShadowToast.getTextOfLatestToast());
        // An invalid address leaves the e-mail flag unset and setup stays on the e-mail step.
        assertFalse(new SharedPreferenceApplication().getemailset(app));

        email.setText("me@example.com");
        tap(R.id.btn_email_next);
        // Sleeps the real thread so work on other threads can go on, and idles the looper so
        // results posted back are delivered, for at most 100 × 50 ms = 5 s.
        for (int i = 0; i < 100 && !Constants.getInstance().isLoadDataComplete; i++) {
            Thread.sleep(50);
            idle(10);
        }
        idle(700);
        assertEquals("me@example.com", new SharedPreferenceApplication().getemailid(app));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Lockapp_fragment"));
        List<String> texts = textsOnScreen();
        // "Wi-Fi" appears in the list beside the installed apps; the assertion message carries
        // every visible text to show what was there instead.
        assertTrue(texts.toString(), texts.contains("Mail") && texts.contains("Chat") && texts.contains("Wi-Fi"));
        // Reaching the lock list also leaves the animation-end flag set.
        assertTrue(new SharedPreferenceApplication().getAnimation_end(app));
    }
}
