/*
 * Drives the intruder-photo flow end to end under Robolectric. setUp resets the shared Constants
 * state, registers a single front camera, runs AsyncTasks inline, installs two apps, sets the PIN
 * 1234 and turns on the permissions and settings the lock needs, while JpegCamera makes the
 * captured picture real JPEG bytes. lockScreen types PINs on PatternActivity, then reports
 * surfaceCreated for each new SurfaceView window, after which the tests expect the photo and its
 * row. openApp and openLog reach the alert and log dialogs through MainActivity; the tests cover
 * capture, thresholds, the one-time alert, the log, single photos and both deletes.
 */
package fenbenix.gallerylock.vault.mariton;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import fenbenix.gallerylock.vault.mariton.Dialog.Intruder_DeleteAll_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Intruder_Delete_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Intruder_detect_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Intruder_log_dialog;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.IntruderAdapter;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import fenbenix.gallerylock.vault.mariton.database.DatabaseHandler;
import fenbenix.gallerylock.vault.mariton.database.IntruderData;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intruder selfie: the photo on the third wrong code, the alert on the next visit, the log, one photo, deletes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IntruderTest.JpegCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real JPEG files, as the photo screens read them
public class IntruderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();
    private final Constants constants = Constants.getInstance();
    /**
     * SurfaceViews already told surfaceCreated in this test; a later lockScreen call fires only
     * windows not in here, and tests read its size as the number of preview windows opened.
     */
    private final List<View> surfacesSeen = new ArrayList<>();
    private File photos;

    /** Robolectric's camera, whose picture is a real JPEG (ShadowCamera hands over an empty array). */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * The Camera this shadow belongs to, handed back to the picture callback.
         */
        @RealObject
        private Camera camera;

        /**
         * Only the jpeg callback is called, at once and on the caller's thread; the shutter and
         * raw callbacks are ignored.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // A black 64-wide, 48-high RGB image encoded as JPEG into memory.
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
                jpeg.onPictureTaken(out.toByteArray(), camera);
            } catch (java.io.IOException e) {
                // An encoding failure fails the test at once.
                throw new AssertionError(e);
            }
        }
    }

    @Before
    public void setUp() {
        // These statics and the Constants singleton outlive a single test, so each is reset before
        // the next one runs.
        Constants.mAllowTouch = true;
        Constants.camera = null;
        constants.intruder_show = null;
        constants.intruder_log_dialog = null;
        constants.previousApp = "AB";
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Empties Robolectric's camera list and adds id 1 as the only camera, facing front.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(1, front);
        // createimage runs where it is started, so its row and file exist when the test looks
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApps.install(app, "com.example.mail", "Mail");
        TestApps.install(app, "com.example.bank", "Bank");
        // 1234 is the right PIN; the tests type 1111, 2222 and 3333 as the wrong ones.
        LockScreens.setCode(app, "1234", true);
        // Camera, storage, the intruder setting, usage access and overlay drawing are all enabled
        // here; single tests turn one off.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        sh.setIntruderison(app, true);
        StartApp.grantUsageAccess(app);
        ShadowSettings.setCanDrawOverlays(true);
        // The directory where the tests expect every photo to be written.
        photos = new File(Environment.getExternalStorageDirectory(), ".SMARTAPPLOCK/.intruder_images");
    }

    @After
    public void tearDown() {
        // Passing null restores the default executor, so inline AsyncTasks do not carry over into
        // later tests.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /** Types the PINs on the lock over pkg; the device then gives each new preview window its surface. */
    private List<IntruderData> lockScreen(String pkg, String pins) {
        // currentApp is set before the activity is built, so the lock screen is for pkg.
        constants.currentApp = pkg;
        Robolectric.buildActivity(PatternActivity.class).setup();
        LockScreens.idle(600);
        LockScreens.typePin(pins);
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // A copy of the window list is walked because a callback can remove its own window, as
        // theCameraWindowIsRemovedOnceThePhotoIsTaken expects.
        for (View v : new ArrayList<>(wm.getViews())) {
            if (v instanceof SurfaceView && !surfacesSeen.contains(v)) {
                surfacesSeen.add(v);
                SurfaceHolder holder = ((SurfaceView) v).getHolder();
                // Robolectric creates no surfaces by itself, so each callback registered on the
                // holder is called directly, again over a copy.
                for (SurfaceHolder.Callback callback : new ArrayList<>(((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks())) {
                    callback.surfaceCreated(holder);
                }
            }
        }
        // Idling lets the work queued by the capture finish before the table is read.
        LockScreens.idle(300);
        return rows();
    }

    /**
     * A fresh handler per read, closed straight after, so no connection stays open between steps.
     */
    private List<IntruderData> rows() {
        DatabaseHandler db = new DatabaseHandler(app);
        List<IntruderData> rows = db.getAlldata();
        db.closeDatabase();
        return rows;
    }

    /** The next visit: the app is opened and unlocked with its PIN; returns the dialog on top. */
    private Dialog openApp() {
        sh.setemailset(app, true);
        sh.sethelpcount(app, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LockScreens.idle(600);
        // AppUnlockTest.typePin enters the right PIN on MainActivity's window; the dialog returned
        // is whichever was shown last.
        AppUnlockTest.typePin(main.getWindow().getDecorView(), "1234");
        LockScreens.idle(600);
        return ShadowDialog.getLatestDialog();
    }

    /** The log, opened from the alert's "view log". */
    private ListView openLog() {
        // The log dialog is reached through constants.intruder_log_dialog, where the code keeps
        // it.
        openApp().findViewById(R.id.btn_show_log).performClick();
        LockScreens.idle(600);
        return (ListView) constants.intruder_log_dialog.findViewById(R.id.list_intruder);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void thirdWrongPinTakesAFrontPhotoSavesItAndAddsARow() {
        // Twelve digits are three wrong four-digit PINs: 1111, 2222 and 3333.
        List<IntruderData> rows = lockScreen("com.example.mail", "111122223333");
        // Camera id 1, the front camera set up in setUp, is the one opened.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, rows.size());
        assertEquals("com.example.mail", rows.get(0).getIntruder_package());
        assertFalse(rows.get(0).getIntruder_date().isEmpty());
        assertFalse(rows.get(0).getIntruder_time().isEmpty());
        File photo = new File(rows.get(0).getIntruder_path());
        // The file sits directly in the photos directory, and its path is what the row stores.
        assertEquals(photos, photo.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(48, saved.getWidth()); // the 64x48 picture turned upright
        assertEquals(64, saved.getHeight());
    }

    @Test
    public void theCameraWindowIsRemovedOnceThePhotoIsTaken() {
        lockScreen("com.example.mail", "111122223333");
        // The third wrong PIN opened exactly one preview window, and it is no longer attached
        // after the capture.
        assertEquals(1, surfacesSeen.size());
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        assertFalse(wm.getViews().contains(surfacesSeen.get(0)));
    }

    @Test
    public void twoWrongPinsTakeNoPhoto() {
        // Two wrong PINs leave the table empty, open no preview window and never create the photos
        // directory.
        assertTrue(lockScreen("com.example.mail", "11112222").isEmpty());
        assertTrue(surfacesSeen.isEmpty());
        assertFalse(photos.exists());
    }

    @Test
    public void withTheSettingOffNoPhotoIsTaken() {
        sh.setIntruderison(app, false);
        // The same three wrong PINs with the setting off give the same empty result.
        assertTrue(lockScreen("com.example.mail", "111122223333").isEmpty());
        assertTrue(surfacesSeen.isEmpty());
        assertFalse(photos.exists());
    }

    @Test
    public void theNextVisitShowsWhenTheIntruderCameOnce() {
        IntruderData row = lockScreen("com.example.mail", "111122223333").get(0);
        Dialog alert = openApp();
        assertTrue(alert instanceof Intruder_detect_Dialog);
        assertTrue(alert.isShowing());
        // The alert shows the row's date as stored and its time upper-cased.
        assertEquals(row.getIntruder_date(), text(alert.getWindow().getDecorView(), R.id.txt_date));
        assertEquals(row.getIntruder_time().toUpperCase(), text(alert.getWindow().getDecorView(), R.id.txt_time));

        // Later closes the alert; a second visit must not show it again, so across all shown
        // dialogs only one is an Intruder_detect_Dialog.
        alert.findViewById(R.id.btn_later).performClick();
        assertFalse(alert.isShowing());
        openApp();
        int alerts = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            alerts += shown instanceof Intruder_detect_Dialog ? 1 : 0;
        }
        assertEquals(1, alerts);
    }

    @Test
    public void theLogListsRowsWithPhotosAndAppNames() throws InterruptedException {
        lockScreen("com.example.mail", "111122223333");
        // The second call fires only the bank lock's new window, since the mail window is already
        // in surfacesSeen.
        lockScreen("com.example.bank", "111122223333");
        ListView list = openLog();
        assertTrue(constants.intruder_log_dialog.isShowing());
        // Row 0 is the newer bank row, matching the table's newest-first order; the names are the
        // installed app labels.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Bank", text(newest, R.id.txt_app_name));
        assertEquals("Mail", text(list.getAdapter().getView(1, null, list), R.id.txt_app_name));
        ImageView photo = (ImageView) newest.findViewById(R.id.img_intruder_photo);
        // Picasso decodes the photo on its own thread: wait in real time too
        for (int i = 0; i < 40 && photo.getDrawable() == null; i++) {
            // Each round sleeps 50 ms and idles 50 ms; after at most 40 rounds, about 4 s, the
            // drawable must be set.
            Thread.sleep(50);
            LockScreens.idle(50);
        }
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void anEmptyLogListHasNoRows() {
        // An IntruderAdapter over an empty list, laid out at 480x800, produces no row views.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        list.setAdapter(new IntruderAdapter(host, host, new ArrayList<IntruderData>()));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aRowOpensItsPhoto() {
        lockScreen("com.example.mail", "111122223333");
        ListView list = openLog();
        // Clicking position 0 opens constants.intruder_show for the only row; its text names the
        // app by label and its image holds the decoded photo.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LockScreens.idle(600);
        Dialog one = constants.intruder_show;
        assertTrue(one.isShowing());
        assertTrue(text(one.getWindow().getDecorView(), R.id.txt_int_text).contains("Mail"));
        assertNotNull(((ImageView) one.findViewById(R.id.View_intruder)).getDrawable());
    }

    @Test
    public void aRowOfAnAppSinceRemovedOpensWithItsPackageName() {
        lockScreen("com.example.mail", "111122223333");
        ListView list = openLog();
        // With the package removed after the log is open, the photo dialog's text must still name
        // the app, now by its package name.
        shadowOf(app.getPackageManager()).removePackage("com.example.mail");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        LockScreens.idle(600);
        Dialog one = constants.intruder_show;
        assertTrue(one.isShowing());
        assertTrue(text(one.getWindow().getDecorView(), R.id.txt_int_text).contains("com.example.mail"));
    }

    @Test
    public void deleteOneRemovesItsRowAndItsPhoto() {
        File mail = new File(lockScreen("com.example.mail", "111122223333").get(0).getIntruder_path());
        File bank = new File(lockScreen("com.example.bank", "111122223333").get(0).getIntruder_path());
        ListView list = openLog();
        // Position 1 is the older mail row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        LockScreens.idle(600);
        // rel_clear_all in the photo dialog asks first; the test confirms with btn_show_log on the
        // Intruder_Delete_Dialog.
        constants.intruder_show.findViewById(R.id.rel_clear_all).performClick();
        LockScreens.idle(600);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof Intruder_Delete_Dialog);
        confirm.findViewById(R.id.btn_show_log).performClick();
        LockScreens.idle(600);

        // Only the bank row and its file are left, both dialogs are closed, and the open log now
        // lists one row.
        List<IntruderData> rows = rows();
        assertEquals(1, rows.size());
        assertEquals("com.example.bank", rows.get(0).getIntruder_package());
        assertFalse(mail.exists());
        assertTrue(bank.exists());
        assertFalse(confirm.isShowing());
        assertFalse(constants.intruder_show != null && constants.intruder_show.isShowing());
        ListView relisted = (ListView) constants.intruder_log_dialog.findViewById(R.id.list_intruder);
        assertEquals(1, relisted.getAdapter().getCount());
    }

    @Test
    public void deleteAllRemovesEveryRowAndEveryPhoto() {
        lockScreen("com.example.mail", "111122223333");
        lockScreen("com.example.bank", "111122223333");
        // One photo per capture, so two files exist before the delete.
        assertEquals(2, photos.list().length);
        openLog();
        Intruder_log_dialog log = constants.intruder_log_dialog;
        log.findViewById(R.id.rel_clear_all).performClick();
        LockScreens.idle(600);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof Intruder_DeleteAll_Dialog);
        // No idle follows this click, so the row, file and empty-view checks expect the delete to
        // be done within the click itself.
        confirm.findViewById(R.id.btn_show_log).performClick();

        assertTrue(rows().isEmpty());
        assertEquals(0, photos.list().length);
        // With no rows left, the log shows its nointuderfound view.
        assertTrue(log.findViewById(R.id.nointuderfound).isShown());
    }
}
