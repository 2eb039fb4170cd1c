package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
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
 * Wi-Fi / Bluetooth lock, started by ConnectivityChangeReceiver and BluthoothChangeReceiver when the
 * radio comes on while its switch lock is set. It asks for the stored PIN or pattern (or fingerprint)
 * with the same unlock UI as LockScreenBackground. While it is up, _constants.isActivitystart is true
 * and the receivers keep the radio off. The right code turns on again the radio that fired
 * (sh.getWifion / sh.getBluetoothon) and closes; "forgot password" opens SecurityQ_SwitchDialog,
 * whose reset (PatternPin_Default_SimpleDialog) finishes this screen through mContext.
 */
@SuppressLint("WrongConstant")
public class SwitchLockActivity extends Activity implements View.OnClickListener, Permision_dialogold.ButtonClickListener, EasyPermissions.PermissionCallbacks {
    public static Context mContext;
    SecurityQ_SwitchDialog securityQ;
    /**
     * After the right code the radio is turned on again, which fires the receivers once more: the
     * stored timestamp is put this far ahead (with a 1 hour bound in setTimeset) so that they let
     * it pass instead of locking again.
     */
    static final long UNLOCK_GRACE_MS = 60 * 1000;

    Constants _constants;
    SharedPreferenceApplication sh;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    View promptsView;
    View promptsPatternView;
    private Dialog dialog;
    private Dialog dialogForgotPassword;
    private MaterialLockView set_pattern_view;
    boolean fingerprintsuported = false;
    FingerprintManager.CryptoObject cryptoObject;
    String Tag = "switchlock";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _constants = Constants.getInstance();
        _constants.setfontscale(getApplicationContext());
        setContentView(R.layout.activity_lock);
        mContext = this;
        // Read by both receivers: while this screen is up they turn the radio off instead of
        // opening a second lock.
        _constants.isActivitystart = true;
        sh = new SharedPreferenceApplication();
        sharedPreferences = getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setfinger();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setfinger() {
        if (sh.getfingerprintsencer(this)) {
            if (_constants.fingerprindhardwaredetected(this)) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) == 0) {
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

    @Override
    protected void onStart() {
        super.onStart();
        _constants.init(this);
        if ((dialog == null || !dialog.isShowing()) && (securityQ == null || !securityQ.isShowing())) {
            showUnlockDialog();
        }
        if (sh.getbackGround1(this)) {
            sh.setbackGround1(this, false);
        }
    }

    void showUnlockDialog() {
        if (sh.getPasswordIsSet(this)) {
            if (sh.getPinused(this))
                showPinDialog();
            else
                showPatternDialog();
        }
    }

    /** Background of the unlock view from the saved wallpaper option, as LockScreenBackground does. */
    private void setBackground(View view, int tintId) {
        if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.NONE)) {
            view.findViewById(tintId).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.WALLPAPER)) {
            view.findViewById(tintId).setBackgroundColor(Color.parseColor("#66000000"));
        } else if (sh.getwallpaper_options(this).equalsIgnoreCase(sh.GALLERY) || sh.getwallpaper_options(this).equalsIgnoreCase(sh.CAMERA_OPT)) {
            File directory = new ContextWrapper(this).getDir("imageDir", Context.MODE_PRIVATE);
            File mypath = new File(directory, "profile.jpg");
            if (mypath.exists()) {
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(mypath));
                    view.findViewById(R.id.animatedframe_layout).setBackground(new BitmapDrawable(getResources(), bitmap));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** App icon, app name and fingerprint row at the top of both unlock views. */
    private void setHeader(View view, Typeface typeFace) {
        ImageView img_application_image = (ImageView) view.findViewById(R.id.img_application_image);
        img_application_image.setBackground(getResources().getDrawable(R.drawable.app_icon));
        TextView img_application_text = (TextView) view.findViewById(R.id.img_application_text);
        img_application_text.setTypeface(typeFace);
        img_application_text.setText(getResources().getString(R.string.app_name));
        if (_constants.isTabletDevice(this))
            img_application_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[2]));
        else
            img_application_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[1]));
        if (fingerprintsuported) {
            TextView txt_fingerprint_message = (TextView) view.findViewById(R.id.txt_fingerprint_message);
            txt_fingerprint_message.setText(getResources().getString(R.string.fingerprint_first_text));
            view.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
        }
        view.findViewById(R.id.relativeForgotPass).setOnClickListener(this);
    }

    private void wrongCode(View view) {
        // The radio stays off: the receivers turned it off and nothing here turns it on.
        YoYo.with(Techniques.Swing)
                .duration(1000)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(view.findViewById(R.id.img_application_image));
    }

    void showPinDialog() {
        promptsView = LayoutInflater.from(this).inflate(R.layout.pinlayoutlockactivity, null);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        _constants.setLocale(sh.getlanguage(this), this);
        setBackground(promptsView, R.id.pin_manage);
        setHeader(promptsView, typeFace);
        BlurLockView pinView = (BlurLockView) promptsView.findViewById(R.id.pinView);
        pinView.setCorrectPassword(sharedPreferences.getString(sh.PASSWORD, "0000"));
        pinView.setmode(0);
        pinView.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {
            @Override
            public void correct(String inputPassword) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        unlock();
                    }
                }, 500);
            }

            @Override
            public void input(String inputPassword) {
            }

            @Override
            public void incorrect(String inputPassword) {
                wrongCode(promptsView);
            }
        });
        pinView.setTitle(getResources().getString(R.string.enter_pin_to_unlock));
        showLockDialog(promptsView);
    }

    void showPatternDialog() {
        promptsPatternView = LayoutInflater.from(this).inflate(R.layout.paturnactivitylockactivity, null);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        _constants.setLocale(sh.getlanguage(this), this);
        setBackground(promptsPatternView, R.id.pat_manage);
        setHeader(promptsPatternView, typeFace);
        TextView txt_draw_text = (TextView) promptsPatternView.findViewById(R.id.txt_draw_text);
        if (_constants.isTabletDevice(this))
            txt_draw_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.draw_text)[2]));
        else
            txt_draw_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.draw_text)[1]));
        txt_draw_text.setTypeface(typeFace);
        txt_draw_text.setText(getResources().getStringArray(R.array.draw_text)[3]);
        set_pattern_view = (MaterialLockView) promptsPatternView.findViewById(R.id.set_pattern_view);
        set_pattern_view.setInStealthMode(sh.getHidpatturn(getApplicationContext()));
        set_pattern_view.setTactileFeedbackEnabled(sh.getVibratre(getApplicationContext()));
        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> listCell, String SimplePattern) {
                if (SimplePattern.equals(sh.getPassword(SwitchLockActivity.this))) {
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    unlock();
                } else {
                    wrongCode(promptsPatternView);
                    set_pattern_view.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    set_pattern_view.clearPattern();
                }
            }
        });
        showLockDialog(promptsPatternView);
    }

    private void showLockDialog(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.Dialog_Theme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, ~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Right code: turns on again the radio that fired the lock (the receivers turned it off while
     * the lock was up), lets the next broadcasts of that radio pass for a short while, and closes.
     */
    void unlock() {
        if (_constants.cancellationSignal != null) {
            _constants.fingerprintcancel();
        }
        sh.setTimeStamp(this, System.currentTimeMillis() + UNLOCK_GRACE_MS);
        sh.setTimeset(this, 1);
        if (sh.getWifion(this)) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled())
                wifiManager.setWifiEnabled(true);
        }
        if (sh.getBluetoothon(this)) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null && !adapter.isEnabled())
                adapter.enable();
        }
        dismissDialogs();
        finish();
    }

    private void dismissDialogs() {
        Dialog[] dialogs = {dialog, dialogForgotPassword, securityQ, SecurityQ_SwitchDialog.googleSignIn, _constants.setPassword};
        for (Dialog d : dialogs) {
            if (d != null && d.isShowing()) {
                d.dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (Constants.allowTouch(500)) {
            if (view.getId() == R.id.relativeForgotPass) {
                setDialogForgotPassword();
                dialogForgotPassword.show();
            }
        }
    }

    /** The "forgot password" menu of the lock, as in LockScreenBackground; it opens SecurityQ_SwitchDialog. */
    void setDialogForgotPassword() {
        if (dialogForgotPassword != null && dialogForgotPassword.isShowing()) {
            dialogForgotPassword.dismiss();
        }
        dialogForgotPassword = new Dialog(this, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);
        dialogForgotPassword.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.whitebackground_settings));
        dialogForgotPassword.setCancelable(true);
        TextView txtForgotPassword = (TextView) dialogForgotPassword.findViewById(R.id.txtForgotPassword);
        txtForgotPassword.setText(getResources().getStringArray(R.array.forgot_pass)[0]);
        TextView txtpinused = (TextView) dialogForgotPassword.findViewById(R.id.txtpinused);
        if (sh.getPinused(this))
            txtpinused.setText(getResources().getStringArray(R.array.usepin)[1]);
        else
            txtpinused.setText(getResources().getStringArray(R.array.usepin)[0]);
        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            wmlp.gravity = Gravity.TOP | Gravity.END;
            wmlp.x = 16;
            wmlp.y = 20;
        } else {
            wmlp.gravity = Gravity.TOP | Gravity.START;
            wmlp.x = _constants.screenHeight / 2 - 150;
            wmlp.y = 20;
        }
        RelativeLayout relativeForgotPassword = (RelativeLayout) dialogForgotPassword.findViewById(R.id.relativeForgotPassword);
        relativeForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.allowTouch(500)) {
                    if (_constants.cancellationSignal != null) {
                        _constants.fingerprintcancel();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialogForgotPassword.dismiss();
                    showSecurityQuestion();
                }
            }
        });
    }

    void showSecurityQuestion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            securityQ = new SecurityQ_SwitchDialog(this, this, R.style.Theme_Gangully);
        } else {
            securityQ = new SecurityQ_SwitchDialog(this, this, android.R.style.Theme_Light_NoTitleBar);
        }
        securityQ.setCanceledOnTouchOutside(true);
        securityQ.setCancelable(true);
        securityQ.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams wmlp = securityQ.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        securityQ.getWindow().setAttributes(wmlp);
        securityQ.getWindow().setGravity(Gravity.CENTER);
        securityQ.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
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

    @Override
    public void onBackPressed() {
        // The lock cannot be left with Back: it goes to the home screen, and onStop closes the lock.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Left without the code (home, another app): the lock goes, the radio stays off, and the
        // next time it comes on the receivers open the lock again. Not while the account
        // permission request (getbackGround1) is in front.
        if (!sh.getbackGround1(this)) {
            dismissDialogs();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContext == this) {
            mContext = null;
            _constants.isActivitystart = false;
        }
    }

    @Override
    public void OnButtonClickold() {
        Log.e(Tag, "account permission");
        sh.setbackGround1(this, true);
        EasyPermissions.requestPermissions(this, null, 110, android.Manifest.permission.GET_ACCOUNTS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @TargetApi(23)
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 110) {
            boolean bPermission_Google = false;
            for (String perm : perms) {
                if (shouldShowRequestPermissionRationale(perm)) {
                    bPermission_Google = true;
                }
            }
            if (!bPermission_Google) {
                if (_constants.dialogNeverAsk == null) {
                    _constants.setDialogNeverAsk(this, getResources().getString(R.string.permision));
                }
                editor.putBoolean(sh.NEVERASK_GETACCOUNT, true);
                editor.apply();
                _constants.dialogNeverAsk.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 110) {
            EasyPermissions.onRequestPermissionsResult(110, permissions, grantResults, this);
        }
    }

    //=======================================================finger======================================================//
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void Requst_finger_print() {
        if (_constants.cipherInit()) {
            cryptoObject = new FingerprintManager.CryptoObject(_constants.cipher);
            _constants.cancellationSignal = new CancellationSignal();
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.USE_FINGERPRINT) != 0) {
                Log.e(Tag, "permission not grant");
            } else {
                _constants.getfingerprintmanager(this).authenticate(cryptoObject, _constants.cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                        unlock();
                    }

                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        if (errorCode == 7) {
                            fingerprintsuported = false;
                            showUnlockDialog();
                        }
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        View view = sh.getPinused(SwitchLockActivity.this) ? promptsView : promptsPatternView;
                        if (view != null) {
                            TextView txt_fingerprint_message = (TextView) view.findViewById(R.id.txt_fingerprint_message);
                            txt_fingerprint_message.setText(getResources().getString(R.string.fingerprint_first_text_error));
                        }
                    }
                }, null);
            }
        }
    }
}
