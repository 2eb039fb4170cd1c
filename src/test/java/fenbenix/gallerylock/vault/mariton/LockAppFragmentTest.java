/*
 * Robolectric tests of MainActivity's lock list once setup is done. setUp clears the load state
 * that the Constants singleton keeps across tests, grants usage access and the overlay, installs
 * Mail and Chat, and stores the setup flags so MainActivity goes straight to the list. open()
 * builds the activity, waits for the background load and drains the main looper. The row helpers
 * then find rows by their shown name and read the lock icon. The tests drive rows, search,
 * dialogs, permission results and broadcasts, and they check the stored preferences, toasts,
 * dialogs and started services or activities.
 */
package fenbenix.gallerylock.vault.mariton;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fenbenix.gallerylock.vault.mariton.Dialog.AppinstallDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Auto_start_permission_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Lock_CongratsDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.MainHelp;
import fenbenix.gallerylock.vault.mariton.Dialog.Neverask_dialog_hideapp;
import fenbenix.gallerylock.vault.mariton.Dialog.OverlayDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Permision_IncomingCall;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.ApplicationRecyclerViewAdapterAll;
import fenbenix.gallerylock.vault.mariton.app.LockAppFragment;
import fenbenix.gallerylock.vault.mariton.app.MainActivity;
import fenbenix.gallerylock.vault.mariton.receiver.NewAppInstalledReceiver;
import fenbenix.gallerylock.vault.mariton.fragment.SettingsFragment;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.services.BrightnessService;
import fenbenix.gallerylock.vault.mariton.services.RotationService;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock list after setup: app and switch locks, search, the dialogs it opens, services, settings. */
@RunWith(RobolectricTestRunner.class)
public class LockAppFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();
    private final String manufacturer = Build.MANUFACTURER;
    private MainActivity activity;
    private LockAppFragment list;

    @Before
    public void setUp() {
        // The Constants singleton outlives each test, so its list and load flag are cleared here,
        // and open() then waits for a fresh load instead of reusing an earlier test's list.
        Constants.mAllowTouch = true;
        Constants.getInstance().installedAllApps = null;
        Constants.getInstance().isLoadDataComplete = false;
        // Usage access and overlay permission are granted so that MainActivity passes both gates
        // tested in MainActivityGatesTest.
        StartApp.grantUsageAccess(app);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        TestApps.install(app, "com.example.mail", "Mail");
        TestApps.install(app, "com.example.chat", "Chat");
        // Only Mail gets a usage record, so the load puts it under Recommended and leaves Chat in
        // All Apps.
        used("com.example.mail");
        // set up (question, e-mail): MainActivity shows the lock list
        app.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE).edit()
                .putBoolean(sh.QUESTION_ALREADYSET, true).commit();
        // Together with QUESTION_ALREADYSET, these flags mark setup as done, so MainActivity shows
        // the lock list.
        sh.setemailset(app, true);
        sh.setDialogShow(app, true);
    }

    @After
    public void restoreManufacturer() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    /** A usage record makes the package one of the recommended apps. */
    private void used(String pkg) {
        long now = System.currentTimeMillis();
        // The record covers the last 20 s and has a last use of now, in the daily interval.
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 20000).setLastTimeStamp(now).setLastTimeUsed(now).build());
    }

    private void open() throws InterruptedException {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The load runs off the main thread, so this polls in real time for up to 100 × 50 ms = 5
        // s. Each pass also advances the main looper 10 ms so the results it posts can land.
        for (int i = 0; i < 100 && !Constants.getInstance().isLoadDataComplete; i++) {
            Thread.sleep(50);
            idle(10);
        }
        // A further 700 ms runs the list's delayed UI steps before the fragment is looked up by
        // its tag.
        idle(700);
        list = (LockAppFragment) activity.getSupportFragmentManager().findFragmentByTag("Lockapp_fragment");
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private RecyclerView recycler(int id) {
        return list.rootView.findViewById(id);
    }

    private static List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        // Only rows that are attached are counted, which covers the short lists these tests build.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            names.add(((TextView) recycler.getChildAt(i).findViewById(R.id.txtAppName)).getText().toString());
        }
        return names;
    }

    private static View row(RecyclerView recycler, String name) {
        // A missing name gives index -1, getChildAt returns null for it, and the caller then fails
        // with a NullPointerException.
        return recycler.getChildAt(names(recycler).indexOf(name));
    }

    private void tap(int listId, String name) {
        row(recycler(listId), name).performClick();
        // 700 ms is longer than the 500 ms double-tap guard described in LockScreens, so a second
        // tap on the same row is not swallowed.
        idle(700);
    }

    private boolean shownLocked(int listId, String name) {
        View icon = row(recycler(listId), name).findViewById(R.id.imglockicon);
        // Drawables loaded from one resource share a ConstantState, so equal states mean the
        // icon's background is action_lock_new.
        return icon.getBackground().getConstantState() == app.getResources().getDrawable(R.drawable.action_lock_new).getConstantState();
    }

    private List<Dialog> shownDialogs(Class<?> type) {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // ShadowDialog keeps dialogs that have already been dismissed, so only those still
            // showing are counted.
            if (type.isInstance(dialog) && dialog.isShowing()) {
                shown.add(dialog);
            }
        }
        return shown;
    }

    @Test
    public void tapLocksAndUnlocksAnAppOnceTheListIsShown() throws Exception {
        sh.setAnimation_end(app, false);
        open();
        // Showing the list sets the animation-end flag that was cleared just before.
        assertTrue(sh.getAnimation_end(app));
        assertEquals("[Mail]", names(recycler(R.id.recycleRecommended)).toString());
        assertEquals("[Chat]", names(recycler(R.id.recycleAllApps)).toString());

        tap(R.id.recycleAllApps, "Chat");
        assertTrue(sh.getLocked(app).contains("com.example.chat"));
        // The toast is the string resource with "###" replaced by the app name.
        assertEquals(app.getString(R.string.txt_isLocked).replace("###", "Chat"), ShadowToast.getTextOfLatestToast());
        assertTrue(shownLocked(R.id.recycleAllApps, "Chat"));

        tap(R.id.recycleAllApps, "Chat");
        assertFalse(sh.getLocked(app).contains("com.example.chat"));
        assertEquals(app.getString(R.string.txt_isUnlocked).replace("###", "Chat"), ShadowToast.getTextOfLatestToast());
        assertFalse(shownLocked(R.id.recycleAllApps, "Chat"));
    }

    @Test
    public void aPackageLockedFromTheRecommendedListShowsLockedInTheAllAppsList() throws Exception {
        // one package with two launcher entries: the recommended pick takes one, All Apps keeps the other
        ComponentName second = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        // Naming this entry "Inbox" lets the test tell the package's two rows apart by name.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(second).nonLocalizedLabel = "Inbox";
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(second, launcher);
        open();
        String recommended = names(recycler(R.id.recycleRecommended)).get(0);
        // Which of the two entries is recommended is not fixed, so the other one is worked out
        // from it.
        String other = recommended.equals("Mail") ? "Inbox" : "Mail";
        assertTrue(names(recycler(R.id.recycleAllApps)).contains(other));

        tap(R.id.recycleRecommended, recommended);
        assertTrue(shownLocked(R.id.recycleRecommended, recommended));
        // A lock belongs to the package, so the package's row in the other list shows as locked
        // too.
        assertTrue(shownLocked(R.id.recycleAllApps, other));
        tap(R.id.recycleAllApps, other);
        // Unlocking through the All Apps row clears the icon on the recommended row as well.
        assertFalse(shownLocked(R.id.recycleRecommended, recommended));
    }

    @Test
    public void searchFiltersByNameAndBackClosesIt() throws Exception {
        open();
        // Expanding the search action view shows the search field.
        list.mToolbar.getMenu().findItem(R.id.action_search).expandActionView();
        idle(100);
        assertTrue(list.editsearch.isShown());

        list.editsearch.setQuery("CHA", false);
        idle(100);
        // The mixed-case query "CHA" matches "Chat", so matching ignores case, and the unfiltered
        // lists are hidden while a query is set.
        assertEquals(View.GONE, list.rootView.findViewById(R.id.nonfilter).getVisibility());
        assertEquals("[Chat]", names(recycler(R.id.gridViewFilterApps)).toString());
        assertEquals("[]", names(recycler(R.id.recycleFilterSwitch)).toString());
        list.editsearch.setQuery("wi", false);
        idle(100);
        assertEquals("[]", names(recycler(R.id.gridViewFilterApps)).toString());
        assertEquals("[Wi-Fi]", names(recycler(R.id.recycleFilterSwitch)).toString());
        // When a query matches nothing, neither in apps nor in switches, the "no apps found" view
        // is shown.
        list.editsearch.setQuery("zz", false);
        idle(100);
        assertTrue(list.rootView.findViewById(R.id.noAppsFound).isShown());

        // Back closes the search and brings back the unfiltered lists rather than leaving the
        // activity.
        activity.onBackPressed();
        idle(100);
        assertFalse(list.editsearch.isShown());
        assertTrue(list.rootView.findViewById(R.id.nonfilter).isShown());
        assertFalse(list.rootView.findViewById(R.id.gridViewFilterApps).isShown());
    }

    @Test
    public void switchRowsLockWifiBluetoothRecentAppsAndAppDetails() throws Exception {
        open();
        // Each switch row locks on its first tap and shows the same "is locked" toast as an app
        // row.
        for (String name : new String[]{"Wi-Fi", "Bluetooth", "Recent Apps", "Application Detail Screen"}) {
            tap(R.id.recycleSwitch, name);
            assertTrue(name, shownLocked(R.id.recycleSwitch, name));
            assertEquals(app.getString(R.string.txt_isLocked).replace("###", name), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(sh.getWifiPragerance(app));
        assertTrue(sh.getBtPragerance(app));
        // The Recent Apps switch is stored as a lock on com.android.systemui in the locked-package
        // list, not as a flag of its own.
        assertTrue(sh.getLocked(app).contains("com.android.systemui"));
        assertTrue(sh.getAppDtailsPraferance(app));

        tap(R.id.recycleSwitch, "Recent Apps");
        assertFalse(sh.getLocked(app).contains("com.android.systemui"));
        assertFalse(shownLocked(R.id.recycleSwitch, "Recent Apps"));
    }

    @Test
    public void incomingCallsStaysOffWithoutThePermissionAndAGrantSetsIt() throws Exception {
        open();
        // Without READ_PHONE_STATE, the tap leaves the switch off and opens the permission dialog
        // instead.
        tap(R.id.recycleSwitch, "Incoming Calls");
        assertFalse(sh.getIncommingPraferance(app));
        assertFalse(shownLocked(R.id.recycleSwitch, "Incoming Calls"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof Permision_IncomingCall);

        ask.findViewById(R.id.rel_hidepermission).performClick();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The request uses code 800, which the grant below feeds back.
        assertEquals(800, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The grant is delivered through the activity's result callback, and that callback alone
        // turns the switch on and refreshes its icon.
        activity.onRequestPermissionsResult(800, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(100);
        assertTrue(sh.getIncommingPraferance(app));
        assertTrue(shownLocked(R.id.recycleSwitch, "Incoming Calls"));
    }

    @Test
    public void incomingCallsDeniedForGoodShowsTheNeverAskDialogAndNeedsTheOverlay() throws Exception {
        open();
        // A denial delivered before the tap makes the next tap show the never-ask dialog instead
        // of asking again.
        activity.onRequestPermissionsResult(800, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        tap(R.id.recycleSwitch, "Incoming Calls");
        assertTrue(ShadowDialog.getLatestDialog() instanceof Neverask_dialog_hideapp);
        assertFalse(sh.getIncommingPraferance(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Even once the permission is held, a missing overlay permission shows OverlayDialog and
        // keeps the switch off.
        ShadowSettings.setCanDrawOverlays(false);
        tap(R.id.recycleSwitch, "Incoming Calls");
        assertTrue(ShadowDialog.getLatestDialog() instanceof OverlayDialog);
        assertFalse(sh.getIncommingPraferance(app));
    }

    @Test
    public void firstLockShowsTheCongratulationAndOnTheNamedMakersTheAutoStartDialog() throws Exception {
        // The maker is changed by reflection, and the @After step restores it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        open();
        tap(R.id.recycleAllApps, "Chat");
        // The first lock shows the congratulation once and, for this maker, the auto-start dialog
        // once.
        assertEquals(1, shownDialogs(Lock_CongratsDialog.class).size());
        assertEquals(1, shownDialogs(Auto_start_permission_dialog.class).size());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // A second lock, after the first dialogs are dismissed, shows neither dialog again.
        tap(R.id.recycleRecommended, "Mail");
        assertTrue(shownDialogs(Lock_CongratsDialog.class).isEmpty());
        assertTrue(shownDialogs(Auto_start_permission_dialog.class).isEmpty());
    }

    @Test
    public void theListsAutoStartDialogsAllowButtonOpensTheMakersAutoStartScreen() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        // Registering the maker's auto-start activity lets the button's intent resolve to it.
        ComponentName autoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        open();
        // Starts left over from opening the list are cleared, so the next started activity is the
        // one the button launches.
        shadowOf(app).clearNextStartedActivities();
        ((ApplicationRecyclerViewAdapterAll) recycler(R.id.recycleAllApps).getAdapter()).Alertdialog("");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnAllowAccess_autostart).performClick();
        assertFalse(dialog.isShowing());
        Intent started = shadowOf(app).getNextStartedActivity();
        // A start that never happened compares as null and fails the assertion instead of
        // throwing.
        assertEquals(autoStart, started == null ? null : started.getComponent());
    }

    @Test
    public void otherMakersGetNoAutoStartDialog() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Google");
        open();
        tap(R.id.recycleAllApps, "Chat");
        assertTrue(shownDialogs(Auto_start_permission_dialog.class).isEmpty());
    }

    @Test
    public void theFirstListShownStartsTheTourAndTheServices() throws Exception {
        open();
        assertEquals(1, shownDialogs(MainHelp.class).size());
        List<String> started = new ArrayList<>();
        // The loop drains every service start the first list queued.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(AppLockservices.class.getName())
                && started.contains(RotationService.class.getName()) && started.contains(BrightnessService.class.getName()));

        // Continuing the tour and opening MainActivity again shows no tour, since open() replaces
        // the activity field.
        ShadowDialog.getShownDialogs().get(0).findViewById(R.id.rel_continue).performClick();
        open();
        assertTrue(shownDialogs(MainHelp.class).isEmpty());
    }

    @Test
    public void theSettingsActionOpensTheSettings() throws Exception {
        open();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Setting_dfragment"));
        // The action is run through the toolbar menu, and 600 ms lets the settings fragment
        // commit.
        list.mToolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle(600);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("Setting_dfragment") instanceof SettingsFragment);
    }

    @Test
    public void anAppInstalledAfterTheFakeLockPickerWasOpenShowsLockedInTheList() throws Exception {
        // A PIN setup is stored before the settings screen is opened from the list.
        LockScreens.setCode(app, "1234", true);
        sh.setVideoCount_for_feature(app, 3);
        open();
        list.mToolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        idle(600);
        SettingsFragment.getInstance().getView().findViewById(R.id.txt_fake_lock).performClick();
        idle(600);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fakelock_fragment")).dismiss();
        SettingsFragment.getInstance().dismiss();
        idle(600);

        TestApps.install(app, "com.example.notes", "Notes");
        // The broadcast is sent explicitly to the receiver, with the new package in a "package:"
        // URI.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"))
                .setClass(app, NewAppInstalledReceiver.class));
        idle(0);
        // Lock on the install dialog is tapped while the receiver's own load may still be running.
        shownDialogs(AppinstallDialog.class).get(0).findViewById(R.id.btn_Lock).performClick();
        // the receiver and the dialog each start a load: the list follows the last one
        for (int i = 0; i < 100 && !(names(recycler(R.id.recycleAllApps)).contains("Notes") && shownLocked(R.id.recycleAllApps, "Notes")); i++) {
            Thread.sleep(50);
            idle(10);
        }
        assertTrue(shownLocked(R.id.recycleAllApps, "Notes"));
    }
}
