/*
 * Builds PatternActivity directly over a Mail app set as currentApp and works its lock dialog: the
 * app label, PIN and pattern checks, Back, the intruder camera after repeated wrong PINs, and the
 * forgot-password reset. An unlock is read from two effects together: the activity finishing, and
 * previousApp moving from "AB" to the locked package.
 */
package fenbenix.gallerylock.vault.mariton;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_PatturnDialog;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screen over a locked app: its app, the right and wrong codes, Back, intruder, recovery. */
@RunWith(RobolectricTestRunner.class)
public class PatternActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();
    private final Constants constants = Constants.getInstance();

    @Before
    public void setUp() {
        TestApps.install(app, "com.example.mail", "Mail");
        constants.previousApp = "AB";
        // currentApp names the app being locked; the lock is expected to show its label and copy
        // it into previousApp on unlock.
        constants.currentApp = "com.example.mail";
        Constants.mAllowTouch = true;
    }

    private PatternActivity showLock() {
        PatternActivity lock = Robolectric.buildActivity(PatternActivity.class).setup().get();
        // Idling 600 ms lets the lock dialog appear before the tests read it through ShadowDialog.
        LockScreens.idle(600);
        return lock;
    }

    private View onLock(int id) {
        // Views are looked up in the most recently shown dialog, so after each step this finds the
        // dialog that step opened.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    @Test
    public void showsTheLockedAppAndOpensItOnlyForTheRightPin() {
        LockScreens.setCode(app, "1234", true);
        PatternActivity lock = showLock();
        assertEquals("Mail", ((TextView) onLock(R.id.img_application_text)).getText().toString());

        LockScreens.typePin("9999");
        // Only an ACTION_UP Back is dispatched. It sends the user home while the lock activity
        // stays alive, which is why the right PIN can still be typed afterwards.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(lock.isFinishing());
        assertEquals("AB", constants.previousApp);

        LockScreens.typePin("1234");
        assertTrue(lock.isFinishing());
        assertEquals("com.example.mail", constants.previousApp);
    }

    @Test
    public void refusesAWrongPatternAndOpensForTheRightOne() {
        // With false the code is a pattern, so 1235 is drawn as cells 1, 2, 3, 5 in that order.
        LockScreens.setCode(app, "1235", false);
        PatternActivity lock = showLock();
        Gestures.drawPattern(onLock(R.id.set_pattern_view), "1478");
        assertFalse(lock.isFinishing());
        assertEquals("AB", constants.previousApp);

        Gestures.drawPattern(onLock(R.id.set_pattern_view), "1235");
        assertTrue(lock.isFinishing());
        assertEquals("com.example.mail", constants.previousApp);
    }

    @Test
    public void thirdWrongPinStartsTheIntruderPhoto() {
        LockScreens.setCode(app, "1234", true);
        sh.setIntruderison(app, true);
        // Both permissions are granted up front so that the camera start is not blocked on a
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showLock();
        // Eight digits are expected to count as two wrong four-digit entries, so no camera window
        // appears yet; 3333 is the third wrong entry and adds exactly one SurfaceView.
        LockScreens.typePin("11112222");
        assertEquals(0, cameraWindows());
        LockScreens.typePin("3333");
        assertEquals(1, cameraWindows());
    }

    private int cameraWindows() {
        // Counts SurfaceView windows added through the WindowManager, the form the intruder camera
        // preview is expected to take.
        int n = 0;
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            n += v instanceof SurfaceView ? 1 : 0;
        }
        return n;
    }

    @Test
    public void forgotPasswordResetStoresTheNewCodeAndOpensTheApp() {
        LockScreens.setCode(app, "1234", true);
        PatternActivity lock = showLock();
        // More opens a menu whose Forgot Password entry leads to the question; the answer "rex" is
        // expected to open PatternPin_Default_PatturnDialog.
        onLock(R.id.relativeForgotPass).performClick();
        LockScreens.idle(600);
        onLock(R.id.relativeForgotPassword).performClick();
        LockScreens.idle(600);
        ((EditText) onLock(R.id.edt_answer)).setText("rex");
        onLock(R.id.btn_seq_done).performClick();
        LockScreens.idle(600);

        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset instanceof PatternPin_Default_PatturnDialog);
        // Drawn twice to confirm. The pattern replaces the PIN, so getPinused turns false and the
        // locked app opens.
        Gestures.drawPattern(reset.findViewById(R.id.set_pattern_view), "1478");
        Gestures.drawPattern(reset.findViewById(R.id.set_pattern_view), "1478");
        assertEquals("1478", sh.getPassword(app));
        assertFalse(sh.getPinused(app));
        assertTrue(lock.isFinishing());
        assertEquals("com.example.mail", constants.previousApp);
    }
}
