package fenbenix.gallerylock.vault.mariton;

import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import fenbenix.gallerylock.vault.mariton.services.LocalService;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric from its launcher entry, as a user would tap its icon, follows the
 * activities it starts and prints the texts on screen (and saves target/screen.png).
 * Run: mvn -q test -Dtest=StartApp [-Dusage=on] [-Doverlay=on]
 * usage/overlay grant usage access and the overlay permission, as a user would in Settings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if ("on".equals(System.getProperty("usage"))) {
            grantUsageAccess(app);
        }
        if ("on".equals(System.getProperty("overlay"))) {
            ShadowSettings.setCanDrawOverlays(true);
        }
        show(launch(app), new File("target/screen.png"));
    }

    /** Prints the texts of the activity's window and of the windows above it, and draws them into png. */
    public static void show(Activity activity, File png) throws Exception {
        System.out.println("== on screen: " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        // the activity's own window first, then the windows above it (dialogs, overlays)
        List<View> windows = new java.util.ArrayList<>();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) window.getLayoutParams();
            boolean base = lp.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            if (window == root) {
                windows.add(0, window);
            } else if (!base && (lp.type != WindowManager.LayoutParams.TYPE_APPLICATION
                    || lp.getTitle().toString().endsWith(activity.getClass().getName()))) {
                windows.add(window);
            }
        }
        for (View window : windows) {
            System.out.println("-- window");
            for (View v : allViews(window)) {
                if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
                    System.out.println("  " + ((TextView) v).getText());
                }
            }
        }
        save(root, windows, png);
    }

    /** Adds a recent usage record, which is how the app sees that usage access is granted. */
    public static void grantUsageAccess(Context context) {
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE));
        usage.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.android.settings").setFirstTimeStamp(now - 30000).setLastTimeStamp(now)
                .setLastTimeUsed(now).build());
    }

    /** Resolves the MAIN/LAUNCHER entry, starts it and follows started activities to the last one. */
    public static Activity launch(Context context) {
        // MainActivity binds LocalService only while usage access is missing (its onCreate, onStart)
        long now = System.currentTimeMillis();
        if (((UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE))
                .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60000, now).isEmpty()) {
            hostBoundServices(context);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> entries = context.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo entry = entries.get(0);
        intent.setClassName(context, entry.activityInfo.targetActivity != null ? entry.activityInfo.targetActivity : entry.activityInfo.name);
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        for (int i = 0; i < 10; i++) {
            Intent next = null;
            // background work (the splash's ad-config fetch) runs on real threads: give it up to 3 s
            for (int wait = 0; wait < 30 && next == null; wait++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            if (next == null) {
                break;
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(next), next).setup();
            activity = c.get();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Robolectric hands bindService a null binder; the host hands the service's own, as Android does. */
    public static void hostBoundServices(Context context) {
        Intent bind = new Intent(context, LocalService.class);
        shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindServiceForIntent(bind,
                bind.getComponent(), Robolectric.buildService(LocalService.class, bind).create().get().onBind(bind));
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<View> allViews(View root) {
        List<View> out = new java.util.ArrayList<>();
        out.add(root);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int j = 0; j < g.getChildCount(); j++) {
                    out.add(g.getChildAt(j));
                }
            }
        }
        return out;
    }

    /** Draws the activity and every window above it, in order, into one picture. */
    private static void save(View root, List<View> windows, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        for (View window : windows) {
            if (window.isShown()) {
                canvas.save();
                canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen saved to " + file);
    }
}
