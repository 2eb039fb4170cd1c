/*
 * Runs the same OAuth login and posting flow as TwitterHelper, adds logging, a device-clock check
 * after a failed login, and a follow action for a fixed account. Login runs on the default serial
 * executor; a request-token failure goes through showDialog, which works on
 * Constants.mainactivity's UI thread, dismisses the shared progress dialog, tells mListener and
 * shows Twitter_time_dialog when automatic time is off. After a successful exchange
 * onActivityResult also stores the token through SharedPreferenceApplication, which loginToTwitter
 * creates. loginAuthorisedUserFollowUs builds a client from the saved token on its first call and
 * keeps it in mytwitter for every later follow.
 */
package fenbenix.gallerylock.vault.mariton.templetes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import fenbenix.gallerylock.vault.mariton.Dialog.Twitter_time_dialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterHelpershare extends Activity {
    public TwitterLoginListener mListener;
    public TweetListener mTweetListener;
    /**
     * Kept from Login until onActivityResult, since the verifier is exchanged together with this
     * token.
     */
    RequestToken requestToken;
    String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    String PREF_NAME = "sample_twitter_pref";
    String PREF_USER_NAME = "twitter_user_name";

    int WEBVIEW_REQUEST_CODE = 100;

    /**
     * These stay null until initTwitterConfigs runs, so loginToTwitter must come before
     * onActivityResult, tweetImageSdcard or loginAuthorisedUserFollowUs, which read them.
     */
    String callbackUrl = null;
    String consumerKey = null;
    String consumerSecret = null;
    /**
     * Shared between the download in tweetImageSdcard and updateTwitterStatus; null means text
     * only.
     */
    InputStream is = null;
    String oAuthVerifier = null;
    Activity context;
    /**
     * Built by Login on the not-logged-in path only; onActivityResult calls it, so that path must
     * have run first.
     */
    Twitter twitter;
    SharedPreferences prefs;
    /**
     * Package-private here, unlike TwitterHelper's, so outside this package the helper is reached
     * only through getInstance.
     */
    static TwitterHelpershare _instance;
    public FollowListener mFollowListener;
    ProgressDialog pDialog;

    /**
     * Client used only for follows; built once by loginAuthorisedUserFollowUs and reused on later
     * calls.
     */
    Twitter mytwitter;
    /**
     * Created in loginToTwitter and used by onActivityResult to keep a copy of the access token.
     */
    SharedPreferenceApplication sharePreferenceApplication;
    /**
     * Holds the one time dialog that showDialog may show; an older one is dismissed before a new
     * one appears.
     */
    private Twitter_time_dialog timedialog;


    private TwitterHelpershare(Activity c) {

        prefs = PreferenceManager.getDefaultSharedPreferences(c);
        context = c;
    }

    /**
     * Returns one shared helper. It keeps the Activity from the latest call, so a finished or
     * recreated Activity is not used again.
     */
    public static TwitterHelpershare getInstance(Activity c) {
        if (_instance == null)
            _instance = new TwitterHelpershare(c);
        else
            _instance.context = c;

        return _instance;
    }

    void initTwitterConfigs() {
        Log.e("twittershare", "initTwitterConfigs()");
        consumerKey = context.getResources().getString(R.string.twitter_consumer_key);
        consumerSecret = context.getResources().getString(R.string.twitter_consumer_secret);
        callbackUrl = context.getResources().getString(R.string.twitter_callback);
        oAuthVerifier = context.getResources().getString(R.string.twitter_oauth_verifier);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Unlike TwitterHelper, Login goes on the default serial executor, so it waits behind any
     * other AsyncTask queued in the app.
     */
    public void loginToTwitter() {
        Log.e("twittershare", "loginToTwitter()");
        initTwitterConfigs();

        new Login().execute();
        sharePreferenceApplication = new SharedPreferenceApplication();


    }


    /**
     * Called from Login's background thread, so the dialog work and the failure callback are
     * posted to the main activity's UI thread.
     */
    public void showDialog(final String message) {


        Log.e("twittershare", "showDialog()");
        Constants.mainactivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {


                Constants.getInstance().dismissProgressdialog();
                if (mListener != null)
                    mListener.onLoginFailedTwitter(message);
                boolean istimeautomatic = isTimeAutomatic(Constants.mainactivity);

                // A wrong device clock breaks the OAuth request, so ask the user to fix it
                if (!istimeautomatic && Constants.mainactivity != null) {
                    // Dropping the old dialog first means repeated failures leave a single time
                    // dialog on screen.
                    if (timedialog != null) {
                        if (timedialog.isShowing())
                            timedialog.dismiss();
                        timedialog = null;
                    }
                    timedialog = new Twitter_time_dialog(Constants.mainactivity, R.style.DialogCustomTheme);
                    timedialog.show();
                }
            }
        });


    }


    /**
     * A missing setting reads as 0, which counts as not automatic, so showDialog then shows the
     * time dialog.
     */
    public boolean isTimeAutomatic(Context c) {
        Log.e("twittershare", "isTimeAutomatic()");
        // AUTO_TIME lives in Settings.Global from API 17 on; older versions read it from
        // Settings.System.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.AUTO_TIME, 0) == 1;
        } else {
            return Settings.System.getInt(c.getContentResolver(), Settings.System.AUTO_TIME, 0) == 1;
        }
    }


    /**
     * Writes the token, secret, flag and name in one apply. If showUser throws, nothing is
     * written and the exception goes on to the caller.
     */
    private void saveTwitterInfo(AccessToken accessToken) throws TwitterException {
        Log.e("twittershare", "saveTwitterInfo()");
        try {
            long userID = accessToken.getUserId();
            User user = twitter.showUser(userID);
            String username = user.getName();

            Log.e("twittershare", "usertname=" + username + "==pwd=");
            SharedPreferences.Editor e = prefs.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN,
                    accessToken.getToken());

            e.putString(PREF_KEY_OAUTH_SECRET,
                    accessToken.getTokenSecret());

            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);


            e.putString(PREF_USER_NAME, username);
            e.apply();
        } catch (TwitterException e1) {
            e1.printStackTrace();
            throw e1;
        }
    }


    /**
     * The token exchange and user lookups run on the thread pool, and mListener hears on the UI
     * thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("twittershare", "onActivityResult()");


        // A cancelled web view or one closed before the callback gives no OK result, so nothing
        // runs and no listener hears anything.
        if (resultCode == RESULT_OK && data != null) {
            // The key is the verifier resource string, the same one WebViewActivity uses when it
            // puts the value.
            final String verifier = data.getExtras().getString(oAuthVerifier);

            Log.e("twittter", "verifier received");

            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Blocking network calls, which is why this block runs on the thread pool.
                        AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);
                        long userID = accessToken.getUserId();

                        final User user = twitter.showUser(userID);

                        final String username = user.getName();
                        saveTwitterInfo(accessToken);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onLoginSuccessTwitter(username);
                            }
                        });

                        // This runs after the success callback is posted. An exception from here
                        // on also calls onLoginFailedTwitter, after success was already reported.
                        twitter.setOAuthAccessToken(accessToken);
                        // Stores the token's toString text, not the token and secret pair that
                        // saveTwitterInfo wrote to prefs.
                        sharePreferenceApplication.setAccessToken(context, accessToken.toString());

                    } catch (final Exception e) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onLoginFailedTwitter(e.getMessage());
                                    Log.e("Twitter Login Failed", "" + e.getMessage());
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public interface TwitterLoginListener {
        public void onLoginSuccessTwitter(String username);

        public void onLoginFailedTwitter(String error);
    }

    public void setOnTweeterLoginListener(TwitterLoginListener l) {

        Log.e("twittershare", "setOnTweeterLoginListener()");
        mListener = l;

    }

    public interface TweetListener {
        public void onTweetPosted();

        public void onTweetFailed(String error);
    }

    public interface FollowListener {
        public void onFollowSuccess();

        public void onFollowFailed(String error);
    }

    public void setOnTweetListener(TweetListener l) {
        Log.e("twittershare", "setOnTweetListener()");
        mTweetListener = l;

    }

    public void setOnFollowListener(FollowListener l) {
        mFollowListener = l;
        Log.e("twittershare", "setOnFollowListener()");
    }

    /**
     * The share image is downloaded into is first, on the serial executor off the UI thread, ahead
     * of the task. If the download fails, is stays null and only text is posted.
     */
    public void tweetImageSdcard(String message, Context c) throws FileNotFoundException {

        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e("twittershare", "tweetImageSdcard()");
                    URL url = new URL("https://cdn.example/share/App_Lock_Google.jpg");
                    is = url.openStream();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        // Plain execute uses the same serial queue as the download runnable above, which is what
        // makes the download finish before the post reads is.
        new updateTwitterStatus().execute(message);
        Log.e("Twitterhelper1111", " share app string " + message);
    }


    /**
     * Builds a fresh client from the saved token and secret rather than the shared twitter field,
     * so posting does not depend on Login having built that field.
     */
    class updateTwitterStatus extends AsyncTask<String, String, Void> {
        /**
         * Set only after updateStatus returns, so a thrown failure produces onTweetFailed alone
         * and never onTweetPosted.
         */
        boolean tweeted = false;

        @Override
        protected Void doInBackground(String... args) {
            String status = args[0];


            try {

                ConfigurationBuilder builder = new ConfigurationBuilder();

                builder.setOAuthConsumerKey(consumerKey);
                builder.setOAuthConsumerSecret(consumerSecret);


                // Access Token
                String access_token = prefs.getString(PREF_KEY_OAUTH_TOKEN, "");
                // Access Token Secret
                String access_token_secret = prefs.getString(PREF_KEY_OAUTH_SECRET, "");


                AccessToken accessToken = new AccessToken(access_token, access_token_secret);
                Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);

                // Update Status

                StatusUpdate statusUpdate = new StatusUpdate(status);

                if (is != null)

                    statusUpdate.setMedia("test.png", is);


                twitter4j.Status response = twitter.updateStatus(statusUpdate);

                Log.e("Status : ", response.getText());
                // updateStatus throws on failure, so a posted text containing "error" is only
                // logged and counts as tweeted.
                if (response.getText().toString().contains("error")) {

                    Log.e("Status : ", " error status passes ");
                }
                tweeted = true;
            } catch (final Exception e) {
                // This runs on the background thread, so the failure is posted to the UI thread,
                // where onTweetPosted runs too.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTweetListener != null)
                            mTweetListener.onTweetFailed(e.getMessage());
                    }
                });
                Log.e("Failed to post!", "" + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("twittershare", "updateTwitterStatus Asynctask onPostExecute()");
            if (mTweetListener != null && tweeted) {
                mTweetListener.onTweetPosted();

            }
        }

    }

    /**
     * These lifecycle overrides call through to the superclass and log, adding no other behaviour.
     */
    @Override
    protected void onPause() {
        super.onPause();

        Log.e("twittershare", "onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();

        Log.e("twittershare", "onStop");
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("twittershare", "onResume");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.e("twittershare", "onRestart");
    }


    /**
     * Matches TwitterHelper's Login except that a request-token failure goes to showDialog instead
     * of straight to mListener.
     */
    class Login extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            Log.e("twittershare", "login Asynctask background()");
            // Defaults to false, so a first run takes the web view path.
            boolean loggedin = prefs.getBoolean(PREF_KEY_TWITTER_LOGIN, false);

            {
                // Start the OAuth flow in a web view only when no login is stored yet
                if (!loggedin) {
                    ConfigurationBuilder builder = new ConfigurationBuilder();
                    builder.setOAuthConsumerKey(consumerKey);
                    builder.setOAuthConsumerSecret(consumerSecret);
                    TwitterFactory factory = new TwitterFactory(builder.build());
                    // Replaces the shared client on each unlogged run; onActivityResult exchanges
                    // the verifier on this same instance.
                    twitter = factory.getInstance();

                    try {
                        requestToken = twitter.getOAuthRequestToken(callbackUrl);
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra(WebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                        // Started from the worker thread on context, so the result returns to that
                        // Activity and must be handed to this onActivityResult.
                        context.startActivityForResult(i, WEBVIEW_REQUEST_CODE);

                    } catch (TwitterException e1) {



                        // Every TwitterException here is handled as a clock problem. The progress
                        // dialog is dismissed, mListener hears the failure, and the time dialog
                        // appears if automatic time is off.
                        Log.e("twittershare", "Time is not Synchronized");
                        showDialog(e1.getMessage());

                        e1.printStackTrace();
                    }

                } else {
                    // Already logged in: success is reported with an empty name, because the
                    // stored name is not read here.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                Log.e("twitttershare", "Alredy logged in");
                                mListener.onLoginSuccessTwitter("");
                            }
                        }
                    });
                }
            }
            return null;
        }

    }

    /**
     * Runs on the caller's thread, including the network call in followUsOnTwitter. The client is
     * built on the first call only, so a token saved by a later login is not picked up by
     * mytwitter.
     */
    public void loginAuthorisedUserFollowUs() {
        Log.e("twittershare", "loginAuthorisedUserFollowUs()");

        AccessToken at = new AccessToken(consumerKey, consumerSecret);

        if (mytwitter == null) {
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);


            // Reads the token and secret saved by saveTwitterInfo, or empty strings when none were
            // saved.
            AccessToken accessToken = new AccessToken(prefs.getString(PREF_KEY_OAUTH_TOKEN, ""), prefs.getString(PREF_KEY_OAUTH_SECRET, ""));
            mytwitter = new TwitterFactory(builder.build()).getInstance(accessToken);

            mytwitter.setOAuthAccessToken(accessToken);
        }

        followUsOnTwitter(at);
    }


    /**
     * Needs mytwitter to be set, which loginAuthorisedUserFollowUs does before calling this. The
     * result goes to mFollowListener on the calling thread, with getErrorMessage on failure.
     */
    void followUsOnTwitter(AccessToken at) {
        Log.e("twittershare", "followUsOnTwitter()");
        try {
            mytwitter.createFriendship("SampleDeveloper");

            if (mFollowListener != null)
                mFollowListener.onFollowSuccess();
        } catch (TwitterException e1) {
            e1.printStackTrace();
            if (mFollowListener != null)
                mFollowListener.onFollowFailed(e1.getErrorMessage());
        }
    }


}
