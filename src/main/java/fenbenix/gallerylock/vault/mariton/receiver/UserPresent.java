/*
 * Starts the lock, rotation and brightness services whenever a broadcast this receiver is
 * registered for arrives and setup has stored its flag. It reads the flag with the same literal
 * file name and key as the boot receiver, so both depend on those exact strings.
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

public class UserPresent extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp=context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // With the flag unset, nothing starts. Up to Android M the services start without an
        // overlay check; above M, all three are skipped when overlay permission is missing.
        if (sp.getBoolean("question_alreadyset", false)) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                context.startService(new Intent(context, AppLockservices.class));
                context.startService(new Intent(context, RotationService.class));
                context.startService(new Intent(context, BrightnessService.class));
            } else if (Settings.canDrawOverlays(context)) {
                // From O each start goes through startForegroundService, because background starts
                // are refused there.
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
}
