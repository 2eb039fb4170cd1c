/*
 * Clears the "Twitter_lock" flag in the "MyPreferences" file when a broadcast arrives while it is
 * set.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Alaram_manager extends BroadcastReceiver {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The preferences and editor are fetched on this instance's first broadcast and reused
        // afterwards.
        if (sharedPreferences == null)
        {
            sharedPreferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }
        if (sharedPreferences.getBoolean("Twitter_lock",false))
        {
            editor.putBoolean("Twitter_lock",false);
            // apply updates memory at once and writes to disk in the background.
            editor.apply();
        }
    }
}
