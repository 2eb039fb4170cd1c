package fenbenix.gallerylock.vault.mariton.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

/**
 * What PatternFragment and PinFragment share: the unlock of the app itself on later launches, in
 * MainActivity's container, written like LockScreenBackground's unlock dialogs. The right code or an
 * enrolled fingerprint opens the lock list (LockAppFragment); a wrong one shakes the icon, and the
 * third takes an intruder photo when that is on. "More" > "Forgot Password" hosts
 * Security_answer_verify_fragment as a child. The fingerprint, the shake and the menu come from
 * LockActivity's static helpers, as for the lock screens over other apps and the switches.
 */
abstract class AppUnlockFragment extends Fragment implements View.OnClickListener {
    Constants _constants = Constants.getInstance();
    SharedPreferenceApplication sh;
    Context mContext;
    FragmentActivity fragmentActivity;
    View rootView;
    Typeface typeFace;
    private Dialog dialogForgotPassword;
    boolean fingerprintsuported = false;
    private int wrongpin = 0;

    /** The unlock layout: paturnactivitylockactivity or pinlayoutlockactivity. */
    abstract int layoutId();

    /** Joins the pattern view or the PIN pad to the stored code. */
    abstract void setInput();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        fragmentActivity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _constants.init(mContext);
        sh = new SharedPreferenceApplication();
        _constants.setLocale(sh.getlanguage(mContext), mContext);
        rootView = inflater.inflate(layoutId(), container, false);
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
        TextView img_application_text = (TextView) rootView.findViewById(R.id.img_application_text);
        img_application_text.setTypeface(typeFace);
        img_application_text.setText(getResources().getString(R.string.app_name));
        img_application_text.setTextSize(Integer.parseInt(getResources().getStringArray(R.array.app_name_app)[_constants.isTabletDevice(mContext) ? 2 : 1]));
        rootView.findViewById(R.id.relativeForgotPass).setOnClickListener(this);
        setInput();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setfinger();
        }
        if (fingerprintsuported) {
            ((TextView) rootView.findViewById(R.id.txt_fingerprint_message)).setText(getResources().getString(R.string.fingerprint_first_text));
            rootView.findViewById(R.id.rel_finger_print).setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    void setfinger() {
        if (LockActivity.fingerprintReady(mContext)) {
            fingerprintsuported = true;
            Requst_finger_print();
        }
    }

    /** Also called by the child Security_answer_verify_fragment when it is backed out of. */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void Requst_finger_print() {
        LockActivity.listenForFingerprint(mContext, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                unlocked();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Locked out: only the code unlocks from here on.
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    fingerprintsuported = false;
                    rootView.findViewById(R.id.rel_finger_print).setVisibility(View.GONE);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                ((TextView) rootView.findViewById(R.id.txt_fingerprint_message)).setText(mContext.getResources().getString(R.string.fingerprint_first_text_error));
            }
        });
    }

    /** A wrong code: the icon shakes, and the third wrong try takes an intruder photo. */
    void wrongTry() {
        LockActivity.shakeIcon(rootView);
        wrongpin = wrongpin + 1;
        if (wrongpin == 3 && sh.getIntruderison(mContext)
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LockScreenBackground.takePhoto(mContext, mContext.getPackageName());
        }
    }

    /** The right code or fingerprint: the lock list takes this screen's place. */
    void unlocked() {
        if (!isAdded()) {
            return;
        }
        if (_constants.cancellationSignal != null) {
            _constants.fingerprintcancel();
        }
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        LockAppFragment._instance = null;
        ft.remove(this);
        ft.add(R.id.containerMainScreen, LockAppFragment.getInstance(), "Lockapp_fragment");
        ft.addToBackStack("main_f");
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View view) {
        if (Constants.allowTouch(500) && view.getId() == R.id.relativeForgotPass) {
            setDialogForgotPassword();
        }
    }

    void setDialogForgotPassword() {
        dialogForgotPassword = LockActivity.forgotMenu(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.allowTouch(500)) {
                    dialogForgotPassword.dismiss();
                    // The fingerprint waits while the question is open; backing out of it asks again.
                    if (_constants.cancellationSignal != null) {
                        _constants.fingerprintcancel();
                    }
                    Security_answer_verify_fragment._instance = null;
                    Security_answer_verify_fragment answer = Security_answer_verify_fragment.getInstance();
                    answer.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
                    answer.show(getChildFragmentManager(), "answer_verify");
                }
            }
        });
        dialogForgotPassword.findViewById(R.id.txtpinused).setVisibility(View.GONE);
        dialogForgotPassword.show();
    }
}
