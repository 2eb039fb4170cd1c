/*
 * Applies per-app screen settings from a saved list while a listed app is in front. onCreate puts
 * the service in the foreground on Android O and later, adds a tiny hidden overlay view that
 * carries dialog work to the main thread, and starts a poll that reloads the list and calls
 * isConcernedAppIsInForeground. That check fills brightness, isbrightnesson, iskeepscreenon and
 * constants.currentscreenbright, which showDialog then reads to build a small overlay Dialog. When
 * no listed app is in front, the dialog is dismissed, and constants.previousscreenbright stops the
 * same app from re-showing it on every tick.
 */
package fenbenix.gallerylock.vault.mariton.services;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.MyApplication;
import fenbenix.gallerylock.vault.mariton.list.Brightnesslist;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("WrongConstant")
public class BrightnessService extends Service {
    /**
     * Single background thread that runs the 1 ms poll; onDestroy shuts it down.
     */
    ScheduledExecutorService scheduler;

    List<UsageStats> stats;
    Context context;
    UsageEvents.Event event;
    UsageEvents.Event eventAux;
    UsageEvents usageEvents;
    UsageStatsManager mUsageStatsManager;
    ActivityManager activityManager;
    public final String Systemui = "com.android.systemui";
    public final String Uninstallactivity = "com.android.packageinstaller.UninstallerActivity";
    private Dialog dialog;
    /**
     * Reloaded from shared preferences on each tick while no app activity is running;
     * isConcernedAppIsInForeground matches its entries by exact package name.
     */
    private ArrayList<Brightnesslist> brightnesslist;
    private SharedPreferenceApplication sharedPreferenceApplication;
    Constants constants = Constants.getInstance();
     /**
      * A 5 by 5 pixel overlay at the top-left, kept GONE; the runnables posted to it run on the
      * main thread, where the dialog is shown and dismissed.
      */
     private RelativeLayout mView;
    public boolean brightnessapp = false;

    /**
     * Copied from the matching list entry by isConcernedAppIsInForeground on the poll thread and
     * read by showDialog on the main thread, so the check has to run before the dialog is built.
     */
    boolean isbrightnesson = false, iskeepscreenon = false;
    /**
     * Raw value from the list entry; showDialog divides it by 255 to get the window brightness
     * fraction.
     */
    int brightness = 0;


    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onCreate() {
        super.onCreate();
        Log.e("applockservice333333333", "start");

        // On Android O and later the service goes to the foreground with notification id 1 on a
        // high-importance channel, using notification_layout_oreo for both the collapsed and
        // expanded views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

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


         mView = new RelativeLayout(this);
        mView.setId(2);
        mView.setVisibility(View.GONE);
        mView.setBackgroundColor(Color.parseColor("#d9000000"));

        sharedPreferenceApplication=new SharedPreferenceApplication();

        // The window type depends on the platform: TYPE_PHONE before M, TYPE_TOAST when overlay
        // permission is missing, and otherwise TYPE_PHONE before O and TYPE_APPLICATION_OVERLAY
        // from O on. showDialog repeats the same choice.
        final WindowManager.LayoutParams layoutParams;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else if (!Settings.canDrawOverlays(getBaseContext())) {
            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_TOAST,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        } else {
            layoutParams = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE :
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY),
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

        }

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
          layoutParams.width = 5;
        layoutParams.height = 5;
        layoutParams.setTitle("Load Average");

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // The view is attached here so the runnables passed to mView.post run on the main thread;
        // onDestroy removes it again.
        wm.addView(mView, layoutParams);

 scheduler = Executors.newSingleThreadScheduledExecutor();
        // Runs every 1 ms from time 0 on the scheduler thread. The whole tick is skipped while
        // MyApplication.IsActivityRunning is true.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {

