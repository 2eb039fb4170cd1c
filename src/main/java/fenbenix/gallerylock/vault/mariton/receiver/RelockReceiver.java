package fenbenix.gallerylock.vault.mariton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

/**
 * Resets app tracking on screen off so that relock can act when the screen is used again.
 */
public class RelockReceiver extends BroadcastReceiver {
    SharedPreferenceApplication sharedPreferenceApplication;
    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferenceApplication=new SharedPreferenceApplication();

            // Only screen-off broadcasts with relock enabled change state; all other broadcasts
            // are ignored.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF) &&sharedPreferenceApplication.getRelock(context)) {
                // Setting both fields to the same marker string clears the record of the last app
                // in the foreground; the apps unlocked once through a reset are forgotten too.
                Constants.getInstance().previousApp = "application";
                Constants.getInstance().currentApp = "application";
                sharedPreferenceApplication.listOneTime_ResetLocked(context);
            }
    }
}
