/*
 * Simulates the radios coming on by sending the broadcasts the app's receivers listen for, then
 * builds the SwitchLockActivity they start and works its dialogs. setUp stores PIN "1235" and
 * answer "blue" and clears static state an earlier test may leave. The tests check an order: the
 * first broadcast opens the lock and sets isActivitystart; while it is set, another broadcast
 * turns the radio off instead of opening a second lock; the right code turns the radio back on and
 * finishes the lock, and destroying it clears the flag.
 */
package fenbenix.gallerylock.vault.mariton;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import fenbenix.gallerylock.vault.mariton.Dialog.PatternPin_Default_SimpleDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.SecurityQ_SwitchDialog;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.GoogleAccountActivity;
import fenbenix.gallerylock.vault.mariton.app.SwitchLockActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wi-Fi and Bluetooth lock: the receivers open SwitchLockActivity, which asks for the stored code. */
@RunWith(RobolectricTestRunner.class)
public class SwitchLockActivityTest {
    private Application app;
    private SharedPreferenceApplication sh;
    private WifiManager wifi;
    private BluetoothAdapter bluetooth;
    private ActivityController<SwitchLockActivity> controller;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Grants the permission Bluetooth adapter calls need on recent Android levels, so the
        // receiver and the lock may switch the radio.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        sh = new SharedPreferenceApplication();
        Constants.getInstance().isActivitystart = false;
        // the tap debounce is re-armed by a message a previous test's looper may have dropped
        Constants.mAllowTouch = true;
        // A static reference left by an earlier test's lock is dropped so each lock starts
        // unregistered.
        SwitchLockActivity.mContext = null;
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        bluetooth = BluetoothAdapter.getDefaultAdapter();
        // PIN "1235" (tests that draw a pattern switch to one), security answer "blue"
        app.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(sh.PASSWORD, "1235").putBoolean(sh.IS_PASSWORD_SET, true)
                .putBoolean(sh.IS_PIN_SET, true).putString(sh.ANSWER, "blue").commit();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Wi-Fi came on and connected: the broadcast the system sends to ConnectivityChangeReceiver. */
    private void wifiConnects() {
        // Wi-Fi is enabled first because the tests read whether the lock's receiver turned it off
        // again.
        wifi.setWifiEnabled(true);
        // The same connected Wi-Fi info is set as the active network and sent in the broadcast, so
        // the receiver sees a connected Wi-Fi whichever it reads.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Lets the receiver run and start its activity before the test looks.
        idle(600);
    }

    private void bluetoothTurnsOn() {
        bluetooth.enable();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle(600);
    }

    /** The lock the receiver started, built as Android would. */
    private SwitchLockActivity startedLock() {
        // getNextStartedActivity removes the intent it returns, so a later null shows that no
        // further activity was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SwitchLockActivity.class.getName(), next.getComponent().getClassName());
        // Built with the receiver's own intent, so whatever extras it carries reach onCreate.
        controller = Robolectric.buildActivity(SwitchLockActivity.class, next).setup();
        idle(10);
        return controller.get();
    }

    private void usePattern(String pattern) {
        // The same PASSWORD key now holds a pattern; IS_PIN_SET false makes the lock ask for a
        // pattern.
        app.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(sh.PASSWORD, pattern).putBoolean(sh.IS_PIN_SET, false).commit();
    }

    /** The lock's "forgot password" menu, then its entry: the security question. */
    private Dialog forgotPassword() {
        // The lock dialog's forgot entry opens a menu, whose relativeForgotPassword entry opens
        // the question dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeForgotPass).performClick();
        idle(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.relativeForgotPassword).performClick();
        idle(600);
        Dialog question = ShadowDialog.getLatestDialog();
        assertTrue(question instanceof SecurityQ_SwitchDialog);
        return question;
    }

    private void typePin(String pin) {
        // The PIN pad lives in the lock's dialog, not in the activity window.
        View pad = ShadowDialog.getLatestDialog().findViewById(R.id.pinView);
        for (char c : pin.toCharArray()) {
            for (View v : StartApp.allViews(pad)) {
                if (v instanceof Button && ((Button) v).getText().toString().equals(String.valueOf(c))) {
                    v.performClick();
                }
            }
        }
        idle(600);
    }

