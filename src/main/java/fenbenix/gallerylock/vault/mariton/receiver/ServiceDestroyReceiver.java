/*
 * Starts the lock, rotation and brightness services on every broadcast this receiver gets. Unlike
 * the boot and user-present receivers, it checks neither the action nor the setup flag.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.services.BrightnessService;
import fenbenix.gallerylock.vault.mariton.services.RotationService;

public class ServiceDestroyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Up to M the services are started plainly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            context.startService(new Intent(context, AppLockservices.class));
            context.startService(new Intent(context, RotationService.class));
            context.startService(new Intent(context, BrightnessService.class));
        } else if (Settings.canDrawOverlays(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, AppLockservices.class));
            } else {
                context.startService(new Intent(context, AppLockservices.class));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, RotationService.class));
            } else {
                context.startService(new Intent(context, RotationService.class));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, BrightnessService.class));
            } else {
                context.startService(new Intent(context, BrightnessService.class));
            }
        }
    }
}
