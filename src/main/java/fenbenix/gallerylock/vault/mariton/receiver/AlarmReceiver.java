/*
 * Starts the app-lock, rotation and brightness services when a broadcast arrives, but only once
 * the "question_alreadyset" flag in "MyPreferences" is true. Up to API 23 all three start with
 * startService. On newer versions, API 26 and up use startForegroundService, under which the
 * platform expects each service to call startForeground promptly.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.services.BrightnessService;
import fenbenix.gallerylock.vault.mariton.services.RotationService;

public class AlarmReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences setting = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);


        // With the flag false or absent, nothing is started.
        if (setting.getBoolean("question_alreadyset", false)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                context.startService(new Intent(context, AppLockservices.class));
                context.startService(new Intent(context, RotationService.class));
                context.startService(new Intent(context, BrightnessService.class));
            } else {
                // Above API 23, services are started once the overlay permission (which setup
                // asks for) is granted.
                if (Settings.canDrawOverlays(context)) {
                    // Each service has its own version check, so on API 24 and 25 all three still
                    // go through startService.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, AppLockservices.class));
                    } else
                        context.startService(new Intent(context, AppLockservices.class));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, RotationService.class));
                    } else
                        context.startService(new Intent(context, RotationService.class));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(new Intent(context, BrightnessService.class));
                    } else
                        context.startService(new Intent(context, BrightnessService.class));
                }
            }
        }
    }

}
