/*
 * Opens the app's splash screen when the dialed number carried in the broadcast equals the
 * launcher number, so the app can be reached from the phone dialer. Any other number, or a
 * broadcast with no number, returns early and leaves the call as it was.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import fenbenix.gallerylock.vault.mariton.app.SplashScreen;

public class LaunchReceiver  extends BroadcastReceiver {
    /**
     * Component whose enabled state is read to decide whether the launcher entry counts as shown.
     */
    private static final ComponentName LAUNCHER_COMPONENT_NAME =  new ComponentName("fenbenix.gallerylock.vault.mariton","com.rvappstudios.applock.protect.lock.app.SplashScreen.class");
    String LAUNCHER_NUMBER="#12345";
    @SuppressLint("WrongConstant")
    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneNubmer = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        Log.e("receiver","launcihing app" +phoneNubmer);
        // Only the secret launcher number opens the app; the outgoing call is cancelled
        if (phoneNubmer == null || !LAUNCHER_NUMBER.equals(phoneNubmer)) {
            return;
        }
        Log.e("receiver11111111","launcihing app" +phoneNubmer);
        // Clearing the ordered broadcast's result data is what drops the call; receivers later in
        // the order then see no number.
        setResultData(null);
        Log.e("receiver2222222","launcihing app" +phoneNubmer);
        Log.e("receiver","launcihing app");

        Intent launcherIntent = new Intent(context, SplashScreen.class);
        // The receiver's context is not an activity, so starting one from it needs a new task.
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(launcherIntent);
    }
    /**
     * Reports visible for both the default and the enabled state; only an explicit disable counts
     * as hidden.
     */
    @SuppressLint("WrongConstant")
    private boolean isLauncherIconVisible(Context context) {
        return context.getPackageManager().getComponentEnabledSetting(LAUNCHER_COMPONENT_NAME) !=
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }
}
