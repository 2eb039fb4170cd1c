/*
 * Picasso asks canHandleRequest about each URI and calls load only for "pname" ones. load looks up
 * the app icon by package name and draws it into a new bitmap.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Picasso handler for "pname:<package>" URIs: loads the icon of the installed app with that
 * package name as a bitmap.
 */
public class AppIconRequestHandler extends RequestHandler {

    /**
     * For "pname:a.b.c" the scheme is "pname" and getSchemeSpecificPart returns "a.b.c".
     */
    private static final String SCHEME = "pname";
    private static final int FALLBACK_SIZE = 96;

    private final PackageManager packageManager;

    public AppIconRequestHandler(Context context) {
        packageManager = context.getPackageManager();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Requests made from a resource id have no URI and are left to other handlers.
        return data.uri != null && SCHEME.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        String packageName = request.uri.getSchemeSpecificPart();
        Drawable icon;
        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // Picasso treats an IOException as a failed load, so an uninstalled package shows the
            // request's error image.
            throw new IOException("No installed app " + packageName, e);
        }
        // The icon comes from the device, not the network.
        return new Result(toBitmap(icon), Picasso.LoadedFrom.DISK);
    }

    // Draws any kind of Drawable (bitmap, adaptive, vector...) at its own size, or 96 px square.
    private static Bitmap toBitmap(Drawable drawable) {
        // Drawables with no size of their own return -1 and get 96 px instead.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : FALLBACK_SIZE;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : FALLBACK_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without bounds the drawable would draw nothing into the canvas.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