    @Test
    public void wifiConnectingWithTheLockSetOpensTheLockAndKeepsWifiOffWhileItShows() {
        sh.SetWifiPraferance(app, true);
        wifiConnects();
        SwitchLockActivity lock = startedLock();
        // The Wi-Fi flag is set; the Bluetooth test shows only the radio that fired is marked.
        assertTrue(sh.getWifion(app));
        assertTrue(Constants.getInstance().isActivitystart);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Wi-Fi comes on again under the lock: the receiver turns it off and opens no second lock
        wifiConnects();
        // Under the lock a repeat broadcast switches Wi-Fi off, starts nothing and leaves the lock
        // open.
        assertFalse(wifi.isWifiEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void withTheSwitchLockOffWifiOnOpensNothing() {
        sh.SetWifiPraferance(app, false);
        wifiConnects();
        // With the preference off the receiver starts nothing and Wi-Fi stays on.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(wifi.isWifiEnabled());
    }

    @Test
    public void bluetoothOnWithTheLockSetOpensTheLock() {
        sh.SetBtPraferance(app, true);
        bluetoothTurnsOn();
        SwitchLockActivity lock = startedLock();
        assertTrue(sh.getBluetoothon(app));
        // Bluetooth firing leaves the Wi-Fi flag unset.
        assertFalse(sh.getWifion(app));
        bluetoothTurnsOn();
        assertFalse(bluetooth.isEnabled());
        assertFalse(lock.isFinishing());
    }

    @Test
    public void rightCodeTurnsTheRadioOnAgainAndClosesAndItsReconnectPasses() {
        sh.SetBtPraferance(app, true);
        bluetoothTurnsOn();
        SwitchLockActivity lock = startedLock();
        // The repeat broadcast under the lock switches Bluetooth off, so the PIN below must turn
        // it back on.
        bluetoothTurnsOn();
        assertFalse(bluetooth.isEnabled());
        typePin("1235");
        assertTrue(bluetooth.isEnabled());
        assertTrue(lock.isFinishing());
        // the lock is gone: the radio it turned on fires the receiver again, which lets it pass
        controller.pause().stop().destroy();
        assertFalse(Constants.getInstance().isActivitystart);
        bluetoothTurnsOn();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(bluetooth.isEnabled());
    }

    @Test
    public void wrongCodeKeepsTheRadioOffTillTheRightPattern() {
        usePattern("1478");
        sh.SetWifiPraferance(app, true);
        wifiConnects();
        SwitchLockActivity lock = startedLock();
        wifiConnects();
        View pattern = ShadowDialog.getLatestDialog().findViewById(R.id.set_pattern_view);
        // "1235" does not match the stored "1478": the radio stays off, the lock stays open and
        // the flag stays set.
        Gestures.drawPattern(pattern, "1235");
        idle(600);
        assertFalse(wifi.isWifiEnabled());
        assertFalse(lock.isFinishing());
        assertTrue(Constants.getInstance().isActivitystart);
        // No idle is needed here: the right pattern turns Wi-Fi on and finishes the lock at once.
        Gestures.drawPattern(pattern, "1478");
        assertTrue(wifi.isWifiEnabled());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgotPasswordAnswerThenResetEndsTheLock() {
        usePattern("1478");
        sh.SetWifiPraferance(app, true);
        wifiConnects();
        SwitchLockActivity lock = startedLock();
        Dialog question = forgotPassword();
        ((EditText) question.findViewById(R.id.edt_answer)).setText("blue");
        // "blue" matches the stored answer, so done opens the dialog that sets a new code.
        question.findViewById(R.id.btn_seq_done).performClick();
        idle(600);
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(reset instanceof PatternPin_Default_SimpleDialog);
        View pattern = reset.findViewById(R.id.set_pattern_view);
        // The new pattern is drawn twice, entry and confirmation; the match replaces the stored
        // password and ends the lock.
        Gestures.drawPattern(pattern, "2589");
        Gestures.drawPattern(pattern, "2589");
        idle(100);
        assertEquals("2589", sh.getPassword(app));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgotPasswordGooglePathAsksForTheAccountPermissionThenOpensTheAccountCheck() {
        sh.SetBtPraferance(app, true);
        bluetoothTurnsOn();
        SwitchLockActivity lock = startedLock();
        Dialog question = forgotPassword();
        // GET_ACCOUNTS has not been granted, so the Google path first shows the app's permission
        // dialog.
        question.findViewById(R.id.btn_google_signin).performClick();
        idle(3000);
        // no account permission yet: the permission dialog, whose "allow" asks through the lock
        ShadowDialog.getLatestDialog().findViewById(R.id.allow_rel).performClick();
        // The runtime request is made through the lock activity.
        assertEquals(Manifest.permission.GET_ACCOUNTS, shadowOf(lock).getLastRequestedPermission().requestedPermissions[0]);
        idle(3000);
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // With the permission granted, the same button starts GoogleAccountActivity from the lock.
        question.findViewById(R.id.btn_google_signin).performClick();
        assertEquals(GoogleAccountActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