                        if(!MyApplication.IsActivityRunning) {
                            if(sharedPreferenceApplication!=null)
                            {
                                brightnesslist=sharedPreferenceApplication.getBrightnesslist(getApplicationContext());

                            }
                        // The foreground check runs on the poll thread. Dialog changes are posted
                        // to mView because dialogs may only be touched on the main thread.
                        if (isConcernedAppIsInForeground()) {
                            if (mView != null) {
                                mView.post(new Runnable() {
                                    public void run() {
                                       // The dialog is shown only when the matched package is not
                                       // this app and differs from previousscreenbright. Example:
                                       // listed app A is showing and the user switches straight to
                                       // listed app C. The check sets previousscreenbright to
                                       // "parag" and currentscreenbright to C, so showDialog(C)
                                       // runs, previousscreenbright becomes C, and later ticks
                                       // skip.
                                       if(!constants.currentscreenbright.equalsIgnoreCase("fenbenix.gallerylock.vault.mariton")) {
                                            // String.matches reads previousscreenbright as a
                                            // regular expression that must cover the whole string;
                                            // a package name matches itself because each '.'
                                            // matches any character.
                                            if (!constants.currentscreenbright.matches(constants.previousscreenbright)) {
                                                constants.previousscreenbright = constants.currentscreenbright;
                                                showDialog(constants.currentscreenbright);
                                            }
                                       }

                                    }
                                });

                            }
                        } else {
                            if (mView != null) {
                                mView.post(new Runnable() {
                                    public void run() {

                                        try {

                                            // No listed app is in front. A showing dialog is
                                            // dismissed and previousscreenbright is reset to
                                            // "system", so the next listed app, even the same one,
                                            // shows the dialog again.
                                            if (dialog != null){
                                                    if(dialog.isShowing()) {
                                                        brightnessapp = false;
                                                        dialog.dismiss();
                                                        constants.previousscreenbright="system";
                                                        dialog = null;
                                                    }


                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                            }
                        }

                    }
                    }

                }, 0, 1, TimeUnit.MILLISECONDS);



    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("Brightness", "onDestroy");
        // The poll, the hidden view and a shown dialog end with the service.
        scheduler.shutdownNow();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mView);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }




    /**
     * A ViewGroup that consumes every touch it receives and places no children; its paint is
     * opaque red with text size 10.
     */
    class HUDView extends ViewGroup {
        private Paint   mLoadPaint;

