/*
 * Exercises the app's own unlock when MainActivity is launched again: the pattern and PIN
 * fragments, the fingerprint path, the forgot-password flow through the security question, the
 * Google sign-in recovery and GoogleAccountActivity. storeCode writes a finished setup straight
 * into the preferences and drops static handles that screens from earlier tests leave behind. The
 * other static helpers tap, type PIN digits, draw patterns and give answers, idling the main
 * looper so posted work runs. FakeKeyStore registers an in-memory provider under the device key
 * store's name so a fingerprint key can be generated; the provider is removed after every test.
 */
package fenbenix.gallerylock.vault.mariton;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_Fragment_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_SimpleDialog;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.GoogleAccountActivity;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.app.PatternPin_Default_Fragment;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own unlock on later launches (PatternFragment, PinFragment, fingerprint), its "forgot
 * password" child and the Google-account recovery. The helpers are shared with RelockTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUnlockTest {
    /**
     * Static, so the static helpers that RelockTest also calls can use it without an instance.
     */
    static final SharedPreferenceApplication sh = new SharedPreferenceApplication();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A finished setup: the code, the security answer "rex" and the recovery account. */
    static void storeCode(Context context, String code, boolean pin) {
        // commit writes the preferences synchronously, so they are in place before any activity
        // reads them. IS_PATTERN_SET and IS_PIN_SET are always written as opposites.
        context.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(sh.PASSWORD, code).putBoolean(sh.IS_PASSWORD_SET, true)
                .putBoolean(sh.IS_PATTERN_SET, !pin).putBoolean(sh.IS_PIN_SET, pin)
                .putBoolean(sh.QUESTION_ALREADYSET, true).putString(sh.ANSWER, "rex").commit();
        sh.setemailid(context, "owner@gmail.com");
        sh.setemailset(context, true);
        StartApp.grantUsageAccess(context);
        // canDrawOverlays then returns true, which is the branch AppLockservices.setOverlayType
        // checks.
        ShadowSettings.setCanDrawOverlays(true);
        // A static field keeps its value between tests in the same JVM, so it is set to true again
        // for each setup.
        Constants.mAllowTouch = true;
        // screens of earlier tests in this JVM are never destroyed: drop their static handles
        PatternPin_Default_Fragment._instance = null;
        PatternActivity.mContext = null;
        AppLockservices.security_dialog = null;
    }

    static void idle(long millis) {
        // Moves the main looper's clock forward and runs every task that comes due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps like a finger, then waits out Constants.allowTouch. */
    static void tap(View view) {
        view.performClick();
        // 600 ms is longer than the 500 ms window passed to Constants.allowTouch, so the next tap
        // is not ignored.
        idle(600);
    }

    static void typePin(View root, String pin) {
        // For each digit, every Button in the tree whose text equals that digit is clicked. A
        // layout with two such buttons would get both clicks.
        for (char digit : pin.toCharArray()) {
            for (View v : StartApp.allViews(root)) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(digit))) {
                    v.performClick();
                }
            }
        }
        // A single idle after the last digit lets the unlock result run.
        idle(600);
    }

    /** Draws the pattern on the set screen twice, as the reset dialogs and fragments ask. */
    static void setNewPattern(View patternView, String pattern) {
        // Drawn twice because the reset screens ask for the pattern and then ask again to confirm
        // it.
        Gestures.drawPattern(patternView, pattern);
        Gestures.drawPattern(patternView, pattern);
        idle(200);
    }

    /** Answers the security question shown in a dialog or the verify fragment. */
    static void answer(View root, String text) {
        ((EditText) root.findViewById(R.id.edt_answer)).setText(text);
        // tap idles after the done button, so the toast or next fragment is ready to check.
        tap(root.findViewById(R.id.btn_seq_done));
    }

    static Fragment shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment that is found by its tag but is no longer added counts as not shown.
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    static MainActivity launchMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The short idle lets posted fragment transactions run before tests look fragments up by
        // tag.
        idle(100);
        return activity;
    }

    @After
    public void dropKeyStore() {
        // Runs after every test, fingerprint or not. removeProvider does nothing when no provider
        // of that name was added.
        Security.removeProvider("AndroidKeyStore");
        Constants.getInstance().relesefingerprint();
    }

    @Test
    public void patternFragmentOpensTheLockListOnlyForTheStoredPattern() {
        storeCode(app, "1235", false);
        MainActivity activity = launchMain();
        Fragment pattern = shown(activity, "pattern_fragment");
        View view = pattern.getView().findViewById(R.id.set_pattern_view);

        // "14789" differs from the stored "1235", so the lock list must stay hidden.
        Gestures.drawPattern(view, "14789");
        idle(100);
        assertNull(shown(activity, "Lockapp_fragment"));

        // The stored pattern must open Lockapp_fragment and also remove pattern_fragment.
        Gestures.drawPattern(view, "1235");
        idle(100);
        assertNotNull(shown(activity, "Lockapp_fragment"));
        assertNull(shown(activity, "pattern_fragment"));
    }

    @Test
    public void pinFragmentOpensTheLockListOnlyForTheStoredPin() {
        storeCode(app, "2580", true);
        MainActivity activity = launchMain();
        View root = shown(activity, "pin_fragment").getView();

        // A wrong PIN leaves the PIN fragment in place and adds no lock list.
        typePin(root, "1111");
        assertNull(shown(activity, "Lockapp_fragment"));

        typePin(root, "2580");
        assertNotNull(shown(activity, "Lockapp_fragment"));
    }

    @Test
    public void anEnrolledFingerprintUnlocksWhenTheSettingIsOn() {
        storeCode(app, "2580", true);
        // Before launch, the test sets up everything the fingerprint path is given here: the
        // setting, the permission, hardware with one enrolled finger, a secure keyguard and a key
        // store provider.
        sh.setfingerprintsencer(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        Security.addProvider(new FakeKeyStore());
        MainActivity activity = launchMain();
        assertEquals(View.VISIBLE, shown(activity, "pin_fragment").getView().findViewById(R.id.rel_finger_print).getVisibility());

        // The shadow reports a successful scan to the authentication callback the PIN fragment
        // registered, and that callback opens the lock list.
        fingerprints.authenticationSucceeds();
        idle(100);
        assertNotNull(shown(activity, "Lockapp_fragment"));
    }

    @Test
    public void forgotPasswordResetsTheCodeOnlyAfterTheRightAnswer() {
        storeCode(app, "1235", false);
        MainActivity activity = launchMain();
        Fragment pattern = shown(activity, "pattern_fragment");
        // The forgot link opens a dialog, and that dialog's forgot-password row adds answer_verify
        // to the fragment's child fragment manager.
        tap(pattern.getView().findViewById(R.id.relativeForgotPass));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.relativeForgotPassword));
        View question = pattern.getChildFragmentManager().findFragmentByTag("answer_verify").getView();

        // An empty answer gets the answer_empty toast and a wrong one gets answer_verify_error.
        // Neither adds the reset fragment.
        answer(question, "");
        assertEquals(app.getString(R.string.answer_empty), ShadowToast.getTextOfLatestToast());
        answer(question, "cat");
        assertEquals(app.getString(R.string.answer_verify_error), ShadowToast.getTextOfLatestToast());
        assertFalse(PatternPin_Default_Fragment.getInstance().isAdded());

        answer(question, "rex");
        assertTrue(PatternPin_Default_Fragment.getInstance().isAdded());
        // The stored code does not change until the new pattern has been drawn and confirmed.
        assertEquals("1235", sh.getPassword(app));
        setNewPattern(PatternPin_Default_Fragment.getInstance().getView().findViewById(R.id.set_pattern_view), "7415");
        assertEquals("7415", sh.getPassword(app));
        assertNotNull(shown(activity, "Lockapp_fragment"));
    }

    /** The recovery account exists on the phone and its sign-in service answers. */
    static void addRecoveryAccount(Context context) {
        AccountManager accounts = AccountManager.get(context);
        // A com.google authenticator and an account under that type, matching the email that
        // storeCode saved, let AccountManager list the recovery account.
        shadowOf(accounts).addAuthenticator(new AuthenticatorDescription("com.google", "com.google.android.gms", 0, 0, 0, 0));
        shadowOf(accounts).addAccount(new Account("owner@gmail.com", "com.google"));
    }

    @Test
    public void signInFromForgotPasswordAsksForAccountsThenResetsTheCode() {
        storeCode(app, "2580", true);
        addRecoveryAccount(app);
        MainActivity activity = launchMain();
        Fragment pin = shown(activity, "pin_fragment");
        tap(pin.getView().findViewById(R.id.relativeForgotPass));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.relativeForgotPassword));
        View signIn = pin.getChildFragmentManager().findFragmentByTag("answer_verify").getView().findViewById(R.id.btn_google_signin);

        tap(signIn);
        Dialog permission = ShadowDialog.getLatestDialog();
        // allow_rel leads to a GET_ACCOUNTS request. The 3000 ms idle lets that request be issued,
        // and its request code is then read back from the shadow.
        tap(permission.findViewById(R.id.allow_rel));
        idle(3000);
        int request = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Robolectric shows no system prompt, so the denial is delivered by hand. The app answers
        // by showing dialogNeverAskOld and storing NEVERASK_GETACCOUNT.
        activity.onRequestPermissionsResult(request, new String[]{Manifest.permission.GET_ACCOUNTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(Constants.getInstance().dialogNeverAskOld.isShowing());
        assertTrue(app.getSharedPreferences(sh.MyPREFERENCES, 0).getBoolean(sh.NEVERASK_GETACCOUNT, false));

        // Once the permission is granted, the same sign-in tap opens
        // PatternPin_Default_Fragment_Dialog under the tag "abc".
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        tap(signIn);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("abc") instanceof PatternPin_Default_Fragment_Dialog);
    }

    @Test
    public void googleAccountActivityShowsTheResetOnlyForTheConfirmedAccount() {
        storeCode(app, "1235", false);
        // Without the recovery account, the activity finishes and shows no reset dialog.
        Activity failed = Robolectric.buildActivity(GoogleAccountActivity.class).setup().get();
        idle(100);
        assertTrue(failed.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PatternPin_Default_SimpleDialog);

        // Once the account exists, the activity stays open with the reset dialog. Saving a new
        // pattern stores it and then finishes the activity.
        addRecoveryAccount(app);
        Activity confirmed = Robolectric.buildActivity(GoogleAccountActivity.class).setup().get();
        idle(100);
        assertFalse(confirmed.isFinishing());
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset instanceof PatternPin_Default_SimpleDialog);
        setNewPattern(reset.findViewById(R.id.set_pattern_view), "3698");
        assertEquals("3698", sh.getPassword(app));
        assertTrue(confirmed.isFinishing());
    }

    /** Test stand-in for the device key store ("AndroidKeyStore", none under Robolectric): keeps the fingerprint key in memory. */
    public static class FakeKeyStore extends Provider {
        /**
         * Static, so keys made by Generator are visible to every Store instance the KeyStore
         * creates. The map also keeps its entries across tests in the same JVM.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        public FakeKeyStore() {
            // The provider name is what lets KeyStore and KeyGenerator requests for
            // AndroidKeyStore resolve here. Each put maps a service type and algorithm to the
            // class that implements it.
            super("AndroidKeyStore", 1.0, "test key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(SecureRandom random) {
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // Only the alias is taken from the spec, and any other spec type fails this cast.
                // If only the other init forms ran, alias stays null and the key is stored under
                // null.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // A new 16-byte AES key replaces any key already stored under the same alias.
                SecretKey key = new SecretKeySpec(new byte[16], "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static class Store extends KeyStoreSpi {
            /**
             * Only key lookup and the alias queries read KEYS. The set, delete, store and load
             * calls do nothing, and every certificate query returns null or false.
             */
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { }
            @Override public void engineDeleteEntry(String alias) { }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(OutputStream stream, char[] password) { }
            @Override public void engineLoad(InputStream stream, char[] password) { }
        }
    }
}
