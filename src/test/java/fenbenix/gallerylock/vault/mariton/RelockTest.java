/*
 * Covers locking the app itself. Leaving and resuming MainActivity after a correct pattern starts
 * LockScreenBackground, whose unlock dialog accepts only the stored code; ManageSpaceActivity
 * shows the same kind of unlock before its buttons are used. Both screens can reset the code
 * through More, Forgot Password and the security question, where "cat" is refused and "rex"
 * accepted, followed by a new pattern. The shared helpers and the preferences object are imported
 * statically from AppUnlockTest.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import fenbenix.gallerylock.vault.mariton.app.LockScreenBackground;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.app.ManageSpaceActivity;
import fenbenix.gallerylock.vault.mariton.app.SplashScreen;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static fenbenix.gallerylock.vault.mariton.AppUnlockTest.answer;
import static fenbenix.gallerylock.vault.mariton.AppUnlockTest.idle;
import static fenbenix.gallerylock.vault.mariton.AppUnlockTest.setNewPattern;
import static fenbenix.gallerylock.vault.mariton.AppUnlockTest.sh;
import static fenbenix.gallerylock.vault.mariton.AppUnlockTest.shown;
import static fenbenix.gallerylock.vault.mariton.AppUnlockTest.storeCode;
import static fenbenix.gallerylock.vault.mariton.AppUnlockTest.tap;
import static fenbenix.gallerylock.vault.mariton.AppUnlockTest.typePin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The re-lock of the app itself (LockScreenBackground) and Manage space, with their forgot-password path. */
@RunWith(RobolectricTestRunner.class)
public class RelockTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noResetDialogYet() {
        // The reset checks tell whether a reset dialog appeared by reading this singleton field,
        // so a dialog left by an earlier test must be cleared first.
        Constants.getInstance().setPassword = null;
    }

    private static Dialog unlockDialog() {
        // Reads the latest shown dialog, so it must be called right after the activity is built,
        // before any other dialog opens.
        return ShadowDialog.getLatestDialog();
    }

    private static void draw(Dialog unlock, String pattern) {
        Gestures.drawPattern(unlock.findViewById(R.id.set_pattern_view), pattern);
        // Idling lets the effect of the drawn pattern run before the caller checks it.
        idle(100);
    }

    /** "More" > "Forgot Password", a wrong answer (refused, code kept), the right one, a new pattern. */
    private void resetThroughTheQuestion(Dialog unlock, String code) {
        tap(unlock.findViewById(R.id.relativeForgotPass));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.relativeForgotPassword));
        View question = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        answer(question, "cat");
        // A wrong answer only shows the error toast: no reset dialog is created and the stored
        // code stays the same.
        assertEquals(app.getString(R.string.answer_verify_error), ShadowToast.getTextOfLatestToast());
        assertNull(Constants.getInstance().setPassword);
        assertEquals(code, sh.getPassword(app));

        answer(question, "rex");
        // "rex" puts the reset dialog in Constants.setPassword. The new pattern replaces the
        // stored code, whether PIN or pattern, so getPinused ends false.
        setNewPattern(Constants.getInstance().setPassword.findViewById(R.id.set_pattern_view), "7415");
        assertEquals("7415", sh.getPassword(app));
        assertFalse(sh.getPinused(app));
    }

    @Test
    public void comingBackToTheUnlockedAppAsksForTheCodeAgain() {
        storeCode(app, "1235", false);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // Before any code has been drawn, a round trip through stop and restart starts no lock.
        main.pause().stop().restart().resume();
        assertNull(shadowOf(main.get()).getNextStartedActivity());

        Gestures.drawPattern(shown(main.get(), "pattern_fragment").getView().findViewById(R.id.set_pattern_view), "1235");
        idle(100);
        // After the correct pattern on pattern_fragment, the same round trip starts
        // LockScreenBackground.
        main.pause().stop().restart().resume();
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LockScreenBackground.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the lock starts with whatever MainActivity put on it.
        Activity lock = Robolectric.buildActivity(LockScreenBackground.class, next).setup().get();
        Dialog unlock = unlockDialog();
        // 1236 differs from the stored 1235 only in its last cell and is still refused.
        draw(unlock, "1236");
        assertFalse(lock.isFinishing());
        draw(unlock, "1235");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backOnTheRelockPatternLeavesTheUnlockShowing() {
        storeCode(app, "1235", false);
        Activity lock = Robolectric.buildActivity(LockScreenBackground.class).setup().get();
        Dialog unlock = unlockDialog();
        // A full Back press, down then up, must neither dismiss the unlock nor end the lock, and
        // the pattern still works afterwards.
        unlock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        unlock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(100);
        assertTrue(unlock.isShowing());
        draw(unlock, "1235");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgotPasswordOnTheRelockResetsTheCodeAndReturnsToTheApp() {
        storeCode(app, "2580", true);
        Activity lock = Robolectric.buildActivity(LockScreenBackground.class).setup().get();
        Dialog unlock = unlockDialog();
        // 1111 against the stored 2580 is refused, so the reset starts from a screen that is still
        // locked.
        typePin(unlock.getWindow().getDecorView(), "1111");
        assertFalse(lock.isFinishing());

        resetThroughTheQuestion(unlock, "2580");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void manageSpaceUnlocksWithTheCodeThenOpensTheAppOrCancels() {
        storeCode(app, "1235", false);
        Activity manage = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        Dialog unlock = unlockDialog();
        draw(unlock, "1236");
        // Here the dialog closes on the right pattern while ManageSpaceActivity stays open for its
        // buttons.
        assertTrue(unlock.isShowing());
        draw(unlock, "1235");
        assertFalse(unlock.isShowing());

        // btn_hide is expected to start SplashScreen, and btn_cancel to finish
        // ManageSpaceActivity.
        tap(manage.findViewById(R.id.btn_hide));
        assertEquals(SplashScreen.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        tap(manage.findViewById(R.id.btn_cancel));
        assertTrue(manage.isFinishing());
    }

    @Test
    public void manageSpaceForgotPasswordResetsTheCodeAndStays() {
        storeCode(app, "1235", false);
        Activity manage = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        Dialog unlock = unlockDialog();

        resetThroughTheQuestion(unlock, "1235");
        // Unlike the relock, a reset on Manage space closes the unlock but keeps the activity
        // open.
        assertFalse(unlock.isShowing());
        assertFalse(manage.isFinishing());
    }

    @Test
    public void clearDataShowsTheHiddenAppAgainAndRemovesTheStoredSettings() throws Exception {
        storeCode(app, "2580", true);
        ComponentName launcher = new ComponentName(app, "fenbenix.gallerylock.vault.mariton.Launcher");
        // The launcher component is disabled and hide-app is set, so that clearing data can be
        // seen to enable the component again.
        app.getPackageManager().setComponentEnabledSetting(launcher, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        sh.setHideApp(app, true);
        Activity manage = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
        typePin(unlockDialog().getWindow().getDecorView(), "2580");
        // QueuedWork.waitToFinish blocks until pending SharedPreferences apply() writes are
        // flushed, so the preferences file exists on disk before it is checked.
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        // SharedPreferences are stored as shared_prefs/<name>.xml under the data directory, with
        // the name taken from sh.MyPREFERENCES.
        File settings = new File(app.getDataDir(), "shared_prefs/" + sh.MyPREFERENCES + ".xml");
        assertTrue(settings.exists());

        // Clear data must delete that file, clear the application user data through
        // ActivityManager, and enable the launcher component again.
        tap(manage.findViewById(R.id.btn_clear_data));
        assertFalse(settings.exists());
        assertTrue(shadowOf(app.getSystemService(ActivityManager.class)).isApplicationUserDataCleared());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(launcher));
    }
}
