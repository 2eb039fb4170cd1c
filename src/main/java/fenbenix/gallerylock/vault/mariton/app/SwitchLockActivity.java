package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialogold;
import fenbenix.gallerylock.vault.mariton.Dialog.SecurityQ_SwitchDialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.EasyPermissions;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.List;

/**
 * Wi-Fi / Bluetooth lock, started by ConnectivityChangeReceiver and BluthoothChangeReceiver when the
 * radio comes on while its switch lock is set. It asks for the stored PIN or pattern (or fingerprint)
 * with the unlock UI of LockActivity. While it is up, _constants.isActivitystart is true and the
 * receivers keep the radio off; left without the code, the radio stays off and its next start opens
 * the lock again. The right code turns on again the radio that fired (sh.getWifion /
 * sh.getBluetoothon) and closes; "forgot password" opens SecurityQ_SwitchDialog, whose reset
 * (PatternPin_Default_SimpleDialog) finishes this screen through mContext.
 */
@SuppressLint("WrongConstant")
public class SwitchLockActivity extends LockActivity implements Permision_dialogold.ButtonClickListener, EasyPermissions.PermissionCallbacks {
    public static Context mContext;
    /**
     * After the right code the radio is turned on again, which fires the receivers once more: the
     * stored timestamp is put this far ahead (with a 1 hour bound in setTimeset) so that they let
     * it pass instead of locking again.
     */
    static final long UNLOCK_GRACE_MS = 60 * 1000;

    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Read by both receivers: while this screen is up they turn the radio off instead of
        // opening a second lock.
        _constants.isActivitystart = true;
        editor = sharedPreferences.edit();
    }

    /** The lock, unless it or the security question is already up. */
    @Override
    void showLockScreen() {
        if ((dialog == null || !dialog.isShowing()) && (securityQ == null || !securityQ.isShowing())) {
            showUnlockDialog();
        }
    }

    /** Only with a stored code (also after a fingerprint lock-out and Back on the question). */
    @Override
    void showUnlockDialog() {
        if (sh.getPasswordIsSet(this)) {
            super.showUnlockDialog();
        }
    }

    /** The last dot of the PIN shows for a moment before the lock closes. */
    @Override
    void rightPin() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                unlock();
            }
        }, 500);
    }

    @Override
    void setLockWindow(Window window) {
        window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, ~WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Right code: turns on again the radio that fired the lock (the receivers turned it off while
     * the lock was up), lets the next broadcasts of that radio pass for a short while, and closes.
     * A wrong code leaves the radio off: nothing here turns it on.
     */
    @Override
    void unlock() {
        _constants.fingerprintcancel();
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

    /** Also the Google sign-in and the new-code dialog of the recovery. */
    @Override
    void dismissDialogs() {
        super.dismissDialogs();
        dismiss(SecurityQ_SwitchDialog.googleSignIn, _constants.setPassword);
    }

    /** The menu also names the code in use, and sits at the start in landscape. */
    @Override
    void setDialogForgotPassword() {
        dismiss(dialogForgotPassword);
        super.setDialogForgotPassword();
        dialogForgotPassword.setCancelable(true);
        TextView txtpinused = (TextView) dialogForgotPassword.findViewById(R.id.txtpinused);
        txtpinused.setText(getResources().getStringArray(R.array.usepin)[sh.getPinused(this) ? 1 : 0]);
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();
            wmlp.gravity = Gravity.TOP | Gravity.START;
            wmlp.x = _constants.screenHeight / 2 - 150;
            wmlp.y = 20;
        }
    }

    /** Back on the question brings the lock back. */
    @Override
    Dialog newSecurityQuestion() {
        SecurityQ_SwitchDialog question = new SecurityQ_SwitchDialog(this, this,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.style.Theme_Gangully : android.R.style.Theme_Light_NoTitleBar);
        question.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int keyCode, KeyEvent event) {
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
        return question;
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
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @TargetApi(Build.VERSION_CODES.M)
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
}
