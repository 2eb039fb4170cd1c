/*
 * Screen that lets the user clear all of the app's data, leave, or reopen the app. When a password
 * is set, the screen first shows a PIN or pattern unlock dialog, and optionally a fingerprint
 * panel. onCreate loads the preferences. onStart applies the locale, checks fingerprint support,
 * sizes and wires the three buttons, and then opens the unlock dialog. The unlock dialog closes on
 * a correct PIN, a correct pattern or a recognised fingerprint. Pressing back on it finishes the
 * screen, and "forgot password" swaps it for a security-question dialog. The methods share the
 * `dialog` field, the `Chnagescreen` and `fingerprintsuported` flags, the static `securityQ`, and
 * the cancellation signal kept in `_constants`.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("WrongConstant")
public class ManageSpaceActivity extends AppCompatActivity implements
        View.OnClickListener, Permision_dialogold.ButtonClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Starts false and is toggled by fabclick and fabclickpin. True means the fingerprint panel is
     * hidden and the PIN or pattern input is shown instead. setDialogForgotPassword also reads it
     * to pick its hint text.
     */
    private boolean Chnagescreen = false;
    Constants _constants;
    /**
     * cleardata re-enables this component when the app is hidden. It is built from literal package
     * and class names rather than from this context.
     */
    private ComponentName LAUNCHER_COMPONENT_NAME = new ComponentName("fenbenix.gallerylock.vault.mariton", "fenbenix.gallerylock.vault.mariton.Launcher");
    /**
     * Root view of the pattern dialog, set on each showPatternDialog call and null until then.
     * fabclick and the fingerprint failure callback look up child views in it, so they need the
     * pattern dialog to have been built first.
     */
    View promptsPatternView;
    /**
     * Root view of the PIN dialog, set on each showPinDialog call. fabclickpin and the fingerprint
     * failure callback read from it.
     */
    View promptsView;
    /**
     * Static, so it is not tied to one instance of this activity. onPause and a successful
     * fingerprint dismiss it when it is showing.
     */
    static public SecurityQ_managespace securityQ;
    /**
     * Recreated on every forgot-password tap by setDialogForgotPassword, which first dismisses and
     * drops the old one.
     */
    private Dialog dialogForgotPassword;
    /**
     * Holds whichever unlock dialog was built last, because every showPinDialog and
     * showPatternDialog call overwrites it. The PIN and pattern listeners, the fingerprint
     * callbacks and the forgot-password row all dismiss through this field.
     */
    private Dialog dialog;

    SharedPreferenceApplication sharedPreferenceApplication;
    private PackageManager packageManager;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RelativeLayout.LayoutParams rParam;
    /**
     * Fetched through Constants.getInstance() when the field is initialised, while _constants is
     * fetched in onCreate. Fingerprint cipher work and locale calls go through this field.
     */
    Constants constants = Constants.getInstance();
    /**
     * Rebuilt around constants.cipher each time Requst_finger_print finds that cipherInit
     * succeeded.
     */
    FingerprintManager.CryptoObject cryptoObject;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _constants = Constants.getInstance();
        _constants.setfontscale(getApplicationContext());
        setContentView(R.layout.activity_manage_space);
        // The preferences file is opened in private mode under the name held by MyPREFERENCES. The
        // editor is kept so that onPermissionsDenied can write the never-ask flag later.
        sharedPreferenceApplication= new SharedPreferenceApplication();
        sharedPreferences = getSharedPreferences(sharedPreferenceApplication.MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    /**
     * Set to true only in setfinger, and only when every check passes; set to false only on a
     * fingerprint lockout. The unlock dialogs read it to decide whether to show the fingerprint
     * panel. setfinger never resets it, so once true it stays true until a lockout.
     */
    boolean fingerprintsuported =false;
    private boolean fingrNotReady = false;
    /**
     * Checks in order: the user's fingerprint setting, API level M or higher, hardware present,
     * USE_FINGERPRINT granted, a fingerprint enrolled, and the keyguard check. It sets the flag
     * and starts listening only when all of them pass, and otherwise does nothing. Each passing
     * call starts a new authentication.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setfinger() {
        if (sharedPreferenceApplication.getfingerprintsencer(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (_constants.fingerprindhardwaredetected(this)) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                        if (_constants.fingerprintalreadyadded(this)) {
                            if(_constants.getkygardmanageron(this)) {
                                fingerprintsuported = true;
                                Requst_finger_print();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, so each return to this screen re-applies the locale, rewires the
        // buttons and, if a password is set, builds a new unlock dialog. setfinger runs before
        // showUnlockDialog so the flag is settled before the dialog decides whether to show the
        // fingerprint panel.
        super.onStart();
        _constants.init(this);
        if (sharedPreferenceApplication ==null)
        {
            sharedPreferenceApplication= new SharedPreferenceApplication();
        }
        constants.setLocale(sharedPreferenceApplication.getlanguage(this), this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setfinger();
        }
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.rel_clear_up);
        // Height scales with screen height using integer division: a screenHeight of 1920 gives
        // 1920 * 300 / 960 = 600 pixels.
        rl.getLayoutParams().height = (_constants.screenHeight * 300) / 960;
        RelativeLayout btn_clear_data = (RelativeLayout) findViewById(R.id.btn_clear_data);
        btn_clear_data.setOnClickListener(this);
        RelativeLayout btn_cancel = (RelativeLayout) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        RelativeLayout btn_hide = (RelativeLayout) findViewById(R.id.btn_hide);
        btn_hide.setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_email_text1)).setText(getResources().getString(R.string.clear_data));
        // Tablets take entry 2 of the dialog_text array and other devices take entry 1. The entry
        // is parsed as an integer, so a non-numeric entry throws NumberFormatException.
        if (constants.isTabletDevice(this))
            ((TextView) findViewById(R.id.txt_email_text1)).setTextSize(Integer.parseInt(getResources().getStringArray(R.array.dialog_text)[2]));
        else
            ((TextView) findViewById(R.id.txt_email_text1)).setTextSize(Integer.parseInt(getResources().getStringArray(R.array.dialog_text)[1]));
        ((TextView) findViewById(R.id.txt_skip)).setText(getResources().getStringArray(R.array.cancel)[0]);
        ((TextView) findViewById(R.id.txt_cleardata)).setText(getResources().getString(R.string.clear_data_text));
        ((TextView) findViewById(R.id.txt_hideapp)).setText(getResources().getString(R.string.unhide_app));
        ImageView img = (ImageView) findViewById(R.id.icon);
        // Width and height use the same formula, so the icon stays square; a screenHeight of 1920
        // gives 1920 * 200 / 960 = 400 pixels on each side.
        img.getLayoutParams().width = (_constants.screenHeight * 200) / 960;
        img.getLayoutParams().height = (_constants.screenHeight * 200) / 960;
        if (sharedPreferenceApplication.getPasswordIsSet(this))
            showUnlockDialog();
        // backGround1 is set to true in OnButtonClickold so the permission prompt's pause does not
        // finish this screen. Resetting it here means any later pause will finish the screen
        // again.
        if (sharedPreferenceApplication.getbackGround1(this))
            sharedPreferenceApplication.setbackGround1(this, false);

    }

    /**
     * Rechecks that a password is set, so calls from the security-question back key or a
     * fingerprint lockout also show nothing when no password exists. A PIN user gets the PIN
     * dialog and everyone else gets the pattern dialog.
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
     * Inflates the PIN layout, applies the chosen background, shows or hides the fingerprint
     * panel, and shows a dialog that cannot be cancelled and is stored in `dialog`.
     */
    void showPinDialog() {
        final Constants constants = Constants.getInstance();

        LayoutInflater li = LayoutInflater.from(this);
        promptsView = li.inflate(R.layout.pinlayoutmanagespace, null);
        promptsView.findViewById(R.id.relativeForgotPass).setOnClickListener(this);
        // The font is loaded from the app's assets again on every call.
        final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        constants.init(this);
        if (sharedPreferenceApplication == null)
            sharedPreferenceApplication = new SharedPreferenceApplication();
        constants.setLocale(sharedPreferenceApplication.getlanguage(this), this);
        // The background follows the wallpaper option. NONE and WALLPAPER each set a fixed colour.
        // GALLERY or CAMERA_OPT load profile.jpg from the private imageDir folder. Any other
        // value, or a missing folder or file, leaves the layout's own background.
        if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.NONE))
            promptsView.findViewById(R.id.pin_manage).setBackgroundColor(Color.parseColor("#00A2FF"));
        else if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.WALLPAPER))
            promptsView.findViewById(R.id.pin_manage).setBackgroundColor(Color.parseColor("#66000000"));
        else if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.GALLERY) || sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.CAMERA_OPT)) {
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (directory.exists()) {
                File mypath = new File(directory, "profile.jpg");
                if (mypath.exists()) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = null;
                    try {

                        FileInputStream in = new FileInputStream(mypath);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        ((RelativeLayout) promptsView
                                .findViewById(R.id.animatedframe_layout))
                                .setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        // A read failure is only printed, and the dialog still opens with the
                        // layout's default background.
                        e.printStackTrace();
                    }

                }
            }
        }
        ((ImageView) promptsView.findViewById(R.id.img_application_image)).setBackgroundDrawable(getResources().getDrawable(R.drawable.app_icon));

        TextView txt = (TextView) promptsView.findViewById(R.id.img_application_text);
        txt.setTypeface(typeFace);

        txt.setText(getResources().getString(R.string.app_name));
        if (_constants.isTabletDevice(this))
            txt.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[2]));
        else
            txt.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[1]));
        // fingerprintsuported was set by setfinger in onStart, so the panel appears only when
        // every fingerprint check passed.
        if (fingerprintsuported) {
            ((TextView) promptsView.findViewById(R.id.txt_fingerprint_message)).setText(getApplicationContext().getResources().getString(R.string.fingerprint_first_text));
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
        } else
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);

        BlurLockView pinView = (BlurLockView) promptsView.findViewById(R.id.pinView);
        // The stored string under the PASSWORD key is the expected PIN, and "0000" is used when
        // nothing is stored. BlurLockView compares each entry against this value and calls correct
        // or incorrect.
        pinView.setCorrectPassword(sharedPreferences.getString(sharedPreferenceApplication.PASSWORD, "0000"));
        pinView.setmode(0);
        pinView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
            @Override
            public void correct(String inputPassword) {
                // The Handler is created on the UI thread, so the dismiss runs there 500 ms later.
                // Only the dialog closes; the activity and its buttons stay.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 500);
            }

            @Override
            public void incorrect(String inputPassword) {
                // A wrong PIN plays a 1000 ms swing animation on the app icon and leaves the
                // dialog open.
                YoYo.with(Techniques.Swing)
                        .duration(1000)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(promptsView.findViewById(R.id.img_application_image));
            }

            @Override
            public void input(String inputPassword) {

            }
        });
        pinView.setTitle(getResources().getString(R.string.enter_pin_to_unlock));
        dialog = new Dialog(this, R.style.Dialog_Theme);
        // Touching outside and the normal cancel path are both turned off, so the key listener
        // below is the only way out without unlocking.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(promptsView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // setFlags keeps only the bits outside the mask. Because the mask is every bit except
        // FLAG_DIM_BEHIND, the dim bit keeps its old value, FLAG_WATCH_OUTSIDE_TOUCH is set, and
        // every other window flag is cleared.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, ~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Acting only on key-up handles each back press once. Finishing as well as
                // dismissing means backing out closes the whole screen instead of revealing the
                // buttons underneath.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });

        dialog.show();
    }

    /**
     * Pattern version of showPinDialog, with the same background, fingerprint panel and dialog
     * setup, and with a MaterialLockView in place of the PIN pad.
     */
    void showPatternDialog() {
        final Constants constants = Constants.getInstance();
        LayoutInflater li = LayoutInflater.from(this);
        promptsPatternView = li.inflate(R.layout.paturnactivitymanagespace, null);
        promptsPatternView.findViewById(R.id.relativeForgotPass).setOnClickListener(this);
        final Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        constants.init(this);
        if (sharedPreferenceApplication == null)
            sharedPreferenceApplication = new SharedPreferenceApplication();
        constants.setLocale(sharedPreferenceApplication.getlanguage(this), this);
        if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.NONE))
            promptsPatternView.findViewById(R.id.pat_manage).setBackgroundColor(Color.parseColor("#00A2FF"));
        else if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.WALLPAPER))
            promptsPatternView.findViewById(R.id.pat_manage).setBackgroundColor(Color.parseColor("#66000000"));

        else if (sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.GALLERY) || sharedPreferenceApplication.getwallpaper_options(this).equalsIgnoreCase(sharedPreferenceApplication.CAMERA_OPT)) {
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (directory.exists()) {
                File mypath = new File(directory, "profile.jpg");
                if (mypath.exists()) {

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = null;
                    try {

                        FileInputStream in = new FileInputStream(mypath);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        ((RelativeLayout) promptsPatternView
                                .findViewById(R.id.animatedframe_layout))
                                .setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        ((ImageView) promptsPatternView.findViewById(R.id.img_application_image)).setBackgroundDrawable(getResources().getDrawable(R.drawable.app_icon));
        TextView txt = (TextView) promptsPatternView.findViewById(R.id.img_application_text);
        if (_constants.isTabletDevice(this))
            txt.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[2]));
        else
            txt.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[1]));
        txt.setTypeface(typeFace);
        txt.setText(getResources().getString(R.string.app_name));
        // The same TextView variable is reused for the drawing hint. Entry 3 of draw_text is the
        // hint text, and entries 1 and 2 are its phone and tablet sizes.
        txt = (TextView) promptsPatternView.findViewById(R.id.txt_draw_text);
        if (_constants.isTabletDevice(this))
            txt.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.draw_text)[2]));
        else
            txt.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.draw_text)[1]));
        txt.setTypeface(typeFace);
        txt.setText(getResources().getStringArray(R.array.draw_text)[3]);
        final MaterialLockView set_pattern_view = (MaterialLockView) promptsPatternView.findViewById(R.id.set_pattern_view);
        // Stealth mode and tactile feedback follow the stored user preferences.
        set_pattern_view.setInStealthMode(sharedPreferenceApplication.getHidpatturn(getApplicationContext()));
        set_pattern_view.setTactileFeedbackEnabled(sharedPreferenceApplication.getVibratre(getApplicationContext()));
        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // The drawn pattern's string form must exactly equal the stored password. A match
                // marks the pattern correct and dismisses at once, with no delay as in the PIN
                // dialog. A mismatch marks it wrong, clears it and swings the icon.
                if (SimplePattern.equals(sharedPreferenceApplication.getPassword(ManageSpaceActivity.this))) {
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    dialog.dismiss();
                } else {
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    set_pattern_view.clearPattern();
                    YoYo.with(Techniques.Swing)
                            .duration(1000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(promptsPatternView.findViewById(R.id.img_application_image));
                }
            }
        });
        if (fingerprintsuported) {
            ((TextView) promptsPatternView.findViewById(R.id.txt_fingerprint_message)).setText(getApplicationContext().getResources().getString(R.string.fingerprint_first_text));
            promptsPatternView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
        } else
            promptsPatternView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
        // The window is set up as in showPinDialog, and this dialog replaces `dialog`, so later
        // dismiss calls reach the pattern dialog.
        dialog = new Dialog(this, R.style.Dialog_Theme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(promptsPatternView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, ~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dialog.dismiss();
                    finish();
                    return true;
                }
                return false;
            }
        });
        dialog.show();


    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // A click is handled only when Constants.allowTouch(500) returns true; otherwise it is
        // ignored.
        if (Constants.allowTouch(500)) {
            switch (v.getId()) {
                case R.id.btn_clear_data:
                    cleardata();
                    break;
                case R.id.btn_cancel:
                    finish();
                    break;
                case R.id.btn_hide:
                    unHideApp();
                    break;
                // This id belongs to the unlock layouts, whose forgot-password row is wired to
                // this listener in showPinDialog and showPatternDialog.
                case R.id.relativeForgotPass:
                    setDialogForgotPassword();
                    // setDialogForgotPassword always builds a new dialog, so show is called on the
                    // new instance.
                    dialogForgotPassword.show();
                    break;
            }
        }
    }

    public void unHideApp() {
        // Opens SplashScreen in a new task without finishing here. The pause that follows finishes
        // this screen through onPause unless backGround1 is true.
        Intent appIntent = new Intent(this, SplashScreen.class);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(appIntent);

    }

    /**
     * Toggles the pattern dialog between the fingerprint panel and the bottom layout. Switching to
     * fingerprint starts a new authentication, and switching away cancels the running one through
     * the shared signal. It uses promptsPatternView, so the pattern dialog must already exist.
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
            if (_constants.cancellationSignal != null)
                _constants.fingerprintcancel();
            promptsPatternView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
            promptsPatternView.findViewById(R.id.Rel_bottom_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle as fabclick, switching between the fingerprint panel and pinView in the PIN
     * dialog, so promptsView must already exist.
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
            if (_constants.cancellationSignal != null)
                _constants.fingerprintcancel();
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
            promptsView.findViewById(R.id.pinView).setVisibility(View.VISIBLE);
        }
    }

    private void cleardata() {

        // Any exception from the steps below is only printed, so a failure partway through leaves
        // the data partly cleared with no message to the user.
        try {
            // Restore the hidden launcher entry before the data is wiped
            if (sharedPreferenceApplication.getHideApp(this)) {
                // The install-shortcut broadcast, naming SplashScreen as its target, is sent from
                // a separate thread. This method does not wait for that thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Main", "onStop showApp");
                        Intent shortcutInt = new Intent(getApplicationContext(), SplashScreen.class);
                        shortcutInt.setAction(Intent.ACTION_MAIN);
                        Intent addInt = new Intent();
                        addInt.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutInt);
                        addInt.putExtra(Intent.EXTRA_SHORTCUT_NAME, "MyAppShortcut");
                        addInt.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
                        getApplicationContext().sendBroadcast(addInt);

                    }
                });
                thread.start();
                packageManager = getPackageManager();
                // Schedules AppLockservices to start 10 ms from now on the RTC clock, which does
                // not wake the device. FLAG_CANCEL_CURRENT replaces any pending intent already
                // held under request code 123456.
                final AlarmManager am = (AlarmManager)this.getSystemService(Context.ALARM_SERVICE);
                PendingIntent pending= PendingIntent.getService(this,123456, new Intent(this, AppLockservices.class),
                        PendingIntent.FLAG_CANCEL_CURRENT  );
                am.set(AlarmManager.RTC, System.currentTimeMillis()+10, pending);
                ComponentName fakeHome = new ComponentName(this, SplashScreen.class);
                // DONT_KILL_APP keeps the process alive while the launcher component is switched
                // back on.
                packageManager.setComponentEnabledSetting(LAUNCHER_COMPONENT_NAME, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }


            // API 25 and later delete the app's files directly through clearApplicationData. API
            // 19 to 24 ask ActivityManager to clear user data. Older devices run the pm clear
            // shell command, and a failure there is only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                clearApplicationData();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ActivityManager aMan = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                aMan.clearApplicationUserData();
            } else {
                try {
                    Runtime.getRuntime().exec("pm clear " + getApplicationContext().getPackageName());

                } catch (Exception e) {
                    Log.e("tag", "Unable to clear application data", e);
                }
            }


            // Runs after the branch above on every API level. API 19 and later reach
            // clearApplicationUserData here too, including after direct file deletion on API 25
            // and later, and older devices run pm clear a second time.
            ActivityManager aMan = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                aMan.clearApplicationUserData();
            } else {
                try {
                    Runtime.getRuntime().exec("pm clear " + getApplicationContext().getPackageName());

                } catch (Exception e) {
                    Log.e("tag", "Unable to clear application data", e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        // Unless backGround1 is true, which happens while the permission prompt is up, any pause
        // finishes this screen and closes every dialog opened on its behalf. Leaving the app
        // therefore never keeps the unlocked screen around.
        if (!sharedPreferenceApplication.getbackGround1(this))
        {
            finish();
            if (dialogForgotPassword != null && dialogForgotPassword.isShowing())
                dialogForgotPassword.dismiss();
            if (securityQ!= null && securityQ.isShowing())
                securityQ.dismiss();
            if (SecurityQ_SwitchDialog.googleSignIn!= null &&SecurityQ_SwitchDialog.googleSignIn.isShowing())
                SecurityQ_SwitchDialog.googleSignIn.dismiss();
        }

    }

    /**
     * Dismisses and drops any earlier forgot-password dialog, builds a new one, and wires its row
     * to open the security-question dialog.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    void setDialogForgotPassword() {
        if (dialogForgotPassword != null) {
            if (dialogForgotPassword.isShowing())
                dialogForgotPassword.dismiss();
            dialogForgotPassword = null;
        }
        dialogForgotPassword = new Dialog(this, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);
        dialogForgotPassword.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.whitebackground_settings));
        dialogForgotPassword.setCancelable(true);
        ((TextView) dialogForgotPassword.findViewById(R.id.txtForgotPassword)).setText(getResources().getStringArray(R.array.forgot_pass)[0]);
        // If the user has switched away from fingerprint, the hint is usepin entry 2. Otherwise
        // PIN users get entry 1 and pattern users get entry 0.
        if (Chnagescreen)
        {
            ((TextView) dialogForgotPassword.findViewById(R.id.txtpinused)).setText(getResources().getStringArray(R.array.usepin)[2]);
        }
        else {
            TextView txt = (TextView) dialogForgotPassword.findViewById(R.id.txtpinused);
            if (sharedPreferenceApplication.getPinused(this))
                txt.setText(getResources().getStringArray(R.array.usepin)[1]);
            else
                txt.setText(getResources().getStringArray(R.array.usepin)[0]);
        }
        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();
        // In portrait the dialog sits top-end at offset (16, 20). In landscape it sits top-start
        // with x = screenHeight / 2 - 150, so a screenHeight of 1080 gives x = 390.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            wmlp.gravity = Gravity.TOP | Gravity.END;
            wmlp.x = 16;   //x position
            wmlp.y = 20;   //y position
        } else {
            wmlp.gravity = Gravity.START | Gravity.TOP;
            wmlp.x = (constants.screenHeight / 2) - 150;   //x position
            wmlp.y = 20;   //y position
        }

        ((RelativeLayout) dialogForgotPassword.findViewById(R.id.relativeForgotPassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.allowTouch(500)) {
                    // Fingerprint listening is cancelled and both dialogs are closed before the
                    // security-question dialog opens. Any error here is only printed, so the
                    // dialog still opens.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            if (_constants.cancellationSignal != null)
                                _constants.fingerprintcancel();
                        }
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        if (dialogForgotPassword != null && dialogForgotPassword.isShowing())
                            dialogForgotPassword.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // API 23 and later use the app's own theme; older levels use the platform
                    // light theme without a title bar.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        securityQ = new SecurityQ_managespace(ManageSpaceActivity.this, ManageSpaceActivity.this, R.style.Theme_Gangully);
                    } else {
                        securityQ = new SecurityQ_managespace(ManageSpaceActivity.this, ManageSpaceActivity.this, android.R.style.Theme_Light_NoTitleBar);
                    }
                    securityQ.setCanceledOnTouchOutside(true);
                    securityQ.setCancelable(true);
                    securityQ.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager.LayoutParams wmlp = securityQ.getWindow().getAttributes();
                    wmlp.gravity = Gravity.CENTER;
                    wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    securityQ.getWindow().setAttributes(wmlp);
                    securityQ.getWindow().setGravity(Gravity.CENTER);
                    securityQ.setOnKeyListener(new Dialog.OnKeyListener() {

                        @RequiresApi(api = Build.VERSION_CODES.M)
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            // Reacts to any back key action, not only key-up, but the 200 ms
                            // allowTouch gate limits it to one pass. It closes the question
                            // dialog, reruns the fingerprint checks and rebuilds the unlock
                            // dialog. Returning true even when the gate blocks keeps the default
                            // back handling from running.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                if (Constants.allowTouch(200)) {
                                    securityQ.dismiss();
                                    setfinger();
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

    @Override
    protected void onResume() {
        super.onResume();

        // The locale is applied again here as well as in onStart.
        constants.setLocale(sharedPreferenceApplication.getlanguage(this), this);
    }

    @Override
    public void OnButtonClickold() {
        // Marks the screen as backgrounded before the system permission prompt pauses it, so
        // onPause does not finish it. Request code 110 is what onRequestPermissionsResult and
        // onPermissionsDenied match on.
        sharedPreferenceApplication.setbackGround1(this, true);

        EasyPermissions.requestPermissions(this, null, 110, Manifest.permission.GET_ACCOUNTS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Only request code 110, the GET_ACCOUNTS request, is handled.
        switch (requestCode) {

            case 110: {

                if (sharedPreferenceApplication == null)
                    sharedPreferenceApplication = new SharedPreferenceApplication();

                Boolean showRationale = false;
                String[] strarray = new String[perms.size()];
                perms.toArray(strarray);
                int len = perms.size();
                // Sets showRationale if any denied permission still allows a rationale. The
                // callback only runs after a denial, so no rationale for any of them means the
                // user chose not to be asked again.
                for (int i = 0; i < len; i++) {

                    if (shouldShowRequestPermissionRationale(strarray[i])) {

                        showRationale = true;

                    }


                }
                // In that case NEVERASK_GETACCOUNT is saved as true and the never-ask dialog is
                // shown, after it is created through setDialogNeverAsk if it does not exist yet.
                if (!showRationale) {
                    if (_constants.dialogNeverAsk != null) {
                        editor.putBoolean(sharedPreferenceApplication.NEVERASK_GETACCOUNT, true);
                        editor.apply();
                        _constants.dialogNeverAsk.show();

                    } else {
                        _constants.setDialogNeverAsk(this, getResources().getString(R.string.permision));
                        editor.putBoolean(sharedPreferenceApplication.NEVERASK_GETACCOUNT, true);
                        editor.apply();
                        _constants.dialogNeverAsk.show();
                    }

                }

            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // Results for code 110 are passed to EasyPermissions, which reports back through
        // onPermissionsGranted or onPermissionsDenied. Other request codes are ignored.
        switch (requestCode) {
            case 110:


                EasyPermissions.onRequestPermissionsResult(110, permissions, grantResults, this);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
    /**
     * Starts fingerprint listening only when cipherInit succeeds. A new CancellationSignal
     * replaces the one in _constants, so fabclick, fabclickpin and the forgot-password row cancel
     * this latest authentication. Because the handler argument is null, callbacks arrive on the
     * main thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void Requst_finger_print() {
        if (constants.cipherInit()) {
            cryptoObject =
                    new FingerprintManager.CryptoObject(constants.cipher);
            _constants.cancellationSignal = new CancellationSignal();
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED)
                constants.getfingerprintmanager(this).authenticate(cryptoObject, _constants.cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        // A recognised fingerprint closes every dialog this screen or Constants
                        // may have open, with the unlock dialog last, leaving the clear-data
                        // buttons reachable.
                        if (dialogForgotPassword != null && dialogForgotPassword.isShowing())
                            dialogForgotPassword.dismiss();
                        if (securityQ!=null && securityQ.isShowing())
                            securityQ.dismiss();
                        if (constants.setPassword!=null && constants.setPassword.isShowing())
                            constants.setPassword.dismiss();
                        if (SecurityQ_SwitchDialog.googleSignIn!=null &&SecurityQ_SwitchDialog.googleSignIn.isShowing())
                            SecurityQ_SwitchDialog.googleSignIn.dismiss();
                        if (constants.dialogCommon!=null &&constants.dialogCommon.isShowing())
                            constants.dialogCommon.dismiss();
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        // On a lockout, fingerprint is turned
                        // off for this screen and the unlock dialog is rebuilt without the
                        // fingerprint panel. Other errors leave everything as is.
                        if(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT)
                        {
                            fingerprintsuported =false;
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showUnlockDialog();
                        }


                    }

                    // An unrecognised finger only changes the message text. It edits the PIN or
                    // pattern view according to the current mode, so that view must already have
                    // been inflated.
                    @Override
                    public void onAuthenticationFailed() {
                        if (sharedPreferenceApplication.getPinused(ManageSpaceActivity.this))
                            ((TextView) promptsView.findViewById(R.id.txt_fingerprint_message)).setText(getApplicationContext().getResources().getString(R.string.fingerprint_first_text_error));
                        else
                            ((TextView) promptsPatternView.findViewById(R.id.txt_fingerprint_message)).setText(getApplicationContext().getResources().getString(R.string.fingerprint_first_text_error));

                    }
                }, null);
        }
    }

    /**
     * The cache folder's parent is the app's data folder. Every entry in it except "lib" is
     * deleted recursively, and deleteDir's result is ignored here.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }


    /**
     * Deletes depth first. Directory contents are removed before the directory itself, and a plain
     * file goes straight to delete. The first child that fails to delete makes the call return
     * false at once, leaving the remaining siblings and the parent in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (String aChildren : children) {
                boolean success = deleteDir(new File(dir, aChildren));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

}
