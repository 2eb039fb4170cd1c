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

/**
 * Runs a Twitter OAuth login through twitter4j, stores the token, and reuses it for tweets and
 * follows. Instances come only from getInstance.
 */
public class TwitterHelper extends Activity {
    public TwitterLoginListener mListener;
    public TweetListener mTweetListener;
    RequestToken requestToken;
    String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    String PREF_NAME = "sample_twitter_pref";
    String PREF_USER_NAME = "twitter_user_name";

    int WEBVIEW_REQUEST_CODE = 3001;

    String callbackUrl = null;
    String consumerKey = null;
    String consumerSecret = null;
    InputStream is = null;
    String oAuthVerifier = null;
    Activity context;
    Twitter twitter;
    SharedPreferences prefs;
    public static TwitterHelper _instance;
    public FollowListener mFollowListener;
    ProgressDialog pDialog;

    private TwitterHelper(Activity c) {

        prefs = PreferenceManager.getDefaultSharedPreferences(c);
        context = c;
    }

    /**
     * Returns one shared helper. The Activity given on the first call is the one kept, and later
     * arguments are ignored.
     */
    public static TwitterHelper getInstance(Activity c) {
        if (_instance == null)
            _instance = new TwitterHelper(c);

        return _instance;
    }

    /**
     * Login and updateTwitterStatus both read the consumer key, secret and callback loaded here.
     * tweetImageSdcard does not call this, so loginToTwitter has to run first in the process. The
     * thread policy permits network calls on the calling thread.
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

    public void loginToTwitter() {

        initTwitterConfigs();

        // Runs on the thread pool so the request-token call stays off the UI thread.
        new Login().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Uses the client that Login creates only on the web-view path. Listeners hear only
     * TwitterException failures.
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


    class Login extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            boolean loggedin = false;

            // This flag is written by saveTwitterInfo. Once it is true, the web flow is skipped
            // and the listener gets an empty user name.
            loggedin = prefs.getBoolean(PREF_KEY_TWITTER_LOGIN, false);

            {
                // Start the OAuth flow in a web view only when no login is stored yet
                if (!loggedin) {
                    ConfigurationBuilder builder = new ConfigurationBuilder();
                    builder.setOAuthConsumerKey(consumerKey);
                    builder.setOAuthConsumerSecret(consumerSecret);
                    TwitterFactory factory = new TwitterFactory(builder.build());
                    twitter = factory.getInstance();

                    try {
                        requestToken = twitter.getOAuthRequestToken(callbackUrl);
                        Intent i = new Intent(context, WebViewActivity.class);
                        i.putExtra(WebViewActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                        // The result goes to the onActivityResult of context, with the verifier
                        // stored under the key held in oAuthVerifier.
                        context.startActivityForResult(i, WEBVIEW_REQUEST_CODE);

                    } catch (TwitterException e) {

                        // A failed token request is only logged, and mListener is not called.
                        e.printStackTrace();
                    }

                } else {
                    if (mListener != null) mListener.onLoginSuccessTwitter("");
                }
            }
            return null;
        }

    }


    /**
     * Writes the token, secret, flag and name in one apply. If showUser throws, nothing is
     * written.
     */
    private void saveTwitterInfo(AccessToken accessToken) {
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
            e.apply();
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Any requestCode is accepted. A cancelled or empty result does nothing, not even a failure
     * callback. The verifier only matches the requestToken from the same Login run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String verifier = "";

        if (resultCode == RESULT_OK && data != null) {
            verifier = data.getExtras().getString(oAuthVerifier);
            try {

                AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);

                long userID = accessToken.getUserId();

                final User user = twitter.showUser(userID);

                String username = user.getName();
                // saveTwitterInfo looks the user up again. Its own failure is only logged, so
                // success is still reported.
                saveTwitterInfo(accessToken);
                if (mListener != null)
                    mListener.onLoginSuccessTwitter(username);

            } catch (Exception e) {
                if (mListener != null)
                    mListener.onLoginFailedTwitter(e.getMessage());
            }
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
     * The share image is downloaded into is before the task starts. If the download fails, is
     * stays null and the tweet is text only.
     */
    public void tweetImageSdcard(String message, Context c) throws FileNotFoundException {

        try {
            URL url = new URL("https://cdn.example/share/App_Lock_Google.jpg");

            is = url.openStream();

        } catch (IOException e) {
            e.printStackTrace();
        }

        new updateTwitterStatus().execute(message);
    }


    /**
     * Posts with the token and secret that saveTwitterInfo stored, through a new client built for
     * each call.
     */
    class updateTwitterStatus extends AsyncTask<String, String, Void> {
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

                // A posted text containing "error" counts as not tweeted, and no listener is
                // called.
                if (response.getText().toString().contains("error")) {


                } else
                    tweeted = true;
            } catch (Exception e) {
                // This runs on the background thread. onTweetPosted runs on the UI thread through
                // onPostExecute.
                if (mTweetListener != null)
                    mTweetListener.onTweetFailed(e.getMessage());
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
     * Copies raw pixel bytes, height times row bytes. For example, 100 rows of 400 bytes give
     * 40000 bytes. The stream has no image file header.
     */
    public static InputStream bitmapToInputStream(Bitmap bt) {
        ByteBuffer buffer = ByteBuffer.allocate(bt.getHeight() * bt.getRowBytes());
        bt.copyPixelsToBuffer(buffer);
        byte[] byteArray = buffer.array();
        InputStream is = new ByteArrayInputStream(byteArray);
        return is;
    }

}
