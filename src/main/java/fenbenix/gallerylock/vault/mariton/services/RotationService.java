/*
 * Runs as a service that checks, every millisecond on one background thread, which app is in
 * front, and when that app is in the saved rotation list it shows a small dialog whose window asks
 * for that app's screen orientation. isConcernedAppIsInForeground finds the front package, writes
 * currentscreen and previousscreen on the shared Constants singleton, and sets the orientation
 * field. The polling task then posts to the hidden HUDView, so showDialog and dismissal run on the
 * main thread. previousscreen stops the same app from getting a new dialog on every tick.
 * onDestroy stops the polling and removes the view and any dialog.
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
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.RemoteViews;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.MyApplication;
import fenbenix.gallerylock.vault.mariton.list.Rotationlist;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("WrongConstant")
public class RotationService extends Service {
    UsageStatsManager mUsageStatsManager;
    Context context;
    private Dialog dialog;
    private HUDView mView;
    /**
     * Scratch slots for walking usage events; after a scan, event holds the last
     * MOVE_TO_FOREGROUND event that was seen.
     */
    UsageEvents.Event event,eventAux;
    ActivityManager activityManager;
    /**
     * Reloaded from preferences on every tick, so edits to the list take effect without restarting
     * the service.
     */
    private ArrayList<Rotationlist> rotationlist;
    private SharedPreferenceApplication sharedPreferenceApplication;
    /**
     * Shared singleton whose currentscreen and previousscreen fields carry state between ticks and
     * into showDialog.
     */
    Constants _constants = Constants.getInstance();
    ScheduledExecutorService scheduler;
    UsageEvents usageEvents;
    /**
     * The default value matches neither "vertical" nor "auto", so showDialog leaves the dialog's
     * orientation unset until a list entry supplies a type.
     */
    String orientation = "Ap";
    boolean rotationapp = false;

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onCreate() {
        super.onCreate();
        // The notification channel and the foreground notification are created only on Android O
        // and later; below O the service runs without startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "channel-01";
            String CHANNEL_ONE_NAME = "Default";
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(notificationChannel);

            RemoteViews views = new RemoteViews(getPackageName(),R.layout.notification_layout_oreo);
            Notification notification=new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ONE_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(null)
                            .bigLargeIcon(null))
                    .setCustomContentView(views)
                    .setCustomBigContentView(views)
                    .build();
            // Id 1 ties the custom-layout notification to this service while it runs in the
            // foreground.
            startForeground(1, notification);
        }

        // The view is GONE and never drawn; it is added to the window manager mainly so that
        // mView.post can run work on the main thread.
        mView = new HUDView(this);
        mView.setBackgroundColor(Color.parseColor("#d9000000"));
        mView.setVisibility(View.GONE);
        sharedPreferenceApplication = new SharedPreferenceApplication();

        WindowManager.LayoutParams params;
        // Below Android M, overlays need no runtime permission, so TYPE_PHONE is used directly.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        else {
            // With overlay permission, the window type is TYPE_PHONE before O and
            // TYPE_APPLICATION_OVERLAY from O on, which is the only overlay type O accepts.
            if (Settings.canDrawOverlays(getBaseContext())) {
                int layout_parms;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    layout_parms = WindowManager.LayoutParams.TYPE_PHONE;
                }  else {
                    layout_parms = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        layout_parms,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }else{
                // Without overlay permission the service falls back to TYPE_TOAST, which does not
                // need that permission.
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_TOAST,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }
        }
        // The view sits as a 5x5 window in the top-left corner, so even a visible view would cover
        // almost nothing.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = 5;
        params.height = 5;
        params.setTitle("Load Average");


        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        wm.addView(mView, params);


        // Poll the foreground app and show or dismiss the rotation overlay
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Initial delay 0, period 1 ms; a run that takes longer only delays the next one, because
        // the executor has a single thread.
        scheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        // All checks are skipped while the app's own activity is marked as
                        // running.
                        if (!MyApplication.IsActivityRunning) {
                            if(sharedPreferenceApplication!=null)
                                rotationlist=sharedPreferenceApplication.getRotationLocklist(getApplicationContext());
                            if (isConcernedAppIsInForeground()) {
                                if (mView != null)
                                    mView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A dialog is shown only when the front app is not
                                            // this app and differs from previousscreen. matches()
                                            // treats previousscreen as a regex, and the dots in a
                                            // package name match any character, which makes this a
                                            // loose equality test.
                                            if(!_constants.currentscreen.equalsIgnoreCase("fenbenix.gallerylock.vault.mariton")&&!_constants.currentscreen.matches(_constants.previousscreen)) {
                                                // Recording the shown package makes the next ticks
                                                // skip it until previousscreen is reset.
                                                _constants.previousscreen=_constants.currentscreen;
                                                showDialog(_constants.currentscreen);

                                            }
                                        }
                                    });
                            }else {

                                if (mView != null)
                                    mView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{

                                                // When no listed app is in front, any dialog is
                                                // dismissed and previousscreen becomes "system", so
                                                // returning to a listed app shows the dialog again.
                                                if(dialog!=null&&dialog.isShowing()) {
                                                    rotationapp=false;
                                                    dialog.dismiss();
                                                    _constants.previousscreen="system";
                                                    dialog = null;
                                                }
                                            }catch (Exception e){

                                                e.printStackTrace();
                                            }

                                        }
                                    });
                            }
                        }
                    }
                },0,1, TimeUnit.MILLISECONDS  );

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("Rotation","start Rotation Service");
        // START_STICKY asks the system to re-create the service after it kills it; intents are not
        // processed.
        return START_STICKY;

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable; it is only started.
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    void showDialog(String pakagename){
        Log.e("tag","Rotation list 2");
        // The application context is used because a service has no activity to host the dialog.
        if(context == null)
        context = getApplicationContext();
        LayoutInflater li = LayoutInflater.from(context);
        View promptsView =  li.inflate(R.layout.overlaylayout, null);
        if(dialog!=null && dialog.isShowing())
            dialog.dismiss();
        dialog = new Dialog(context, R.style.Over_Dialog_Theme);
        // The dialog cannot be closed by an outside touch or by Back; it only goes away through
        // dismissal in code.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            if (!Settings.canDrawOverlays(context)) {

                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);

            } else {
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                }  else {
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }
            }
        }
        dialog.setContentView(promptsView);
        dialog.getWindow().setGravity(Gravity.LEFT | Gravity.TOP);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // set size
        dialog.getWindow().setLayout(110, 110);

        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Not focusable, so keys and focus stay with the app underneath.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);



        // The window attributes are read, given a screen orientation, and written back with
        // setAttributes; only that write applies the orientation.
        WindowManager.LayoutParams layout = dialog.getWindow().getAttributes();
        if (orientation != null)
        {
            if (orientation.equals("vertical"))
            {
                layout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            else if (orientation.equals("auto"))
            {
                layout.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;
            }
        }
        dialog.getWindow().setAttributes(layout);

        // lay out behind the system bars
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The toast appears only when the dialog is actually shown, so once for each new
        // foreground app.
        if (!dialog.isShowing())
        {
            dialog.show();
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.rotation_services)  , Toast.LENGTH_LONG).show();

        }


    }
    /**
     * An empty ViewGroup that lays out no children and consumes every touch it receives; because
     * it is kept GONE, its onDraw text is never seen.
     */
    class HUDView extends ViewGroup {
        private Paint mLoadPaint;

        public HUDView(Context context) {
            super(context);
            mLoadPaint = new Paint();
            mLoadPaint.setAntiAlias(true);
            mLoadPaint.setTextSize(10);
            mLoadPaint.setARGB(0xff, 0xff, 0, 0);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawText("Hello World", 5, 15, mLoadPaint);
        }

        @Override
        protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }


    /**
     * Returns true and sets currentscreen and orientation from the first rotation-list entry whose
     * package equals the front package. From API 21 on, the front package is the last
     * MOVE_TO_FOREGROUND event in the past hour; on older versions it is the top activity of the
     * most recent task.
     */
    public boolean isConcernedAppIsInForeground(){
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> task = activityManager.getRunningTasks(5);
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT_WATCH){

            mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            long time = System.currentTimeMillis();
            // The window is the last hour: 1000*60*60 = 3,600,000 ms before now.
            usageEvents = mUsageStatsManager.queryEvents(time - 1000 * 60 * 60, time);
            // If no foreground event turns up in the hour, the name stays empty and no list entry
            // matches unless one has an empty package.
            String mpackageName ="";
            while (usageEvents.hasNextEvent()) {
                if(eventAux != null) {
                    eventAux = null;
                }
                eventAux = new UsageEvents.Event();
                usageEvents.getNextEvent(eventAux);
                // The last MOVE_TO_FOREGROUND event in the window names the app that is in front.
                if (eventAux.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                    event = eventAux;
                    mpackageName = event.getPackageName();
                }
            }
            // A switch to another app, when that app is not this one, resets previousscreen to a
            // marker. For example, going from listed app A to listed app B sets previousscreen to
            // "demoRotation" and currentscreen to B, so the next showDialog check passes for B.
            if(!mpackageName.equalsIgnoreCase("fenbenix.gallerylock.vault.mariton")) {
                if(!mpackageName.matches(_constants.currentscreen)) {
                    _constants.previousscreen = "demoRotation";

                }
            }
            // Entries are scanned in order, and the first package match wins.
            if (rotationlist != null) {
                for (int i = 0; i < rotationlist.size(); i++) {
                    if (rotationlist != null) {
                        if (rotationlist.get(i).getPackageName().equals(mpackageName)) {
                            _constants.currentscreen = mpackageName;
                            orientation = rotationlist.get(i).getRotationtype();
                            return true;
                        }
                    }
                }
            }
            return false;
        }else {
            // Before API 21, getRunningTasks still reports other apps' tasks, and index 0 is the
            // most recent one.
            if (task.size() > 0) {
                ComponentName componentInfo = task.get(0).topActivity;
                if(!componentInfo.getPackageName().equalsIgnoreCase("fenbenix.gallerylock.vault.mariton")) {
                    if(!componentInfo.getPackageName().matches(_constants.currentscreen)) {
                                    // The same reset as on the newer path, using a different
                                    // marker string.
                                    _constants.previousscreen = "lastTask";
                    }

                }
                if (rotationlist != null) {
                    for (int i = 0; i < rotationlist.size(); i++) {
                        if (rotationlist != null) {
                            if (rotationlist.get(i).getPackageName().equals(componentInfo.getPackageName())) {
                                orientation = rotationlist.get(i).getRotationtype();
                                _constants.currentscreen = componentInfo.getPackageName();
                                return true;
                            }
                        }
                    }
                }


                return false;

            }
            // No running tasks means no front app is known.
            return false;
        }
    }

    @Override
    public void onDestroy() {
        Log.e("tag", "service on destroye");

        // The poll, the hidden view and a shown dialog end with the service.
        scheduler.shutdownNow();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(mView);
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        // A broadcast with this action is sent as the service is destroyed.
        sendBroadcast(new Intent("YouWillNeverKillMe"));
        super.onDestroy();
    }
}
