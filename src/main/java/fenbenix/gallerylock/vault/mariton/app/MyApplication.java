package fenbenix.gallerylock.vault.mariton.app;

import android.app.Application;

/**
 * The application. The per-app rotation and brightness services skip their poll while
 * IsActivityRunning is true.
 */
public class MyApplication extends Application {
    public static boolean IsActivityRunning = false;
}
