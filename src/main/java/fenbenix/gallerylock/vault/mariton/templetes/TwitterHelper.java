/*
 * Wraps a Twitter4J OAuth login, status posting and following behind one shared instance from
 * getInstance. loginToTwitter loads the keys from resources and runs Login, which either reports a
 * stored login or fetches a request token and opens WebViewActivity on its authentication URL.
 * That result arrives at the caller's Activity, which has to hand it to onActivityResult here;
 * onActivityResult trades the verifier for an access token and saves it in the default
 * SharedPreferences. tweetImageSdcard later builds a client from those saved tokens and posts
 * text, with an image when the download succeeded. Outcomes go back through the three listener
 * interfaces, set through their setters.
 */
package fenbenix.gallerylock.vault.mariton.templetes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.preference.PreferenceManager;

import fenbenix.gallerylock.vault.mariton.R;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterHelper extends Activity {
    /**
     * Receives login outcomes; each call on it is null-checked, so it may stay unset.
     */
    public TwitterLoginListener mListener;
    public TweetListener mTweetListener;
    /**
     * Kept from Login until onActivityResult, because the verifier is exchanged together with this
     * token.
     */
    RequestToken requestToken;
    /**
     * Keys into the default preferences opened in the constructor: Login tests the login flag,
     * saveTwitterInfo writes all four, and updateTwitterStatus reads the token and secret back.
     */
    String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    String PREF_NAME = "sample_twitter_pref";
    String PREF_USER_NAME = "twitter_user_name";

    int WEBVIEW_REQUEST_CODE = 3001;

    /**
     * These stay null until initTwitterConfigs runs, so loginToTwitter must come before
     * onActivityResult or tweetImageSdcard, which read them.
     */
    String callbackUrl = null;
    String consumerKey = null;
    String consumerSecret = null;
    /**
     * Shared between the download in tweetImageSdcard and updateTwitterStatus; null means the
     * tweet carries no image.
     */
    InputStream is = null;
    String oAuthVerifier = null;
    /**
     * The Activity from the latest getInstance call; it launches WebViewActivity and runs every
     * listener callback posted to the UI thread.
     */
    Activity context;
    /**
     * Built by Login on the not-logged-in path only, with consumer keys but no access token;
     * onActivityResult and followOnTwitter both call it, so they need that path to have run.
     */
    Twitter twitter;
    SharedPreferences prefs;
    public static TwitterHelper _instance;
    public FollowListener mFollowListener;
    ProgressDialog pDialog;

    /**
     * Private, so instances come only from getInstance.
     */
    private TwitterHelper(Activity c) {

        prefs = PreferenceManager.getDefaultSharedPreferences(c);
        context = c;
    }

    /**
     * Returns one shared helper. It keeps the Activity given on the latest call, so a finished or
     * recreated Activity is not used again.
     */
    public static TwitterHelper getInstance(Activity c) {
        if (_instance == null)
            _instance = new TwitterHelper(c);
        else
            _instance.context = c;

        return _instance;
    }

    /**
     * Each value is read from the current context's resources. The StrictMode policy applies only
     * to the thread that calls this.
     */
    void initTwitterConfigs() {
        consumerKey = context.getResources().getString(R.string.twitter_consumer_key);
        consumerSecret = context.getResources().getString(R.string.twitter_consumer_secret);
        callbackUrl = context.getResources().getString(R.string.twitter_callback);
        oAuthVerifier = context.getResources().getString(R.string.twitter_oauth_verifier);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    /**
     * Configs load first because Login reads consumerKey, consumerSecret and callbackUrl.
     * THREAD_POOL_EXECUTOR lets Login run beside other AsyncTasks instead of waiting on the serial
     * queue.
     */
    public void loginToTwitter() {

        initTwitterConfigs();

        new Login().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Makes the network call and the listener call on the caller's thread. onFollowFailed gets
     * getErrorMessage, the API's error text, rather than getMessage.
     */
    public void followOnTwitter(String twitterId) {
        try {
            twitter.createFriendship(twitterId);

            if (mFollowListener != null)
                mFollowListener.onFollowSuccess();
        } catch (TwitterException e) {
            e.printStackTrace();
            if (mFollowListener != null)
                mFollowListener.onFollowFailed(e.getErrorMessage());
        }
    }


    /**
     * Both branches end on the UI thread through context.runOnUiThread, since listeners are never
     * called from this worker.
     */
    class Login extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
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
                        // The callback URL passed here is the one WebViewActivity watches for to
                        // catch the verifier.
                        requestToken = twitter.getOAuthRequestToken(callbackUrl);
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra(WebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                        // Started from the worker thread on context, so the result comes back to
                        // that Activity, not to this object.
                        context.startActivityForResult(i, WEBVIEW_REQUEST_CODE);

                    } catch (final TwitterException e) {

                        // A failed token request is logged and reported to mListener on the UI
                        // thread.
                        e.printStackTrace();
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) mListener.onLoginFailedTwitter(e.getMessage());
                            }
                        });
                    }

                } else {
                    // Already logged in: success is reported with an empty name, because the
                    // stored name is not read here.
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) mListener.onLoginSuccessTwitter("");
                        }
                    });
                }
            }
            return null;
        }

    }


    /**
     * Writes the token, secret, flag and name in one apply. If showUser throws, nothing is
     * written and the exception goes on to the caller.
     */
    private void saveTwitterInfo(AccessToken accessToken) throws TwitterException {
        try {
            long userID = accessToken.getUserId();
            User user = twitter.showUser(userID);
            String username = user.getName();


            SharedPreferences.Editor e = prefs.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN,
                    accessToken.getToken());

            e.putString(PREF_KEY_OAUTH_SECRET,
                    accessToken.getTokenSecret());

            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);


            e.putString(PREF_USER_NAME, username);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so updateTwitterStatus can read the token right after.
            e.apply();
        } catch (TwitterException e1) {
            e1.printStackTrace();
            throw e1;
        }
    }


    /**
     * Any requestCode is accepted. A cancelled or empty result does nothing, not even a failure
     * callback. The verifier only matches the requestToken from the same Login run. The token
     * exchange and user lookups run on the thread pool, and mListener hears on the UI thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && data != null) {
            // The key is the verifier resource string, the same one WebViewActivity uses when it
            // puts the value.
            final String verifier = data.getExtras().getString(oAuthVerifier);
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Blocking network calls, which is why this whole block runs on the thread
                        // pool.
                        AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);

                        long userID = accessToken.getUserId();

                        final User user = twitter.showUser(userID);

                        final String username = user.getName();
                        // saveTwitterInfo looks the user up again. Its failure is reported as a
                        // failed login.
                        saveTwitterInfo(accessToken);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onLoginSuccessTwitter(username);
                            }
                        });

                    } catch (final Exception e) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null)
                                    mListener.onLoginFailedTwitter(e.getMessage());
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
        mTweetListener = l;
    }

    public void setOnFollowListener(FollowListener l) {
        mFollowListener = l;
    }

    /**
     * The share image is downloaded into is on the serial executor, off the UI thread, before the
     * task starts there. If the download fails, is stays null and the tweet is text only.
     */
    public void tweetImageSdcard(String message, Context c) throws FileNotFoundException {

        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL("https://cdn.example/share/App_Lock_Google.jpg");

                    is = url.openStream();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Plain execute uses the same serial queue as the download runnable above, which is what
        // makes the download finish first.
        new updateTwitterStatus().execute(message);
    }


    /**
     * Builds a fresh client from the saved token and secret rather than the shared twitter field,
     * so posting works without Login having built that field in this process.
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

                // updateStatus throws on failure, so a returned status was posted, even one whose
                // text contains "error".
                if (response.getText().toString().contains("error")) {


                }
                tweeted = true;
            } catch (final Exception e) {
                // This runs on the background thread, so the failure is posted to the UI thread,
                // where onTweetPosted runs through onPostExecute.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTweetListener != null)
                            mTweetListener.onTweetFailed(e.getMessage());
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mTweetListener != null && tweeted)
                mTweetListener.onTweetPosted();
        }

    }

    /**
     * The buffer holds height times bytes per row, for example 100 rows of 400 bytes give 40000
     * bytes. The stream carries raw uncompressed pixels, not an encoded image file.
     */
    public static InputStream bitmapToInputStream(Bitmap bt) {
        ByteBuffer buffer = ByteBuffer.allocate(bt.getHeight() * bt.getRowBytes());
        bt.copyPixelsToBuffer(buffer);
        byte[] byteArray = buffer.array();
        return new ByteArrayInputStream(byteArray);
    }

}
