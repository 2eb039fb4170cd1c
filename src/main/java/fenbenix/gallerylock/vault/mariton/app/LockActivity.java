package fenbenix.gallerylock.vault.mariton.app;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.nightonke.blurlockview.BlurLockView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.EasyPermissions;
import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * What the lock over other apps (PatternActivity) and the Wi-Fi/Bluetooth lock (SwitchLockActivity)
 * share, written like LockScreenBackground's unlock UI: the stored PIN pad or pattern in a dialog over
 * the activity (wallpaper background, header icon and name, fingerprint row), the fingerprint, the
 * "forgot password" corner menu that opens the subclass's security question, Back to the home
 * screen, and the close in onStop. Hooks: what onStart shows (showLockScreen), the header (appIcon,
 * appName), a right code (unlock, rightPin), a wrong one (wrongCode), the question
 * (newSecurityQuestion), the dialogs to close (dismissDialogs). The static helpers also serve
 * AppUnlockFragment. Subclasses keep their own static mContext and implement
 * Permision_dialogold.ButtonClickListener with OnButtonClickold below.
 */
@SuppressLint("WrongConstant")
abstract class LockActivity extends Activity implements View.OnClickListener {
    Constants _constants;
    SharedPreferenceApplication sh;
    SharedPreferences sharedPreferences;
    View promptsView;
    Dialog dialog;
    Dialog dialogForgotPassword;
    Dialog securityQ;
    MaterialLockView set_pattern_view;
    boolean fingerprintsuported = false;

