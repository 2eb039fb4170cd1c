package fenbenix.gallerylock.vault.mariton.app;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;

import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_PatturnDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_SimpleDialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.IOException;

/**
 * Google-account recovery of the code, started with no extras by the four SecurityQ_* dialogs (and
 * the GoogleSignIn_* dialogs). It confirms the recovery account stored by Email_fragment with
 * AccountManager.confirmCredentials, as Security_answer_verify_fragment does; on success it shows
 * the reset dialog of the screen that asked (which one is told by what is up, see resetDialog) and
 * finishes once that closes. A failed or cancelled confirmation just finishes.
 */
public class GoogleAccountActivity extends Activity {
    Constants _constants = Constants.getInstance();
    SharedPreferenceApplication sh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sh = new SharedPreferenceApplication();
        String email = sh.getemailid(this).trim();
        if (!email.endsWith("gmail.com")) {
            finish();
            return;
        }
        AccountManager.get(this).confirmCredentials(new Account(email, "com.google"), new Bundle(), this, new AccountManagerCallback<Bundle>() {
            @Override
            public void run(AccountManagerFuture<Bundle> future) {
                try {
                    if (future.getResult().getBoolean(AccountManager.KEY_BOOLEAN_RESULT)) {
                        showResetDialog();
                        return;
                    }
                } catch (OperationCanceledException | IOException | AuthenticatorException e) {
                    e.printStackTrace();
                }
                finish();
            }
        }, null);
    }

    /**
     * The service's question is an overlay over a locked app (SecurityQ_Dialog), the pattern lock
     * screen is up (SecurityQ_PatturnDialog), or else the question came from the Wi-Fi/Bluetooth
     * lock or the app's own re-lock and Manage space (SecurityQ_SwitchDialog, SecurityQ_managespace).
     */
    Dialog resetDialog() {
        if (AppLockservices.security_dialog != null && AppLockservices.security_dialog.isShowing()) {
            return _constants.setPasswordservices = new PatternPin_Default_Dialog(this, R.style.Theme_Gangully);
        }
        if (PatternActivity.mContext != null && !((Activity) PatternActivity.mContext).isFinishing()) {
            return _constants.paturrnResetPassword = new PatternPin_Default_PatturnDialog(this, R.style.Theme_Gangully1);
        }
        return _constants.setPassword = new PatternPin_Default_SimpleDialog(this, R.style.Theme_Gangully);
    }

    void showResetDialog() {
        Dialog reset = resetDialog();
        reset.requestWindowFeature(Window.FEATURE_NO_TITLE);
        reset.setCanceledOnTouchOutside(true);
        reset.setCancelable(true);
        reset.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        reset.show();
    }
}
