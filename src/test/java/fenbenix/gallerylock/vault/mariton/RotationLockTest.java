/*
 * Drives the rotation list screen, a DialogFragment shown on a bare AppCompat activity, over three
 * installed test apps that LoadAppData loads before each test. Helpers find a row by its app name,
 * tap it to open the per-app rotation dialog and pick a radio button. stored() reads back the
 * saved list as "package=type" strings for comparison. The tests cover the choices vertical, auto
 * and none, the search filter with its empty-result view, and the help dialog with its coach mark
 * shown on first opening.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fenbenix.gallerylock.vault.mariton.Dialog.Dialog_help;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.LoadAppData;
import fenbenix.gallerylock.vault.mariton.fragment.RotationLock;
import fenbenix.gallerylock.vault.mariton.list.Rotationlist;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The per-app rotation list (fragment/RotationLock) shown as the settings screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class RotationLockTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferenceApplication sh = new SharedPreferenceApplication();

    @Before
    public void setUp() throws Exception {
        TestApps.install(context, "com.example.camera", "Camera");
        TestApps.install(context, "com.example.maps", "Maps");
        TestApps.install(context, "com.example.notes", "Notes");
        // execute().get() blocks until the background load ends; the idle after it runs whatever
        // the task posted to the main thread, so the list is filled before any screen is shown.
        new LoadAppData(context).execute().get();
        shadowOf(Looper.getMainLooper()).idle();
        Constants.mAllowTouch = true;
    }

    /** Shows a list screen on an AppCompat host, as SettingsFragment does, and returns its view. */
    static View show(DialogFragment screen) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        screen.show(host.getSupportFragmentManager(), "screen");
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getView();
    }

    /**
     * Only rows the RecyclerView has attached as children are searched; a name with no such row
     * fails the test with an AssertionError.
     */
    static View row(View screen, int listId, String name) {
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.txtAppName)).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Taps the app's row and returns the rotation dialog it opens. */
    private static Dialog tapRow(View screen, String name) {
        Constants.mAllowTouch = true;
        row(screen, R.id.rel_rotation, name).findViewById(R.id.rellockicon_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static void choose(Dialog dialog, int radio) {
        dialog.findViewById(radio).performClick();
        dialog.findViewById(R.id.okrotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK must close the dialog; a dialog still showing means the choice was not accepted.
        assertFalse(dialog.isShowing());
    }

    private List<String> stored() {
        List<String> out = new ArrayList<>();
        List<Rotationlist> list = sh.getRotationLocklist(context);
        // A null saved list counts as empty, so a test with nothing stored compares against an
        // empty list.
        for (Rotationlist r : list == null ? new ArrayList<Rotationlist>() : list) {
            out.add(r.getPackageName() + "=" + r.getRotationtype());
        }
        return out;
    }

    @Test
    public void pickingVerticalOrAutoStoresItForThatApp() {
        sh.setfirsthelprotation(context, false);
        View screen = show(new RotationLock());
        Dialog dialog = tapRow(screen, "Maps");
        assertEquals("Maps", ((TextView) dialog.findViewById(R.id.header)).getText().toString());
        // radioButton2 stores "vertical" and radioButton1 stores "auto"; entries keep the order in
        // which they were saved.
        choose(dialog, R.id.radioButton2);
        choose(tapRow(screen, "Camera"), R.id.radioButton1);
        assertEquals(java.util.Arrays.asList("com.example.maps=vertical", "com.example.camera=auto"), stored());
    }

    @Test
    public void okOnAnAppWithNoEntryDoesNotSaveTheChoiceMadeForTheAppBefore() {
        sh.setfirsthelprotation(context, false);
        View screen = show(new RotationLock());
        choose(tapRow(screen, "Maps"), R.id.radioButton2);
        Dialog dialog = tapRow(screen, "Camera");
        // The Camera dialog must not start with the vertical button checked from the Maps choice;
        // pressing OK with nothing picked stores Camera as auto.
        assertFalse(((RadioButton) dialog.findViewById(R.id.radioButton2)).isChecked());
        dialog.findViewById(R.id.okrotate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("com.example.maps=vertical", "com.example.camera=auto"), stored());
    }

    @Test
    public void noneRemovesTheAppFromTheRotationList() {
        sh.setfirsthelprotation(context, false);
        Rotationlist maps = new Rotationlist();
        maps.setPackageName("com.example.maps");
        maps.setRotationtype("vertical");
        List<Rotationlist> list = new ArrayList<>();
        list.add(maps);
        sh.saveRotatelist(context, list);
        Dialog dialog = tapRow(show(new RotationLock()), "Maps");
        // A stored "vertical" entry makes the dialog open with radioButton2 checked; radioButton3
        // then removes the entry, leaving the list empty.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton2)).isChecked());
        choose(dialog, R.id.radioButton3);
        assertEquals(new ArrayList<String>(), stored());
    }

    @Test
    public void searchShowsOnlyMatchingAppsAndSaysWhenNoneMatch() {
        sh.setfirsthelprotation(context, false);
        View screen = show(new RotationLock());
        Toolbar toolbar = screen.findViewById(R.id.toolbarrotationlock);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The filter ignores case: "MA" matches "Maps" but neither "Camera" nor "Notes", so
        // exactly one row remains.
        search.setQuery("MA", false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView filtered = screen.findViewById(R.id.grid_filter_rotation);
        assertEquals(View.VISIBLE, filtered.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_rotation).getVisibility());
        assertEquals(1, filtered.getChildCount());
        row(screen, R.id.grid_filter_rotation, "Maps");
        search.setQuery("xyz", false);
        // These checks follow each query with no idle, so the screen switches views as soon as the
        // text changes.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noAppsFound).getVisibility());
        search.setQuery("", false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_rotation).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.noAppsFound).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstOpeningShowsTheHelpOnceWithTheFirstAppsIconAndACoachMark() throws Exception {
        View screen = show(new RotationLock());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help instanceof Dialog_help);
        // The help names Camera, the first of the three apps.
        assertEquals("Camera", ((TextView) help.findViewById(R.id.text_app_name)).getText().toString());
        assertEquals(context.getString(R.string.tap_there_rotation), ((TextView) help.findViewById(R.id.tap_there)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ImageView icon = help.findViewById(R.id.fb_icon);
        // The expected colour is the package name's hashCode with the alpha byte forced to 0xFF,
        // which the icon must show at the sampled pixel.
        int camera = 0xFF000000 | "com.example.camera".hashCode();
        // Up to 200 rounds of a 10 ms sleep plus an idle, about two seconds, wait for the icon,
        // which can arrive later than the dialog.
        for (int i = 0; i < 200 && pixel(icon) != camera; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Comparing hex strings puts a readable colour into the failure message.
        assertEquals(Integer.toHexString(camera), Integer.toHexString(pixel(icon)));
        TapTargetView coachMark = null;
        // Every view added to the window manager is scanned, and the last TapTargetView found is
        // taken as the coach mark.
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (window instanceof TapTargetView) {
                coachMark = (TapTargetView) window;
            }
        }
        assertTrue(coachMark != null && coachMark.isVisible());
        // Dismissing the coach mark must also close the help and clear the first-help flag, so the
        // help does not return on a later opening.
        coachMark.dismiss(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(help.isShowing());
        assertFalse(sh.getfirsthelprotation(context));
    }

    private static int pixel(ImageView view) {
        // Any drawable other than a BitmapDrawable, including none, reads as 0, so the wait loop
        // keeps going; the sample is taken at (5, 5).
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5) : 0;
    }
}
