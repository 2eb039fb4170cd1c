/*
 * Robolectric tests that install fake launcher apps with TestApps and run LoadAppData to
 * completion. Each test then reads the lists the load leaves in the Constants singleton: all apps,
 * recommended apps and switch rows. The last test checks that AppIconRequestHandler accepts only
 * "pname:" URIs and turns an installed package into its icon bitmap. Because the results live in a
 * shared singleton, each test reads them only after its own load and looper drain.
 */
package fenbenix.gallerylock.vault.mariton;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.AppIconRequestHandler;
import fenbenix.gallerylock.vault.mariton.app.LoadAppData;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadAppDataTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void launcherAppsAreListedByNameWithLockedOnesChecked() throws Exception {
        TestApps.install(context, "com.example.zebra", "Zebra");
        TestApps.install(context, "com.example.alpha", "alpha");
        TestApps.install(context, "com.example.mail", "Mail");
        // The lock is stored before the load, so the checked flag on each row has to come from the
        // stored locks.
        new SharedPreferenceApplication().addLocked(context, "com.example.mail");

        // get() waits for the background part of the task, and idling the main looper then runs
        // whatever it posts there before the lists are read.
        new LoadAppData(context).execute().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<AppInfo> all = Constants.getInstance().installedAllApps;
        List<String> names = new ArrayList<>();
        for (AppInfo app : all) {
            names.add(app.getName());
            // Each row is checked exactly when its package is the one locked above.
            assertEquals(app.getPackageName().equals("com.example.mail"), app.getChecked());
        }
        // A case-sensitive sort would give "Mail", "Zebra", "alpha", so this order shows names are
        // compared without regard to case.
        assertEquals(java.util.Arrays.asList("alpha", "Mail", "Zebra"), names);
        // The app's own launcher entry is left out of the list.
        assertFalse(names.contains(context.getString(R.string.app_name)));
        assertEquals("Wi-Fi", Constants.getInstance().listSwitchInfo.get(0).getName());
    }

    @Test
    public void withNoUsageRecordedTheKnownMessengersAreRecommended() throws Exception {
        TestApps.install(context, "com.whatsapp", "WhatsApp");
        TestApps.install(context, "com.example.zebra", "Zebra");

        new LoadAppData(context).execute().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> recommended = new ArrayList<>();
        for (AppInfo app : Constants.getInstance().installedRecommendedApps) {
            recommended.add(app.getName());
        }
        // With no usage stats recorded, only the known messenger is recommended, and the unknown
        // Zebra app is not.
        assertEquals(java.util.Arrays.asList("WhatsApp"), recommended);
    }

    @Test
    public void pnameHandlerLoadsAnInstalledAppsIcon() throws Exception {
        TestApps.install(context, "com.example.mail", "Mail");
        RequestHandler handler = new AppIconRequestHandler(context);
        Request request = new Request.Builder(Uri.parse("pname:com.example.mail")).build();
        assertTrue(handler.canHandleRequest(request));
        // Other schemes are refused, so Picasso passes them to its other handlers.
        assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("http://x/y.png")).build()));
        Bitmap icon = handler.load(request, 0).getBitmap();
        assertTrue(icon.getWidth() > 0);
    }
}
