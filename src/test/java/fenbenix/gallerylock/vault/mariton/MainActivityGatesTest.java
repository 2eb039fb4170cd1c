/*
 * Robolectric tests of the first start: the usage-access gate that the launcher path opens and the
 * overlay gate that follows it. Each gate shows a dialog fragment in MainActivity and has a
 * service that polls once a second on its own timer. Once the grant appears, the service starts
 * MainActivity again. Because that timer is not the main looper, nextStartedActivity polls in real
 * time for the restart. The reset step clears shared static state on Constants before each test.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import fenbenix.gallerylock.vault.mariton.Dialog.Usage_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.overlaydialogscreen;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.app.PatternPin_Default_Fragment;
import fenbenix.gallerylock.vault.mariton.services.LocalService;
import fenbenix.gallerylock.vault.mariton.services.LocalServiceforoverlay;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start from the launcher and MainActivity's usage-access and overlay gates. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityGatesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        Constants.mAllowTouch = true;
        // The bound flag is cleared so that the first test can show the launch setting it.
        Constants.getInstance().mBound = false;
    }

    private static Fragment shown(Activity activity, String tag) {
        return ((MainActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The gates' services poll once a second on their own timer and then open MainActivity. */
    private Intent nextStartedActivity() throws InterruptedException {
        // The poll runs for at most 60 × 50 ms = 3 s of real time, which is enough for a few ticks
        // of the once-a-second timer.
        for (int i = 0; i < 60; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void launcherOpensMainActivityWithTheUsageGateUntilAccessIsGranted() throws Exception {
        // Starting from the launcher without usage access shows the usage dialog and binds, which
        // sets the bound flag.
        Activity activity = StartApp.launch(app);
        assertTrue(activity instanceof MainActivity);
        assertTrue(shown(activity, "usagedialog") instanceof Usage_dialog);
        assertTrue(Constants.getInstance().mBound);

        ((Usage_dialog) shown(activity, "usagedialog")).rootView.findViewById(R.id.btn_dialog_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // The dialog's button opens the usage-access settings for a result, with request code
        // 2001.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.intent.getAction());
        assertEquals(2001, settings.requestCode);

        shadowOf(app).clearNextStartedActivities();
        // After the old starts are cleared, a LocalService is created and access is granted, so
        // the next started activity is the one the service starts when it sees the grant.
        Robolectric.buildService(LocalService.class).create();
        StartApp.grantUsageAccess(app);
        Intent back = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // MainActivity is reopened with FLAG_ACTIVITY_CLEAR_TOP, which brings back the existing
        // instance instead of stacking a new one.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void overlayGateShowsUntilGrantedThenTheSetupStarts() throws Exception {
        StartApp.grantUsageAccess(app);
        // With usage access granted but no overlay permission, MainActivity shows the overlay
        // dialog and starts the service that polls for the grant.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown(activity, "over_dialog") instanceof overlaydialogscreen);
        assertEquals(LocalServiceforoverlay.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        Robolectric.buildService(LocalServiceforoverlay.class).create();
        ShadowSettings.setCanDrawOverlays(true);
        Intent back = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Reopening with the service's intent goes past both gates to the PIN and pattern setup
        // fragment.
        Activity reopened = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        assertTrue(shown(reopened, "both_fragment") instanceof PatternPin_Default_Fragment);
    }
}
