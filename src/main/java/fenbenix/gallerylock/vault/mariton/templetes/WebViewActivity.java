/*
 * Shows the Twitter sign-in page in a WebView and returns the OAuth verifier to the Activity that
 * started it. The helpers pass the authentication URL under EXTRA_URL. MyWebViewClient checks each
 * navigation for the callback resource string and, once it appears, sets RESULT_OK with the
 * verifier and finishes.
 */
package fenbenix.gallerylock.vault.mariton.templetes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;

public class WebViewActivity extends Activity {

    /**
     * Key that both helpers use when they put the authentication URL.
     */
    public static String EXTRA_URL = "extra_url";

    SharedPreferenceApplication sh = new SharedPreferenceApplication();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        sh.setbackGround1(getApplicationContext(), true);
        Constants.getInstance().init(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStart runs on every return to the foreground. Init and the page load run on the first
        // start only, so a return keeps the sign-in page as the user left it.
        if (webView != null)
            return;
        Constants.getInstance().init(getApplicationContext());
        setTitle("Login");

        Intent i = getIntent();
        String url = i.getStringExtra(EXTRA_URL);

        if (url == null) {
            finish();
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new MyWebViewClient());
        webView.loadUrl(url);

    }


    class MyWebViewClient extends WebViewClient {
        @Override

        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            // Any other URL returns false, so the WebView loads it itself and the sign-in pages
            // work normally.
            if (url.contains(getResources().getString(R.string.twitter_callback)) == false) {
                return false;
            }

            // Callback reached: hand the OAuth verifier back to the caller
            Uri uri = Uri.parse(url);
            // getQueryParameter gives null when the parameter is absent, and that null is then
            // returned as the verifier.
            String oauthVerifier = uri.getQueryParameter(getString(R.string.twitter_oauth_verifier));


            Intent intent = new Intent();
            intent.putExtra(WebViewActivity.this.getString(R.string.twitter_oauth_verifier), oauthVerifier);

            setResult(RESULT_OK, intent);

            finish();

            // Returning true keeps the WebView from loading the callback URL itself.
            return true;

        }

    }

}
