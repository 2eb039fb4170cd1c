package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialogold;
import fenbenix.gallerylock.vault.mariton.Dialog.SecurityQ_PatturnDialog;
import fenbenix.gallerylock.vault.mariton.R;

import java.util.List;

/**
 * The lock screen services/AppLockservices starts over a locked app (_constants.currentApp): the
 * app's icon and name over the stored pattern or PIN (and the fingerprint when it is on), the unlock
 * UI of LockActivity. The right code marks the app unlocked (previousApp = currentApp) and finishes;
 * Back goes home and a wrong code keeps the app covered (the third wrong try takes the intruder
 * photo). "Forgot password" opens SecurityQ_PatturnDialog, whose reset finishes this screen through
 * mContext. An app of the fake-lock list first shows the fake "has stopped" message.
 */
@SuppressLint("WrongConstant")
public class PatternActivity extends LockActivity implements Permision_dialogold.ButtonClickListener {
    public static Context mContext;
    private int wrongpin = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** The service starts this single-task screen again when another locked app comes up. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        wrongpin = 0;
        showLockScreen();
    }

    @Override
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
        dismiss(dialog);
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
        dialog.setOnKeyListener(backGoesHome);
        dialog.show();
    }

    /** The locked app's own icon; this app's when the package cannot be found. */
    @Override
    Drawable appIcon() {
        try {
            return getPackageManager().getApplicationIcon(_constants.currentApp);
        } catch (PackageManager.NameNotFoundException e) {
            return super.appIcon();
        }
    }

    /** The locked app's own name; this app's when the package cannot be found. */
    @Override
    String appName() {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(_constants.currentApp, 0);
            return getPackageManager().getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return super.appName();
        }
    }

    /** The right code: the app stays open until the screen goes off (RelockReceiver). */
    @Override
    void unlock() {
        _constants.previousApp = _constants.currentApp;
        _constants.fingerprintcancel();
        dismiss(dialogForgotPassword, dialog);
        finish();
    }

    /** A wrong code keeps the app covered; the third one takes the intruder photo. */
    @Override
    void wrongCode() {
        super.wrongCode();
        wrongpin = wrongpin + 1;
        if (wrongpin == 3 && sh.getIntruderison(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || (checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                LockScreenBackground.takePhoto(getApplicationContext(), _constants.currentApp);
            }
        }
    }

    /**
     * Leaving the question without a right answer (its back arrow) brings the lock back; a right
     * answer shows the reset dialog instead.
     */
    @Override
    Dialog newSecurityQuestion() {
        SecurityQ_PatturnDialog question = new SecurityQ_PatturnDialog(this, this, R.style.Theme_Gangully);
        question.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!isFinishing() && (_constants.paturrnResetPassword == null || !_constants.paturrnResetPassword.isShowing())) {
                    setfinger();
                    showUnlockDialog();
                }
            }
        });
        return question;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mContext == this) {
            mContext = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A refusal with "never ask again" is remembered, so the recovery offers the settings next.
        if (requestCode == 110 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(android.Manifest.permission.GET_ACCOUNTS)) {
            sharedPreferences.edit().putBoolean(sh.NEVERASK_GETACCOUNT, true).apply();
        }
    }
}
