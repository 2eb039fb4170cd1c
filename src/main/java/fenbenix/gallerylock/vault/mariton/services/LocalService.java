/*
 * A bound service that, after a one-second delay, runs a usage stats query over the last minute
 * once a second until it returns entries, then stops polling and opens MainActivity in a new task.
 * Callers bind through LocalBinder to get this instance. The poll runs on the Timer's thread and
 * ends either on that result or in onDestroy.
 */
package fenbenix.gallerylock.vault.mariton.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import fenbenix.gallerylock.vault.mariton.app.MainActivity;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocalService extends Service {
    /**
     * Handed to every binding client; getService returns the running instance.
     */
    private final IBinder mBinder = new LocalBinder();
    private Timer timer;
    private TimerTask task;
    private LinearLayout mLinear;
    public static WindowManager wm;
    public static View myView;
    Handler handler;

    public class LocalBinder extends Binder {
        public LocalService getService() {
            return LocalService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());

        timer = new Timer();
        task = new TimerTask() {
            @SuppressLint("WrongConstant")
            @Override
            public void run() {

                // Before Lollipop nothing is queried, and the poll keeps running without ever
                // opening MainActivity.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    UsageStatsManager usm = (UsageStatsManager) getApplicationContext().getApplicationContext().getSystemService(android.content.Context.USAGE_STATS_SERVICE);
                    Date currentDate = new Date();
                    // The range is the last 60,000 ms, one minute.
                    List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentDate.getTime() - 1000 * 60, currentDate.getTime());
                    // A non-null, non-empty list ends the poll. The timer and task are cancelled
                    // from inside run, which lets this run finish but stops later ones.
                    if (appList != null && appList.isEmpty() == false) {
                        timer.cancel();
                        task.cancel();
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        // NEW_TASK is needed to start an activity from a service; CLEAR_TOP
                        // finishes any activities above an existing MainActivity in its task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                }

            }
        };
        timer.scheduleAtFixedRate(task, 1000, 1000);

    }

    @Override
    public IBinder onBind(Intent intent) {

        return mBinder;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
        // The poll stops with the service; cancelling an already cancelled timer has no effect.
        timer.cancel();
        task.cancel();
    }

}
