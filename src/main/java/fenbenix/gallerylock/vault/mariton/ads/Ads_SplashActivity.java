/*
 * Shows a full-screen splash while the ad configuration is fetched, then routes either to the ad
 * screen or to the app's own splash. onCreate starts AdIDExitFetch, which posts the package name
 * to the ad service, copies the returned ad ids and flags into Zcard_Const's static fields and
 * initializes the StartApp SDK. Its onPostExecute initializes MobileAds and calls nextActivity,
 * which picks the next screen from Zcard_Const.AD_SCREEN_VISIBLE, so routing must wait for that
 * task. On the first launch only, a second task also posts the package name to a download-counter
 * endpoint.
 */
package fenbenix.gallerylock.vault.mariton.ads;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.app.SplashScreen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Ads_SplashActivity extends AppCompatActivity {

    public static final String HOST_URL = "http://ads-host.example/prank_adservice/";
    /**
     * Holds the status field of the last ad response; only the value 1 causes the ad fields to be
     * copied.
     */
    private int success = 0;
    /**
     * Receives the download-counter response body; the fetch task uses its own local variable of
     * the same name.
     */
    String result = "";
    private Ads_SplashActivity mContext;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Key of the first-launch flag, kept in the preferences file named after the package.
     */
    private static String INSTALL_PREF = "install_pref_infius";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mContext = this;
        // Turns off the StartApp splash ad so that only this activity's splash is shown.
        StartAppAd.disableSplash();
        new AdIDExitFetch().execute();
        // checkNewInstall returns false only while the flag is unset, so the counter is posted
        // once per install, until app data is cleared.
        if (!checkNewInstall()) {
            new UpdateDownloadCounter().execute();
        }
    }

    // Returns the stored install flag and sets it on the first launch.
    private boolean checkNewInstall() {
        SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        boolean install_pref = sharedPreferences.getBoolean(INSTALL_PREF, false);
        if (!install_pref) {
            // commit() writes synchronously, but the method still returns the value read before
            // the write, which is false on the first run.
            sharedPreferences.edit().putBoolean(INSTALL_PREF, true).commit();
        }
        return install_pref;
    }


    /**
     * Waits 700 ms on the current thread's looper, then finishes this activity so that Back does
     * not return to the splash.
     */
    public void nextActivity() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Only the exact string "YES" opens AdActivityFirst; the empty default left by a
                // failed fetch, or any other value, leads to SplashScreen.
                if (Zcard_Const.AD_SCREEN_VISIBLE.equals("YES")) {
                    Intent i = new Intent(Ads_SplashActivity.this, AdActivityFirst.class);
                    startActivity(i);
                    finish();
                } else {
                    Intent i = new Intent(Ads_SplashActivity.this, SplashScreen.class);
                    startActivity(i);
                    finish();
                }

            }
        }, 700);
    }


    /**
     * Does the network request off the main thread. HTTP and JSON failures are swallowed, so the
     * Zcard_Const fields keep their earlier values and onPostExecute still runs.
     */
    public class AdIDExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String adurl = "http://ads-host.example/prank_adservice/getalladswithadid.php";
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(adurl);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
                nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);
                String result = EntityUtils.toString(response.getEntity());
                Log.i("getAdDataExit:", "" + mContext.getPackageName());
                Log.i("Response AdPopup: ", "" + result);
                JSONObject jsonObject = new JSONObject(result);
                success = jsonObject.getInt("success");
                // On success the response must hold is_ad_screen_active and an ad_data object with
                // every key read below. A missing key throws JSONException part-way through, so
                // fields assigned before it keep the new values and later ones keep the old.
                if (success == 1) {
                    JSONObject ad_id = jsonObject.getJSONObject("ad_data");
                    Zcard_Const.AD_SCREEN_VISIBLE = jsonObject.getString("is_ad_screen_active");
                    Zcard_Const.FB_NATIVE_PUB_ID1 = ad_id.getString("f_native_ad_id1");
                    Zcard_Const.FB_NATIVE_PUB_ID2 = ad_id.getString("f_native_ad_id2");
                    Zcard_Const.FB_INTRESTITIAL_AD_PUB_ID1 = ad_id.getString("f_interstial_ad_id1");
                    Zcard_Const.FB_INTRESTITIAL_AD_PUB_ID2 = ad_id.getString("f_interstial_ad_id2");
                    Zcard_Const.FB_BANNER_PUB_ID = ad_id.getString("f_banner_ad_id");
                    Zcard_Const.REWARD_VIDEO = ad_id.getString("g_reward_ad_id");
                    Zcard_Const.ADMOB_NATIVE_PUB_ID1 = ad_id.getString("g_native_ad_id1");
                    Zcard_Const.ADMOB_NATIVE_PUB_ID2 = ad_id.getString("g_native_ad_id2");
                    Zcard_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1 = ad_id.getString("g_interstial_ad_id1");
                    Zcard_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2 = ad_id.getString("g_interstial_ad_id2");
                    // The g_banner_ad_id value is stored in ADMOBApp_ID, which onPostExecute
                    // passes to MobileAds.initialize.
                    Zcard_Const.ADMOBApp_ID = ad_id.getString("g_banner_ad_id");
                    Zcard_Const.START_APP_ID = ad_id.getString("start_app_id");
                    // StartApp is initialized here on the background thread, and only when the
                    // response reported success.
                    StartAppSDK.init(Ads_SplashActivity.this, Zcard_Const.START_APP_ID, true);
                }
            } catch (ClientProtocolException e) {
            } catch (IOException | JSONException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs even after a failed fetch, in which case ADMOBApp_ID is still the empty
            // default.
            MobileAds.initialize(Ads_SplashActivity.this,
                    Zcard_Const.ADMOBApp_ID);
            // Routing happens only here, after the fetch has finished, so AD_SCREEN_VISIBLE holds
            // its final value for this launch.
            nextActivity();
        }
    }


    /**
     * Runs updateDownloadCounter off the main thread as fire-and-forget; this activity never reads
     * its outcome.
     */
    private class UpdateDownloadCounter extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... input) {
            updateDownloadCounter();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Posts the package name to updatedownloadcount.php under Zcard_Const.HOST_URL and stores the
     * response body in result; protocol and IO exceptions are ignored.
     */
    private void updateDownloadCounter() {
        String adurl = Zcard_Const.HOST_URL + "updatedownloadcount.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("packagename", getPackageName()));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            result = EntityUtils.toString(response.getEntity());
            Log.i("updateDownloadCounter: ", "" + getPackageName());
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

}
