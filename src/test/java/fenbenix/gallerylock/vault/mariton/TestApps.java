/*
 * Registers a package in Robolectric's package manager with a label, a solid-colour icon and a
 * MAIN/LAUNCHER activity named packageName + ".Main", so launcher queries list it like any
 * installed app. Tests call install once per app before building the activity that reads the app
 * list.
 */
package fenbenix.gallerylock.vault.mariton;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;

import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/** Installs launcher apps on the Robolectric device, as the phone's other apps. */
public final class TestApps {
    /**
     * Only static helpers; no instances.
     */
    private TestApps() {
    }

    public static void install(Context context, String packageName, String label) {
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        // The label goes into both nonLocalizedLabel and name, so either field read for the app
        // shows it.
        app.nonLocalizedLabel = label;
        app.name = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.installPackage(info);
        // The label is also put on the activity, so a resolved launcher entry shows it.
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = label;
        // OR with 0xFF000000 makes the colour fully opaque and the low bits come from the package
        // name, so apps get different icons: a hash of 0x12345678 gives 0xFF345678.
        pm.setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | packageName.hashCode()));
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // CATEGORY_DEFAULT lets the activity resolve for startActivity intents as well as launcher
        // queries.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(main, filter);
    }
}
