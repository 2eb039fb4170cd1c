/*
 * Stops the overlay service on any broadcast this receiver gets; the intent's action and extras
 * are never read.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fenbenix.gallerylock.vault.mariton.services.LocalServiceforoverlay;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.stopService(new Intent(context,LocalServiceforoverlay.class));
    }
}
