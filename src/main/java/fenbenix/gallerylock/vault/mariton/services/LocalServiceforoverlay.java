/*
 * Waits for the overlay permission: after a one-second delay, a Timer checks
 * Settings.canDrawOverlays once a second. Once permission is granted it stops itself, sends a
 * broadcast with the action "MyReceiver" and opens MainActivity in a new task. On Android O and
 * later the service first goes to the foreground with the same channel and notification id 1 as
 * BrightnessService. Binding is refused, and onDestroy cancels the poll if it is still running.
 */
package fenbenix.gallerylock.vault.mariton.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

public class LocalServiceforoverlay extends Service {
    private Timer timer;
    private TimerTask task;
    private LinearLayout mLinear;
    public static WindowManager wm;
    public static View myView;
    Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("applockservice333333333", "start");

        // Foreground promotion happens in onCreate before the timer starts, using a
        // high-importance channel and the notification_layout_oreo view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Creating a channel whose id already exists does not add a second one, so sharing
            // "channel-01" with BrightnessService leaves a single "Default" channel.
            String CHANNEL_ONE_ID = "channel-01";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, "Default", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);


            RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_layout_oreo);

            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(null).bigLargeIcon(null))
                    .setCustomContentView(notificationLayout)
                    .setCustomBigContentView(notificationLayout)
                    .build();

            startForeground(1, notification);

        }

        handler = new Handler(Looper.getMainLooper());

        timer = new Timer();
        task = new TimerTask() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void run() {

                // Runs on the Timer thread each tick until canDrawOverlays, available from M on,
                // returns true.
                if (Settings.canDrawOverlays(getApplicationContext())) {
                    timer.cancel();
                    task.cancel();
                    // The broadcast carries only the action string, with no extras, and is sent
                    // before MainActivity is started.
                    Intent broadcastIntent = new Intent("MyReceiver");
                    sendBroadcast(broadcastIntent);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    // NEW_TASK is required to start an activity from a service; CLEAR_TOP finishes
                    // any activities above an existing MainActivity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(intent);


                }

            }
        };
        timer.scheduleAtFixedRate(task, 1000, 1000);

    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("tag", "this is called");
        // Cancelling here stops the Timer thread from polling after the service is gone;
        // cancelling a timer that already ended itself has no effect.
        timer.cancel();
        task.cancel();
    }

}
