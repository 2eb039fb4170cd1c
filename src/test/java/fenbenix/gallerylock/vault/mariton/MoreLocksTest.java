/*
 * Drives AppLockservices under Robolectric: each test feeds it a usage event or a phone-state
 * broadcast, then checks whether PatternActivity starts, which dialog shows, and what ends up in
 * Constants and the stored preferences. setUp installs a Mail app, stores PIN 1234, locks one
 * package and marks Mail as faked. It also resets the Constants singleton and the static dialog
 * fields, and starts the service last, once every setting and static the tests check against is in
 * place. Lock screens are opened with a typed PIN or a drawn pattern. Recovery goes through the
 * security question and then a new pattern drawn twice.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.Arrays;

import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.SecurityQ_Dialog;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fake lock, Incoming-Calls lock, Application Detail Screen lock and the service's recovery overlay. */
@RunWith(RobolectricTestRunner.class)
public class MoreLocksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();
    private final Constants constants = Constants.getInstance();
    /**
     * Fixed when the test object is created; each usage event is stamped msAgo before this moment.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        TestApps.install(app, "com.example.mail", "Mail");
        LockScreens.setCode(app, "1234", true);
        sh.saveLocked(app, Arrays.asList("com.example.notes"));
        sh.addFakeApp(app, "com.example.mail");
        // previousApp starts at a marker value: the tests read an unlock as previousApp changing
        // to the locked package, and a refusal as it staying "AB".
        constants.previousApp = "AB";
        constants.currentApp = "AB";
        // These are static or singleton fields, so values left by an earlier test in the same
        // process would otherwise carry over into the null and isShowing checks below.
        constants.callDialog = null;
        AppLockservices.security_dialog = null;
        Constants.mAllowTouch = true;
        // Overlay permission is granted so the service can add overlay windows such as the
        // TYPE_APPLICATION_OVERLAY call cover.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(AppLockservices.class).create().startCommand(0, 1);
    }

    /**
     * Adds a MOVE_TO_FOREGROUND event for pkg/className stamped msAgo before now and idles for a
     * second. It returns currentApp if PatternActivity was the next activity started, and null if
     * nothing or something else was started. Within one test, later calls pass a smaller msAgo
     * (3000, then 2000, then 1000) so that each new event is the newest.
     */
    private String lockStartedFor(String pkg, String className, long msAgo) {
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(pkg).setClass(className)
                        .setTimeStamp(now - msAgo).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        LockScreens.idle(1000);
        Intent started = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so each call sees only the
        // activities started since the previous call.
        return started != null && started.getComponent().getClassName().equals(PatternActivity.class.getName())
                ? constants.currentApp : null;
    }

    /**
     * Expects the service to lock the faked Mail app, builds the lock activity, and checks that
     * the latest dialog shows the fake crash text with the label given in TestApps.install.
     */
    private PatternActivity fakedAppInFront() {
        assertEquals("com.example.mail", lockStartedFor("com.example.mail", "com.example.mail.Main", 1000));
        PatternActivity lock = Robolectric.buildActivity(PatternActivity.class).setup().get();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_fakestop);
        assertEquals("Unfortunately, Mail has stopped.", message.getText().toString());
        return lock;
    }

    @Test
    public void fakedAppShowsHasStoppedAndALongPressOpensTheLock() {
        PatternActivity lock = fakedAppInFront();
        // A long press on the fake message, not a tap, is what reveals the real PIN lock.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_fakestop).performLongClick();
        LockScreens.typePin("1234");
        assertTrue(lock.isFinishing());
        assertEquals("com.example.mail", constants.previousApp);
    }

    @Test
    public void fakedAppTapGoesHomeWithoutOpeningIt() {
        PatternActivity lock = fakedAppInFront();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_ok).performClick();
        // The OK tap sends the user home; previousApp staying "AB" and the activity not finishing
        // show that Mail was not let through.
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertEquals("AB", constants.previousApp);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void appDetailsScreenIsLockedOnlyWhenItsLockIsOn() {
        String details = "com.android.settings.applications.InstalledAppDetails";
        // With the details lock off, even the InstalledAppDetails class starts no lock.
        assertNull(lockStartedFor("com.android.settings", details, 3000));
        sh.SetAppDtailsPraferance(app, true);
        // With the lock on, the main Settings screen of the same package is still not locked; only
        // the details class is.
        assertNull(lockStartedFor("com.android.settings", "com.android.settings.Settings", 2000));
        assertEquals("com.android.settings", lockStartedFor("com.android.settings", details, 1000));
    }

    /**
     * Broadcasts a phone-state change with state as EXTRA_STATE, then idles 600 ms so that the
     * resulting cover dialog can be checked.
     */
    private void call(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
        LockScreens.idle(600);
    }

    @Test
    public void incomingCallIsCoveredUntilTheCode() {
        sh.SetIncommingPraferance(app, true);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        Dialog cover = constants.callDialog;
        assertTrue(cover.isShowing());
        // The window type is checked so that the cover is known to be a system overlay window, not
        // an activity window.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, cover.getWindow().getAttributes().type);
        // A wrong PIN leaves the cover showing; only the stored 1234 removes it.
        LockScreens.typePin(cover, "9999");
        assertTrue(cover.isShowing());
        LockScreens.typePin(cover, "1234");
        assertFalse(cover.isShowing());

        call(TelephonyManager.EXTRA_STATE_IDLE);
        // The second ring is read from constants.callDialog again, because it may hold a different
        // dialog than the first cover.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(constants.callDialog.isShowing());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse("the call's end takes the cover away", constants.callDialog.isShowing());
    }

    @Test
    public void withTheIncomingCallsLockOffNothingCoversACall() {
        call(TelephonyManager.EXTRA_STATE_RINGING);
        // With the incoming-calls preference never set, ringing creates no cover and no dialog of
        // any kind.
        assertNull(constants.callDialog);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgotPasswordOverTheCallOpensTheRecoveryOverlay() {
        sh.SetIncommingPraferance(app, true);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        // Forgot password on the cover goes straight to the security question kept in
        // AppLockservices.security_dialog, and the cover is hidden while the question is up.
        constants.callDialog.findViewById(R.id.relativeForgotPass).performClick();
        LockScreens.idle(600);
        Dialog question = AppLockservices.security_dialog;
        assertTrue(question instanceof SecurityQ_Dialog && question.isShowing());
        assertFalse(constants.callDialog.isShowing());
        // Back is sent as a down/up pair; cancelling the question without an answer must bring the
        // cover back.
        question.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        question.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        LockScreens.idle(600);
        assertTrue("Back without an answer: covered again", constants.callDialog.isShowing());

        constants.callDialog.findViewById(R.id.relativeForgotPass).performClick();
        LockScreens.idle(600);
        ((EditText) AppLockservices.security_dialog.findViewById(R.id.edt_answer)).setText("rex");
        AppLockservices.security_dialog.findViewById(R.id.btn_seq_done).performClick();
        LockScreens.idle(600);
        Dialog reset = constants.setPasswordservices;
        assertTrue(reset instanceof PatternPin_Default_Dialog && reset.isShowing());
        // The new pattern is drawn twice, once to enter and once to confirm; only after both is it
        // stored and both dialogs closed.
        Gestures.drawPattern(reset.findViewById(R.id.set_pattern_view), "2589");
        Gestures.drawPattern(reset.findViewById(R.id.set_pattern_view), "2589");
        assertEquals("2589", sh.getPassword(app));
        assertFalse(reset.isShowing());
        assertFalse(AppLockservices.security_dialog.isShowing());
    }

    @Test
    public void twoQuickWrongAnswersLeaveNoMessageBehind() {
        sh.SetIncommingPraferance(app, true);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        constants.callDialog.findViewById(R.id.relativeForgotPass).performClick();
        LockScreens.idle(600);
        Dialog question = AppLockservices.security_dialog;
        ((EditText) question.findViewById(R.id.edt_answer)).setText("cat");
        // Two wrong submissions of "cat" 600 ms apart, then a 2 s wait: no dialog still showing
        // may carry the answer_verify_error text.
        question.findViewById(R.id.btn_seq_done).performClick();
        LockScreens.idle(600);
        question.findViewById(R.id.btn_seq_done).performClick();
        LockScreens.idle(2000);
        // getShownDialogs covers every dialog shown in the test, so both error messages are
        // checked, not just the latest one.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView message = (TextView) shown.findViewById(R.id.text);
            assertFalse(message != null && shown.isShowing()
                    && message.getText().toString().equals(app.getString(R.string.answer_verify_error)));
        }
    }
}
