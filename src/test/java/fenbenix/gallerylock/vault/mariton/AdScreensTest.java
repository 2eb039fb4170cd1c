/*
 * Drives the ad screens under Robolectric: the start and exit buttons of AdActivityFirst,
 * MainActivity's back press while the ad-screen flag is on, and AdActivityClose, which ends as
 * soon as it is set up. Zcard_Const.AD_SCREEN_VISIBLE is a static field, so it keeps its value
 * across every test in the JVM; the test that sets it puts the cleared value back in a finally
 * block.
 */
package fenbenix.gallerylock.vault.mariton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenbenix.gallerylock.vault.mariton.ads.AdActivityClose;
import fenbenix.gallerylock.vault.mariton.ads.AdActivityFirst;
import fenbenix.gallerylock.vault.mariton.ads.Zcard_Const;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.app.SplashScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start/exit ad screen and the end of the ad flow. */
@RunWith(RobolectricTestRunner.class)
public class AdScreensTest {

    @Test
    public void startGoesOnToTheSplashAndExitCloses() {
        // Each button gets a new activity, because the first click finishes the activity it ran
        // on.
        AdActivityFirst start = Robolectric.buildActivity(AdActivityFirst.class).setup().get();
        start.findViewById(R.id.btn_start).performClick();
        assertEquals(SplashScreen.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());

        AdActivityFirst exit = Robolectric.buildActivity(AdActivityFirst.class).setup().get();
        exit.findViewById(R.id.btn_exit).performClick();
        // Exit starts no activity at all. getNextStartedActivity returns null when nothing was
        // started.
        assertNull(shadowOf(exit).getNextStartedActivity());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void backOpensTheAdScreenWhileItIsOnAndClosingTheAdEndsTheTask() {
        StartApp.grantUsageAccess(RuntimeEnvironment.getApplication());
        // "YES" is the value that turns the ad screen on for the back press below.
        Zcard_Const.AD_SCREEN_VISIBLE = "YES";
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.onBackPressed();
            assertEquals(AdActivityFirst.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            assertTrue(main.isFinishing());
        } finally {
            // Runs even if an assertion fails, so later tests never start with the flag left on.
            Zcard_Const.AD_SCREEN_VISIBLE = "";
        }
        // AdActivityClose is already finishing once setup returns, with no click needed.
        assertTrue(Robolectric.buildActivity(AdActivityClose.class).setup().get().isFinishing());
    }
}
