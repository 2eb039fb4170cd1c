/*
 * Runs TwitterHelper and TwitterHelpershare, built on a MainActivity, against a TwitterApi server
 * started by serve, whose properties are copied into the system properties so twitter4j talks to
 * it. Login goes through signIn, which plays the browser's part in WebViewActivity and hands the
 * result back to MainActivity; listeners record into heard and await pumps the main looper while
 * other threads work. setUp clears both helpers' singletons so each test builds them on its own
 * activity, and tearDown stops the server, clears its properties and restores the ProxySelector.
 * Further tests cover the Twitter dialogs in Constants and the daily Twitter_lock reset alarm.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import fenbenix.gallerylock.vault.mariton.Dialog.Twitter_Posting_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Twitter_time_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Video_loading_dialog;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.receiver.Alaram_manager;
import fenbenix.gallerylock.vault.mariton.receiver.TwitterButtonManager;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;
import fenbenix.gallerylock.vault.mariton.templetes.TwitterHelper;
import fenbenix.gallerylock.vault.mariton.templetes.TwitterHelpershare;
import fenbenix.gallerylock.vault.mariton.templetes.WebViewActivity;
import standin.TwitterApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Twitter helpers from MainActivity against standin.TwitterApi (twitter4j pointed at it with its
 * twitter4j.* system properties), the Twitter dialogs from Constants, and the daily Twitter_lock reset.
 */
@RunWith(RobolectricTestRunner.class)
public class TwitterTest {

    /**
     * serve passes it to each new TwitterApi and keeps the port that server reports, so every
     * server after the first in the run listens where twitter4j already points.
     */
    private static int port;   // twitter4j keeps the first authentication URL for the process
    private TwitterApi api;
    private MainActivity main;
    private SharedPreferences prefs;
    /**
     * Listeners and the proxy selector may write from other threads while the test thread reads,
     * hence copy-on-write lists.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<String> onMain = new CopyOnWriteArrayList<>();   // connections opened on the UI thread
    private ProxySelector proxies;

    @Before
    public void setUp() throws Exception {
        TwitterHelper._instance = null;
        // TwitterHelpershare's _instance is not accessible like TwitterHelper's, so it is cleared
        // by reflection.
        Field share = TwitterHelpershare.class.getDeclaredField("_instance");
        share.setAccessible(true);
        share.set(null, null);
        // Gives MainActivity's LocalService binding a real binder before the activity is built.
        StartApp.hostBoundServices(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(main);
    }

    @After
    public void tearDown() {
        if (proxies != null) {
            ProxySelector.setDefault(proxies);
        }
        if (api != null) {
            api.stop();
            for (String key : api.properties().stringPropertyNames()) {
                System.clearProperty(key);
            }
        }
    }

    private void serve(boolean signIn) throws Exception {
        // signIn decides whether the server grants or denies the login; 42 is the user id the
        // stored token starts with ("42-") and "Sample User" the name reported back.
        api = new TwitterApi(port, main.getString(R.string.twitter_consumer_key), 42, "Sample User", signIn);
        port = api.port();
        // tearDown clears exactly these keys.
        System.getProperties().putAll(api.properties());
    }

    private <T> T await(Supplier<T> what) throws InterruptedException {
        // Up to 200 × 50 ms = 10 s; returns the first value that is neither null nor false, so a
        // Boolean supplier ends when it turns true, and each round idles the looper so callbacks
        // posted to the main thread run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T got = what.get();
            if (got != null && !Boolean.FALSE.equals(got)) {
                return got;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** Where the listeners hear: "main" for the UI thread. */
    private static String thread() {
        return Looper.myLooper() == Looper.getMainLooper() ? "main" : Thread.currentThread().getName();
    }

