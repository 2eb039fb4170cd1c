package fenbenix.gallerylock.vault.mariton.Dialog;

import android.content.Context;

/**
 * The Google sign-in dialog of the app's own screens (Constants.googleSignIn): the same hand-over
 * as GoogleSignIn_Dialog.
 */
public class GoogleSignIn_Application extends GoogleSignIn_Dialog {
    public GoogleSignIn_Application(Context context, int themeResId) {
        super(context, themeResId);
    }
}
