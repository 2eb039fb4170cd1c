package fenbenix.gallerylock.vault.mariton.Dialog;

import android.content.Context;

/**
 * The Google sign-in dialog of the pattern lock screen (SecurityQ_PatturnDialog): the same hand-
 * over as GoogleSignIn_Dialog.
 */
public class GoogleSignIn_PatturnDialog extends GoogleSignIn_Dialog {
    public GoogleSignIn_PatturnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
