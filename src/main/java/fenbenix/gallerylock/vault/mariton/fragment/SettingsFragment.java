/*
 * Each tap on a row reaches onClick. Depending on the row, it opens a full-screen DialogFragment,
 * shows a plain dialog, or writes a preference through SharedPreferenceApplication. The controls
 * are refreshed from preferences in setValues on every onStart and whenever Constants reports a
 * new pattern or PIN. Settings that need runtime permissions pass through a chain: an explanation
 * dialog, then EasyPermissions, whose callbacks either finish the action or, on a permanent
 * denial, show a dialog that leads to the app's details page. State is shared with the rest of the
 * app through Constants and through the static fields, and onDestroy clears only the shared
 * references that still point at this instance.
 */
package fenbenix.gallerylock.vault.mariton.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.Dialog.Dialog_wallpaper;
import fenbenix.gallerylock.vault.mariton.Dialog.FingerprintDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Fingerprint_setup_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.HideHelpDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Intruder_log_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialog_both;
import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialog_hideapp;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.EasyPermissions;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.PatternDialog;
import fenbenix.gallerylock.vault.mariton.app.PinDialog;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;
import fenbenix.gallerylock.vault.mariton.templetes.Language;

import java.io.File;
import java.util.List;

/**
 * The settings screen, shown from the lock list as the DialogFragment tagged "Setting_dfragment".
 * One row per setting: change pattern / PIN, fingerprint, lock-screen background, language, hide
 * app, intruder selfie and its log, vibration, hidden pattern, and the fake, rotation and
 * brightness lock screens (each opens only while its feature flag is on). getInstance() is non-null
 * while it exists: MainActivity then handles the gallery (2000) and camera (1212) results.
 */
