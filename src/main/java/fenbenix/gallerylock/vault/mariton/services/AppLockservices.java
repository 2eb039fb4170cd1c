package fenbenix.gallerylock.vault.mariton.services;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.MyApplication;
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import fenbenix.gallerylock.vault.mariton.receiver.RelockReceiver;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;

/**
 * Foreground service that watches the app in front (usage events, as RotationService and
 * BrightnessService do) and covers every package of the locked list ("locked_app";
 * "com.android.systemui" stands for Recent Apps) with the lock screen app/PatternActivity, while
 * the lock service setting is on. The app just unlocked (_constants.previousApp) and the apps in
 * the one-time list stay open; RelockReceiver, registered here for screen-off, clears both so the
 * next return locks again.
 */
@SuppressLint("WrongConstant")
public class AppLockservices extends Service {
    public static Dialog security_dialog;
    UsageStatsManager mUsageStatsManager;
    UsageEvents usageEvents;
    UsageEvents.Event event, eventAux;
    private SharedPreferenceApplication sh;
    Constants _constants = Constants.getInstance();
    private ArrayList<String> lockedlist;
    Handler handler;
    RelockReceiver relockReceiver;
    /**
     * Time of the last foreground event looked at. Each move to the front is checked once, so the
     * lock is not started again on every tick while it shows.
     */
    long lastEventTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and up the service runs in the foreground under notification id 1, on the
        // channel its siblings use.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ONE_ID = "channel-01";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, "Default", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);

            RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_layout_oreo);
            Notification notification = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(null).bigLargeIcon(null))
                    .setCustomContentView(views)
                    .setCustomBigContentView(views)
                    .build();
            startForeground(1, notification);
        }
        sh = new SharedPreferenceApplication();

        // SCREEN_OFF reaches only receivers registered at run time.
        relockReceiver = new RelockReceiver();
        registerReceiver(relockReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // The poll runs on the main thread, where the lock screen is started.
        handler = new Handler(Looper.getMainLooper());
        handler.post(poll);
    }

    Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!MyApplication.IsActivityRunning) {
                // Re-read on every tick, so changes to the list apply without a restart.
                lockedlist = sh.getLocked(getApplicationContext());
                String mpackageName = appInForeground();
                if (mpackageName != null && isLocked(mpackageName)) {
                    showLock(mpackageName);
                }
            }
            handler.postDelayed(this, 250);
        }
    };

    /**
     * The package of the last MOVE_TO_FOREGROUND event of the last hour, or null when that event
     * was already looked at or belongs to this app.
     */
    String appInForeground() {
        mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
        long time = System.currentTimeMillis();
        usageEvents = mUsageStatsManager.queryEvents(time - 1000 * 60 * 60, time);
        event = null;
        while (usageEvents.hasNextEvent()) {
            eventAux = new UsageEvents.Event();
            usageEvents.getNextEvent(eventAux);
            if (eventAux.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                event = eventAux;
            }
        }
        if (event == null || event.getTimeStamp() <= lastEventTime) {
            return null;
        }
        lastEventTime = event.getTimeStamp();
        // This app's own screens (the lock itself among them) are never locked.
        if (event.getPackageName().equalsIgnoreCase(getPackageName())) {
            return null;
        }
        return event.getPackageName();
    }

    boolean isLocked(String pakagename) {
        if (!sh.getServiceon(this)) {
            return false;
        }
        if (lockedlist == null || !lockedlist.contains(pakagename)) {
            return false;
        }
        // The app just unlocked, and the apps unlocked through a password reset, stay open until
        // the screen goes off.
        return !pakagename.equals(_constants.previousApp)
                && !sh.listOneTime_GetLocked(this, pakagename).contains(pakagename);
    }

    void showLock(String pakagename) {
        Log.e("AppLockservices", "lock " + pakagename);
        _constants.currentApp = pakagename;
        Intent intent = new Intent(this, PatternActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed; the intent is never read.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        unregisterReceiver(relockReceiver);
        // ServiceDestroyReceiver starts the services again on this broadcast.
        sendBroadcast(new Intent("YouWillNeverKillMe"));
        super.onDestroy();
    }
}
