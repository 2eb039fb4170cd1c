/*
 * Reacts to package broadcasts for an app lock. Once setup has stored its flag, it starts the
 * lock, rotation and brightness services, and then brings the shared app lists up to date. When a
 * package is removed, that package is dropped from the locked set. When one is installed while
 * locking is on, a dialog for the new package is shown over other apps. The app lists and their
 * adapters live in the Constants singleton, so clearing them, reloading through LoadAppData and
 * notifying the adapters lets open screens pick up the change.
 */
package fenbenix.gallerylock.vault.mariton.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import fenbenix.gallerylock.vault.mariton.Dialog.AppinstallDialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.LoadAppData;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.services.BrightnessService;
import fenbenix.gallerylock.vault.mariton.services.RotationService;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class NewAppInstalledReceiver extends BroadcastReceiver {

    /**
     * These fields are reassigned at the top of every onReceive, so they only hold the objects of
     * the latest broadcast.
     */
    SharedPreferenceApplication sharedPreferenceApplication;
    SharedPreferences sharedPreferences;
    LoadAppData loadAppData;
    SharedPreferences.Editor editor;
    AppinstallDialog appinstallDialog;

    @Override
    public void onReceive(Context context, Intent intent) {
        sharedPreferenceApplication=new SharedPreferenceApplication();
        sharedPreferences=context.getSharedPreferences(sharedPreferenceApplication.MyPREFERENCES, Context.MODE_PRIVATE);
        editor=sharedPreferences.edit();
        Log.e("1234567","call reciver");
        // Services start only after setup has stored this flag; before that, nothing runs.
        if (sharedPreferences.getBoolean(sharedPreferenceApplication.QUESTION_ALREADYSET, false)) {
            // Up to Android M no overlay permission is checked. Above M the services start only
            // when the app may draw over other apps.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                context.startService(new Intent(context, AppLockservices.class));
                context.startService(new Intent(context, RotationService.class));
                context.startService(new Intent(context, BrightnessService.class));
            } else if (Settings.canDrawOverlays(context)) {
                // From Android O a start from the background must go through
                // startForegroundService, which needs the service to move itself to the foreground
                // soon after.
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
        // An update sends a removal and an addition with EXTRA_REPLACING set to true. Those two
        // are dropped here and only the REPLACED action carries on, so updating an app never
        // removes it from the locked set.
        if (!intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED) && intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        // Runs for every action that gets this far, before the action is checked.
        sharedPreferenceApplication.setbackGround1(context,true);
        if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)){
            // The data string has the form "package:com.example.app"; splitting on the colon and
            // taking the last piece yields "com.example.app".
            String[] packages = intent.getDataString().split(":");
            String AppsName = packages[packages.length - 1];
            sharedPreferenceApplication.removeLocked(context,AppsName);
            // Clearing all three cached lists makes the reload below rebuild them from the
            // installed packages.
            Constants.getInstance().installedAllApps = null;
            Constants.getInstance().installedAllremainApps = null;
            Constants.getInstance().installedRecommendedApps = null;
            if (Constants.getInstance().installedAllApps == null) {
                loadAppData= new LoadAppData(context);
                loadAppData.execute();
            }
            Refressadepter();
        }else if(sharedPreferenceApplication.getLockedApp(context) && intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            String[] packages = intent.getDataString().split(":");
            String AppsName = packages[packages.length - 1];
            Constants.getInstance().installedAllApps = null;
            Constants.getInstance().installedAllremainApps = null;
            Constants.getInstance().installedRecommendedApps = null;
            if (Constants.getInstance().installedAllApps == null) {
                System.out.println("ABC GetData");
                loadAppData= new LoadAppData(context);
                loadAppData.execute();
            }
            Refressadepter();
            // The dialog follows the same setup flag and overlay-permission rules as the service
            // start at the top.
            if (sharedPreferenceApplication != null && sharedPreferenceApplication.getPassword(context)!="") {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    if(sharedPreferences==null){
                        sharedPreferences=context.getSharedPreferences(sharedPreferenceApplication.MyPREFERENCES, Context.MODE_PRIVATE);
                        editor=sharedPreferences.edit();
                    }
                    if (sharedPreferences.getBoolean(sharedPreferenceApplication.QUESTION_ALREADYSET, false)) {
                        showDialog(context,AppsName);
                    }
                } else if (Settings.canDrawOverlays(context)) {
                    if(sharedPreferences==null){
                        sharedPreferences=context.getSharedPreferences(sharedPreferenceApplication.MyPREFERENCES, Context.MODE_PRIVATE);
                        editor=sharedPreferences.edit();
                    }
                    if (sharedPreferences.getBoolean(sharedPreferenceApplication.QUESTION_ALREADYSET, false)) {
                        showDialog(context,AppsName);
                    }
                }

            }
        }
    }
    /**
     * Builds the lock offer for the given package as a window over other apps, because a receiver
     * has no activity to host a dialog.
     */
    void showDialog(Context context,String pakagename) {
        appinstallDialog = new AppinstallDialog(context,R.style.Theme_Gangully1,pakagename);
        appinstallDialog.setCanceledOnTouchOutside(true);
        appinstallDialog.setCancelable(true);
        appinstallDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window type: before M it is TYPE_PHONE. From M without overlay permission it is
        // TYPE_TOAST. With permission it is TYPE_PHONE below O and TYPE_APPLICATION_OVERLAY from O
        // on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Log.e("1234567","call >23");
            if (!Settings.canDrawOverlays(context)) {
                appinstallDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.e("1234567","call overlay flag");
                    appinstallDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                }else{
                    appinstallDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                }
            }
        }else {
            appinstallDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        }
        appinstallDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = appinstallDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        // Keeps the dialog window in portrait whatever the device orientation.
        wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        appinstallDialog.getWindow().setAttributes(wmlp);
        appinstallDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only HOME is consumed, and it dismisses the dialog. Other keys return false and
                // keep their default handling, so BACK cancels the dialog because it is
                // cancelable.
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_HOME:
                        dialog.dismiss();
                        handled = true;
                        break;
                }
                return handled;
            }
        });
        appinstallDialog.show();
    }
    /**
     * Tells each shared adapter to redraw when it exists; an adapter that is null is skipped.
     */
    public void Refressadepter(){
        if(Constants.getInstance().adpterAllApps !=null){
            Constants.getInstance().adpterAllApps.notifyDataSetChanged();
        }
        if (Constants.getInstance().adapterRecommendedApps != null) {
            Constants.getInstance().adapterRecommendedApps.notifyDataSetChanged();
        }
    }
}