    /** Back on a lock dialog goes to the home screen, as Back on the screen does. */
    final DialogInterface.OnKeyListener backGoesHome = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    goHome();
                }
                return true;
            }
            return false;
        }
    };

    /** What onStart shows. */
    abstract void showLockScreen();

    /** The right code or fingerprint. */
    abstract void unlock();

    /** The security question "forgot password" opens, with its own way back to the lock. */
    abstract Dialog newSecurityQuestion();

    /** Header icon of the unlock view: this app's own unless the subclass names another. */
    Drawable appIcon() {
        return getResources().getDrawable(R.drawable.app_icon);
    }

    /** Header name of the unlock view: this app's own unless the subclass names another. */
    String appName() {
        return getResources().getString(R.string.app_name);
    }

    /** A right PIN; the pattern and the fingerprint unlock at once. */
    void rightPin() {
        unlock();
    }

    /** A wrong code shakes the icon; the lock stays. */
    void wrongCode() {
        shakeIcon(promptsView);
    }

    /** Extra window settings of the unlock dialog, before it shows. */
    void setLockWindow(Window window) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _constants = Constants.getInstance();
        _constants.setfontscale(getApplicationContext());
        setContentView(R.layout.activity_lock);
        sh = new SharedPreferenceApplication();
        sharedPreferences = getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        setfinger();
    }

    @Override
    protected void onStart() {
        super.onStart();
        _constants.init(this);
        showLockScreen();
        if (sh.getbackGround1(this)) {
            sh.setbackGround1(this, false);
        }
    }

    public void setfinger() {
        if (fingerprintReady(this)) {
            fingerprintsuported = true;
            Requst_finger_print();
        }
    }

    /** The stored PIN pad or pattern in a dialog over this screen. */
    void showUnlockDialog() {
        dismiss(dialog);
        boolean pinused = sh.getPinused(this);
        promptsView = LayoutInflater.from(this).inflate(pinused ? R.layout.pinlayoutlockactivity : R.layout.paturnactivitylockactivity, null);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        _constants.setLocale(sh.getlanguage(this), this);
        setBackground(promptsView.findViewById(pinused ? R.id.pin_manage : R.id.pat_manage));

        ((ImageView) promptsView.findViewById(R.id.img_application_image)).setBackground(appIcon());
        TextView img_application_text = (TextView) promptsView.findViewById(R.id.img_application_text);
        img_application_text.setTypeface(typeFace);
        img_application_text.setText(appName());
        img_application_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[_constants.isTabletDevice(this) ? 2 : 1]));
        if (fingerprintsuported) {
            ((TextView) promptsView.findViewById(R.id.txt_fingerprint_message)).setText(getResources().getString(R.string.fingerprint_first_text));
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
        } else {
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
        }
        promptsView.findViewById(R.id.relativeForgotPass).setOnClickListener(this);
        if (pinused) {
            setPinPad();
        } else {
            setPattern(typeFace);
        }

        dialog = new Dialog(this, R.style.Dialog_Theme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(promptsView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        setLockWindow(dialog.getWindow());
        dialog.setOnKeyListener(backGoesHome);
        dialog.show();
    }

    /** Background of the unlock view from the saved wallpaper option, as LockScreenBackground does. */
    private void setBackground(View manage) {
        if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.NONE)) {
            manage.setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.WALLPAPER)) {
            manage.setBackgroundColor(Color.parseColor("#66000000"));
        } else if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.GALLERY) || sh.getwallpaper_options(this).equalsIgnoreCase(sh.CAMERA_OPT)) {
            File mypath = new File(new ContextWrapper(this).getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg");
            if (mypath.exists()) {
                try {
                    FileInputStream in = new FileInputStream(mypath);
                    promptsView.findViewById(R.id.animatedframe_layout).setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in)));
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setPinPad() {
        BlurLockView pinView = (BlurLockView) promptsView.findViewById(R.id.pinView);
        pinView.setCorrectPassword(sharedPreferences.getString(sh.PASSWORD, "0000"));
        pinView.setmode(0);
        pinView.setTitle(getResources().getString(R.string.enter_pin_to_unlock));
        pinView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
            @Override
            public void correct(String inputPassword) {
                rightPin();
            }

            @Override
            public void input(String inputPassword) {
            }

            @Override
            public void incorrect(String inputPassword) {
                wrongCode();
            }
        });
    }

    private void setPattern(Typeface typeFace) {
        TextView txt_draw_text = (TextView) promptsView.findViewById(R.id.txt_draw_text);
        txt_draw_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.draw_text)[_constants.isTabletDevice(this) ? 2 : 1]));
        txt_draw_text.setTypeface(typeFace);
        txt_draw_text.setText(getResources().getStringArray(R.array.draw_text)[3]);
        set_pattern_view = (MaterialLockView) promptsView.findViewById(R.id.set_pattern_view);
        set_pattern_view.setInStealthMode(sh.getHidpatturn(getApplicationContext()));
        set_pattern_view.setTactileFeedbackEnabled(sh.getVibratre(getApplicationContext()));
        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> listCell, String SimplePattern) {
                if (SimplePattern.equals(sh.getPassword(LockActivity.this))) {
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    unlock();
                } else {
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    set_pattern_view.clearPattern();
                    wrongCode();
                }
            }
        });
    }

    void goHome() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /** The lock cannot be left with Back: it goes to the home screen, and onStop closes the lock. */
    @Override
    public void onBackPressed() {
        goHome();
    }

    @Override
    public void onClick(View view) {
        if (Constants.allowTouch(500) && view.getId() == R.id.relativeForgotPass) {
            setDialogForgotPassword();
            dialogForgotPassword.show();
        }
    }

    /** The "forgot password" menu; its row closes the lock dialog and opens the security question. */
    void setDialogForgotPassword() {
        dialogForgotPassword = forgotMenu(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.allowTouch(500)) {
                    _constants.fingerprintcancel();
                    dismiss(dialog, dialogForgotPassword);
                    showSecurityQuestion();
                }
            }
        });
    }

    void showSecurityQuestion() {
        securityQ = newSecurityQuestion();
        securityQ.setCanceledOnTouchOutside(true);
        securityQ.setCancelable(true);
        securityQ.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = securityQ.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        securityQ.getWindow().setAttributes(wmlp);
        securityQ.show();
    }

    /**
     * Gone home (or elsewhere) without the code: the lock goes, and the next time the lock is due it
     * opens again. Not while the account permission request of the Google recovery (getbackGround1)
     * is in front.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!sh.getbackGround1(this)) {
            dismissDialogs();
            finish();
        }
    }

    void dismissDialogs() {
        dismiss(dialog, dialogForgotPassword, securityQ);
    }

    static void dismiss(Dialog... dialogs) {
        for (Dialog d : dialogs) {
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
        }
    }

    /** Permision_dialogold's allow of the Google recovery: asks for the accounts permission. */
    public void OnButtonClickold() {
        sh.setbackGround1(this, true);
        EasyPermissions.requestPermissions(this, null, 110, Manifest.permission.GET_ACCOUNTS);
    }

    public void Requst_finger_print() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        listenForFingerprint(this, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                dismiss(securityQ);
                unlock();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Too many tries; the pattern or PIN stays.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    fingerprintsuported = false;
                    showUnlockDialog();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (promptsView != null) {
                    ((TextView) promptsView.findViewById(R.id.txt_fingerprint_message)).setText(getResources().getString(R.string.fingerprint_first_text_error));
                }
            }
        });
    }

    /** The fingerprint is on in the settings, and the device has one enrolled and may use it. */
    static boolean fingerprintReady(Context context) {
        Constants _constants = Constants.getInstance();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && new SharedPreferenceApplication().getfingerprintsencer(context)
                && _constants.fingerprindhardwaredetected(context)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                && _constants.fingerprintalreadyadded(context) && _constants.getkygardmanageron(context);
    }

    /** Listens for a finger under _constants.cancellationSignal, which fingerprintcancel() ends. */
    @RequiresApi(api = Build.VERSION_CODES.M)
    static void listenForFingerprint(Context context, FingerprintManager.AuthenticationCallback callback) {
        Constants _constants = Constants.getInstance();
        if (_constants.cipherInit()) {
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(_constants.cipher);
            _constants.cancellationSignal = new CancellationSignal();
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                _constants.getfingerprintmanager(context).authenticate(cryptoObject, _constants.cancellationSignal, 0, callback, null);
            }
        }
    }

    /** The small "forgot password" menu (forgot_possword_simple) at the top corner; its row runs onForgot. */
    static Dialog forgotMenu(Context context, View.OnClickListener onForgot) {
        Dialog menu = new Dialog(context, R.style.DialogCustomTheme_Dim);
        menu.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menu.setContentView(R.layout.forgot_possword_simple);
        menu.setCanceledOnTouchOutside(true);
        menu.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.whitebackground_settings));
        ((TextView) menu.findViewById(R.id.txtForgotPassword)).setText(context.getResources().getStringArray(R.array.forgot_pass)[0]);
        WindowManager.LayoutParams wmlp = menu.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.END;
        wmlp.x = 16;
        wmlp.y = 20;
        menu.findViewById(R.id.relativeForgotPassword).setOnClickListener(onForgot);
        return menu;
    }

    /** A wrong code: the header icon of the unlock view shakes. */
    static void shakeIcon(View unlockView) {
        YoYo.with(Techniques.Swing)
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(unlockView.findViewById(R.id.img_application_image));
    }
}
