/*
 * Checks through Robolectric broadcasts that every restart broadcast starts AppLockservices once a
 * code is set, and that none starts it before then. Package-removed and package-added broadcasts
 * are checked against the locked list kept by SharedPreferenceApplication, with the added case
 * going through the AppinstallDialog. The alarm that TwitterButtonManager schedules from stored
 * preferences is pinned to the stored hour of day, under a default time zone chosen so that it is
 * 15:xx local time.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import fenbenix.gallerylock.vault.mariton.Dialog.AppinstallDialog;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.receiver.AlarmReceiver;
import fenbenix.gallerylock.vault.mariton.receiver.AutostartDetector;
import fenbenix.gallerylock.vault.mariton.receiver.NewAppInstalledReceiver;
import fenbenix.gallerylock.vault.mariton.receiver.TwitterButtonManager;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The receivers that (re)start the lock service, and the locked list following installs. */
@RunWith(RobolectricTestRunner.class)
public class RestartReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();

    @Before
    public void setUp() {
        // Both values are static, so they are set again for every test rather than once.
        ShadowSettings.setCanDrawOverlays(true);
        Constants.mAllowTouch = true;
    }

    private Intent[] restarts() {
        // Six broadcasts that each must start the service: two system actions, one custom action,
        // two receivers addressed by class, and a package-replaced broadcast.
        return new Intent[]{new Intent(Intent.ACTION_BOOT_COMPLETED), new Intent(Intent.ACTION_USER_PRESENT),
                new Intent("YouWillNeverKillMe"), new Intent(app, AlarmReceiver.class),
                new Intent(app, AutostartDetector.class), packageIntent(Intent.ACTION_PACKAGE_REPLACED, "com.example.mail")};
    }

    /** Robolectric does not match the package: scheme to the manifest filter: the receiver is named. */
    private Intent packageIntent(String action, String pkg) {
        return new Intent(action, Uri.parse("package:" + pkg)).setClass(app, NewAppInstalledReceiver.class);
    }

    @Test
    public void restartReceiversStartTheLockServiceOnceSetupIsDone() {
        LockScreens.setCode(app, "1234", true);
        for (Intent intent : restarts()) {
            app.sendBroadcast(intent);
            LockScreens.idle(0);
            Intent started = shadowOf(app).getNextStartedService();
            // The intent's text is the failure message, so a failure names the broadcast that
            // started nothing.
            assertEquals(intent.toString(), AppLockservices.class.getName(), started.getComponent().getClassName());
            // Clearing makes the next round see only the service its own broadcast started.
            shadowOf(app).clearStartedServices();
        }
    }

    @Test
    public void beforeSetupTheBootAndUnlockReceiversStartNothing() {
        // There is no LockScreens.setCode call here, so the app counts as not yet set up.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        LockScreens.idle(0);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void removedPackageLeavesTheListAndANewOneCanBeLocked() {
        LockScreens.setCode(app, "1234", true);
        // Two apps start locked; removing the first must leave only the second.
        sh.saveLocked(app, Arrays.asList("com.example.mail", "com.example.notes"));
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail"));
        LockScreens.idle(0);
        assertEquals(Arrays.asList("com.example.notes"), sh.getLocked(app));

        TestApps.install(app, "com.example.chat", "Chat");
        app.sendBroadcast(packageIntent(Intent.ACTION_PACKAGE_ADDED, "com.example.chat"));
        LockScreens.idle(0);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AppinstallDialog);
        // Installing alone does not lock the app; only the Lock button in the dialog does.
        assertFalse(sh.getLocked(app).contains("com.example.chat"));
        ask.findViewById(R.id.btn_Lock).performClick();
        LockScreens.idle(0);
        assertTrue(sh.getLocked(app).contains("com.example.chat"));
    }

    /** The stored hour is the hour of day, also when the receiver runs in the afternoon. */
    @Test
    public void twitterButtonManagerSchedulesTheStoredHourOfDayInTheAfternoon() {
        // TimeZone.setDefault changes the zone for the whole JVM, so the old one is kept here and
        // restored in the finally block.
        TimeZone zone = TimeZone.getDefault();
        // a zone where it is 15:xx now
        int offset = (15 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
        // Example: at 10:xx UTC the offset is (15 - 10 + 24) % 24 = 5, giving UTC+5; at 20:xx it
        // is 19, and since 19 > 14 it becomes -5, giving UTC-5; both read 15:xx, and offsets stay
        // between -9 and +14 hours.
        TimeZone.setDefault(new SimpleTimeZone((offset > 14 ? offset - 24 : offset) * 3600000, "afternoon"));
        try {
            // 7 is earlier than 15:xx, so its alarm falls tomorrow, while 19 is still ahead today;
            // both must land within the next day.
            for (int hour : new int[]{7, 19}) {
                app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit()
                        .putInt("hr_teitter", hour).putInt("mi_teitter", 30).commit();
                long now = System.currentTimeMillis();
                app.sendBroadcast(new Intent(app, TwitterButtonManager.class));
                LockScreens.idle(0);
                ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
                Calendar firing = Calendar.getInstance();
                firing.setTimeInMillis(alarm.getTriggerAtMs());
                assertEquals(hour, firing.get(Calendar.HOUR_OF_DAY));
                assertEquals(30, firing.get(Calendar.MINUTE));
                // The trigger must lie after the moment of sending and no more than one day later.
                assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
