/*
 * Robolectric checks for the fake-lock picker. setUp installs two apps and loads them. One test
 * taps the Maps row's lock twice and reads the stored faked-app list and the row image after each
 * tap; the other opens the help dialog, checks its message and closes it.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import fenbenix.gallerylock.vault.mariton.Dialog.FakelockDialog;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.LoadAppData;
import fenbenix.gallerylock.vault.mariton.fragment.FakeLockFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fake-lock picker (fragment/FakeLockFragment) and its explanation dialog. */
@RunWith(RobolectricTestRunner.class)
public class FakeLockFragmentTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();

    @Before
    public void setUp() throws Exception {
        TestApps.install(context, "com.example.camera", "Camera");
        TestApps.install(context, "com.example.maps", "Maps");
        new LoadAppData(context).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappingAnAppMarksItForTheFakeLockAndTappingAgainUnmarksIt() {
        View screen = RotationLockTest.show(new FakeLockFragment());
        View maps = RotationLockTest.row(screen, R.id.recycleFakelock, "Maps");
        View image = maps.findViewById(R.id.fakeimage);
        // The background's constant state records the unmarked look, so comparing it after the tap
        // shows the image changed without decoding pixels.
        Object unmarked = image.getBackground().getConstantState();
        maps.findViewById(R.id.lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap stores exactly the Maps package and nothing else.
        assertEquals(Arrays.asList("com.example.maps"), sh.getFakedApplist(context));
        // The row is looked up again after the tap, so the check reads the view now on screen
        // rather than the one fetched before.
        maps = RotationLockTest.row(screen, R.id.recycleFakelock, "Maps");
        assertNotEquals(unmarked, maps.findViewById(R.id.fakeimage).getBackground().getConstantState());
        // A second tap removes the package again, so the lock tap toggles.
        maps.findViewById(R.id.lock).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sh.getFakedApplist(context).contains("com.example.maps"));
    }

    @Test
    public void helpOpensTheFakeLockExplanation() {
        View screen = RotationLockTest.show(new FakeLockFragment());
        screen.findViewById(R.id.rel_help).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Help shows a FakelockDialog; its message is compared with the double spaces exactly as
        // the dialog sets them.
        assertTrue(dialog instanceof FakelockDialog && dialog.isShowing());
        assertEquals("Unfortunately,  app  has stopped.", ((TextView) dialog.findViewById(R.id.txt_fakestop)).getText().toString());
        // txt_ok dismisses the dialog.
        dialog.findViewById(R.id.txt_ok).performClick();
        assertFalse(dialog.isShowing());
    }
}
