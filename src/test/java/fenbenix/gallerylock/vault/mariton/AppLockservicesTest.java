/*
 * Builds AppLockservices under Robolectric, feeds it usage events through the shadow
 * UsageStatsManager, and after each second of main-looper time checks whether the poll started
 * PatternActivity and for which package. Setup saves a locked list holding a mail package and
 * com.android.systemui, which is Recent Apps. It also sets previousApp and currentApp to a value
 * that matches no package, so nothing counts as just unlocked. Each new event is placed at a
 * smaller age than the one before, so it becomes the latest move to the front and is looked at
 * once.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Application;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The background lock: which app in front gets the lock screen, and relock on screen-off. */
@RunWith(RobolectricTestRunner.class)
public class AppLockservicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();
    private final Constants constants = Constants.getInstance();
    /**
     * Fixed when the test object is built. Event times are offsets before it, so an event is newer
     * only if its msAgo is smaller than the last one.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() {
        constants.previousApp = "AB";
        constants.currentApp = "AB";
        sh.saveLocked(app, Arrays.asList("com.example.mail", "com.android.systemui"));
        TestApps.install(app, "com.example.mail", "Mail");
    }

    /** The app that moved to the front at the given time (ms before the test started). */
    private void inFront(String pkg, long msAgo) {
        // appInForeground reads these MOVE_TO_FOREGROUND events back through queryEvents over the
        // last hour.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE))
                .addEvent(pkg, now - msAgo, UsageEvents.Event.MOVE_TO_FOREGROUND);
    }

    private Service startService() {
        Service service = Robolectric.buildService(AppLockservices.class).create().get();
        // The service must ask to be recreated after it is killed.
        assertEquals(Service.START_STICKY, service.onStartCommand(new Intent(), 0, 1));
        return service;
    }

    /** The app the lock screen was started for by the last poll ticks, or null. */
    private String lockedNow() {
        // One second covers four 250 ms poll ticks. getNextStartedActivity then takes the next
        // recorded start off the application's queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started == null) {
            return null;
        }
        assertEquals(PatternActivity.class.getName(), started.getComponent().getClassName());
        // showLock sets currentApp just before it starts PatternActivity, so currentApp names the
        // package that was covered.
        return constants.currentApp;
    }

    @Test
    public void listedAppAndRecentAppsInFrontGetTheLock() {
        inFront("com.example.mail", 3000);
        Service service = startService();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals("com.example.mail", lockedNow());
        // The event is not newer than lastEventTime, so a second round of polling starts nothing.
        assertNull("the same move to the front locks once", lockedNow());

        // At 2000 ms ago, this event is newer than the 3000 ms one, so it becomes the latest
        // foreground move.
        inFront("com.android.systemui", 2000);
        assertEquals("com.android.systemui", lockedNow());
    }

    @Test
    public void unlistedAppThisAppAndServiceOffAreNeverCovered() {
        inFront("com.example.notes", 3000);
        startService();
        assertNull(lockedNow());

        // appInForeground drops the app's own package, so its screens are never covered.
        inFront(app.getPackageName(), 2000);
        assertNull(lockedNow());

        // With the service setting off, isLocked returns false even for a listed app.
        sh.setServiceon(app, false);
        inFront("com.example.mail", 1000);
        assertNull(lockedNow());
    }

    @Test
    public void unlockedAndOneTimeAppsStayOpenUntilScreenOff() {
        // Mail counts as the app just unlocked, and systemui sits in the one-time list. Both pass
        // isLocked's exclusions until the screen goes off.
        constants.previousApp = "com.example.mail";
        sh.listOneTime_SetLocked(app, "com.android.systemui");
        inFront("com.example.mail", 4000);
        startService();
        assertNull(lockedNow());
        inFront("com.android.systemui", 3000);
        assertNull(lockedNow());

        // The screen-off broadcast reaches the RelockReceiver that the service registered. After
        // it, both packages lock again.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        inFront("com.example.mail", 2000);
        assertEquals("com.example.mail", lockedNow());
        inFront("com.android.systemui", 1000);
        assertEquals("com.android.systemui", lockedNow());
    }

    @Test
    public void appUnlockedOnTheLockScreenIsCoveredAgainAfterScreenOff() {
        LockScreens.setCode(app, "1234", true);
        inFront("com.example.mail", 3000);
        startService();
        assertEquals("com.example.mail", lockedNow());

        // Robolectric only records the started intent, so the lock screen is built here by hand.
        PatternActivity lock = Robolectric.buildActivity(PatternActivity.class).setup().get();
        LockScreens.typePin("1234");
        // The right PIN finishes the lock screen and makes mail the app just unlocked, as the next
        // check shows.
        assertTrue(lock.isFinishing());
        inFront("com.example.mail", 2000);
        assertNull("unlocked: back in the app without a lock", lockedNow());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        inFront("com.example.mail", 1000);
        assertEquals("com.example.mail", lockedNow());
    }
}
