/*
 * Starts the app-lock, rotation and brightness services on each broadcast once the
 * "question_alreadyset" flag in "MyPreferences" is true. Above API 23 it uses
 * startForegroundService from API 26 and startService on API 24 and 25, with no overlay-permission
 * check; up to API 23 it uses startService.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.services.BrightnessService;
import fenbenix.gallerylock.vault.mariton.services.RotationService;

public class BatteryLevelReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences setting = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // If the flag is false or missing, the broadcast does nothing.
        if (setting.getBoolean("question_alreadyset",false)) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                    // On API 26 and later the platform requires a service started this way to call
                    // startForeground soon after starting.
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
            } else {
                // Up to API 23 all three start with plain startService.
                context.startService(new Intent(context, AppLockservices.class));
                context.startService(new Intent(context, RotationService.class));
                context.startService(new Intent(context, BrightnessService.class));
            }

        }
    }
}
