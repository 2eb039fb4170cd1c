package fenbenix.gallerylock.vault.mariton.ads;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Opened (with CLEAR_TOP) when the local interstitial is closed: it ends the ad flow by finishing
 * the task's activities.
 */
public class AdActivityClose extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
