package fenbenix.gallerylock.vault.mariton.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Every "open the app" path lands here (the splash, the dial code, Manage space's Open app). It
 * starts MainActivity and finishes.
 */
public class SplashScreen extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
