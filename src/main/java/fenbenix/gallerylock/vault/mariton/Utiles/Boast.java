package fenbenix.gallerylock.vault.mariton.Utiles;

import android.content.Context;
import android.widget.Toast;

/**
 * A Toast of which only one is on screen at a time: showing a new Boast cancels the one shown
 * before it, so quick lock/unlock taps do not queue up a line of toasts.
 */
public class Boast {

    private static Toast currentToast;

    private final Toast toast;

    private Boast(Toast toast) {
        this.toast = toast;
    }

    /**
     * Same arguments as Toast.makeText; a duration other than Toast.LENGTH_LONG (the callers pass
     * 300) is shown for the short length.
     */
    public static Boast makeText(Context context, CharSequence text, int duration) {
        return new Boast(Toast.makeText(context, text, duration));
    }

    public void show() {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = toast;
        toast.show();
    }
}
