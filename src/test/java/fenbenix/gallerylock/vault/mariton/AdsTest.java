/*
 * Runs Ads_SplashActivity against a local AdServer on port 80. For an ad-screen answer of YES, an
 * answer of NO and a failed answer, it checks which activity the splash opens and which
 * Zcard_Const ids it fills. It also checks that Local_Interstitial's close button and its back
 * press both lead to AdActivityClose. The Zcard_Const fields are static, so each test starts with
 * them cleared and stops its server afterwards.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import fenbenix.gallerylock.vault.mariton.ads.AdActivityClose;
import fenbenix.gallerylock.vault.mariton.ads.AdActivityFirst;
import fenbenix.gallerylock.vault.mariton.ads.Ads_SplashActivity;
import fenbenix.gallerylock.vault.mariton.ads.Local_Interstitial;
import fenbenix.gallerylock.vault.mariton.ads.Zcard_Const;
import fenbenix.gallerylock.vault.mariton.app.SplashScreen;
import standin.AdServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The splash's ad-config fetch against standin.AdServer (the app's ad host resolves to the loopback
 * through src/test/hosts), and the local interstitial.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String PKG = "fenbenix.gallerylock.vault.mariton";
    private AdServer server;

    @Before
    public void clearAdConfig() {
        // The chained assignment clears all four static ad fields, because an earlier test in the
        // same JVM may have filled them.
        Zcard_Const.AD_SCREEN_VISIBLE = Zcard_Const.FB_NATIVE_PUB_ID1 = Zcard_Const.ADMOBApp_ID = Zcard_Const.START_APP_ID = "";
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the splash against an ad server with these answers and returns the activity it opens. */
    private Intent splashWith(int success, String adScreen) throws Exception {
        // The assertions expect each id to be this prefix followed by the key name, for example
        // id-start_app_id.
        server = new AdServer(80, success, adScreen, "id-");
        Activity splash = Robolectric.buildActivity(Ads_SplashActivity.class).setup().get();
        // The answer comes over a real socket, so each round idles the main looper for 100 ms and
        // then sleeps 50 ms of real time. It stops as soon as the splash has started something,
        // and gives up after 200 rounds.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened nothing");
    }

    @Test
    public void adScreenOnFillsTheAdConfigAndOpensTheAdScreen() throws Exception {
        Intent next = splashWith(1, "YES");
        assertEquals(AdActivityFirst.class.getName(), next.getComponent().getClassName());
        assertEquals("YES", Zcard_Const.AD_SCREEN_VISIBLE);
        assertEquals("id-f_native_ad_id1", Zcard_Const.FB_NATIVE_PUB_ID1);
        assertEquals("id-g_banner_ad_id", Zcard_Const.ADMOBApp_ID);
        assertEquals("id-start_app_id", Zcard_Const.START_APP_ID);
        // adRequests records the package named by each request. Exactly one request, for this app,
        // is expected.
        assertEquals(Collections.singletonList(PKG), server.adRequests);
    }

    @Test
    public void adScreenOffGoesStraightToSplashScreenAndCountsTheFirstInstall() throws Exception {
        Intent next = splashWith(1, "NO");
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("id-start_app_id", Zcard_Const.START_APP_ID);
        // The first-install count can arrive after the splash has already moved on, so the test
        // polls up to 100 times at 50 ms intervals.
        for (int i = 0; i < 100 && server.downloads.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(Collections.singletonList(PKG), server.downloads);
    }

    @Test
    public void failedAnswerLeavesTheAdIdsEmptyAndStillReachesSplashScreen() throws Exception {
        // A success value of 0 marks a failed answer. The ids stay as they were cleared, even
        // though the ad-screen value says YES.
        Intent next = splashWith(0, "YES");
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals("", Zcard_Const.AD_SCREEN_VISIBLE);
        assertEquals("", Zcard_Const.FB_NATIVE_PUB_ID1);
        assertEquals("", Zcard_Const.START_APP_ID);
    }

    @Test
    public void localInterstitialClosesToAdActivityClose() {
        Local_Interstitial ad = Robolectric.buildActivity(Local_Interstitial.class).setup().get();
        // The toast is shown during setup, before any click.
        assertEquals("Ads is loading", ShadowToast.getTextOfLatestToast());
        ad.findViewById(R.id.close).performClick();
        Intent closed = shadowOf(ad).getNextStartedActivity();
        assertEquals(AdActivityClose.class.getName(), closed.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, with no other bits set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, closed.getFlags());
        // The back press must lead to the same screen as the close button.
        ad.onBackPressed();
        assertEquals(AdActivityClose.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }
}
