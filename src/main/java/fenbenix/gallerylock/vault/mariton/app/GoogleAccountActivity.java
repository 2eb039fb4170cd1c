package fenbenix.gallerylock.vault.mariton.app;

import android.app.Activity;

/** Google-account recovery of the code, through AccountManager. */
public class GoogleAccountActivity extends Activity {
}
