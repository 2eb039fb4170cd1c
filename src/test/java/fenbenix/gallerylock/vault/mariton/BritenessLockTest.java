/*
 * Robolectric checks for the per-app brightness screen. setUp installs two apps, loads them with
 * LoadAppData and stores false with setfirsthelpbrightness. openMaps shows the fragment and opens
 * the settings dialog for the Maps row, and toggleDefault flips its default switch and waits for
 * the delayed read. One test sets keep-on and a brightness and checks what
 * SharedPreferenceApplication stores; the other starts from a saved entry and checks that
 * switching back to default deletes it.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.LoadAppData;
import fenbenix.gallerylock.vault.mariton.fragment.BritenessLock;
import fenbenix.gallerylock.vault.mariton.list.Brightnesslist;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The per-app brightness list (fragment/BritenessLock) and its settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class BritenessLockTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();

    @Before
    public void setUp() throws Exception {
        TestApps.install(context, "com.example.camera", "Camera");
        TestApps.install(context, "com.example.maps", "Maps");
        // get() blocks until the task's background work returns; idling the main looper then runs
        // any work queued on the main thread, so the app list is ready before a screen opens.
        new LoadAppData(context).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A static shared by every test in the JVM, so it is set again before each one.
        Constants.mAllowTouch = true;
        sh.setfirsthelpbrightness(context, false);
    }

    private static Dialog openMaps() {
        View screen = RotationLockTest.show(new BritenessLock());
        // Clicks the lock icon inside the Maps row of the rel_britness list; idling lets the
        // click's queued work run, so the dialog exists when getLatestDialog is read.
        RotationLockTest.row(screen, R.id.rel_britness, "Maps").findViewById(R.id.rellockicon_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the "default" switch; the dialog reads its state half a second later. */
    private static void toggleDefault(Dialog dialog) {
        dialog.findViewById(R.id.switch_default).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void keepScreenOnAndABrightnessFrom10To255AreStoredForTheApp() {
        Dialog dialog = openMaps();
        CheckBox keepOn = dialog.findViewById(R.id.chk_keep_on);
        CheckBox brightness = dialog.findViewById(R.id.chk_brightness);
        // An app with no saved entry opens in default mode: the switch is on, keep-on cannot be
        // clicked and the view_over cover is visible.
        assertTrue(((SwitchCompat) dialog.findViewById(R.id.switch_default)).isChecked());
        assertFalse(keepOn.isClickable());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_over).getVisibility());
        View ok = dialog.findViewById(R.id.lin_ok);
        // The OK button's bottom edge must not pass its parent's height, so it is not cut off.
        assertTrue("OK lies within the dialog", ok.getBottom() <= ((View) ok.getParent()).getHeight());
        toggleDefault(dialog);
        assertTrue(keepOn.isClickable());
        keepOn.performClick();
        brightness.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rel_seekbar).getVisibility());
        DiscreteSeekBar seek = dialog.findViewById(R.id.seek_britness);
        // The assertions fix the bar's range at 10..255: 3 reads back as 10 and 400 as 255.
        seek.setProgress(3);
        assertEquals(10, seek.getProgress());
        seek.setProgress(400);
        assertEquals(255, seek.getProgress());
        // 180 lies inside the range and is mirrored as text in britness_amount.
        seek.setProgress(180);
        assertEquals("180", ((TextView) dialog.findViewById(R.id.britness_amount)).getText().toString());
        // OK closes the dialog and writes the entry; the list was empty, so Maps sits at index 0
        // with both flags set and value 180.
        ok.performClick();
        assertFalse(dialog.isShowing());
        Brightnesslist saved = sh.getBrightnesslist(context).get(0);
        assertEquals("com.example.maps", saved.getPackageName());
        assertTrue(saved.isKeepscreenon() && saved.isBrightnesson());
        assertEquals(180, saved.getBritnessvalue());
    }

    @Test
    public void defaultRemovesTheAppFromTheBrightnessList() {
        // Seeds a saved Maps entry with keep-on set and value 90 before the screen opens, so the
        // dialog loads it.
        Brightnesslist maps = new Brightnesslist();
        maps.setPackageName("com.example.maps");
        maps.setKeepscreenon(true);
        maps.setBritnessvalue(90);
        List<Brightnesslist> list = new ArrayList<>();
        list.add(maps);
        sh.savebrightnesslist(context, list);
        Dialog dialog = openMaps();
        // A saved entry opens with default off and its stored fields shown.
        assertFalse(((SwitchCompat) dialog.findViewById(R.id.switch_default)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.chk_keep_on)).isChecked());
        assertEquals("90", ((TextView) dialog.findViewById(R.id.britness_amount)).getText().toString());
        // Turning default back on covers the options again, and OK then removes the entry, leaving
        // the list empty.
        toggleDefault(dialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.view_over).getVisibility());
        dialog.findViewById(R.id.lin_ok).performClick();
        assertEquals(0, sh.getBrightnesslist(context).size());
    }
}
