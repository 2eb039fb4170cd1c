package fenbenix.gallerylock.vault.mariton.services;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Watches the app in front and shows the lock for a locked app. */
public class AppLockservices extends Service {
    public static Dialog security_dialog;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
