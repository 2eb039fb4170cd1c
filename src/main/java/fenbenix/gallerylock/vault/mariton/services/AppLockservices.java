package fenbenix.gallerylock.vault.mariton.services;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.nightonke.blurlockview.BlurLockView;

import fenbenix.gallerylock.vault.mariton.Dialog.SecurityQ_Dialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.app.MyApplication;
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import fenbenix.gallerylock.vault.mariton.receiver.RelockReceiver;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Foreground service that watches the app in front (usage events, as RotationService and
 * BrightnessService do) and covers every package of the locked list ("locked_app";
 * "com.android.systemui" stands for Recent Apps) with the lock screen app/PatternActivity, while
 * the lock service setting is on. The app just unlocked (_constants.previousApp) and the apps in
 * the one-time list stay open; RelockReceiver, registered here for screen-off, clears both so the
 * next return locks again. Also the fake lock (fake-lock list), the Application Detail Screen lock,
 * and the Incoming-Calls lock, an overlay (_constants.callDialog) whose "forgot password" shows
 * security_dialog.
 */
@SuppressLint("WrongConstant")
public class AppLockservices extends Service {
    public static Dialog security_dialog;
    UsageStatsManager mUsageStatsManager;
    UsageEvents usageEvents;
    UsageEvents.Event event, eventAux;
    private SharedPreferenceApplication sh;
    Constants _constants = Constants.getInstance();
    private ArrayList<String> lockedlist, fakedlist;
    Handler handler;
    RelockReceiver relockReceiver;
    BroadcastReceiver callReceiver;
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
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

        // Incoming-Calls lock: a ringing call is covered by the overlay lock until the code is
        // given; the call's end takes the cover away.
        callReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    if (sh.getServiceon(context) && sh.getIncommingPraferance(context)) {
                        showCallLock();
                    }
                } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                    if (_constants.callDialog != null && _constants.callDialog.isShowing()) {
                        _constants.callDialog.dismiss();
                    }
                    if (security_dialog != null && security_dialog.isShowing()) {
                        security_dialog.dismiss();
                    }
                }
            }
        };
        registerReceiver(callReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));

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
                fakedlist = sh.getFakedApplist(getApplicationContext());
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
        // A faked app is locked too: its lock starts with the fake "has stopped" message. The
        // Application Detail Screen lock covers the system's app-details screen.
        boolean listed = lockedlist != null && lockedlist.contains(pakagename)
                || fakedlist != null && fakedlist.contains(pakagename)
                || sh.getAppDtailsPraferance(this) && pakagename.equals("com.android.settings")
                && event.getClassName() != null && event.getClassName().contains("InstalledAppDetails");
        if (!listed) {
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

    /**
     * The service's own overlay lock over an incoming call, with the unlock UI of the lock
     * screens. Its "forgot password" opens the security question as an overlay.
     */
    void showCallLock() {
        if (_constants.callDialog != null && _constants.callDialog.isShowing()) {
            return;
        }
        boolean pinused = sh.getPinused(this);
        final View promptsView = LayoutInflater.from(this).inflate(pinused ? R.layout.pinlayoutlockactivity : R.layout.paturnactivitylockactivity, null);
        ((TextView) promptsView.findViewById(R.id.img_application_text)).setText(getResources().getString(R.string.calls));
        promptsView.findViewById(R.id.relativeForgotPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.allowTouch(500)) {
                    showSecurityDialog();
                }
            }
        });
        if (pinused) {
            BlurLockView pinView = (BlurLockView) promptsView.findViewById(R.id.pinView);
            pinView.setCorrectPassword(sh.getPassword(this));
            pinView.setmode(0);
            pinView.setTitle(getResources().getString(R.string.enter_pin_to_unlock));
            pinView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
                @Override
                public void correct(String inputPassword) {
                    _constants.callDialog.dismiss();
                }

                @Override
                public void input(String inputPassword) {
                }

                @Override
                public void incorrect(String inputPassword) {
                    YoYo.with(Techniques.Swing).duration(1000).interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(promptsView.findViewById(R.id.img_application_image));
                }
            });
        } else {
            ((TextView) promptsView.findViewById(R.id.txt_draw_text)).setText(getResources().getStringArray(R.array.draw_text)[3]);
            final MaterialLockView set_pattern_view = (MaterialLockView) promptsView.findViewById(R.id.set_pattern_view);
            set_pattern_view.setInStealthMode(sh.getHidpatturn(this));
            set_pattern_view.setTactileFeedbackEnabled(sh.getVibratre(this));
            set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
                @Override
                public void onPatternDetected(List<MaterialLockView.Cell> listCell, String SimplePattern) {
                    if (SimplePattern.equals(sh.getPassword(AppLockservices.this))) {
                        _constants.callDialog.dismiss();
                    } else {
                        set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                        set_pattern_view.clearPattern();
                    }
                }
            });
        }
        _constants.callDialog = new Dialog(this, R.style.Dialog_Theme);
        _constants.callDialog.setCancelable(false);
        _constants.callDialog.setContentView(promptsView);
        setOverlayType(_constants.callDialog);
        _constants.callDialog.show();
    }

    /**
     * security_dialog: the security question over the call. A right answer opens
     * PatternPin_Default_Dialog, whose save closes it; Back without an answer brings the lock back.
     */
    void showSecurityDialog() {
        _constants.callDialog.dismiss();
        security_dialog = new SecurityQ_Dialog(this, R.style.Theme_Gangully);
        security_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setOverlayType(security_dialog);
        security_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                showCallLock();
            }
        });
        security_dialog.show();
    }

    /** Overlay window type, chosen as RotationService and BrightnessService choose it. */
    void setOverlayType(Dialog dialog) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else if (!Settings.canDrawOverlays(this)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        } else {
            dialog.getWindow().setType(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_PHONE
                    : WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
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
        unregisterReceiver(callReceiver);
        // ServiceDestroyReceiver starts the services again on this broadcast.
        sendBroadcast(new Intent("YouWillNeverKillMe"));
        super.onDestroy();
    }
}