    /** Notes in onMain each URL opened on the UI thread (every connection asks the ProxySelector first). */
    private void watchConnections() {
        // Saved here and restored in tearDown.
        proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if ("main".equals(thread())) {
                    onMain.add(uri.getHost() + uri.getPath());
                }
                // Connections still go direct; the selector only records.
                return Collections.singletonList(Proxy.NO_PROXY);
            }
            public void connectFailed(URI uri, SocketAddress address, IOException e) { }
        });
    }

    /** The sign-in after loginToTwitter: WebViewActivity shows the page, which sends it to the callback. */
    private void signIn() throws Exception {
        // loginToTwitter starts WebViewActivity for a result, possibly after background work, so
        // this waits for the request.
        ShadowActivity.IntentForResult request = await(() -> shadowOf(main).getNextStartedActivityForResult());
        assertEquals(WebViewActivity.class.getName(), request.intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, request.intent).setup().get();
        WebView view = web.findViewById(R.id.webView);
        // what the browser does with the sign-in page: follow its answer to the callback
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, page.getHeaderField("Location")));
        assertTrue(web.isFinishing());
        // Delivers the web activity's result to MainActivity as Android would on its return.
        shadowOf(main).receiveResult(request.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
    }

    private TwitterHelper.TwitterLoginListener loginListener() {
        return new TwitterHelper.TwitterLoginListener() {
            public void onLoginSuccessTwitter(String username) { heard.add("in:" + username); }
            public void onLoginFailedTwitter(String error) { heard.add("failed"); }
        };
    }

    /** Logs in through TwitterHelper (the web flow), then TwitterHelpershare sees the stored login. */
    private TwitterHelpershare logInBoth() throws Exception {
        serve(true);
        TwitterHelper helper = TwitterHelper.getInstance(main);
        helper.setOnTweeterLoginListener(loginListener());
        helper.loginToTwitter();
        signIn();
        // The web helper reports first; only then is the share helper started, so the two entries
        // arrive in a known order.
        await(() -> heard.size() == 1);
        TwitterHelpershare share = TwitterHelpershare.getInstance(main);
        share.setOnTweeterLoginListener(new TwitterHelpershare.TwitterLoginListener() {
            public void onLoginSuccessTwitter(String username) { heard.add("share in:" + username); }
            public void onLoginFailedTwitter(String error) { heard.add("share failed"); }
        });
        share.loginToTwitter();
        await(() -> heard.size() == 2);
        // The share helper, finding the stored login, reports success with an empty name.
        assertEquals(Arrays.asList("in:Sample User", "share in:"), heard);
        heard.clear();
        return share;
    }

    @Test
    public void loginThroughTheWebViewStoresTheAccessToken() throws Exception {
        logInBoth();
        assertTrue(prefs.getBoolean("is_twitter_loggedin", false));
        assertTrue(prefs.getString("oauth_token", "").startsWith("42-"));
        assertEquals("Sample User", prefs.getString("twitter_user_name", ""));
        // TwitterHelpershare's own web login, from a fresh start
        prefs.edit().clear().commit();
        TwitterHelpershare share = TwitterHelpershare.getInstance(main);
        share.loginToTwitter();
        signIn();
        await(() -> heard.size() == 1);
        assertEquals(Arrays.asList("share in:Sample User"), heard);
        assertTrue(prefs.getString("oauth_token", "").startsWith("42-"));
    }

    @Test
    public void deniedLoginReachesOnLoginFailed() throws Exception {
        serve(false);
        TwitterHelper helper = TwitterHelper.getInstance(main);
        helper.setOnTweeterLoginListener(loginListener());
        helper.loginToTwitter();
        signIn();
        await(() -> heard.size() == 1);
        assertEquals(Arrays.asList("failed"), heard);
        // A denied sign-in reaches onLoginFailedTwitter and stores no token.
        assertFalse(prefs.contains("oauth_token"));
    }

    @Test
    public void bothHelpersPostAStatus() throws Exception {
        TwitterHelpershare share = logInBoth();
        // Watching starts after login, so only the two tweets' connections are recorded.
        watchConnections();
        TwitterHelper.TweetListener tweets = new TwitterHelper.TweetListener() {
            public void onTweetPosted() { heard.add("posted"); }
            public void onTweetFailed(String error) { heard.add("failed " + error); }
        };
        TwitterHelper.getInstance(main).setOnTweetListener(tweets);
        TwitterHelper.getInstance(main).tweetImageSdcard("first", main);
        await(() -> heard.size() == 1);
        share.setOnTweetListener(new TwitterHelpershare.TweetListener() {
            public void onTweetPosted() { heard.add("posted"); }
            public void onTweetFailed(String error) { heard.add("failed " + error); }
        });
        share.tweetImageSdcard("second", main);
        await(() -> heard.size() == 2);
        assertEquals(Arrays.asList("posted", "posted"), heard);
        // The server saw both statuses, in order.
        assertEquals(Arrays.asList("first", "second"), api.statuses);
        // the share image is downloaded off the UI thread
        assertEquals(Collections.emptyList(), onMain);
    }

    @Test
    public void aStoredLoginIsReportedOnTheUiThread() throws Exception {
        // Only the logged-in flag is stored, so the helpers report the stored login without any
        // sign-in.
        prefs.edit().putBoolean("is_twitter_loggedin", true).commit();
        TwitterHelper.getInstance(main).setOnTweeterLoginListener(new TwitterHelper.TwitterLoginListener() {
            public void onLoginSuccessTwitter(String username) { heard.add("in on " + thread()); }
            public void onLoginFailedTwitter(String error) { heard.add("failed"); }
        });
        TwitterHelper.getInstance(main).loginToTwitter();
        await(() -> heard.size() == 1);
        TwitterHelpershare share = TwitterHelpershare.getInstance(main);
        share.setOnTweeterLoginListener(new TwitterHelpershare.TwitterLoginListener() {
            public void onLoginSuccessTwitter(String username) { heard.add("share in on " + thread()); }
            public void onLoginFailedTwitter(String error) { heard.add("share failed"); }
        });
        share.loginToTwitter();
        await(() -> heard.size() == 2);
        assertEquals(Arrays.asList("in on main", "share in on main"), heard);
    }

    @Test
    public void aFailedTweetIsReportedOnTheUiThread() throws Exception {
        TwitterHelpershare share = logInBoth();
        // With the server stopped both tweets fail, and each failure must still arrive on the UI
        // thread.
        api.stop();
        TwitterHelper.getInstance(main).setOnTweetListener(new TwitterHelper.TweetListener() {
            public void onTweetPosted() { heard.add("posted"); }
            public void onTweetFailed(String error) { heard.add("failed on " + thread()); }
        });
        TwitterHelper.getInstance(main).tweetImageSdcard("first", main);
        await(() -> heard.size() == 1);
        share.setOnTweetListener(new TwitterHelpershare.TweetListener() {
            public void onTweetPosted() { heard.add("posted"); }
            public void onTweetFailed(String error) { heard.add("share failed on " + thread()); }
        });
        share.tweetImageSdcard("second", main);
        await(() -> heard.size() == 2);
        assertEquals(Arrays.asList("failed on main", "share failed on main"), heard);
    }

    @Test
    public void theWebLoginExchangesTheTokenOffTheUiThread() throws Exception {
        watchConnections();
        logInBoth();
        prefs.edit().clear().commit();
        TwitterHelpershare.getInstance(main).loginToTwitter();
        signIn();
        await(() -> heard.size() == 1);
        assertEquals(Arrays.asList("share in:Sample User"), heard);
        // only the test's own visit to the sign-in page, as the browser would make it
        assertEquals(Arrays.asList("localhost/oauth/authenticate", "localhost/oauth/authenticate"), onMain);
    }

    @Test
    public void theHelpersUseTheActivityThatRecreatedTheFirst() throws Exception {
        TwitterHelper.getInstance(main);
        TwitterHelpershare.getInstance(main);
        // The first activity is finished and a new one built; getInstance must replace the
        // helpers' context with it.
        main.finish();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Object helper : Arrays.asList(TwitterHelper.getInstance(again), TwitterHelpershare.getInstance(again))) {
            Field context = helper.getClass().getDeclaredField("context");   // the web sign-in starts from it
            context.setAccessible(true);
            assertSame(again, context.get(helper));
        }
    }

    @Test
    public void aReturnToTheSignInPageKeepsThePageTheUserWasOn() {
        Intent intent = new Intent(main, WebViewActivity.class).putExtra(WebViewActivity.EXTRA_URL, "http://localhost/oauth/authenticate?oauth_token=t");
        ActivityController<WebViewActivity> web = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        WebView view = web.get().findViewById(R.id.webView);
        view.loadUrl("http://localhost/login/password");   // the user went on within the sign-in
        // A full restart must not reload the EXTRA_URL page over the one the user went on to.
        web.pause().stop().restart().start().resume();       // e.g. left to copy a password and came back
        assertEquals("http://localhost/login/password", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void bothHelpersFollow() throws Exception {
        TwitterHelpershare share = logInBoth();
        TwitterHelper.getInstance(main).setOnFollowListener(new TwitterHelper.FollowListener() {
            public void onFollowSuccess() { heard.add("followed"); }
            public void onFollowFailed(String error) { heard.add("failed " + error); }
        });
        TwitterHelper.getInstance(main).followOnTwitter("SomeAccount");
        share.setOnFollowListener(new TwitterHelpershare.FollowListener() {
            public void onFollowSuccess() { heard.add("followed"); }
            public void onFollowFailed(String error) { heard.add("failed " + error); }
        });
        // No await: both follow callbacks are heard before this returns; the share helper follows
        // its own fixed account, "SampleDeveloper".
        share.loginAuthorisedUserFollowUs();
        assertEquals(Arrays.asList("followed", "followed"), heard);
        assertEquals(Arrays.asList("SomeAccount", "SampleDeveloper"), api.follows);
    }

    @Test
    public void twitterDialogsOpenFromConstants() throws Exception {
        Constants constants = Constants.getInstance();
        // The loading message shows in a Twitter_Posting_dialog; the tweetfailed message shows an
        // OK button that closes the dialog.
        constants.showProgressDialog(main.getString(R.string.loading), main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Twitter_Posting_dialog && dialog.isShowing());
        assertEquals(main.getString(R.string.loading), ((TextView) dialog.findViewById(R.id.txt_twitter_message)).getText().toString());
        constants.showProgressDialog(main.getString(R.string.tweetfailed), main);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_twitter_ok).getVisibility());
        dialog.findViewById(R.id.btn_twitter_ok).performClick();
        assertFalse(dialog.isShowing());
        // showLoadingDialog opens a separate Video_loading_dialog, closed again before the sign-in
        // checks.
        constants.showLoadingDialog(main, main);
        assertTrue(ShadowDialog.getLatestDialog() instanceof Video_loading_dialog && ShadowDialog.getLatestDialog().isShowing());
        constants.dismissLoadingDialog();
        // a sign-in whose request token fails (no server answers): the progress closes, and only with
        // automatic time off the time dialog opens
        serve(true);
        api.stop();
        // Runs once with automatic time on (1) and once off (0); with the server stopped the
        // request token fails, the progress dialog closes and only the second pass ends in a
        // Twitter_time_dialog.
        for (int autoTime = 1; autoTime >= 0; autoTime--) {
            Settings.Global.putInt(main.getContentResolver(), Settings.Global.AUTO_TIME, autoTime);
            constants.showProgressDialog(main.getString(R.string.loading), main);
            Dialog progress = ShadowDialog.getLatestDialog();
            TwitterHelpershare.getInstance(main).loginToTwitter();
            await(() -> !progress.isShowing());
            Dialog latest = ShadowDialog.getLatestDialog();
            assertEquals(autoTime == 0, latest instanceof Twitter_time_dialog && latest.isShowing());
        }
    }

    @Test
    public void twitterButtonManagerSchedulesTheDailyTwitterLockReset() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences my = app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Key names as the app spells them: lock on, reset at 7:30.
        my.edit().putBoolean("Twitter_lock", true).putInt("hr_teitter", 7).putInt("mi_teitter", 30).commit();
        long now = System.currentTimeMillis();
        // An explicit broadcast to TwitterButtonManager, which schedules the reset.
        app.sendBroadcast(new Intent(app, TwitterButtonManager.class));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Picks the alarm whose PendingIntent targets Alaram_manager; if several match, the last
        // one is kept.
        for (ShadowAlarmManager.ScheduledAlarm each : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (Alaram_manager.class.getName().equals(shadowOf(each.operation).getSavedIntent().getComponent().getClassName())) {
                alarm = each;
            }
        }
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        // The first trigger falls within the next day, 1 s of slack allowed before now, and
        // repeats daily.
        assertTrue(alarm.getTriggerAtMs() >= now - 1000 && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_DAY);
        // Scheduling alone leaves the lock on.
        assertTrue(my.getBoolean("Twitter_lock", false));
        // Firing the alarm's PendingIntent runs Alaram_manager, which switches Twitter_lock off.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(my.getBoolean("Twitter_lock", true));
    }
}
