/*
 * Locks the app behind a full-screen PIN or pattern dialog, with an optional fingerprint shortcut,
 * and finishes the activity once the user unlocks. onStart reads the stored preferences to choose
 * a dialog: showPinDialog or showPatternDialog inflates the view, applies the chosen background
 * and wires the input listeners. On API 23+, Requst_finger_print listens alongside either dialog
 * and dismisses every dialog on success. The forgot-password path replaces the lock dialog with a
 * security-question dialog and rebuilds the lock when that dialog is backed out of. On the third
 * wrong entry, takePhoto can grab a camera frame through a 1x1 overlay window, and createimage
 * records it in the intruder database; the backGround1 preference tells onStop whether leaving the
 * screen should tear everything down.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nightonke.blurlockview.BlurLockView;

import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialogold;
import fenbenix.gallerylock.vault.mariton.Dialog.SecurityQ_SwitchDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.SecurityQ_managespace;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.EasyPermissions;
import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.database.DatabaseHandler;
import fenbenix.gallerylock.vault.mariton.database.IntruderData;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Hosts the lock dialogs and receives their clicks, the permission-dialog button callback and
 * EasyPermissions results; the activity itself shows only the layout behind the dialog.
 */
@SuppressLint("WrongConstant")
public class LockScreenBackground extends Activity implements View.OnClickListener, Permision_dialogold.ButtonClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Static so the fingerprint success callback and onStop can dismiss the security-question
     * dialog that the forgot-password flow creates.
     */
    public static SecurityQ_managespace securityQ;
    Constants _constants;
    SharedPreferences.Editor editor;
    RelativeLayout.LayoutParams rParam;
    Context mContext;
    View promptsView;
    View promptsPatternView;
    private Dialog dialog;
    /**
     * True while the password view is shown in place of the fingerprint panel; fabclick and
     * fabclickpin flip it, and setDialogForgotPassword reads it to choose its label.
     */
    private boolean Chnagescreen = false;
    /**
     * Kept as a field because the pattern listener changes its display mode and clears it after
     * each attempt.
     */
    private MaterialLockView set_pattern_view;
    /**
     * Rebuilt on every tap of the forgot-password area; onStop and the fingerprint success path
     * dismiss it if it is still showing.
     */
    private Dialog dialogForgotPassword;
    String Tag = "lockscreen";
    Camera camera = null;
    SharedPreferences sharedPreferences;
    SharedPreferenceApplication sharedPreferenceApplication;
    FingerprintManager.CryptoObject cryptoObject;
    Constants constants = Constants.getInstance();
    /**
     * Set only by setfinger once every fingerprint precondition passes, and cleared on lockout;
     * both dialog builders read it to show or hide the fingerprint panel.
     */
    boolean fingerprintsuported = false;
    private boolean fingrNotReady = false;
    Camera.Parameters parameters = null;
    /**
     * Counts wrong PIN and pattern attempts together, since both listeners add to the same field,
     * and nothing in this class resets it.
     */
    private int wrongpin = 0;


    /**
     * Builds preferences and the editor before setfinger, because setfinger reads the fingerprint
     * preference and may start listening straight away.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The shared Constants instance must have its font scale applied before setContentView
        // inflates the layout.
        _constants = Constants.getInstance();
        _constants.setfontscale(getApplicationContext());
        setContentView(R.layout.activity_lock);
        mContext = this;
        sharedPreferenceApplication = new SharedPreferenceApplication();
        sharedPreferences = getSharedPreferences(sharedPreferenceApplication.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Runs before onStart builds a dialog, so fingerprintsuported is already decided when the
        // dialog chooses whether to show the fingerprint panel.
        setfinger();
        constants = Constants.getInstance();
    }

    /**
     * Starts fingerprint listening only when every check passes in turn: the user's fingerprint
     * preference, API 23+, sensor hardware, the USE_FINGERPRINT permission, at least one enrolled
     * fingerprint and the keyguard check; if any check fails, the flag stays false and the dialogs
     * show no fingerprint panel.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setfinger() {
        if (sharedPreferenceApplication.getfingerprintsencer(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (_constants.fingerprindhardwaredetected(this)) {
                    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        if (_constants.fingerprintalreadyadded(this)) {
                            if (_constants.getkygardmanageron(this)) {
                                fingerprintsuported = true;
                                Requst_finger_print();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs each time the activity becomes visible, so the lock dialog is rebuilt after every
     * return to this screen, not only on first creation.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        constants = Constants.getInstance();
        // Constants is re-initialised with this activity before any dialog is built, because the
        // builders use it for device and locale checks.
        _constants.init(this);
        // With no password stored, no dialog is built and the activity shows only its own layout.
        if (sharedPreferenceApplication.getPasswordIsSet(this)) {
            showUnlockDialog();
        }
        // Clears the flag set in OnButtonClickold, so a later onStop finishes the activity again;
        // the flag only protects the one trip to the system permission prompt.
        if (sharedPreferenceApplication.getbackGround1(this)) {
            sharedPreferenceApplication.setbackGround1(this, false);
        }
    }

    /**
     * Picks the PIN dialog when the PIN preference is on and the pattern dialog otherwise; it
     * returns without effect when no password is stored, which callers such as the fingerprint
     * lockout path depend on.
     */
    void showUnlockDialog() {
        if (sharedPreferenceApplication.getPasswordIsSet(this)) {
            if (sharedPreferenceApplication.getPinused(this))
                showPinDialog();
            else
                showPatternDialog();
        }
    }

    /**
     * Builds a new PIN dialog on each call and stores it in the shared dialog field, which the
     * fingerprint callbacks and onStop later dismiss.
     */
    @SuppressLint("NewApi")
    void showPinDialog() {
        Constants constants = Constants.getInstance();
        promptsView = LayoutInflater.from(this).inflate(R.layout.pinlayoutlockactivity, null);
        // Loads the bundled font from assets again on every call; the app name text below uses it.
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        constants.init(this);
        if (sharedPreferenceApplication == null)
            sharedPreferenceApplication = new SharedPreferenceApplication();
        // The language is applied before any string is read from resources, so the title and
        // labels come out in the chosen language.
        constants.setLocale(sharedPreferenceApplication.getlanguage(this), this);
        // Chooses the backdrop from the wallpaper option: NONE gives a solid colour, WALLPAPER a
        // translucent dark overlay, and GALLERY or CAMERA_OPT the image saved as profile.jpg in
        // the app-private imageDir directory; any other value leaves the layout's default.
        if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.NONE)) {
            promptsView.findViewById(R.id.pin_manage).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.WALLPAPER)) {
            promptsView.findViewById(R.id.pin_manage).setBackgroundColor(Color.parseColor("#66000000"));
        } else if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.GALLERY) || sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.CAMERA_OPT)) {
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            // If the saved image or its directory is missing, the frame keeps its layout
            // background and no error is raised.
            if (directory.exists()) {
                File mypath = new File(directory, "profile.jpg");
                if (mypath.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try {
                        FileInputStream in = new FileInputStream(mypath);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        RelativeLayout relativeLayout = (RelativeLayout) promptsView.findViewById(R.id.animatedframe_layout);
                        relativeLayout.setBackground(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.e(Tag, "call app icon11111");
        ImageView img_application_image = (ImageView) promptsView.findViewById(R.id.img_application_image);
        img_application_image.setBackground(mContext.getResources().getDrawable(R.drawable.app_icon));
        TextView img_application_text = (TextView) promptsView.findViewById(R.id.img_application_text);
        img_application_text.setTypeface(typeFace);
        img_application_text.setText(mContext.getResources().getString(R.string.app_name));
        // Entry 2 of the app_name_app array gives the tablet text size and entry 1 the phone size;
        // each entry must parse as an integer, or parseInt throws and the dialog is never built.
        if (_constants.isTabletDevice(this))
            img_application_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[2]));
        else
            img_application_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[1]));
        // The panel appears only if setfinger found every precondition met, or if the flag has not
        // since been cleared by a lockout.
        if (fingerprintsuported) {
            TextView txt_fingerprint_message = (TextView) promptsView.findViewById(R.id.txt_fingerprint_message);
            txt_fingerprint_message.setText(getApplicationContext().getResources().getString(R.string.fingerprint_first_text));
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
        } else {
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
        }
        RelativeLayout relativeForgotPass = (RelativeLayout) promptsView.findViewById(R.id.relativeForgotPass);
        relativeForgotPass.setOnClickListener(this);
        BlurLockView pinView = (BlurLockView) promptsView.findViewById(R.id.pinView);
        // The widget checks input against the stored PASSWORD preference, falling back to a fixed
        // default when none is saved.
        pinView.setCorrectPassword(sharedPreferences.getString(sharedPreferenceApplication.PASSWORD, "0000"));

        pinView.setmode(0);
        pinView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
            @Override
            public void correct(String inputPassword) {
                // Dismissal waits 500 ms; the dialog is closed before finish so it is not left
                // attached to a finishing activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        finish();
                    }
                }, 500);
            }

            @Override
            public void input(String inputPassword) {

            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void incorrect(String inputPassword) {
                YoYo.with(Techniques.Swing)
                        .duration(1000)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn((ImageView) promptsView.findViewById(R.id.img_application_image));
                // The check uses equality, so only the third wrong entry triggers a photo:
                // attempts 1 and 2 do nothing, attempt 3 captures, and attempts 4 onwards do
                // nothing, because the counter keeps rising past 3.
                wrongpin = wrongpin + 1;
                if (wrongpin == 3) {
                    // A capture also needs the intruder preference on and, from API 23, both
                    // camera and storage permission already granted, since no permission request
                    // is made from here.
                    if (sharedPreferenceApplication.getIntruderison(mContext)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            takePhoto(mContext, mContext.getPackageName());
                        } else {
                            if (mContext.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && mContext.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                takePhoto(mContext, mContext.getPackageName());
                            }
                        }
                    }
                }
            }
        });
        pinView.setTitle(getResources().getString(R.string.enter_pin_to_unlock));
        // Attaches the same listener a second time; the one click handler still routes to onClick.
        relativeForgotPass.setOnClickListener(this);
        dialog = new Dialog(this, R.style.Dialog_Theme);
        dialog.setCanceledOnTouchOutside(false);
        // Neither touching outside nor the default back handling may close the lock; only a
        // correct unlock, a fingerprint match or the forgot-password flow removes it.
        dialog.setCancelable(false);
        dialog.setContentView(promptsView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // With a mask of every bit except FLAG_DIM_BEHIND, this sets FLAG_WATCH_OUTSIDE_TOUCH,
        // clears every other window flag and leaves dim-behind as the theme set it.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, ~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                        // Back sends the user to the home screen on key release
                                        // and consumes the event, so the dialog and the locked
                                        // activity stay in place underneath.
                                        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                                startMain.addCategory(Intent.CATEGORY_HOME);
                                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(startMain);
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                }
        );
        // The dialog was created a few lines above, so it is never showing yet at this point; the
        // check only guards the show call.
        if (!dialog.isShowing()) {
            dialog.show();
            Log.e("lockScreen", "PinDialog show");
        }
    }

    /**
     * Mirrors showPinDialog for the pattern lock: same background choice, fingerprint panel and
     * back-key handling, plus hint text and a pattern widget compared against the stored password.
     */
    @SuppressLint("NewApi")
    void showPatternDialog() {
        promptsPatternView = LayoutInflater.from(this).inflate(R.layout.paturnactivitylockactivity, null);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        // Uses the constants field, not a fresh local, so the init and locale calls act on the
        // shared instance that onStart also set up.
        constants.init(this);
        if (sharedPreferenceApplication == null)
            sharedPreferenceApplication = new SharedPreferenceApplication();
        constants.setLocale(sharedPreferenceApplication.getlanguage(this), this);
        if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.NONE)) {
            promptsPatternView.findViewById(R.id.pat_manage).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.WALLPAPER)) {
            promptsPatternView.findViewById(R.id.pat_manage).setBackgroundColor(Color.parseColor("#66000000"));
        } else if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.GALLERY) || sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.CAMERA_OPT)) {
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (directory.exists()) {
                File mypath = new File(directory, "profile.jpg");
                if (mypath.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try {
                        FileInputStream in = new FileInputStream(mypath);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        RelativeLayout relativeLayout = (RelativeLayout) promptsPatternView.findViewById(R.id.animatedframe_layout);
                        relativeLayout.setBackground(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        Log.e(Tag, "call app icon222");
        ImageView img_application_image = (ImageView) promptsPatternView.findViewById(R.id.img_application_image);
        img_application_image.setBackground(mContext.getResources().getDrawable(R.drawable.app_icon));
        TextView img_application_text = (TextView) promptsPatternView.findViewById(R.id.img_application_text);
        if (_constants.isTabletDevice(this))
            img_application_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[2]));
        else
            img_application_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[1]));
        img_application_text.setTypeface(typeFace);
        img_application_text.setText(mContext.getResources().getString(R.string.app_name));
        TextView txt_draw_text = (TextView) promptsPatternView.findViewById(R.id.txt_draw_text);
        if (_constants.isTabletDevice(this))
            txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[2]));
        else
            txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[1]));
        txt_draw_text.setTypeface(typeFace);
        // Entry 3 of the draw_text array is the hint text, while entries 1 and 2 hold its phone
        // and tablet sizes.
        txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[3]);
        set_pattern_view = (MaterialLockView) promptsPatternView.findViewById(R.id.set_pattern_view);
        // Stealth mode and haptic feedback follow the user's hide-pattern and vibrate preferences,
        // read each time the dialog is built.
        set_pattern_view.setInStealthMode(sharedPreferenceApplication.getHidpatturn(getApplicationContext()));
        set_pattern_view.setTactileFeedbackEnabled(sharedPreferenceApplication.getVibratre(getApplicationContext()));
        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> listCell, String SimplePattern) {
                // The pattern arrives as a string and must equal the stored password exactly; on a
                // match the dialog closes and the activity finishes at once, with no delay as in
                // the PIN path.
                if (SimplePattern.equals(sharedPreferenceApplication.getPassword(LockScreenBackground.this))) {
                    dialog.dismiss();
                    finish();
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                } else {
                    YoYo.with(Techniques.Swing)
                            .duration(1000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn((ImageView) promptsPatternView.findViewById(R.id.img_application_image));
                    // The wrong-state display is followed immediately by clearPattern, so the user
                    // can redraw without resetting the view first.
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    set_pattern_view.clearPattern();
                    // Shares the wrongpin counter with the PIN listener, so the third wrong entry
                    // triggers a capture no matter how the attempts were split between the two
                    // dialogs.
                    wrongpin = wrongpin + 1;
                    if (wrongpin == 3) {
                        if (sharedPreferenceApplication.getIntruderison(mContext)) {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                takePhoto(mContext, mContext.getPackageName());
                            } else {
                                if (mContext.checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && mContext.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                    takePhoto(mContext, mContext.getPackageName());
                                }
                            }
                        }
                    }
                }
            }
        });
        if (fingerprintsuported) {
            TextView txt_fingerprint_message = (TextView) promptsPatternView.findViewById(R.id.txt_fingerprint_message);
            txt_fingerprint_message.setText(getApplicationContext().getResources().getString(R.string.fingerprint_first_text));
            promptsPatternView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
        } else {
            promptsPatternView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
        }
        RelativeLayout relativeForgotPass = (RelativeLayout) promptsPatternView.findViewById(R.id.relativeForgotPass);
        relativeForgotPass.setOnClickListener(this);
        dialog = new Dialog(this, R.style.Dialog_Theme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(promptsPatternView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, ~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                                        // Unlike the PIN dialog, this listener always returns
                                        // false, so the dialog still receives the back key after
                                        // the home intent has been sent; as it is not cancelable,
                                        // the event does not close it.
                                        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                                Intent startMain = new Intent(Intent.ACTION_MAIN);
                                                startMain.addCategory(Intent.CATEGORY_HOME);
                                                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(startMain);
                                            }
                                        }
                                        return false;
                                    }
                                }
        );
        if (!dialog.isShowing()) {
            Log.e("lockScreen", "PatternDialog show");
            dialog.show();
        }
    }

    /**
     * Leaving the screen dismisses every dialog this class may have opened and finishes the
     * activity, so the next launch starts with a new lock; the one exception is while backGround1
     * is set for the permission prompt.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e(Tag, "onStop");
        if (!sharedPreferenceApplication.getbackGround1(this)) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only the lock dialog reference is cleared; the other dialogs are dismissed but
                // their references are kept.
                dialog = null;
            }
            if (dialogForgotPassword != null) {
                if (dialogForgotPassword.isShowing()) {
                    dialogForgotPassword.dismiss();
                }
            }
            if (securityQ != null) {
                if (securityQ.isShowing()) {
                    securityQ.dismiss();
                }
            }
            // The Google sign-in dialog lives as a static on SecurityQ_SwitchDialog, so it can be
            // reached and closed from here.
            if (SecurityQ_SwitchDialog.googleSignIn != null) {
                if (SecurityQ_SwitchDialog.googleSignIn.isShowing()) {
                    SecurityQ_SwitchDialog.googleSignIn.dismiss();
                }
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(Tag, "onDestroy");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        // Clicks go through only when Constants.allowTouch(500) returns true, which gates taps
        // arriving within 500 ms of an accepted one.
        if (Constants.allowTouch(500)) {
            switch (view.getId()) {
                case R.id.btn_clear_data:
                    cleardata();
                    break;
                case R.id.relativeForgotPass: {
                    // A new forgot-password dialog must exist before show, because
                    // setDialogForgotPassword replaces the field on every call.
                    setDialogForgotPassword();
                    dialogForgotPassword.show();
                }
                break;
            }
        }
    }

    /**
     * Does not call super, so back never finishes the activity; it sends the home intent and
     * leaves the lock in place.
     */
    @Override
    public void onBackPressed() {
        Log.e("lock screen", "dilog show ");
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * Switches the pattern screen between the fingerprint panel and the pattern input. Returning
     * to the fingerprint panel starts a new authentication, because the previous one was cancelled
     * when switching away.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void fabclick() {
        if (Chnagescreen) {
            Chnagescreen = false;
            promptsPatternView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
            promptsPatternView.findViewById(R.id.Rel_bottom_layout).setVisibility(View.GONE);
            Requst_finger_print();
        } else {
            Chnagescreen = true;
            // Cancels through the signal stored on the shared Constants instance, which
            // Requst_finger_print replaces with a new one on each start.
            if (_constants.cancellationSignal != null) {
                _constants.fingerprintcancel();
            }
            promptsPatternView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
            promptsPatternView.findViewById(R.id.Rel_bottom_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle as fabclick, for the PIN dialog's view, hiding or showing the PIN widget instead
     * of the pattern bottom layout.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void fabclickpin() {
        if (Chnagescreen) {
            Chnagescreen = false;
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
            promptsView.findViewById(R.id.pinView).setVisibility(View.GONE);
            Requst_finger_print();
        } else {
            Chnagescreen = true;
            if (_constants.cancellationSignal != null) {
                _constants.fingerprintcancel();
            }
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
            promptsView.findViewById(R.id.pinView).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs a pm clear shell command on a fixed package name; any failure to start the process is
     * only logged.
     */
    private void cleardata() {
        try {
            Runtime.getRuntime().exec("pm clear com.rvappstudios.applock.protect.lock.app");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(Tag, "prafrance " + sharedPreferenceApplication.getbackGround1(this));
    }

    /**
     * Dismisses and drops any earlier forgot-password dialog, then builds a new small dialog that
     * offers the recovery option.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    void setDialogForgotPassword() {
        if (dialogForgotPassword != null) {
            if (dialogForgotPassword.isShowing()) {
                dialogForgotPassword.dismiss();
            }
            dialogForgotPassword = null;
        }
        dialogForgotPassword = new Dialog(this, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);
        dialogForgotPassword.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.whitebackground_settings));
        dialogForgotPassword.setCancelable(true);
        TextView txtForgotPassword = (TextView) dialogForgotPassword.findViewById(R.id.txtForgotPassword);
        txtForgotPassword.setText(mContext.getResources().getStringArray(R.array.forgot_pass)[0]);
        // The usepin array supplies the option label: entry 2 while the password view has replaced
        // the fingerprint panel, otherwise entry 1 for PIN users and entry 0 for pattern users.
        if (Chnagescreen) {
            TextView txtpinused = (TextView) dialogForgotPassword.findViewById(R.id.txtpinused);
            txtpinused.setText(getResources().getStringArray(R.array.usepin)[2]);
        } else {
            TextView txtpinused = (TextView) dialogForgotPassword.findViewById(R.id.txtpinused);
            if (sharedPreferenceApplication.getPinused(this))
                txtpinused.setText(getResources().getStringArray(R.array.usepin)[1]);
            else
                txtpinused.setText(getResources().getStringArray(R.array.usepin)[0]);
        }
        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();
        // In portrait the dialog sits near the top corner at the end side, 16 px in and 20 px
        // down; in landscape it is placed from the start side at half of screenHeight minus 150,
        // so a screenHeight of 1920 gives x = 810.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            wmlp.gravity = Gravity.TOP | Gravity.END;
            wmlp.x = 16;
            wmlp.y = 20;
        } else {
            wmlp.gravity = Gravity.TOP | Gravity.START;
            wmlp.x = constants.screenHeight / 2 - 150;
            wmlp.y = 20;
        }
        RelativeLayout relativeForgotPassword = (RelativeLayout) dialogForgotPassword.findViewById(R.id.relativeForgotPassword);
        // Choosing the option stops fingerprint listening, closes the lock and forgot dialogs,
        // then opens the security-question dialog in their place.
        relativeForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.allowTouch(500)) {
                    // Dismiss errors are caught and logged, so the security-question dialog still
                    // opens if tearing down the older dialogs fails.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (_constants.cancellationSignal != null) {
                                _constants.fingerprintcancel();
                            }
                        }
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        if (dialogForgotPassword != null) {
                            if (dialogForgotPassword.isShowing()) {
                                dialogForgotPassword.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // API 23+ gets the app's own theme and older versions a stock light theme
                    // without a title bar; both fill the window and are locked to portrait below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        securityQ = new SecurityQ_managespace(LockScreenBackground.this, LockScreenBackground.this, R.style.Theme_Gangully);
                    } else {
                        securityQ = new SecurityQ_managespace(LockScreenBackground.this, LockScreenBackground.this, android.R.style.Theme_Light_NoTitleBar);
                    }
                    securityQ.setCanceledOnTouchOutside(true);
                    securityQ.setCancelable(true);
                    securityQ.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager.LayoutParams wmlp = securityQ.getWindow().getAttributes();
                    wmlp.gravity = Gravity.CENTER;
                    wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    securityQ.getWindow().setAttributes(wmlp);
                    securityQ.getWindow().setGravity(Gravity.CENTER);
                    // Backing out of the security questions restores the lock: fingerprint
                    // listening is re-armed on API 23+ and the PIN or pattern dialog is rebuilt
                    // from scratch.
                    securityQ.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Both the down and the up event of a back press reach this listener
                            // and both are consumed, so only the allowTouch(200) check decides
                            // whether the second one also rebuilds the lock.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (Constants.allowTouch(200)) {
                                    securityQ.dismiss();
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        setfinger();
                                    }
                                    showUnlockDialog();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    securityQ.show();
                }
            }
        });
    }

    /**
     * Replaces mContext with the application context, so later resource lookups, permission checks
     * and the intruder capture use that context rather than the activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mContext = getApplicationContext();
        Log.e("lockscreen", "onResume");
        // Reapplies the chosen language on each return, because the system may have reset the
        // configuration while the activity was in the background.
        constants.setLocale(sharedPreferenceApplication.getlanguage(this), this);
    }

    /**
     * Sets backGround1 before asking for GET_ACCOUNTS, so the onStop caused by the system
     * permission prompt does not finish the lock screen; onStart clears it again on return.
     */
    @Override
    public void OnButtonClickold() {
        Log.e("lockscreen", "this is called ");
        sharedPreferenceApplication.setbackGround1(this, true);
        EasyPermissions.requestPermissions(this, null, 110, android.Manifest.permission.GET_ACCOUNTS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * Handles a refused GET_ACCOUNTS request: if no refused permission still qualifies for a
     * rationale, the refusal is treated as never-ask-again, recorded in preferences and explained
     * with the shared never-ask dialog.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case 110:
                if (sharedPreferenceApplication == null)
                    sharedPreferenceApplication = new SharedPreferenceApplication();
                Boolean bPermission_Google = false;
                String[] strarray = new String[perms.size()];
                perms.toArray(strarray);
                int len = perms.size();
                for (int i = 0; i < len; i++) {
                    // shouldShowRequestPermissionRationale returns false once the user has chosen
                    // never ask again, so bPermission_Google stays false only in that case, or
                    // when the list is empty.
                    if (shouldShowRequestPermissionRationale(strarray[i])) {
                        bPermission_Google = true;
                    }
                }
                if (!bPermission_Google) {
                    // The shared never-ask dialog is created once with this activity and reused
                    // afterwards; both branches store the same preference before showing it.
                    if (_constants.dialogNeverAsk != null) {
                        editor.putBoolean(sharedPreferenceApplication.NEVERASK_GETACCOUNT, true);
                        editor.apply();
                        _constants.dialogNeverAsk.show();
                    } else {
                        _constants.setDialogNeverAsk(this, mContext.getResources().getString(R.string.permision));
                        editor.putBoolean(sharedPreferenceApplication.NEVERASK_GETACCOUNT, true);
                        editor.apply();
                        _constants.dialogNeverAsk.show();
                    }
                }
                break;
        }
    }


    /**
     * Only request code 110, the GET_ACCOUNTS request, is forwarded to EasyPermissions, which then
     * calls onPermissionsGranted or onPermissionsDenied here; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 110:
                EasyPermissions.onRequestPermissionsResult(110, permissions, grantResults, this);
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    //=======================================================finger======================================================//
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void Requst_finger_print() {
        // Nothing starts when the cipher cannot be initialised, so no fingerprint callback will
        // ever fire and the dialog relies on PIN or pattern alone.
        if (constants.cipherInit()) {
            cryptoObject = new FingerprintManager.CryptoObject(constants.cipher);
            // The signal is stored on the shared Constants instance, so fabclick, fabclickpin and
            // the forgot-password path can cancel this authentication.
            _constants.cancellationSignal = new CancellationSignal();
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                Log.e("123456", "permission not grant");
            } else {
                constants.getfingerprintmanager(this).authenticate(cryptoObject, _constants.cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        Log.e("LockScreenBackground", "123456Fingerprint succeed");
                        if (dialogForgotPassword != null) {
                            if (dialogForgotPassword.isShowing()) {
                                dialogForgotPassword.dismiss();
                            }
                        }
                        if (securityQ != null) {
                            if (securityQ.isShowing()) {
                                securityQ.dismiss();
                            }
                        }
                        if (constants.setPassword != null) {
                            if (constants.setPassword.isShowing()) {
                                constants.setPassword.dismiss();
                            }
                        }
                        if (SecurityQ_SwitchDialog.googleSignIn != null) {
                            if (SecurityQ_SwitchDialog.googleSignIn.isShowing()) {
                                SecurityQ_SwitchDialog.googleSignIn.dismiss();
                            }
                        }
                        if (constants.dialogCommon != null) {
                            if (constants.dialogCommon.isShowing()) {
                                constants.dialogCommon.dismiss();
                            }
                        }
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        Log.e("LockScreenBackground", "123456Fingerprint error" + errorCode);
                        // Only a lockout changes the screen: the fingerprint flag is cleared and
                        // the unlock dialog rebuilt, so the new dialog hides the fingerprint
                        // panel. Other errors, such as a cancellation from fabclick, are only
                        // logged.
                        if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            fingerprintsuported = false;
                            if (dialog != null) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                            showUnlockDialog();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        Log.e("LockScreenBackground", "123456Fingerprint fail");
                        // Shows the retry message on whichever view matches the lock type; the
                        // view for the other type may never have been inflated.
                        if (sharedPreferenceApplication.getPinused(LockScreenBackground.this)) {
                            TextView txt_fingerprint_message = (TextView) promptsView.findViewById(R.id.txt_fingerprint_message);
                            txt_fingerprint_message.setText(getApplicationContext().getResources().getString(R.string.fingerprint_first_text_error));
                        } else {
                            TextView txt_fingerprint_message = (TextView) promptsPatternView.findViewById(R.id.txt_fingerprint_message);
                            txt_fingerprint_message.setText(getApplicationContext().getResources().getString(R.string.fingerprint_first_text_error));
                        }
                    }
                }, null);
            }
        }
    }
    //=============================intruder =============================================//

    static void takePhoto(final Context context, final String pakagename) {
        // Skips the capture when the given name equals that fixed installer activity name; callers
        // in this class pass the app's package name.
        if (!pakagename.equalsIgnoreCase("com.android.packageinstaller.UninstallerActivity")) {
            // The camera needs a preview surface, so a SurfaceView is added as a 1x1 window and
            // the capture itself runs in surfaceCreated, after the window manager has created that
            // surface.
            SurfaceView preview = new SurfaceView(context);
            SurfaceHolder holder = preview.getHolder();
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            holder.addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    try {
                        // Opens the camera with id 1 and keeps it in a static on Constants, so
                        // surfaceDestroyed and the error path can release it.
                        Constants.camera = Camera.open(1);
                        try {
                            Constants.camera.setPreviewDisplay(holder);
                        } catch (Exception exception) {
                            // If the preview cannot be attached, an entry without an image is
                            // recorded, yet the setup below continues with the same camera.
                            new createimage(context, null, pakagename).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            exception.printStackTrace();
                        }
                        Constants.parameters = Constants.camera.getParameters();
                        List<Camera.Size> previewSizes = Constants.camera.getParameters().getSupportedPreviewSizes();
                        // Picks the preview size with the largest area; for example, from 640x480
                        // (307200), 1280x720 (921600) and 1920x1080 (2073600) it keeps 1920x1080.
                        // get(0) throws on an empty list, which the outer catch handles.
                        Camera.Size largest = previewSizes.get(0);
                        for (int i = 1; i < previewSizes.size(); i++) {
                            if ((previewSizes.get(i)).height * (previewSizes.get(i)).width > largest.width * largest.height) {
                                largest = previewSizes.get(i);
                            }
                        }
                        // YV12 is selected when the camera lists it; otherwise the camera keeps
                        // its default preview format.
                        for (Integer format : Constants.parameters.getSupportedPreviewFormats()) {
                            if (format == ImageFormat.YV12) {
                                Constants.parameters.setPreviewFormat(format);
                            }
                        }
                        Constants.parameters.setPreviewSize(largest.width, largest.height);
                        // The picture size is set to the chosen preview size, so the camera must
                        // also support that size as a picture size, or setParameters can throw
                        // into the catch below.
                        Constants.parameters.setPictureSize(largest.width, largest.height);
                        Constants.camera.setParameters(Constants.parameters);
                        Constants.camera.startPreview();
                        (new Handler()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Constants.camera.takePicture(null, null, new Camera.PictureCallback() {
                                    @Override
                                    public void onPictureTaken(byte[] data, Camera camera) {
                                        if (data != null) {
                                            // Saving runs on the thread-pool executor so that
                                            // decoding, rotating and writing the JPEG do not block
                                            // the main thread.
                                            new createimage(context, data, pakagename).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                        // Removing the preview destroys its surface, which releases the camera.
                                        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(preview);
                                    }
                                });
                            }
                        }, 200);
                    } catch (Exception exception) {
                        // Any failure while opening or configuring the camera still leaves an
                        // intruder entry without an image, then releases the camera so it is not
                        // held.
                        new createimage(context, null, pakagename).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        if (Constants.camera != null) {
                            Constants.camera.release();
                            Constants.parameters = null;
                            Constants.camera = null;
                        }
                        exception.printStackTrace();
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    if (Constants.camera != null) {
                        Constants.camera.release();
                        Constants.parameters = null;
                        Constants.camera = null;
                    }
                }
            });
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.height = 1;
            params.width = 1;
            // Chooses a window type the app may use: TYPE_PHONE before API 23; from API 23,
            // TYPE_TOAST without overlay permission; with it, TYPE_PHONE before API 26 and
            // TYPE_APPLICATION_OVERLAY from API 26.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                if (!Settings.canDrawOverlays(context)) {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
            }
            // The window can neither take focus nor touches, so the 1x1 preview does not block
            // input to the lock dialog underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            wm.addView(preview, params);
        }
    }

    /**
     * Stores the outcome of one capture: with image bytes it writes a rotated JPEG and a database
     * row that points to it, and without bytes it writes a row whose path is the text null. Either
     * way it raises the stored image count and saves the capture date and time.
     */
    static class createimage extends AsyncTask<Void, Void, Void> {

        DatabaseHandler dbHandler;
        private Context context;
        private byte[] data;
        private String appname;
        private SharedPreferenceApplication sharedPreferenceApplication;

        /**
         * The data may be null; doInBackground uses that to choose between a row with an image and
         * a row without one.
         */
        public createimage(Context contex, byte[] data1, String pakage) {
            this.context = contex;
            this.data = data1;
            this.appname = pakage;
        }


        /**
         * Runs on the main thread before the background work, so the preferences helper and
         * database handler are ready when doInBackground starts.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sharedPreferenceApplication = new SharedPreferenceApplication();
            dbHandler = new DatabaseHandler(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            if (data != null) {
                FileOutputStream outStream = null;
                // Writes under a hidden folder on external storage, so WRITE_EXTERNAL_STORAGE must
                // be granted; the capture path checks this before calling takePhoto.
                File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/.SMARTAPPLOCK/.intruder_images");
                myDir.mkdirs();
                // The file name carries the current image count, so a count of 4 gives
                // SAL-inruder4.jpg and then raises the count to 5; a leftover file with that name
                // is deleted first.
                File file = new File(myDir, "SAL-inruder" + sharedPreferenceApplication.getIntruderimagecount(context) + ".jpg");
                if (file.exists())
                    file.delete();
                try {
                    outStream = new FileOutputStream(file);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(data, 0, data.length);
                    // The decoded frame is rotated by 270 degrees before saving; decodeByteArray
                    // returns null for bytes it cannot decode, which then fails inside rotate and
                    // falls to the catch.
                    Bitmap loadedImage = rotate(decodedByte, 270);

                    // Date and time use a day, full month name and year pattern and a 12-hour
                    // clock with seconds, both with US names; they are saved to preferences and
                    // copied into the database row.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM , yyyy", Locale.US);
                    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.US);
                    sharedPreferenceApplication.setIntruderCapture(context, true);
                    sharedPreferenceApplication.setDateforintruder(context, dateFormat.format(Calendar.getInstance().getTime()));
                    sharedPreferenceApplication.setTimeforintruder(context, timeFormat.format(Calendar.getInstance().getTime()));
                    sharedPreferenceApplication.setIntruderimagecount(context, sharedPreferenceApplication.getIntruderimagecount(context) + 1);
                    IntruderData data = new IntruderData();
                    data.setIntruder_date(sharedPreferenceApplication.getDateforintruder(context));
                    data.setIntruder_time(sharedPreferenceApplication.getTimeforintruder(context));
                    data.setIntruder_package(appname);
                    data.setIntruder_path(file.getAbsolutePath());
                    // The database row is added and the database closed before the JPEG is
                    // compressed, so a row exists even if writing the image fails.
                    dbHandler.addIntruderData(data);
                    dbHandler.closeDatabase();
                    // JPEG quality 100 gives the least compression loss; the finally block closes
                    // the stream whether or not this succeeds.
                    loadedImage.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Records the attempt without an image, with the same date and time patterns
                // formatted in the device's default locale; the count still rises, so the next
                // image skips one number.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMMM , yyyy");
                SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");
                sharedPreferenceApplication.setIntruderCapture(context, true);
                sharedPreferenceApplication.setDateforintruder(context, dateFormat.format(Calendar.getInstance().getTime()));
                sharedPreferenceApplication.setTimeforintruder(context, timeFormat.format(Calendar.getInstance().getTime()));
                sharedPreferenceApplication.setIntruderimagecount(context, sharedPreferenceApplication.getIntruderimagecount(context) + 1);
                IntruderData data = new IntruderData();
                data.setIntruder_date(sharedPreferenceApplication.getDateforintruder(context));
                data.setIntruder_time(sharedPreferenceApplication.getTimeforintruder(context));
                data.setIntruder_package(appname);
                // The path is the text null, not a Java null, to mark a row with no image file.
                data.setIntruder_path("null");
                dbHandler.addIntruderData(data);
                dbHandler.closeDatabase();
            }
            return null;
        }
    }

    /**
     * Rotates around the origin with filtering on; createBitmap moves the result back into view,
     * so a 1920x1080 bitmap rotated by 270 degrees comes out as 1080x1920.
     */
    public static Bitmap rotate(Bitmap bitmap, int degree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }


    /**
     * Reloads profile.jpg into the frame of whichever lock view is in use, but only when the
     * CAMERA_OPT wallpaper option is chosen and a password is stored.
     */
    class LoadImagesFromCamera extends AsyncTask<String, Void, Void> {

        Bitmap mBitmap;

        protected void onPreExecute() {

        }

        /**
         * Does no work and returns null at once, so onPostExecute runs right after execute is
         * called.
         */
        protected Void doInBackground(String... urls) {
            return null;
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (sharedPreferenceApplication == null)
                sharedPreferenceApplication = new SharedPreferenceApplication();
            if (sharedPreferenceApplication.getwallpaper_options(LockScreenBackground.this).equalsIgnoreCase(sharedPreferenceApplication.CAMERA_OPT)) {
                ContextWrapper cw = new ContextWrapper(LockScreenBackground.this);
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                if (directory.exists()) {
                    File mypath = new File(directory, "profile.jpg");
                    if (mypath.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        try {
                            FileInputStream in = new FileInputStream(mypath);
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            Drawable dr = new BitmapDrawable(bitmap);
                            // The view chosen must be the one already inflated: promptsView for a
                            // PIN lock and promptsPatternView for a pattern lock.
                            if (sharedPreferenceApplication.getPasswordIsSet(LockScreenBackground.this)) {
                                if (sharedPreferenceApplication.getPinused(LockScreenBackground.this)) {
                                    RelativeLayout relativeLayout = (RelativeLayout) promptsView.findViewById(R.id.animatedframe_layout);
                                    relativeLayout.setBackgroundDrawable(dr);
                                } else {
                                    RelativeLayout relativeLayout = (RelativeLayout) promptsPatternView.findViewById(R.id.animatedframe_layout);
                                    relativeLayout.setBackgroundDrawable(dr);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Runs on the main thread, where changing view backgrounds is allowed; a read failure is
         * only logged and leaves the old background in place.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (sharedPreferenceApplication == null)
                sharedPreferenceApplication = new SharedPreferenceApplication();
            if (sharedPreferenceApplication.getwallpaper_options(LockScreenBackground.this).equalsIgnoreCase(sharedPreferenceApplication.CAMERA_OPT)) {
                ContextWrapper cw = new ContextWrapper(LockScreenBackground.this);
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                if (directory.exists()) {
                    File mypath = new File(directory, "profile.jpg");
                    if (mypath.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        try {
                            FileInputStream in = new FileInputStream(mypath);
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            Drawable dr = new BitmapDrawable(bitmap);
                            // Without a stored password, no lock view was inflated, so nothing is
                            // applied.
                            if (sharedPreferenceApplication.getPasswordIsSet(LockScreenBackground.this)) {
                                if (sharedPreferenceApplication.getPinused(LockScreenBackground.this)) {
                                    RelativeLayout relativeLayout = (RelativeLayout) promptsView.findViewById(R.id.animatedframe_layout);
                                    relativeLayout.setBackgroundDrawable(dr);
                                } else {
                                    RelativeLayout relativeLayout = (RelativeLayout) promptsPatternView.findViewById(R.id.animatedframe_layout);
                                    relativeLayout.setBackgroundDrawable(dr);
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
