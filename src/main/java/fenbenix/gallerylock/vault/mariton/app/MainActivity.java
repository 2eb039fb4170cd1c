/*
 * Runs the app-lock main screen and, on each creation, picks what fills containerMainScreen. When
 * usage-stats access and overlay permission are present, a stored flag chooses between the
 * lock-list path (lock list, email setup or security-question setup) and a pattern or PIN entry;
 * otherwise a full-screen dialog asks for the missing permission. State is shared through the
 * Constants singleton and SharedPreferenceApplication, so lifecycle order matters. onCreate opens
 * preferences before applying the language, onStop marks that the lock list was open, unbinds
 * LocalService and applies a pending hide or show of the launcher entry, and the next onStart
 * reads that mark to start LockScreenBackground. onActivityResult routes results by request code
 * to the share helpers, the permission checks and the wallpaper image sources, which downscale or
 * rotate the picture and write it to profile.jpg in the private imageDir.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.Dialog.OverlayDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Usage_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.overlaydialogscreen;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.CropingOption;
import fenbenix.gallerylock.vault.mariton.adepter.CropingOptionAdapter;
import fenbenix.gallerylock.vault.mariton.ads.AdActivityFirst;
import fenbenix.gallerylock.vault.mariton.ads.Zcard_Const;
import fenbenix.gallerylock.vault.mariton.fragment.Email_fragment;
import fenbenix.gallerylock.vault.mariton.fragment.SettingsFragment;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.services.LocalService;
import fenbenix.gallerylock.vault.mariton.services.LocalServiceforoverlay;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;
import fenbenix.gallerylock.vault.mariton.templetes.ExceptionHandler;
import fenbenix.gallerylock.vault.mariton.templetes.TwitterHelper;
import fenbenix.gallerylock.vault.mariton.templetes.TwitterHelpershare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint({"InlinedApi", "NewApi", "Recycle", "WrongConstant"})
public class MainActivity extends AppCompatActivity {
    // The sh.MyPREFERENCES file, opened in onCreate. onStart and Password_Activity_called reopen
    // it if it is null, but loadLockApp and detectlanguage use it without that check.
    private SharedPreferences sharedPreferences;
    // Editor shared by the launch counters and detectlanguage; every write through it is followed
    // by apply.
    private SharedPreferences.Editor editor;
    // Launcher entry that onStop disables or enables to hide or show the app. The class name is a
    // literal, and setComponentEnabledSetting rejects a component the package does not declare.
    private ComponentName LAUNCHER_COMPONENT_NAME = new ComponentName("fenbenix.gallerylock.vault.mariton", "fenbenix.gallerylock.vault.mariton.Launcher");
    // Static cursor used only by convertImageUriToFile, so it outlives each call and is closed
    // there.
    private static Cursor cursor;


    // Non-null from setusage_feature until onPause or a 2001 result dismisses the dialog found
    // under the tag "usagedialog" and clears the field.
    Usage_dialog usagedialog;
    // Non-null from setoverlay until onPause, onStart or a 1001 result dismisses the "over_dialog"
    // fragment and clears the field.
    overlaydialogscreen over_dialog;
    // Started by onResume only while Constants.installedAllApps is null; cancelled in onDestroy.
    LoadAppData loadAppData;
    // Request code checked inside the image switch of onActivityResult; PIC_CROP is checked
    // separately after that switch.
    final int PICK_IMAGE_REQUEST = 2000;
    final int PIC_CROP = 3000;
    // Last image URI from the gallery or crop result. performCrop uses it as both input and
    // EXTRA_OUTPUT, and the PIC_CROP branch reads it back even when the result carries no data.
    private Uri picUri;
    Constants _constants;
    String Tag="Main1234";

    SharedPreferenceApplication sh;
    // Camera result code; the photo's path is read from SettingsFragment.imgPath, not from the
    // result intent.
    private static final int CAM_REQUEST = 1212;
    // Set by a back press and cleared by a handler 2000 ms later; a second press inside that
    // window closes the task.
    private boolean doubleBackToExitPressedOnce = false;
    // True from onCreate until onStop, so onStart can tell a fresh creation from a return to a
    // stopped activity.
    boolean oncreatecalled;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
    }

    // Sets up the shared state, counts the launch, then chooses the first screen from the
    // permission state. The preferences and editor must be assigned before detectlanguage runs,
    // because it reads and writes them without a null check.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _constants = Constants.getInstance();
        _constants.setfontscale(getApplicationContext());
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        _constants.redirectToOtherScreen=false;
        sh = new SharedPreferenceApplication();
        // Marks callfirsttime as true on every creation of this activity.
        sh.setcallfirsttime(getApplicationContext(),true);

        sharedPreferences = getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


        // Runs after sh and the preferences exist; sh is read here on the non-first-launch path.
        detectlanguage();

        // Outside debug builds, every uncaught exception on any thread is handed to
        // ExceptionHandler.
        if (!_constants.DEBUG_BUILD) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler());
        }
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Later read by onRequestPermissionsResult as the activity passed to
        // shouldShowRequestPermissionRationale.
        _constants.currentActivity = this;

        // Usage access is judged by asking for daily stats over the last 60 seconds (1000 * 60
        // ms); a non-empty list counts as granted. Example: stored launch_count 6 becomes 7, and 7
        // > 6, so ratecount takes rate_count (default 1) and rate_count is stored as 2; on the
        // next launch ratecount is 2 and 3 is stored. Reading back right after apply works because
        // apply updates the in-memory copy at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            final Date now = new Date();
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, (now.getTime() - 1000 * 60), now.getTime());
            if (stats != null && !stats.isEmpty()) {
                _constants.ratecount = 1;
                _constants.rateusshow = false;
                editor.putLong("launch_count", sharedPreferences.getLong("launch_count", 0) + 1);
                editor.apply();
                _constants.launch_count = sharedPreferences.getLong("launch_count", 1);
                if (_constants.launch_count > 6) {
                    _constants.ratecount = sharedPreferences.getLong("rate_count", 1);
                    editor.putLong("rate_count", sharedPreferences.getLong("rate_count", 1) + 1);
                    editor.apply();
                }
            }
        } else {
            // Below Lollipop there is no usage check, so every creation is counted the same way.
            _constants.ratecount = 1;
            _constants.rateusshow = false;
            editor.putLong("launch_count", sharedPreferences.getLong("launch_count", 0) + 1);
            editor.apply();
            _constants.launch_count = sharedPreferences.getLong("launch_count", 1);
            if (_constants.launch_count > 6) {
                _constants.ratecount = sharedPreferences.getLong("rate_count", 1);
                editor.putLong("rate_count", sharedPreferences.getLong("rate_count", 1) + 1);
                editor.apply();
            }
        }

        // Screen choice. With usage access on Marshmallow and later, overlay permission is also
        // needed; with both, getDialogShow picks loadLockApp or Password_Activity_called. Without
        // usage access, LocalService is bound and the usage dialog is shown. Below Lollipop, the
        // pattern/PIN path is taken directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            final Date now = new Date();
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, (now.getTime() - 1000 * 60), now.getTime());
            if (stats != null && !stats.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        if (sh.getDialogShow(MainActivity.this)) {
                            loadLockApp();
                        } else {
                            Password_Activity_called();
                        }
                    } else {
                        if (!Settings.canDrawOverlays(this)) {
                            Log.e("tag", "overlay 2");
                            try {
                                // From Oreo a background start needs startForegroundService, and
                                // the service then has to call startForeground soon after. A
                                // failed start is only printed, and the overlay dialog is shown
                                // either way.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    startForegroundService(new Intent(this, LocalServiceforoverlay.class));
                                } else {

                                    startService(new Intent(this, LocalServiceforoverlay.class));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            setoverlay();
                        }
                    }
                } else {
                    if (sh.getDialogShow(MainActivity.this)) {
                        loadLockApp();
                    } else {
                        Password_Activity_called();
                    }

                }
            } else {
                try {
                    // The bind result arrives in mConnection, which publishes the service through
                    // Constants for onStop to unbind.
                    Intent intent = new Intent(this, LocalService.class);
                    bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setusage_feature();
            }
        } else {
            Password_Activity_called();
        }

        // Clears the return mark; together with oncreatecalled being true, the onStart that
        // follows this creation does not start LockScreenBackground.
        sh.setLockappdialog_call(getApplicationContext(), false);
        oncreatecalled = true;
    }

    // Publishes the bound LocalService and the bound state in Constants; onStop unbinds only while
    // mBound is true. The cast requires LocalService to return a LocalService.LocalBinder.
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            LocalService.LocalBinder binder = (LocalService.LocalBinder) service;
            _constants.mService = binder.getService();
            _constants.mBound = true;
        }

        // Called only when the service's process goes away, not on unbindService;
        // Constants.mService keeps its last value.
        public void onServiceDisconnected(ComponentName className) {
            _constants.mBound = false;
        }
    };

    // Rechecks permissions on every start, because the user may have changed them in system
    // settings while the activity was stopped. The overlay recheck uses SDK_INT > M, so on
    // Marshmallow itself it is skipped here.
    @Override
    protected void onStart() {
        super.onStart();
        Log.e("MainActivity", "onStart()");
        Log.e(Tag,"onstart");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
            final Date now = new Date();
            List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, (now.getTime() - 1000 * 60), now.getTime());
            if (stats != null && !stats.isEmpty()) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                    if (!Settings.canDrawOverlays(this)) {
                        setoverlay();
                    } else {
                        // Permission now granted: the overlay prompt found under its tag is
                        // dismissed and the field cleared.
                        if (over_dialog != null) {
                            Fragment prev = getSupportFragmentManager().findFragmentByTag("over_dialog");
                            if (prev != null) {
                                DialogFragment df = (DialogFragment) prev;
                                df.dismiss();
                            }
                            over_dialog = null;
                        }
                    }
                }
            } else {
                Log.e("yahoo", "Called 2");
                // Usage access still missing: the dialog is shown again and LocalService bound
                // again, the same as in onCreate.
                setusage_feature();
                try {
                    Intent intent = new Intent(this, LocalService.class);
                    bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.e("mainActivty", " " + oncreatecalled + "  " + sh.getLockappdialog_call(getApplicationContext()));
        // Example: onCreate sets the mark false and oncreatecalled true, so the first start shows
        // nothing extra. Leaving with the lock list attached makes onStop set oncreatecalled false
        // and the mark true, so the next start opens LockScreenBackground.
        if (!oncreatecalled&&sh.getLockappdialog_call(getApplicationContext())) {
            Log.e("MainActivty", " oncreate and preference start activity");
            startActivity(new Intent(MainActivity.this, LockScreenBackground.class));
        }


        // Lazy reopen in case the fields were lost, the same as in Password_Activity_called.
        if (sharedPreferences == null) {
            sharedPreferences = getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();

        }
        _constants.init(getApplicationContext());
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // Both preferences are reset to false on every start.
        sh.SetMdPraferance(MainActivity.this, false);
        sh.setMobiledataon(MainActivity.this, false);
        // Only when both camera and storage are granted: the never-ask dialog is closed and the
        // intruder checkbox is synced to the stored setting. If either is missing, nothing is
        // changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getApplicationContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (_constants.dialogNeverAsk != null && _constants.dialogNeverAsk.isShowing()) {
                    _constants.dialogNeverAsk.dismiss();
                }
                if (sh.getIntruderison(getApplicationContext())) {
                    if (_constants.cb_intruder != null) {
                        _constants.cb_intruder.setChecked(true);
                    }
                } else {
                    if (_constants.cb_intruder != null)
                        _constants.cb_intruder.setChecked(false);
                }
            }
        }
    }

    // Reads isTickCongrats from the default preference file, which is separate from MyPREFERENCES.
    // Features unlock by video count: a count of 3 passes > 1 and > 2, enabling themes and the
    // fake lock, and a count of 6 enables all five. This method only ever sets these flags to
    // true.
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        Log.e(Tag,"resume");
        Log.e("MainActivity", "onResume()");

        SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
        _constants.isTickCongrats = shared.getBoolean("isTickCongrats", false);
        if (sh.getVideoCount_for_feature(MainActivity.this) > 1) {
            sh.set_theme_enable(MainActivity.this, true);
        }
        if (sh.getVideoCount_for_feature(MainActivity.this) > 2) {
            sh.set_fake_lock_eable(MainActivity.this, true);
        }
        if (sh.getVideoCount_for_feature(MainActivity.this) > 3) {
            sh.set_hide_lock_enable(MainActivity.this, true);
        }
        if (sh.getVideoCount_for_feature(MainActivity.this) > 4) {
            sh.set_brightness_eable(MainActivity.this, true);
        }
        if (sh.getVideoCount_for_feature(MainActivity.this) > 5) {
            sh.set_rotation_enable(MainActivity.this, true);
        }

        // The installed-app list is loaded once and kept in Constants; later resumes skip the load
        // while it is non-null.
        if (_constants.installedAllApps == null) {
            loadAppData = new LoadAppData(MainActivity.this);
            loadAppData.execute();
        }

        Constants.mainactivity = this;
    }

    // Chooses the unlock fragment. If the security question is unset, or it is set but no password
    // is stored, the combined pattern/PIN setup fragment is used. Otherwise IS_PATTERN_SET chooses
    // pattern or PIN, and a missing key counts as pattern. Fragments are added without a back
    // stack entry, and commitAllowingStateLoss lets the commit run after state is saved, at the
    // cost of losing it if the activity is restored.
    public void Password_Activity_called() {
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        if (sharedPreferences == null) {
            sharedPreferences = MainActivity.this.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        }

        if (!sharedPreferences.getBoolean(sh.QUESTION_ALREADYSET, false)) {
            Log.e("MainActivity", "question not set password set");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(0, 0);

            PatternPin_Default_Fragment._instance = null;
            ft.add(R.id.containerMainScreen, PatternPin_Default_Fragment.getInstance(), "both_fragment");
            ft.commitAllowingStateLoss();


        } else {
            if (sharedPreferences.getBoolean(sh.IS_PASSWORD_SET, false)) {
                Log.e("MainActivity", "password Already set");
                if (sharedPreferences.getBoolean(sh.IS_PATTERN_SET, true)) {
                    Log.e("MainActivity", "pattern Already set");
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(0, 0);
                    PatternFragment._instance = null;
                    ft.add(R.id.containerMainScreen, PatternFragment.getInstance(), "pattern_fragment");
                    ft.commitAllowingStateLoss();
                } else {
                    Log.e("MainActivity", "pin Already set");
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(0, 0);
                    PinFragment._instance = null;

                    ft.add(R.id.containerMainScreen, PinFragment.getInstance(), "pin_fragment");
                    ft.commitAllowingStateLoss();
                }
                // After showing the unlock screen, a visible settings dialog is closed so it does
                // not stay above the entry fragment.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("Setting_dfragment");
                if (prev != null && prev.isVisible()) {
                    DialogFragment df = (DialogFragment) prev;
                    df.dismiss();
                }
            } else {
                Log.e("MainActivity", "patternpin deefault Already set");
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(0, 0);
                PatternPin_Default_Fragment._instance = null;
                ft.add(R.id.containerMainScreen, PatternPin_Default_Fragment.getInstance(), "both_fragment");
                ft.commitAllowingStateLoss();
            }
        }
    }

    // Requires sharedPreferences to be set already, since it is used here without a null check;
    // onCreate calls this after assigning it. The tag "Lockapp_fragment" is what onStop looks for
    // to set the return mark.
    public void loadLockApp() {
        Log.e("MainActivity","set lock app fragment");
        if (sharedPreferences.getBoolean(sh.QUESTION_ALREADYSET, false)) {
            Log.e("MainActivity","set lock app fragment 12121");
            if (sh.getemailset(getApplicationContext())) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                LockAppFragment._instance = null;
                ft.add(R.id.containerMainScreen, LockAppFragment.getInstance(), "Lockapp_fragment");
                // Both the lock list and the email setup go on the "main_f" back stack entry,
                // unlike the unlock fragments.
                ft.addToBackStack("main_f");
                ft.commitAllowingStateLoss();
            } else {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Email_fragment._instance = null;
                ft.add(R.id.containerMainScreen, Email_fragment.getInstance(), "email");
                ft.addToBackStack("main_f");
                ft.commitAllowingStateLoss();
            }
        } else {
            Log.e("MainActivity","set question  fragment");
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Security_question_fragment._instance = null;
            // The question setup replaces whatever is in the container, not adds to it.
            ft.replace(R.id.containerMainScreen, Security_question_fragment.getInstance(), "seQustion_fragment");
            ft.commitAllowingStateLoss();
        }
    }

    // Saves the return mark, closes dialogs and the service binding, then applies a pending hide
    // or show of the launcher entry.
    @Override
    protected void onStop() {
        super.onStop();
        Log.e(Tag,"stop");
        // Cleared so the next onStart, unless a new onCreate runs first, can start
        // LockScreenBackground.
        oncreatecalled = false;
        // The lock list was reached, so the app was unlocked: coming back to it asks for the code.
        if (getSupportFragmentManager().findFragmentByTag("Lockapp_fragment") != null) {
            sh.setLockappdialog_call(getApplicationContext(), true);
        }
        if (Constants.getInstance().language != null) {
            Constants.getInstance().language.dismiss();
        }

        // unbindService throws IllegalArgumentException for a connection that is not bound;
        // resetting mBound afterwards stops a second unbind on the next stop.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && _constants.mBound) {

            try {
                unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }

            _constants.mBound = false;
        }

        // Collapses an open search in the lock list so it does not reappear expanded.
        if (LockAppFragment.getInstance() != null && LockAppFragment.getInstance().editsearch != null
                && LockAppFragment.getInstance().editsearch.isShown() && LockAppFragment.getInstance().mToolbar != null) {
            LockAppFragment.getInstance().mToolbar.collapseActionView();
        }


        _constants.dismissLoadingDialog();
        // SettingsFragment raises this flag; it is consumed once here, so the launcher change runs
        // on the first stop after the setting changed, and only if the hide-lock feature is
        // enabled.
        if (SettingsFragment.hideAppchange) {
            SettingsFragment.hideAppchange = false;
            if (sh.get_hide_lock_enable(getApplicationContext())) {
                // Hide path: asks the launcher to remove the shortcut, schedules AppLockservices,
                // then disables the launcher component.
                if (sh.getHideApp(MainActivity.this)) {
                    Log.e("MainActivity", "App killed 1111");
                    new Thread(new Runnable() {
                        public void run() {
                            Log.e("Main", "onStop");
                            final Intent shortcutInt = new Intent(getApplicationContext(), SplashScreen.class);
                            shortcutInt.setAction(Intent.ACTION_MAIN);
                            final Intent addInt = new Intent();
                            addInt.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutInt);
                            addInt.putExtra(Intent.EXTRA_SHORTCUT_NAME, "MyAppShortcut");
                            addInt.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
                            getApplicationContext().sendBroadcast(addInt);
                        }
                    }).start();
                    PackageManager p = getPackageManager();

                    AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                    // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same
                    // request code, so only the latest alarm starts the service, 100 ms after now.
                    PendingIntent mPendingIntent = PendingIntent.getService(MainActivity.this, 123456,
                            new Intent(this, AppLockservices.class), PendingIntent.FLAG_CANCEL_CURRENT);
                    mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

                    // Flag 0 lacks DONT_KILL_APP, so the system may stop the app's process on this
                    // change; the alarm set just before starts AppLockservices again.
                    getPackageManager().setComponentEnabledSetting(LAUNCHER_COMPONENT_NAME,
                            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);


                } else {
                    Log.e("MainActivity", "App killed  2222");
                    // Show path: the mirror of the hide path, sending the install-shortcut
                    // broadcast and enabling the same launcher component.
                    new Thread(new Runnable() {
                        public void run() {
                            Log.e("Main", "onStop showApp");
                            final Intent shortcutInt = new Intent(getApplicationContext(), SplashScreen.class);
                            shortcutInt.setAction(Intent.ACTION_MAIN);
                            final Intent addInt = new Intent();
                            addInt.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutInt);
                            addInt.putExtra(Intent.EXTRA_SHORTCUT_NAME, "MyAppShortcut");
                            addInt.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                            getApplicationContext().sendBroadcast(addInt);
                        }
                    }).start();

                    PackageManager p = getPackageManager();
                    AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

                    PendingIntent mPendingIntent = PendingIntent.getService(MainActivity.this, 123456,
                            new Intent(this, AppLockservices.class), PendingIntent.FLAG_CANCEL_CURRENT);
                    mAlarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

                    ComponentName componentName = new ComponentName(this, SplashScreen.class);

                    p.setComponentEnabledSetting(LAUNCHER_COMPONENT_NAME,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);

                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.e("MainActivity","onDetachWindow");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("MainActivity","onAttachedToWindow");
    }

    // Handles back in this order: the ad screen when Zcard_Const.AD_SCREEN_VISIBLE is "YES", then
    // closing an open lock-list search, then the double-press exit.
    @Override
    public void onBackPressed() {

        if (Zcard_Const.AD_SCREEN_VISIBLE.equals("YES")) {
            Intent i = new Intent(MainActivity.this, AdActivityFirst.class);

            startActivity(i);
            finish();
        } else if (null != LockAppFragment.getInstance() && LockAppFragment.getInstance().editsearch != null &&
                LockAppFragment.getInstance().editsearch.isShown()) {

            if (LockAppFragment.getInstance().mToolbar != null) {
                LockAppFragment.getInstance().mToolbar.collapseActionView();
            }
            if (LockAppFragment.getInstance().rootView != null)
                LockAppFragment.getInstance().rootView.requestFocus();
            // Redraws the list after the search view collapses.
            Refressadepter();
        } else {
            // The first press shows a toast and sets the flag; a second press within 2000 ms
            // closes. On Lollipop and later, finishAndRemoveTask also drops the entry from
            // recents.
            if (doubleBackToExitPressedOnce) {
                Log.e("onbackpress", "doubleExitTrue");
                TwitterHelper._instance = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                } else {
                    finish();
                }
            } else {
                Log.e("onbackpress", "doubleExit  " + sh.getlanguage(getApplicationContext()));
                // The saved language is applied to the application context just before the toast
                // string is read from it, so the toast uses that language.
                _constants.setLocale(sh.getlanguage(getApplicationContext()), getApplicationContext());

                Toast.makeText(MainActivity.this, getApplicationContext().getResources().getString(R.string.press_again), Toast.LENGTH_SHORT).show();
            }
            doubleBackToExitPressedOnce = true;

            // Created on the main thread, so the reset runs on the main looper after 2000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    // Notifies the shared adapter in Constants if one exists; if it is null, nothing happens.
    private void Refressadepter() {
        if (_constants.adpterAllApps != null) {
            _constants.adpterAllApps.notifyDataSetChanged();
        }

    }

    // Dismisses both permission dialogs through the fragments found under their tags, and clears
    // the fields so onStart or onCreate can create fresh ones.
    @Override
    protected void onPause() {
        super.onPause();
        Log.e(Tag,"pause");
        if (usagedialog != null) {
            Fragment prev = getSupportFragmentManager().findFragmentByTag("usagedialog");
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
            }
            usagedialog = null;
        }
        if (over_dialog != null) {
            Fragment prev = getSupportFragmentManager().findFragmentByTag("over_dialog");
            if (prev != null) {
                DialogFragment df = (DialogFragment) prev;
                df.dismiss();
            }
            over_dialog = null;
        }
    }

    // Dispatches by request code; several checks can match the same result, since they are
    // separate ifs rather than else-ifs.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        if (requestCode == 100 && TwitterHelpershare.getInstance(MainActivity.this) != null) {
            TwitterHelpershare.getInstance(MainActivity.this).onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 3001 && TwitterHelper.getInstance(MainActivity.this) != null) {
            TwitterHelper.getInstance(MainActivity.this).onActivityResult(requestCode, resultCode, data);
        }
        // On RESULT_OK the usage dialog is closed. On any other result, usage stats are queried
        // again and the dialog is closed only if they now return data.
        if (requestCode == 2001) {
            if (resultCode == RESULT_OK) {

                if (usagedialog != null) {
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("usagedialog");
                    if (prev != null) {
                        DialogFragment df = (DialogFragment) prev;
                        df.dismiss();
                    }
                    usagedialog = null;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    UsageStatsManager mUsageStatsManager = (UsageStatsManager) getApplicationContext().getSystemService(Context.USAGE_STATS_SERVICE);
                    final Date now = new Date();
                    List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, (now.getTime() - 1000 * 60), now.getTime());
                    if (stats != null && !stats.isEmpty()) {
                        if (usagedialog != null) {
                            Fragment prev = getSupportFragmentManager().findFragmentByTag("usagedialog");
                            if (prev != null) {
                                DialogFragment df = (DialogFragment) prev;
                                df.dismiss();
                            }
                            usagedialog = null;
                        }
                    } else {
                        Log.e("yahoo", "Called 3");
                    }
                }
            }
        }
        // On Nougat and later, a 1001 result closes the overlay dialog on OK, or on any other
        // result once overlay permission is granted.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.M) && (requestCode == 1001)) {
            Log.e("MainActivity","FingerPrint request");

            if (resultCode == RESULT_OK) {
                if (over_dialog != null) {
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("over_dialog");
                    if (prev != null) {
                        DialogFragment df = (DialogFragment) prev;
                        df.dismiss();
                    }
                    over_dialog = null;
                }
            } else {
                if (Settings.canDrawOverlays(this)) {
                    if (over_dialog != null) {
                        Fragment prev = getSupportFragmentManager().findFragmentByTag("over_dialog");
                        if (prev != null) {
                            DialogFragment df = (DialogFragment) prev;
                            df.dismiss();
                        }
                        over_dialog = null;
                    }
                }
            }
        }
        // Rechecks camera and storage. When both are granted, the intruder feature is switched on
        // if it was off and the checkbox ticked; otherwise the feature is stored off and unticked.
        if (requestCode == 113) {
            if (_constants.dialogNeverAsk != null && _constants.dialogNeverAsk.isShowing()) {
                _constants.dialogNeverAsk.dismiss();
            }
            if (getApplicationContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (_constants.dialogNeverAsk != null && _constants.dialogNeverAsk.isShowing()) {
                    _constants.dialogNeverAsk.dismiss();
                }
                if (!sh.getIntruderison(getApplicationContext())) {
                    sh.setIntruderison(getApplicationContext(), true);
                    if (_constants.cb_intruder != null) {
                        _constants.cb_intruder.setChecked(true);
                    }
                }
            } else {
                sh.setIntruderison(getApplicationContext(), false);
                if (_constants.cb_intruder != null) {
                    _constants.cb_intruder.setChecked(false);
                }
            }
        }
        // 114: back from the app's details page that the never-ask dialogs open; an open settings
        // screen goes on with hiding the app once the outgoing-call permission is granted there.
        if (requestCode == 114 && SettingsFragment.getInstance() != null) {
            SettingsFragment.getInstance().onPermissionSettingsReturn();
        }
        // Image results are handled only while a SettingsFragment instance exists.
        if (SettingsFragment.getInstance() != null) {
            switch (requestCode) {
                case PICK_IMAGE_REQUEST:
                    Log.e("crop", "data" + data);
                    // Some gallery apps return only a thumbnail in the "data" extra. It is saved
                    // first, and a returned URI then loads the full image, which overwrites the
                    // same profile.jpg.
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.getParcelable("data") != null) {
                            Bitmap photo = extras.getParcelable("data");
                            try {
                                saveToInternalStorage(photo);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            sh.setwallpaper_options(getApplicationContext(), sh.GALLERY);
                        }
                    }
                    if (data != null && data.getData() != null) {


                        picUri = data.getData();
                        Log.d("uriGallery", picUri.toString());
                        data.getExtras();
                        Bitmap thePic = null;
                        try {
                            thePic = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), picUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // An image that cannot be loaded leaves the option and the saved image as they were.
                        if (thePic == null) {
                            break;
                        }
                        sh.setwallpaper_options(getApplicationContext(), sh.GALLERY);
                        try {
                            saveToInternalStorage(thePic);
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    break;

                case CAM_REQUEST:
                    // The camera writes to SettingsFragment.imgPath; that file is rotated and
                    // saved only when the capture was confirmed.
                    if (resultCode == RESULT_OK) {
                        try {
                            setCapturedImage(SettingsFragment.imgPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
            // Runs even when data is null: the crop app wrote to picUri through EXTRA_OUTPUT, so
            // the image is read back from there. This path does not change the wallpaper option.
            if ((requestCode == PIC_CROP)) {
                Bitmap thePic = null;
                if (data != null) {
                    try {
                        if (data.getData() != null) {
                            picUri = data.getData();
                            thePic = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), picUri);
                            saveToInternalStorage(thePic);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                try {
                    thePic = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), picUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    saveToInternalStorage(thePic);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    // Sets setbackGround1 before the system permission dialog covers the activity; the answer
    // arrives in onRequestPermissionsResult under code 800.
    public void askingCallPermission() {
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        sh.setbackGround1(MainActivity.this, true);
        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                800);
    }

    // An empty grantResults means the request was interrupted, and it is ignored. On denial, a
    // false rationale result means the user chose not to be asked again, and that is stored as
    // neveraskCall.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("MainActivitty", "permission Granted111111");
        switch (requestCode) {
            case 800:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("MainActivitty", "permission Granted");
                        // The Incoming-Calls lock asked for it: set the lock as its row does.
                        if (Settings.canDrawOverlays(this)) {
                            sh.SetIncommingPraferance(MainActivity.this, true);
                            if (_constants.switchAdapter != null)
                                _constants.switchAdapter.notifyDataSetChanged();
                        } else {
                            // Phone-state is granted but overlay is not, so the lock is left off
                            // and the overlay prompt is shown instead.
                            new OverlayDialog(MainActivity.this, R.style.AppTheme).show();
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(_constants.currentActivity,
                                Manifest.permission.READ_PHONE_STATE)) {
                            Log.e("MainActivitty", "permission shouldShowRequestPermissionRationale");
                        } else {
                            sh.setneveraskCall(MainActivity.this, true);
                            Log.e("MainActivitty", "permission NeverAsk Again");
                        }
                    }
                }
                break;
        }
    }

    // EXIF rotation runs on a worker thread and rewrites the file in place. onPostExecute then, on
    // the main thread, decodes the returned path with sampling, saves it as profile.jpg and sets
    // the wallpaper option to camera.
    private void setCapturedImage(final String imagePath) {

        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                String image = imagePath;
                try {
                    image = getRightAngleImage(imagePath);
                } catch (Throwable e) {
                    // keep the original path when the rotation fails
                }
                return image;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
                Bitmap bitmap11 = decodeFile(imagePath);
                if (bitmap11 != null) {
                    try {
                        saveToInternalStorage(bitmap11);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    sh.setwallpaper_options(getApplicationContext(), sh.CAMERA_OPT);

                }
            }

            @Override
            protected void onPostExecute(String imageurl) {
                super.onPostExecute(imageurl);
                Bitmap bitmap11 = decodeFile(imageurl);
                if (bitmap11 != null) {
                    try {
                        saveToInternalStorage(bitmap11);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                    sh.setwallpaper_options(getApplicationContext(), sh.CAMERA_OPT);
                }
            }
        }.execute();
    }

    // The first pass reads only the size. scale doubles while both halved sides stay at least
    // 1024. Example: 4000x3000 passes once (2000 and 1500), then 4000/2/2 = 1000 fails, so scale 2
    // decodes 2000x1500; a 1500x1200 image stays at scale 1. A file that cannot be decoded gives
    // null, which every caller checks.
    public Bitmap decodeFile(String imagePath) {
        //Decode image size
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(imagePath, o);
            int scale = 1;
            int REQUIRED_WIDTH = 1024;
            int REQUIRED_HIGHT = 1024;
            while (o.outWidth / scale / 2 >= REQUIRED_WIDTH && o.outHeight / scale / 2 >= REQUIRED_HIGHT)
                scale *= 2;

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(imagePath, o2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    // A missing orientation tag counts as normal, and normal or undefined returns the path
    // untouched. 90, 180 and 270 map to their degrees, and any other value, such as a mirrored
    // orientation, is treated as 90. The path returned is the input path in every case.
    private String getRightAngleImage(String photoPath) {
        try {

            ExifInterface ei = new ExifInterface(photoPath);
            int degree = 0;
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            if (orientation == ExifInterface.ORIENTATION_NORMAL || orientation == ExifInterface.ORIENTATION_UNDEFINED) return photoPath;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
            else degree = 90;
            rotateImage(degree, photoPath);
            return photoPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoPath;
    }

    // Only landscape bitmaps are shrunk and rotated. Example: 4000x3000 becomes 800x600, and
    // turned by 90 becomes 600x800. Other bitmaps are written back unrotated. The file is
    // rewritten as PNG under its old name, where the quality value is ignored, and an unreadable
    // file throws at getWidth, which the empty catch swallows, leaving the file as it was.
    private void rotateImage(int degree, String imagePath) {
        try {
            Bitmap b = BitmapFactory.decodeFile(imagePath);

            if (b.getWidth() > b.getHeight())
            {
                Matrix matrix = new Matrix();
                matrix.setRotate(degree);
                b = Bitmap.createScaledBitmap(b, b.getWidth() / 5, b.getHeight() / 5, true);
                b = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
            }

            FileOutputStream fOut = new FileOutputStream(imagePath);
            b.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
        }
    }

    // Shows the usage prompt full screen under the tag "usagedialog", the tag that onPause and
    // onActivityResult use to find and dismiss it.
    public void setusage_feature() {
        usagedialog = new Usage_dialog();
        usagedialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
        usagedialog.show(getSupportFragmentManager(), "usagedialog");
    }

    // Same pattern as setusage_feature for the overlay prompt, under the tag "over_dialog".
    public void setoverlay() {
        Log.e("tag", "overlay 1");
        over_dialog = new overlaydialogscreen();
        over_dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        getSupportFragmentManager().beginTransaction().commitAllowingStateLoss();
        over_dialog.show(getSupportFragmentManager(), "over_dialog");

    }

    // cancel(true) also interrupts the loader's worker thread if it is running.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadAppData != null) {
            loadAppData.cancel(true);
        }
    }

    // getDir creates the directory if needed, stored on disk with an app_ prefix. Every call
    // overwrites the single file profile.jpg at JPEG quality 50 and returns the directory path,
    // not the file path. If the file cannot be opened, fos stays null and the close in finally
    // throws NullPointerException, which leaves through throws Throwable; every caller catches
    // Throwable.
    private String saveToInternalStorage(Bitmap bitmapImage) throws Throwable {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, fos);

            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }

    // Looks for activities that handle the crop action. With none, a toast is shown; with exactly
    // one, it is started; with several, a list dialog with each app's label and icon lets the user
    // pick. Each choice starts with PIC_CROP. picUri is both input and output, so the crop
    // overwrites the source image.
    private void performCrop() {
        try {
            sh.setbackGround1(getApplicationContext(), true);
            ArrayList<CropingOption> cropOptions = new ArrayList<CropingOption>();
            Intent intent = new Intent("com.android.camera.action.CROP");

            intent.setType("image/*");
            List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
            int size = list.size();
            if (size == 0) {
                Toast.makeText(this, "Cann't find image croping app", Toast.LENGTH_SHORT).show();
                return;
            } else {
                intent.setData(picUri);

                intent.putExtra("scale", true);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);

                if (size == 1) {
                    Intent i = new Intent(intent);
                    ResolveInfo res = list.get(0);

                    i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                    startActivityForResult(i, PIC_CROP);
                } else {
                    for (ResolveInfo res : list) {
                        final CropingOption co = new CropingOption();

                        co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                        co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                        co.appIntent = new Intent(intent);

                        co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

                        cropOptions.add(co);
                    }

                    CropingOptionAdapter adapter = new CropingOptionAdapter(getApplicationContext(), cropOptions);

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Choose Croping App");
                    builder.setCancelable(false);
                    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            startActivityForResult(cropOptions.get(item).appIntent, PIC_CROP);
                        }
                    });

                    // On cancel, the image behind picUri is deleted through the content resolver
                    // and the URI forgotten.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        public void onCancel(final DialogInterface dialog) {
                            if (picUri != null) {
                                getContentResolver().delete(picUri, null, null);
                                picUri = null;
                            }
                        }
                    });

                    final AlertDialog alert = builder.create();

                    alert.show();
                }
            }
        }
        catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    // Reads the first row's _ID for the image URI and returns it as a decimal string; for example
    // a row with _ID 57 gives "57". An empty result gives "0", and a null cursor or a missing
    // column throws inside the try, so null is returned.
    public static String convertImageUriToFile(Uri imageUri, Activity activity) {
        int imageID = 0;
        String converted = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION};
            cursor = activity.getContentResolver().query(imageUri, proj, null, null, null);
            int column_index_ID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int thumb_column_index_ID = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int file_ColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    String picturePath = "";
                    imageID = cursor.getInt(column_index_ID);
                    int thumbID = cursor.getInt(thumb_column_index_ID);
                    String Path = cursor.getString(file_ColumnIndex);
                    picturePath = " CapturedImageDetails : \n" + "\n ImageID :" + imageID + "\n ThumbID :" + thumbID + "\n Path :" + Path + "\n";
                    cursor.close();
                }
            }

            cursor.close();
            converted = "" + imageID;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
        }

        return converted;
    }


    // On first launch (First_Launch missing), the flag is written false and the device language is
    // adopted if it is in the supported list. On Nougat and later, the first configured locale is
    // used, lowercased, so a French device gives "fr". Later launches apply the saved language.
    // Below Nougat, an unsupported device language on first launch applies no locale.
    public void detectlanguage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (sharedPreferences.getBoolean("First_Launch", true)) {
                editor.putBoolean("First_Launch", false);
                editor.apply();

                _constants.addLanguagesInList();
                String langCode = getResources().getConfiguration().getLocales().get(0).getLanguage().toLowerCase();

                if (_constants.names.contains(langCode)) {
                    if (sh == null) {
                        sh = new SharedPreferenceApplication();
                    }
                    _constants.init(getApplicationContext());
                    sh.setlanguage(MainActivity.this, langCode);
                    _constants.setLocale(langCode, MainActivity.this);
                } else {
                    _constants.setLocale(sh.getlanguage(getApplicationContext()), MainActivity.this);
                }
            } else {
                _constants.setLocale(sh.getlanguage(getApplicationContext()), MainActivity.this);
            }
        } else {
            if (sharedPreferences.getBoolean("First_Launch", true)) {
                editor.putBoolean("First_Launch", false);
                editor.apply();

                _constants.addLanguagesInList();
                if (_constants.names.contains(Locale.getDefault().getLanguage())) {
                    if (sh == null) {
                        sh = new SharedPreferenceApplication();
                    }
                    _constants.init(getApplicationContext());
                    sh.setlanguage(getApplicationContext(), Locale.getDefault().getLanguage());

                    _constants.setLocale(Locale.getDefault().getLanguage(), MainActivity.this);
                }
            } else {
                _constants.setLocale(sh.getlanguage(getApplicationContext()), MainActivity.this);
            }
        }
    }

    // Loads the image whose MediaStore ID is params[0], appended as a path segment to the external
    // images URI. It scales each side to one eighth (4000x3000 becomes 500x375), frees the
    // original, and saves the result as the camera wallpaper.
    class LoadImagesFromSDCard extends AsyncTask<String, Void, Void> {
        Bitmap mBitmap;

        @Override
        protected void onPreExecute() {
            if (sh == null) {
                sh = new SharedPreferenceApplication();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(
                        Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + params[0])));

                if (bitmap != null) {
                    Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 8,
                            bitmap.getHeight() / 8, true);
                    bitmap.recycle();

                    if (newBitmap != null) {
                        mBitmap = newBitmap;
                    }
                }
            } catch (IOException e) {
                // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so nothing is
                // saved when the stream cannot be opened.
                cancel(true);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (mBitmap != null) {
                try {
                    saveToInternalStorage(mBitmap);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                sh.setwallpaper_options(getApplicationContext(), sh.CAMERA_OPT);

            }
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mBitmap != null) {
                try {
                    saveToInternalStorage(mBitmap);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                sh.setwallpaper_options(getApplicationContext(), sh.CAMERA_OPT);
            }
        }
    }

}
