/*
 * Starts the services under Robolectric while their poll threads run in real time. front() adds a
 * foreground usage event, tick() sleeps and then drains the main looper so that work the polls
 * posted runs, and waitForOverlay() repeats ticks until a dialog shows. setUp lists
 * com.example.maps for portrait rotation and for brightness 51 with keep-screen-on, and sets the
 * shared Constants markers to "AB". Each service is recorded in started, so that its scheduler,
 * read by reflection, is shut after every test.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.MyApplication;
import fenbenix.gallerylock.vault.mariton.list.Brightnesslist;
import fenbenix.gallerylock.vault.mariton.list.Rotationlist;
import fenbenix.gallerylock.vault.mariton.services.BrightnessService;
import fenbenix.gallerylock.vault.mariton.services.LocalService;
import fenbenix.gallerylock.vault.mariton.services.RotationService;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RotationService and BrightnessService: their poll reads the app in front from usage events and,
 * for a listed app, shows a tiny overlay window that carries the app's orientation or brightness.
 * Destroyed, they (and LocalService with its usage-access check) leave nothing running.
 */
@RunWith(RobolectricTestRunner.class)
public class PerAppServicesTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();
    /**
     * Services started in a test, kept so that their poll threads can be stopped in stopPolls.
     */
    private final List<Service> started = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
        // Cleared so that the polls run their ticks; front() sets it to true only briefly.
        MyApplication.IsActivityRunning = false;
        Constants c = Constants.getInstance();
        // All four markers start at the same value, so the tests can see which ones the polls
        // move.
        c.currentscreen = c.previousscreen = c.currentscreenbright = c.previousscreenbright = "AB";
        Rotationlist rotation = new Rotationlist();
        rotation.setPackageName("com.example.maps");
        // "vertical" is expected to show up as SCREEN_ORIENTATION_PORTRAIT on the overlay window.
        rotation.setRotationtype("vertical");
        sh.saveRotatelist(context, Collections.singletonList(rotation));
        Brightnesslist bright = new Brightnesslist();
        bright.setPackageName("com.example.maps");
        bright.setKeepscreenon(true);
        bright.setBrightnesson(true);
        // 51 on a 0 to 255 scale: the overlay's screenBrightness is expected to be 51/255, about
        // 0.2.
        bright.setBritnessvalue(51);
        sh.savebrightnesslist(context, Collections.singletonList(bright));
    }

    /** Most tests do not destroy the services; stop their poll thread so it cannot outlive the test. */
    @After
    public void stopPolls() throws Exception {
        for (Service s : started) {
            scheduler(s).shutdownNow();
        }
    }

    private static ScheduledExecutorService scheduler(Service s) throws Exception {
        // The field is found by name on the concrete service class, so getDeclaredField throws if
        // that class has no field called scheduler.
        Field f = s.getClass().getDeclaredField("scheduler");
        f.setAccessible(true);
        return (ScheduledExecutorService) f.get(s);
    }

    @Test
    public void rotationServiceFixesTheListedAppsOrientationWhileItIsInFront() throws Exception {
        // Stamped 2 s ago, so that a later front() call at 1 s ago is the newer foreground event.
        front("com.example.maps", 2000);
        start(RotationService.class);
        Dialog overlay = waitForOverlay();
        WindowManager.LayoutParams window = overlay.getWindow().getAttributes();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, window.screenOrientation);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, window.type);
        // The toast with the rotation_services text is expected when the rotation is applied.
        assertEquals(context.getString(R.string.rotation_services), ShadowToast.getTextOfLatestToast());
        front("com.example.notes", 1000);
        // After another app comes to the front, up to 100 ticks, about a second, are allowed for
        // the poll to dismiss the overlay.
        for (int i = 0; i < 100 && overlay.isShowing(); i++) {
            tick();
        }
        assertFalse(overlay.isShowing());
    }

    @Test
    public void brightnessServiceAppliesTheListedAppsBrightnessAndKeepsTheScreenOn() throws Exception {
        front("com.example.maps", 2000);
        start(BrightnessService.class);
        WindowManager.LayoutParams window = waitForOverlay().getWindow().getAttributes();
        // 51/255 is about 0.2, compared within 0.001; the keep-screen-on flag comes from
        // setKeepscreenon(true).
        assertEquals(51 / 255f, window.screenBrightness, 0.001f);
        assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(context.getString(R.string.brightness_services), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void servicesLeaveAnAppThatIsNotListedAlone() throws Exception {
        // both polls run (their markers move) but show nothing
        front("com.example.notes", 2000);
        start(RotationService.class);
        start(BrightnessService.class);
        for (int i = 0; i < 30; i++) {
            tick();
        }
        // These values replace "AB", which shows each poll ran even though nothing was shown for
        // the unlisted app.
        assertEquals("demoRotation", Constants.getInstance().previousscreen);
        assertEquals("parag", Constants.getInstance().previousscreenbright);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * A restarted BrightnessService finds its markers from the last run (same process). Another app
     * in front clears them, so the listed app gets its brightness again; it leaves RotationService's
     * markers as they are.
     */
    @Test
    public void brightnessServiceClearsItsOwnMarkerWhenAnotherAppIsInFront() throws Exception {
        Constants c = Constants.getInstance();
        // Markers as an earlier BrightnessService run would leave them for maps. The rotation
        // markers are set to another package so the test can see they stay untouched.
        c.currentscreenbright = c.previousscreenbright = "com.example.maps";
        c.currentscreen = c.previousscreen = "com.example.camera";
        front("com.example.notes", 2000);
        start(BrightnessService.class);
        for (int i = 0; i < 30; i++) {
            tick();
        }
        assertEquals("com.example.camera", c.previousscreen);
        // With the brightness markers cleared during the notes ticks, maps coming back to the
        // front must get its brightness applied again.
        front("com.example.maps", 1000);
        assertEquals(51 / 255f, waitForOverlay().getWindow().getAttributes().screenBrightness, 0.001f);
    }

    @Test
    public void destroyedRotationServiceLeavesNoPollWindowOrOverlay() throws Exception {
        destroyReleasesPollWindowAndOverlay(RotationService.class);
    }

    @Test
    public void destroyedBrightnessServiceLeavesNoPollWindowOrOverlay() throws Exception {
        destroyReleasesPollWindowAndOverlay(BrightnessService.class);
    }

    private void destroyReleasesPollWindowAndOverlay(Class<? extends Service> type) throws Exception {
        front("com.example.maps", 2000);
        // Built here rather than through start() because the controller is needed for destroy; the
        // instance is still added to started.
        ServiceController<? extends Service> service = Robolectric.buildService(type).create().startCommand(0, 1);
        started.add(service.get());
        Dialog overlay = waitForOverlay();
        assertTrue(hiddenWindowAttached());
        service.destroy();
        // Ten ticks after destroy let any late poll run. The scheduler must be shut, the hidden
        // window removed and the overlay dismissed, and assertSame shows that no newer dialog
        // appeared.
        for (int i = 0; i < 10; i++) {
            tick();
        }
        assertTrue(scheduler(service.get()).isShutdown());
        assertFalse(hiddenWindowAttached());
        assertFalse(overlay.isShowing());
        assertSame(overlay, ShadowDialog.getLatestDialog());
    }

    /** The 5x5 window the services post their dialog work through. */
    private boolean hiddenWindowAttached() {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            // contentEquals compares characters, because getTitle returns a CharSequence that need
            // not be a String.
            if ("Load Average".contentEquals(((WindowManager.LayoutParams) window.getLayoutParams()).getTitle())) {
                return true;
            }
        }
        return false;
    }

    /** LocalService's once-a-second check for usage access ends with the service. */
    @Test
    public void destroyedLocalServiceOpensNothingWhenUsageAccessComesLater() throws Exception {
        // The service is created and destroyed without a start command; access is granted only
        // afterwards, and the 2.5 s sleep spans more than two of the once-a-second checks.
        Robolectric.buildService(LocalService.class).create().destroy();
        StartApp.grantUsageAccess(context);
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        // A check that outlived the service would show up here as a started activity.
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    private void start(Class<? extends Service> service) {
        started.add(Robolectric.buildService(service).create().startCommand(0, 1).get());
    }

    /** The polls skip their tick while the app's own screen runs: hold them off while the event is added. */
    private void front(String packageName, long msAgo) throws InterruptedException {
        MyApplication.IsActivityRunning = true;
        // The 50 ms sleep is many times the 1 ms poll interval, so the raised flag is seen before
        // the event is added.
        Thread.sleep(50);
        shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE)).addEvent(
                ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                        .setTimeStamp(System.currentTimeMillis() - msAgo)
                        .setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        MyApplication.IsActivityRunning = false;
    }

    private static Dialog waitForOverlay() throws InterruptedException {
        // At most 200 ticks of about 10 ms each, roughly two seconds, before the assertion below
        // gives up.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            tick();
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The poll runs on its own thread every millisecond and posts to the main looper. */
    private static void tick() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
