package fenbenix.gallerylock.vault.mariton.ads;

import android.support.v7.app.AppCompatActivity;

/** The screen shown when the local interstitial closes. */
public class AdActivityClose extends AppCompatActivity {
}