public class SettingsFragment extends DialogFragment implements View.OnClickListener,
        Dialog_wallpaper.ButtonClickListenerimage, Constants.PatternSetListener, Constants.PinSetListener,
        Permision_dialog_both.ButtonClickListenerButton, Permision_dialog_hideapp.ButtonClickListenerHideapp,
        EasyPermissions.PermissionCallbacks, Language.LanguageChangedListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points here. A newer settings
     * screen created before the old one is destroyed therefore keeps its own reference.
     */
    public static SettingsFragment _instance;
    // Set when the hide-app choice may have changed; MainActivity.onStop then hides or shows the launcher entry.
    public static boolean hideAppchange;
    // The camera's output file for the lock-screen background, read by MainActivity on CAM_REQUEST.
    public static String imgPath;

    /**
     * Both intents are started on fragmentActivity, so these two codes arrive in the activity's
     * onActivityResult and not in this fragment's.
     */
    final int PICK_IMAGE_REQUEST = 2000;
    private static final int CAM_REQUEST = 1212;
    /**
     * These codes tell the EasyPermissions callbacks which of the three requests they are
     * answering.
     */
    private static final int PERMISSION_INTRUDER = 101, PERMISSION_HIDE_APP = 102, PERMISSION_CAMERA = 103;

    Context mContext;
    FragmentActivity fragmentActivity;
    View rootView;
    Toolbar toolbar;
    TextView txt_change_pattern, txt_change_pin;
    SwitchCompat switch_fingerprint, switch_hide_app, switch_vibrate, switch_hide_pattern;
    Constants _constants = Constants.getInstance();
    SharedPreferenceApplication sh;
    // True from the hide-app never-ask dialog until the user is back from the app's details page (114).
    boolean hidePermissionAsked = false;

    // The rows and their texts, set again when the language changes.
    final int[] rows = {R.id.txt_change_pattern, R.id.txt_change_pin, R.id.switch_fingerprint, R.id.txt_background,
            R.id.txt_language, R.id.switch_hide_app, R.id.cb_intruder, R.id.txt_intruder_log, R.id.switch_vibrate,
            R.id.switch_hide_pattern, R.id.txt_fake_lock, R.id.txt_rotation_lock, R.id.txt_brightness};
    /**
     * This array must match rows in length and order, because OnLanguageChanged pairs the two by
     * index; for example, rows[4], the language row, gets rowTexts[4], settings_language.
     */
    final int[] rowTexts = {R.string.settings_change_pattern, R.string.settings_change_pin, R.string.finger_dialig_hader,
            R.string.settings_background, R.string.settings_language, R.string.settings_hide_app, R.string.settings_intruder,
            R.string.settings_intruder_log, R.string.settings_vibrate, R.string.settings_hide_pattern, R.string.txtfakelock,
            R.string.rotationLock, R.string.txtbrightness_control};

    /**
     * This returns null when no settings screen exists; unlike Email_fragment, it never creates
     * one.
     */
    public static SettingsFragment getInstance() {
        return _instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set before any view exists, so the activity can reach this
        // screen as soon as it is created.
        _instance = this;
        mContext = getContext();
        sh = new SharedPreferenceApplication();
        // The style is set in onCreate, before the dialog is built, so the screen opens
        // full-screen with the app theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        // Constants keeps one listener of each kind, so these calls replace whatever listener was
        // registered before.
        _constants.setOnPatternSetListener(this);
        _constants.setOnPinSetListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        _constants.init(mContext);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbarsettings);
        toolbar.setTitle(mContext.getResources().getString(R.string.settings));
        // White title text on the toolbar.
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only dismisses the screen; the shared references are cleared
                // later in onDestroy.
                dismiss();
            }
        });
        txt_change_pattern = (TextView) rootView.findViewById(R.id.txt_change_pattern);
        txt_change_pin = (TextView) rootView.findViewById(R.id.txt_change_pin);
        switch_fingerprint = (SwitchCompat) rootView.findViewById(R.id.switch_fingerprint);
        switch_hide_app = (SwitchCompat) rootView.findViewById(R.id.switch_hide_app);
        switch_vibrate = (SwitchCompat) rootView.findViewById(R.id.switch_vibrate);
        switch_hide_pattern = (SwitchCompat) rootView.findViewById(R.id.switch_hide_pattern);
        // MainActivity keeps this box in step with the camera and storage grants (onStart, result 113).
        _constants.cb_intruder = rootView.findViewById(R.id.cb_intruder);
        // All 13 rows share one listener, and onClick tells them apart by view id.
        for (int row : rows) {
            rootView.findViewById(row).setOnClickListener(this);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored language is applied again each time the screen becomes visible, before the
        // texts and values are shown.
        _constants.setLocale(sh.getlanguage(mContext), mContext);
        setValues();
    }

    // Shows the stored values; the row of the code in use (pattern or PIN) is marked.
    void setValues() {
        // For example, with pin true the PIN row gets the selected radio mark and the pattern row
        // the deselected one.
        boolean pin = sh.getPinused(mContext);
        txt_change_pattern.setCompoundDrawables(null, null, mark(!pin), null);
        txt_change_pin.setCompoundDrawables(null, null, mark(pin), null);
        // The row is hidden when there is no fingerprint hardware, but its checked state is still
        // loaded.
        switch_fingerprint.setVisibility(_constants.fingerprindhardwaredetected(mContext) ? View.VISIBLE : View.GONE);
        switch_fingerprint.setChecked(sh.getfingerprintsencer(mContext));
        switch_hide_app.setChecked(sh.getHideApp(mContext));
        _constants.cb_intruder.setChecked(sh.getIntruderison(mContext));
        switch_vibrate.setChecked(sh.getVibratre(mContext));
        switch_hide_pattern.setChecked(sh.getHidpatturn(mContext));
    }

    Drawable mark(boolean selected) {
        Drawable drawable = mContext.getResources().getDrawable(selected ? R.drawable.radiobutton_selected : R.drawable.radiobutton_deselected);
        // This converts 20 dp to pixels; at density 3.0 the size is 60 px.
        int size = (int) (20 * mContext.getResources().getDisplayMetrics().density);
        // setCompoundDrawables draws using the drawable's own bounds, so they must be set here or
        // the mark would not appear.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (_instance == this) {
            _instance = null;
        }
        // Constants holds the intruder box for other screens, so it is cleared only when it is
        // this view's box.
        if (_constants.cb_intruder != null && rootView != null && _constants.cb_intruder == rootView.findViewById(R.id.cb_intruder)) {
            _constants.cb_intruder = null;
        }
        // The listeners are cleared only when they are still this instance, so a newer settings
        // screen keeps its callbacks.
        if (_constants.patternSetListener == this) {
            _constants.setOnPatternSetListener(null);
        }
        if (_constants.pinSetListener == this) {
            _constants.setOnPinSetListener(null);
        }
    }

    // Switches and the check box are already toggled when their click arrives: isChecked() is the wish.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_change_pattern:
                // A new dialog is built on each tap, so no state is carried over from an earlier
                // change.
                showDialogFragment(new PatternDialog(), "pattern_dialog");
                break;
            case R.id.txt_change_pin:
                showDialogFragment(new PinDialog(), "pin_dialog");
                break;
            case R.id.switch_fingerprint:
                setFingerprint();
                break;
            case R.id.txt_background:
                Dialog_wallpaper dialog_wallpaper = new Dialog_wallpaper(fragmentActivity);
                // The wallpaper dialog calls back openImageChooser or callcamera on this fragment.
                dialog_wallpaper.openimage(this);
                dialog_wallpaper.show();
                break;
            case R.id.txt_language:
                // The language list is built only on the first open and reused after that.
                if (_constants.names == null) {
                    _constants.addLanguagesInList();
                }
                // The dialog is kept in Constants, and OnLanguageChanged here runs when a language
                // is picked.
                _constants.language = new Language(fragmentActivity, R.style.Dialog_Theme, false, this);
                _constants.language.setOnLanguageChangedListener(this);
                _constants.language.show();
                break;
            case R.id.switch_hide_app:
                // When the feature flag is off, the switch goes back to the stored value, so the
                // tap changes nothing.
                if (!sh.get_hide_lock_enable(mContext)) {
                    switch_hide_app.setChecked(sh.getHideApp(mContext));
                    featureLocked();
                } else if (switch_hide_app.isChecked()) {
                    // Turning the switch on is not stored here. The switch stays off until the
                    // help dialog closes and its dismiss listener reads the stored choice. Turning
                    // it off is stored at once and flagged for MainActivity.
                    switch_hide_app.setChecked(false);
                    hideApp();
                } else {
                    sh.setHideApp(mContext, false);
                    hideAppchange = true;
                }
                break;
            case R.id.cb_intruder:
                setIntruder();
                break;
            case R.id.txt_intruder_log:
                // The log dialog is kept in Constants, where other code can reach it while it is
                // open.
                _constants.intruder_log_dialog = new Intruder_log_dialog(fragmentActivity, R.style.Theme_Gangully1);
                _constants.intruder_log_dialog.setCancelable(true);
                _constants.intruder_log_dialog.show();
                break;
            case R.id.switch_vibrate:
                // The new switch state is written straight away; no other step is needed.
                sh.setVibratre(mContext, switch_vibrate.isChecked());
                break;
            case R.id.switch_hide_pattern:
                sh.setHidpatturn(mContext, switch_hide_pattern.isChecked());
                break;
            case R.id.txt_fake_lock:
                if (sh.get_fake_lock_eable(mContext)) {
                    // Clearing the cached instance makes getInstance return a new fake-lock screen
                    // each time.
                    FakeLockFragment._instance = null;
                    showDialogFragment(FakeLockFragment.getInstance(), "fakelock_fragment");
                } else {
                    featureLocked();
                }
                break;
            case R.id.txt_rotation_lock:
                if (sh.get_rotation_enable(mContext)) {
                    showDialogFragment(new RotationLock(), "rotationlock_fragment");
                } else {
                    featureLocked();
                }
                break;
            case R.id.txt_brightness:
                if (sh.get_brightness_eable(mContext)) {
                    showDialogFragment(new BritenessLock(), "brightnesslock_fragment");
                } else {
                    featureLocked();
                }
                break;
        }
    }

    // Full-screen dialog fragments on the activity's manager, as MainActivity shows its own.
    void showDialogFragment(DialogFragment dialogFragment, String tag) {
        // The style is set before show, because it applies when the dialog is created.
        dialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme);
        dialogFragment.show(fragmentActivity.getSupportFragmentManager(), tag);
    }

    // The feature flags come from the rewarded-video count (MainActivity.onResume); a locked one stays shut.
    void featureLocked() {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.feature_locked), Toast.LENGTH_SHORT).show();
    }

    boolean granted(String... permissions) {
        for (String permission : permissions) {
            // Below Android M, permissions are granted at install, so the check is skipped and the
            // method returns true. Otherwise the first missing permission returns false. A call
            // with no permissions returns true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // On: FingerprintDialog stores the choice when a finger is enrolled, else the set-up prompt opens.
    void setFingerprint() {
        // Turning the switch off is stored at once; turning it on must go through a dialog.
        if (!switch_fingerprint.isChecked()) {
            sh.setfingerprintsencer(mContext, false);
            return;
        }
        // The switch goes back to off, and the dismiss listener shows what FingerprintDialog
        // stored, so a cancelled dialog leaves it off.
        switch_fingerprint.setChecked(false);
        if (_constants.fingerprintalreadyadded(mContext)) {
            FingerprintDialog fingerprintDialog = new FingerprintDialog(fragmentActivity, R.style.DialogCustomTheme);
            fingerprintDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    switch_fingerprint.setChecked(sh.getfingerprintsencer(mContext));
                }
            });
            fingerprintDialog.show();
        } else {
            new Fingerprint_setup_Dialog(fragmentActivity, R.style.DialogCustomTheme).show();
        }
    }

    // Hiding needs the outgoing-call permission: dialling #12345 (LaunchReceiver) is the way back.
    void hideApp() {
        // When the permission is held, the help dialog opens directly; otherwise the explanation
        // dialog comes first and its button starts the request.
        if (granted(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            showHideHelp();
        } else {
            Permision_dialog_hideapp dialogPermission = new Permision_dialog_hideapp(fragmentActivity, mContext, R.style.DialogCustomTheme);
            dialogPermission.setOnbuttonclick(this);
            dialogPermission.show();
        }
    }

    // HideHelpDialog's buttons store the hide choice; MainActivity.onStop applies it.
    void showHideHelp() {
        HideHelpDialog hideHelpDialog = new HideHelpDialog(fragmentActivity, R.style.DialogCustomTheme);
        hideHelpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // hideAppchange is set on every dismissal, whether or not the stored choice
                // changed.
                hideAppchange = true;
                switch_hide_app.setChecked(sh.getHideApp(mContext));
            }
        });
        hideHelpDialog.show();
    }

    // MainActivity's result 114: back from the app's details page that the never-ask dialog opened.
    public void onPermissionSettingsReturn() {
        // This acts only when the hide-app never-ask dialog led to the details page. The flag is
        // cleared in both cases, so a later return does not reopen the help dialog.
        if (hidePermissionAsked && granted(Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            showHideHelp();
        }
        hidePermissionAsked = false;
    }

    void setIntruder() {
        // Unchecking is stored at once. Checking is stored only when both camera and storage are
        // already held; otherwise the box goes back to unchecked until a grant arrives.
        if (!_constants.cb_intruder.isChecked()) {
            sh.setIntruderison(mContext, false);
        } else if (granted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sh.setIntruderison(mContext, true);
        } else {
            _constants.cb_intruder.setChecked(false);
            Permision_dialog_both dialogPermission = new Permision_dialog_both(fragmentActivity, mContext, R.style.DialogCustomTheme);
            dialogPermission.setonbuttonclickbutton(this);
            dialogPermission.show();
        }
    }

    @Override
    public void OnButtonClick1() {
        // setbackGround1 is set to true before the system permission prompt, as openImageChooser
        // and callcamera do before starting another activity.
        sh.setbackGround1(mContext, true);
        EasyPermissions.requestPermissions(this, null, PERMISSION_INTRUDER, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void OnButtonClickhideapp() {
        sh.setbackGround1(mContext, true);
        EasyPermissions.requestPermissions(this, null, PERMISSION_HIDE_APP, Manifest.permission.PROCESS_OUTGOING_CALLS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked again, so the box turns on only when camera and storage are
        // both held.
        if (requestCode == PERMISSION_INTRUDER && granted(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            sh.setIntruderison(mContext, true);
            _constants.cb_intruder.setChecked(true);
        } else if (requestCode == PERMISSION_HIDE_APP) {
            // After the outgoing-call grant, the help dialog opens straight away.
            showHideHelp();
        } else if (requestCode == PERMISSION_CAMERA) {
            // After the camera grant, callcamera is called again, and this time it passes its
            // permission check.
            callcamera();
        }
    }

    // A denial without a rationale to show is permanent: the never-ask dialog sends the user to the
    // app's details page (113 for the intruder selfie, 114 for hide app; both come back to MainActivity).
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        boolean neverAsk = false;
        for (String perm : perms) {
            // After a denial, a false rationale means the system will not ask again; one such
            // permission is enough to show the never-ask dialog.
            if (!shouldShowRequestPermissionRationale(perm)) {
                neverAsk = true;
            }
        }
        // Denials that can still be asked again end here, with the switch or box left off.
        if (!neverAsk) {
            return;
        }
        // A denied camera request for the background shows no dialog.
        if (requestCode == PERMISSION_INTRUDER) {
            _constants.setDialogNeverAsk(fragmentActivity, mContext.getResources().getString(R.string.permision));
            _constants.dialogNeverAsk.show();
        } else if (requestCode == PERMISSION_HIDE_APP) {
            // This flag lets onPermissionSettingsReturn know that the details page was opened for
            // hide app.
            hidePermissionAsked = true;
            _constants.setNeverAskhideapp(fragmentActivity);
            _constants.dialog_Neverask.show();
        }
    }

    // Started on the activity so that its onActivityResult gets the plain request codes.
    @Override
    public void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        sh.setbackGround1(mContext, true);
        try {
            fragmentActivity.startActivityForResult(intent, PICK_IMAGE_REQUEST);
        } catch (ActivityNotFoundException e) {
            // When no app can handle the intent, only the stack trace is logged.
            e.printStackTrace();
        }
    }

    @Override
    public void callcamera() {
        if (!granted(Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, null, PERMISSION_CAMERA, Manifest.permission.CAMERA);
            return;
        }
        // The file name is fixed in the cache directory, so each photo overwrites the one before.
        File file = new File(mContext.getCacheDir(), "camera.jpg");
        imgPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared for this package; otherwise
        // getUriForFile throws IllegalArgumentException.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", file));
        // This flag lets the camera app write into the content URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        sh.setbackGround1(mContext, true);
        try {
            fragmentActivity.startActivityForResult(intent, CAM_REQUEST);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // A language picked in Language shows at once here and in the lock list's headers below.
    @Override
    public void OnLanguageChanged() {
        toolbar.setTitle(mContext.getResources().getString(R.string.settings));
        // Each row, a switch or a text view, gets the string for the current locale from rowTexts.
        for (int i = 0; i < rows.length; i++) {
            ((TextView) rootView.findViewById(rows[i])).setText(rowTexts[i]);
        }
        // The lock list's header views are held in Constants; when txtRecommendedApps is null,
        // they are not changed.
        if (_constants.txtRecommendedApps != null) {
            _constants.txtRecommendedApps.setText(R.string.recommended_apps);
            _constants.txtAllApps.setText(R.string.all_apps);
            _constants.txtsystemsettings.setText(R.string.system_settings);
        }
    }

    @Override
    public void onPatternSet() {
        // After a new pattern, setValues moves the radio mark to the code now in use.
        setValues();
    }

    @Override
    public void onPinSet() {
        setValues();
    }
}
