/*
 * Opens MainActivity on the lock list after storing a finished setup with PIN 1234, shows
 * SettingsFragment over it, and drives its rows, switches and dialogs, one test per setting.
 * Results are read from SharedPreferenceApplication, from the fragments and dialogs left showing,
 * from activities started for a result, and from the static Constants singleton, which holds
 * several dialogs and the intruder check box. The stored rewarded-video count decides which
 * features open: with 3, fake lock opens but rotation, brightness and hide app show a locked
 * toast; 4 is enough for hide app; and 6 opens rotation and brightness. Permission prompts are
 * answered by calling onRequestPermissionsResult directly.
 */
package fenbenix.gallerylock.vault.mariton;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.nightonke.blurlockview.BlurLockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Locale;

import fenbenix.gallerylock.vault.mariton.Dialog.Dialog_wallpaper;
import fenbenix.gallerylock.vault.mariton.Dialog.FingerprintDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Fingerprint_setup_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.HideHelpDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialog_both;
import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialog_hideapp;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.LockScreenBackground;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.app.SplashScreen;
import fenbenix.gallerylock.vault.mariton.fragment.SettingsFragment;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, opened over the lock list as its settings action does, one test per setting. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SettingsFragment settings;

    @Before
    public void setUp() {
        // Static fields of Constants and SettingsFragment keep their values from one test to the
        // next, so they are set back before each test.
        Constants.mAllowTouch = true;
        Constants.getInstance().relesefingerprint();
        SettingsFragment.hideAppchange = false;
        StartApp.grantUsageAccess(app);
        ShadowSettings.setCanDrawOverlays(true);
        // set up with PIN 1234, question and e-mail: MainActivity shows the lock list
        app.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE).edit().putBoolean(sh.QUESTION_ALREADYSET, true)
                .putBoolean(sh.IS_PASSWORD_SET, true).putBoolean(sh.IS_PIN_SET, true).putBoolean(sh.IS_PATTERN_SET, false)
                .putString(sh.PASSWORD, "1234").commit();
        sh.setemailset(app, true);
        sh.setDialogShow(app, true);
    }

    /** MainActivity on the lock list with the given rewarded-video count, settings shown over it. */
    private void openSettings(int videoCount) {
        // The count is stored before MainActivity is built, so the settings screen opens with it
        // already in place.
        sh.setVideoCount_for_feature(app, videoCount);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        new SettingsFragment().show(activity.getSupportFragmentManager(), "Setting_dfragment");
        idle();
        // The fragment under test is read back through SettingsFragment.getInstance() after it has
        // been shown.
        settings = SettingsFragment.getInstance();
    }

    private View view(int id) {
        return settings.getView().findViewById(id);
    }

    private void click(View v) {
        v.performClick();
        idle();
    }

    private static void idle() {
        // Advancing the main looper by 600 ms also runs work posted with a delay of up to that
        // long, not only work that is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void typePin(View pad, String digits) {
        // For each digit, the first Button under the pad whose text is that digit is clicked; the
        // looper runs only once, after the last digit.
        for (char digit : digits.toCharArray()) {
            for (View v : StartApp.allViews(pad)) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(digit))) {
                    v.performClick();
                    break;
                }
            }
        }
        idle();
    }

    private ShadowFingerprintManager fingerprints() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    private DialogFragment shown(String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The request this screen just made, answered as the user does in the system prompt. */
    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // Every requested permission gets the same answer.
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow application as well makes later permission checks agree with
            // the answer given.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        // The result is delivered to the activity by hand, because the shadow only records the
        // request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    @Test
    public void changePatternStoresTheNewPattern() {
        openSettings(1);
        click(view(R.id.txt_change_pattern));
        View pattern = shown("pattern_dialog").getView().findViewById(R.id.set_pattern_view);
        // The same pattern is drawn twice, once to enter it and once to confirm it, before it
        // becomes the stored password.
        Gestures.drawPattern(pattern, "1235");
        Gestures.drawPattern(pattern, "1235");
        idle();
        assertEquals("1235", sh.getPassword(app));
        // Storing a pattern also marks the PIN as no longer in use.
        assertFalse(sh.getPinused(app));
        assertNull(shown("pattern_dialog"));
    }

    @Test
    public void afterChangingThePinTheOldOneNoLongerUnlocks() {
        openSettings(1);
        click(view(R.id.txt_change_pin));
        View pad = shown("pin_dialog").getView().findViewById(R.id.pinView);
        typePin(pad, "5678");
        typePin(pad, "5678");
        assertEquals("5678", sh.getPassword(app));
        assertNull(shown("pin_dialog"));

        // A fresh lock screen must read the new code: the old PIN 1234 leaves it open, while 5678
        // finishes it.
        Activity lock = Robolectric.buildActivity(LockScreenBackground.class).setup().get();
        BlurLockView lockPad = ShadowDialog.getLatestDialog().findViewById(R.id.pinView);
        typePin(lockPad, "1234");
        assertFalse(lock.isFinishing());
        typePin(lockPad, "5678");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintTurnsOnOnlyWithAnEnrolledFinger() {
        // With hardware present but no finger enrolled, the switch opens the setup dialog and
        // stays off.
        fingerprints().setIsHardwareDetected(true);
        openSettings(1);
        SwitchCompat finger = (SwitchCompat) view(R.id.switch_fingerprint);
        assertTrue(finger.isShown());
        click(finger);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Fingerprint_setup_Dialog);
        assertFalse(finger.isChecked());
        assertFalse(sh.getfingerprintsencer(app));

        // Once a finger is enrolled, the switch opens FingerprintDialog instead, and the setting
        // turns on only after its Lock button is pressed.
        fingerprints().setHasEnrolledFingerprints(true);
        click(finger);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FingerprintDialog);
        click(dialog.findViewById(R.id.btn_Lock));
        assertTrue(sh.getfingerprintsencer(app));
        assertTrue(finger.isChecked());
        // A further click on the checked switch turns the setting off again.
        click(finger);
        assertFalse(sh.getfingerprintsencer(app));
    }

    @Test
    public void backgroundFromGalleryIsSavedAndCameraWritesToImgPath() {
        openSettings(1);
        click(view(R.id.txt_background));
        Dialog wallpaper = ShadowDialog.getLatestDialog();
        assertTrue(wallpaper instanceof Dialog_wallpaper);
        click(wallpaper.findViewById(R.id.gallery_rdbtn));
        click(wallpaper.findViewById(R.id.rel_close));
        // Picking the gallery and closing the dialog starts a pick with request code 2000.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2000, pick.requestCode);
        // The returned Intent carries an 8x8 bitmap under "data"; it is saved as profile.jpg in
        // the private imageDir, and the gallery option is stored.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        assertTrue(new File(app.getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg").exists());
        assertEquals(sh.GALLERY, sh.getwallpaper_options(app));

        // The camera permission is granted first, so choosing the camera starts the capture with
        // request code 1212.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(view(R.id.txt_background));
        wallpaper = ShadowDialog.getLatestDialog();
        click(wallpaper.findViewById(R.id.camera_rdbtn));
        click(wallpaper.findViewById(R.id.rel_close));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1212, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture targets camera.jpg in the cache directory; its path is kept in the static
        // imgPath, while the Intent passes a content Uri for it.
        assertEquals(new File(app.getCacheDir(), "camera.jpg").getAbsolutePath(), SettingsFragment.imgPath);
        assertEquals("content", ((android.net.Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void languageListShowsEveryLanguageAndStoresTheChoice() {
        openSettings(1);
        click(view(R.id.txt_language));
        Constants constants = Constants.getInstance();
        assertTrue(constants.language.isShowing());
        ListView list = constants.language.findViewById(R.id.listViewLang);
        // There is one row per entry in names, and each shows the full name at the same index of
        // namefull_lang.
        assertEquals(constants.names.size(), list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(constants.namefull_lang.get(i), ((TextView) row.findViewById(R.id.txtLangName)).getText().toString());
        }
        // Clicking position 1 stores the code names.get(1).
        list.performItemClick(null, 1, 0);
        assertEquals(constants.names.get(1), sh.getlanguage(app));
        // the screen shows the chosen language at once
        Configuration chosen = new Configuration();
        chosen.setLocale(new Locale(constants.names.get(1)));
        String text = app.createConfigurationContext(chosen).getString(R.string.settings_language);
        // The label in the chosen locale must differ from the English "Language"; otherwise the
        // next check would pass without any change of locale.
        assertNotEquals("Language", text);
        assertEquals(text, ((TextView) view(R.id.txt_language)).getText().toString());
    }

    @Test
    public void hideAppHidesTheLauncherEntryAndTheDialCodeOpensTheApp() {
        // With the call permission granted beforehand, the switch goes straight to the help dialog
        // and makes no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        openSettings(4);
        SwitchCompat hide = (SwitchCompat) view(R.id.switch_hide_app);
        click(hide);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof HideHelpDialog);
        click(help.findViewById(R.id.gotit));
        assertTrue(sh.getHideApp(app));
        assertTrue(hide.isChecked());

        // The launcher alias is checked only after the activity is paused and stopped, where the
        // test expects it to be disabled.
        controller.pause().stop();
        ComponentName alias = new ComponentName(app, "fenbenix.gallerylock.vault.mariton.Launcher");
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(alias));

        // Dialling "#12345" is sent as an ordered outgoing-call broadcast and must start
        // SplashScreen.
        app.sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "#12345"), null);
        idle();
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hideAppAfterACallPermissionDeniedForGoodGoesOnFromTheAppDetailsPage() {
        openSettings(4);
        click(view(R.id.switch_hide_app));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof Permision_dialog_hideapp);
        click(ask.findViewById(R.id.allow_txt));
        // A denied answer leaves the switch off and shows the never-ask dialog, whose button opens
        // the app details page with request code 114.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertFalse(((SwitchCompat) view(R.id.switch_hide_app)).isChecked());
        assertTrue(Constants.getInstance().dialog_Neverask.isShowing());

        click(Constants.getInstance().dialog_Neverask.findViewById(R.id.btnAllowAccess));
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(114, details.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS);
        // Returning with RESULT_CANCELED, after the permission was granted on that page, must
        // still go on to the help dialog.
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HideHelpDialog);
    }

    @Test
    public void intruderSelfieNeedsCameraAndStorageThroughTheNeverAskPage() {
        openSettings(1);
        AppCompatCheckBox box = (AppCompatCheckBox) view(R.id.cb_intruder);
        // The check box on screen is the same object that Constants holds as cb_intruder.
        assertTrue(Constants.getInstance().cb_intruder == box);
        click(box);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof Permision_dialog_both);
        // Clicking alone does not tick the box; it first asks for the permissions.
        assertFalse(box.isChecked());
        click(ask.findViewById(R.id.textallow));
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertFalse(sh.getIntruderison(app));
        assertTrue(Constants.getInstance().dialogNeverAsk.isShowing());

        click(Constants.getInstance().dialogNeverAsk.findViewById(R.id.btnAllowAccess));
        ShadowActivity.IntentForResult details = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(113, details.requestCode);
        // Camera and storage are granted on the details page opened with request code 113;
        // returning from it turns intruder selfie on and ticks the box.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).receiveResult(details.intent, Activity.RESULT_CANCELED, null);
        assertTrue(sh.getIntruderison(app));
        assertTrue(box.isChecked());

        click(box);
        // Once both permissions are held, each click toggles the stored setting.
        assertFalse(sh.getIntruderison(app));
        click(box);
        assertTrue(sh.getIntruderison(app));
    }

    @Test
    public void intruderSelfieTurnsOnWhenBothPermissionsAreGranted() {
        openSettings(1);
        AppCompatCheckBox box = (AppCompatCheckBox) view(R.id.cb_intruder);
        click(box);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.textallow));
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertTrue(sh.getIntruderison(app));
        assertTrue(box.isChecked());
    }

    @Test
    public void vibrationAndHiddenPatternAreStoredForTheLockScreens() {
        openSettings(1);
        click(view(R.id.switch_vibrate));
        click(view(R.id.switch_hide_pattern));
        // One click turns each switch on from its starting state, and a second click on vibration
        // turns it off again.
        assertTrue(sh.getVibratre(app));
        assertTrue(sh.getHidpatturn(app));
        click(view(R.id.switch_vibrate));
        assertFalse(sh.getVibratre(app));
    }

    @Test
    public void intruderLogOpens() {
        openSettings(1);
        click(view(R.id.txt_intruder_log));
        Dialog log = Constants.getInstance().intruder_log_dialog;
        assertTrue(log.isShowing());
        // With nothing recorded, the log shows its empty-state view.
        assertTrue(log.findViewById(R.id.nointuderfound).isShown());
    }

    @Test
    public void featureScreensOpenWhenTheirFeatureIsOn() {
        // A count of 6 opens each of the three feature screens, each found by its fragment tag.
        openSettings(6);
        click(view(R.id.txt_fake_lock));
        assertNotNull(shown("fakelock_fragment"));
        click(view(R.id.txt_rotation_lock));
        assertNotNull(shown("rotationlock_fragment"));
        click(view(R.id.txt_brightness));
        assertNotNull(shown("brightnesslock_fragment"));
    }

    @Test
    public void lockedFeaturesDoNotOpenWhileTheCountIsTooLow() {
        openSettings(3);
        String locked = app.getString(R.string.feature_locked);
        // Fake lock is already enabled at a count of 3, so its screen opens; it is dismissed and
        // old toasts are cleared before the locked rows are tried.
        assertTrue(sh.get_fake_lock_eable(app));
        click(view(R.id.txt_fake_lock));
        assertNotNull(shown("fakelock_fragment"));
        shown("fakelock_fragment").dismiss();
        idle();
        ShadowToast.reset();
        int[] rows = {R.id.txt_rotation_lock, R.id.txt_brightness, R.id.switch_hide_app};
        for (int row : rows) {
            click(view(row));
            // Each locked row must show the feature_locked toast; the toast record is reset after
            // each one, so the next check sees only its own toast.
            assertEquals(locked, ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        assertNull(shown("rotationlock_fragment"));
        assertNull(shown("brightnesslock_fragment"));
        // The hide-app switch stays off, no help dialog appears and nothing is stored.
        assertFalse(((SwitchCompat) view(R.id.switch_hide_app)).isChecked());
        assertFalse(ShadowDialog.getLatestDialog() instanceof HideHelpDialog);
        assertFalse(sh.getHideApp(app));
    }
}
