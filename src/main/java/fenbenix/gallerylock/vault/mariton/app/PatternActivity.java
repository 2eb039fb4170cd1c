package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.annotation.NonNull;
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

import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialogold;
import fenbenix.gallerylock.vault.mariton.Dialog.SecurityQ_PatturnDialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.EasyPermissions;
import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The lock screen services/AppLockservices starts over a locked app (_constants.currentApp): the
 * app's icon and name over the stored pattern or PIN (and the fingerprint when it is on), the same
 * unlock UI as LockScreenBackground. The right code marks the app unlocked (previousApp =
 * currentApp) and finishes; Back goes home and a wrong code keeps the app covered (the third wrong
 * try takes the intruder photo). "Forgot password" opens SecurityQ_PatturnDialog, whose reset
 * finishes this screen through mContext. An app of the fake-lock list first shows the fake
 * "has stopped" message.
 */
@SuppressLint("WrongConstant")
public class PatternActivity extends Activity implements View.OnClickListener, Permision_dialogold.ButtonClickListener {
    public static Context mContext;
    SecurityQ_PatturnDialog securityQ;
    Constants _constants;
    SharedPreferenceApplication sh;
    SharedPreferences sharedPreferences;
    View promptsView;
    private Dialog dialog;
    private Dialog dialogForgotPassword;
    private MaterialLockView set_pattern_view;
    FingerprintManager.CryptoObject cryptoObject;
    boolean fingerprintsuported = false;
    private int wrongpin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _constants = Constants.getInstance();
        _constants.setfontscale(getApplicationContext());
        setContentView(R.layout.activity_lock);
        mContext = this;
        sh = new SharedPreferenceApplication();
        sharedPreferences = getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        setfinger();
    }

    public void setfinger() {
        if (sh.getfingerprintsencer(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (_constants.fingerprindhardwaredetected(this)
                    && ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) == 0
                    && _constants.fingerprintalreadyadded(this) && _constants.getkygardmanageron(this)) {
                fingerprintsuported = true;
                Requst_finger_print();
            }
        }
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

    /** The service starts this single-task screen again when another locked app comes up. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wrongpin = 0;
        showLockScreen();
    }

    void showLockScreen() {
        if (sh.getPasswordIsSet(this)) {
            List<String> faked = sh.getFakedApplist(this);
            if (faked != null && faked.contains(_constants.currentApp)) {
                showFakeDialog();
            } else {
                showUnlockDialog();
            }
        }
    }

    /**
     * Fake lock: the app seems to have crashed. A tap closes the message to the home screen with
     * the app still locked; a long press on the message opens the real lock.
     */
    void showFakeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The message shows over the app itself, not over the lock's backdrop.
        setContentView(new View(this));
        dialog = new Dialog(this, R.style.Theme_Gangully);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fakestopdialog);
        dialog.setCancelable(false);
        TextView txt_fakestop = (TextView) dialog.findViewById(R.id.txt_fakestop);
        txt_fakestop.setText(getResources().getString(R.string.fakeString).replace("###", appName()));
        View.OnClickListener tap = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                goHome();
            }
        };
        txt_fakestop.setOnClickListener(tap);
        dialog.findViewById(R.id.txt_ok).setOnClickListener(tap);
        txt_fakestop.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showUnlockDialog();
                return true;
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
        });
        dialog.show();
    }

    void showUnlockDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        boolean pinused = sh.getPinused(this);
        promptsView = LayoutInflater.from(this).inflate(pinused ? R.layout.pinlayoutlockactivity : R.layout.paturnactivitylockactivity, null);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        _constants.setLocale(sh.getlanguage(this), this);
        View manage = promptsView.findViewById(pinused ? R.id.pin_manage : R.id.pat_manage);
        if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.NONE)) {
            manage.setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.WALLPAPER)) {
            manage.setBackgroundColor(Color.parseColor("#66000000"));
        } else if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.GALLERY) || sh.getwallpaper_options(this).equalsIgnoreCase(sh.CAMERA_OPT)) {
            File mypath = new File(new ContextWrapper(this).getDir("imageDir", Context.MODE_PRIVATE), "profile.jpg");
            if (mypath.exists()) {
                try {
                    promptsView.findViewById(R.id.animatedframe_layout).setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(new FileInputStream(mypath))));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // The locked app's own icon and name; this app's when the package cannot be found.
        ImageView img_application_image = (ImageView) promptsView.findViewById(R.id.img_application_image);
        TextView img_application_text = (TextView) promptsView.findViewById(R.id.img_application_text);
        img_application_text.setTypeface(typeFace);
        img_application_text.setText(appName());
        try {
            img_application_image.setBackground(getPackageManager().getApplicationIcon(_constants.currentApp));
        } catch (PackageManager.NameNotFoundException e) {
            img_application_image.setBackground(getResources().getDrawable(R.drawable.app_icon));
        }
        if (_constants.isTabletDevice(this))
            img_application_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[2]));
        else
            img_application_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[1]));

        if (fingerprintsuported) {
            TextView txt_fingerprint_message = (TextView) promptsView.findViewById(R.id.txt_fingerprint_message);
            txt_fingerprint_message.setText(getResources().getString(R.string.fingerprint_first_text));
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
        } else {
            promptsView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
        }
        promptsView.findViewById(R.id.relativeForgotPass).setOnClickListener(this);

        if (pinused) {
            BlurLockView pinView = (BlurLockView) promptsView.findViewById(R.id.pinView);
            pinView.setCorrectPassword(sharedPreferences.getString(sh.PASSWORD, "0000"));
            pinView.setmode(0);
            pinView.setTitle(getResources().getString(R.string.enter_pin_to_unlock));
            pinView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
                @Override
                public void correct(String inputPassword) {
                    unlock();
                }

                @Override
                public void input(String inputPassword) {
                }

                @Override
                public void incorrect(String inputPassword) {
                    wrongCode();
                }
            });
        } else {
            TextView txt_draw_text = (TextView) promptsView.findViewById(R.id.txt_draw_text);
            if (_constants.isTabletDevice(this))
                txt_draw_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.draw_text)[2]));
            else
                txt_draw_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.draw_text)[1]));
            txt_draw_text.setTypeface(typeFace);
            txt_draw_text.setText(getResources().getStringArray(R.array.draw_text)[3]);
            set_pattern_view = (MaterialLockView) promptsView.findViewById(R.id.set_pattern_view);
            set_pattern_view.setInStealthMode(sh.getHidpatturn(getApplicationContext()));
            set_pattern_view.setTactileFeedbackEnabled(sh.getVibratre(getApplicationContext()));
            set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
                @Override
                public void onPatternDetected(List<MaterialLockView.Cell> listCell, String SimplePattern) {
                    if (SimplePattern.equals(sh.getPassword(PatternActivity.this))) {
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

        dialog = new Dialog(this, R.style.Dialog_Theme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(promptsView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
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
        });
        dialog.show();
    }

    String appName() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(_constants.currentApp, 0);
            return getPackageManager().getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return getResources().getString(R.string.app_name);
        }
    }

    /** The right code: the app stays open until the screen goes off (RelockReceiver). */
    void unlock() {
        _constants.previousApp = _constants.currentApp;
        if (_constants.cancellationSignal != null) {
            _constants.fingerprintcancel();
        }
        if (dialogForgotPassword != null && dialogForgotPassword.isShowing()) {
            dialogForgotPassword.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    /** A wrong code keeps the app covered; the third one takes the intruder photo. */
    void wrongCode() {
        YoYo.with(Techniques.Swing)
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(promptsView.findViewById(R.id.img_application_image));
        wrongpin = wrongpin + 1;
        if (wrongpin == 3 && sh.getIntruderison(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                LockScreenBackground.takePhoto(getApplicationContext(), _constants.currentApp);
            }
        }
    }

    void goHome() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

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

    /** The small "forgot password" menu of the lock screens; its row opens the security question. */
    void setDialogForgotPassword() {
        dialogForgotPassword = new Dialog(this, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);
        dialogForgotPassword.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.whitebackground_settings));
        ((TextView) dialogForgotPassword.findViewById(R.id.txtForgotPassword)).setText(getResources().getStringArray(R.array.forgot_pass)[0]);
        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.END;
        wmlp.x = 16;
        wmlp.y = 20;
        dialogForgotPassword.findViewById(R.id.relativeForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.allowTouch(500)) {
                    if (_constants.cancellationSignal != null) {
                        _constants.fingerprintcancel();
                    }
                    dialog.dismiss();
                    dialogForgotPassword.dismiss();
                    securityQ = new SecurityQ_PatturnDialog(PatternActivity.this, PatternActivity.this, R.style.Theme_Gangully);
                    securityQ.setCanceledOnTouchOutside(true);
                    securityQ.setCancelable(true);
                    securityQ.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    WindowManager.LayoutParams wmlp = securityQ.getWindow().getAttributes();
                    wmlp.gravity = Gravity.CENTER;
                    wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    securityQ.getWindow().setAttributes(wmlp);
                    // Leaving the question without a right answer (its back arrow) brings the
                    // lock back; a right answer shows the reset dialog instead.
                    securityQ.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (!isFinishing() && (_constants.paturrnResetPassword == null || !_constants.paturrnResetPassword.isShowing())) {
                                setfinger();
                                showUnlockDialog();
                            }
                        }
                    });
                    securityQ.show();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Gone home (or elsewhere): the next visit to the app starts a new lock. Not while the
        // system permission request of the Google recovery is in front.
        if (!sh.getbackGround1(this)) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (dialogForgotPassword != null && dialogForgotPassword.isShowing()) {
                dialogForgotPassword.dismiss();
            }
            if (securityQ != null && securityQ.isShowing()) {
                securityQ.dismiss();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContext == this) {
            mContext = null;
        }
    }

    /** The permission dialog of the Google recovery: asks for the accounts permission. */
    @Override
    public void OnButtonClickold() {
        sh.setbackGround1(this, true);
        EasyPermissions.requestPermissions(this, null, 110, android.Manifest.permission.GET_ACCOUNTS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A refusal with "never ask again" is remembered, so the recovery offers the settings next.
        if (requestCode == 110 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(android.Manifest.permission.GET_ACCOUNTS)) {
            sharedPreferences.edit().putBoolean(sh.NEVERASK_GETACCOUNT, true).apply();
        }
    }

    public void Requst_finger_print() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !_constants.cipherInit()) {
            return;
        }
        cryptoObject = new FingerprintManager.CryptoObject(_constants.cipher);
        _constants.cancellationSignal = new CancellationSignal();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) == 0) {
            _constants.getfingerprintmanager(this).authenticate(cryptoObject, _constants.cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (securityQ != null && securityQ.isShowing()) {
                        securityQ.dismiss();
                    }
                    unlock();
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // 7: too many tries; the pattern or PIN stays.
                    if (errorCode == 7) {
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
            }, null);
        }
    }
}
