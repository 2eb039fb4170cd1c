/*
 * Starts the app-lock, rotation and brightness services whenever a broadcast arrives, with no
 * check of any setup flag. Up to API 23 it uses startService; above that it acts only with overlay
 * permission and, from API 26, uses startForegroundService.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.services.BrightnessService;
import fenbenix.gallerylock.vault.mariton.services.RotationService;

public class AutostartDetector extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("autoastart", "autoastart detect");
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            context.startService(new Intent(context, AppLockservices.class));
            context.startService(new Intent(context, RotationService.class));
            context.startService(new Intent(context, BrightnessService.class));
        } else {
            // Without overlay permission above API 23 the broadcast is ignored and no service
            // starts.
            if (Settings.canDrawOverlays(context)) {
                // API 24 and 25 fall back to startService for each of the three.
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