        public HUDView(Context context) {
            super(context);

            mLoadPaint = new Paint();
            mLoadPaint.setAntiAlias(true);
            mLoadPaint.setTextSize(10);
            mLoadPaint.setARGB(255, 255, 0, 0);

        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

             }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            return true;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
        }

    }

    /**
     * Replaces any showing dialog with a new 110 by 110 pixel overlay at the top-left, built from
     * overlaylayout, that back presses and outside touches cannot cancel. It uses the brightness
     * and flag fields last set by isConcernedAppIsInForeground and is reached on the main thread
     * through mView.post.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    void showDialog(String pakagename) {

        // The application context is stored on first use and reused for every later dialog.
        if(context==null)
        {

            context=getApplicationContext();
        }

        // Only one dialog is kept at a time, so the old one is dismissed before the field is
        // replaced.
        if (dialog != null) {
            if (dialog.isShowing())
                dialog.dismiss();
        }

        final View promptsView = LayoutInflater.from(context).inflate(R.layout.overlaylayout, null);

        dialog = new Dialog(context, R.style.Over_Dialog_Theme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);




        // Same window type choice as the hidden view in onCreate, so the dialog can appear over
        // other apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else if (!Settings.canDrawOverlays(context)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            dialog.getWindow().setType(
                    (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE :
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY));
        }





        dialog.setContentView(promptsView);
         dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The size is in pixels, so the dialog's physical size changes with screen density.
        dialog.getWindow().setLayout(110, 110);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Not focusable, so key input stays with the app underneath.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        dialog.getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_FULLSCREEN);


        // FLAG_KEEP_SCREEN_ON keeps the display on while this window is visible.
        if (iskeepscreenon) {
            dialog.getWindow()
                    .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        }

        if (isbrightnesson) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Window brightness is a fraction that overrides the user's setting while the window
            // is visible. For example, a stored 128 gives 128 / 255 ≈ 0.50 and 255 gives 1.0. The
            // float cast keeps integer division from truncating these to 0.
            lp.screenBrightness = (float) brightness / 255;
            dialog.getWindow().setAttributes(lp);
        }




        // The dialog was just created and is not yet showing, so this shows it and a long toast
        // with the brightness_services string.
        if (!dialog.isShowing()) {
            dialog.show();
            Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.brightness_services),Toast.LENGTH_LONG).show();
        }


    }



    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // never read, so a null intent on restart does no harm.
        return START_STICKY;
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        // Returning null refuses any binding.
        return null;
    }

    // Checks whether an app from the brightness list is in the foreground.
    @SuppressLint({"NewApi", "LongLogTag"})
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean isConcernedAppIsInForeground() {
        // The running tasks are fetched on every call but used only in the branch for KitKat and
        // earlier.
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(5);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);

            long time = System.currentTimeMillis();

            String mpackageName = "";

            // Scans the last hour (1000 * 60 * 60 = 3,600,000 ms) of usage events. The last
            // MOVE_TO_FOREGROUND event seen sets mpackageName, which stays empty if there is none.
            usageEvents = mUsageStatsManager.queryEvents(time - (1000 * 60 * 60), time);
            while (usageEvents.hasNextEvent()) {

                if (usageEvents != null) {
                    if (eventAux != null)
                        eventAux = null;
                }
                // A fresh Event on each step means event keeps pointing at the last foreground
                // event, instead of being overwritten by later events read into the same object.
                eventAux = new UsageEvents.Event();
                usageEvents.getNextEvent(eventAux);

                if (eventAux.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    event = eventAux;
                    mpackageName = event.getPackageName();

                }
            }
            


        // Sets constants.previousscreenbright to "parag" when the front app is neither this app nor
        // a match for constants.currentscreenbright, which is read as a regular expression.
        if (!mpackageName.equalsIgnoreCase("fenbenix.gallerylock.vault.mariton") && !mpackageName.matches(constants.currentscreenbright)) {

            constants.previousscreenbright="parag";
          }

            // The first list entry whose package name equals the front package wins. Its settings
            // are copied into the shared fields and currentscreenbright is set before returning
            // true. A null list or no match falls through to false.
            if (brightnesslist != null) {
                for (int i = 0; i < brightnesslist.size(); i++) {
                    if (brightnesslist != null) {
                        if (brightnesslist.get(i).getPackageName().equals(mpackageName)) {
                            constants.currentscreenbright=mpackageName;
                            brightness = brightnesslist.get(i).getBritnessvalue();
                            isbrightnesson = brightnesslist.get(i).isBrightnesson();
                            iskeepscreenon = brightnesslist.get(i).isKeepscreenon();

                            return true;
                        }
                    }
                }
            }

        } else if (taskInfo.size() > 0) {
            // On KitKat and earlier, the top activity of the most recent task gives the front
            // package, with the same marking and list lookup as the branch above.
            ComponentName componentInfo = taskInfo.get(0).topActivity;


            if (!componentInfo.getPackageName().
                    equalsIgnoreCase("fenbenix.gallerylock.vault.mariton") && !componentInfo.getPackageName().matches(constants.currentscreenbright)) {

                constants.previousscreenbright="parag";

            }

            if (brightnesslist != null) {
                for (int i = 0; i < brightnesslist.size(); i++) {
                    if (brightnesslist != null) {
                        if (brightnesslist.get(i).getPackageName().equals(componentInfo.getPackageName())) {
                            constants.currentscreenbright=componentInfo.getPackageName();
                            brightness = brightnesslist.get(i).getBritnessvalue();
                            isbrightnesson = brightnesslist.get(i).isBrightnesson();
                            iskeepscreenon = brightnesslist.get(i).isKeepscreenon();

                            return true;
                        }
                    }
                }
            }


        }
        // Reached when no list entry matches the front package, when the list is null, or when no
        // task is reported.
        return false;
    }







}
