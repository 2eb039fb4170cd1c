package fenbenix.gallerylock.vault.mariton.Dialog;

import android.content.Context;

/**
 * The Google sign-in dialog of the Wi-Fi/Bluetooth lock and Manage space (SecurityQ_SwitchDialog,
 * SecurityQ_managespace): the same hand-over as GoogleSignIn_Dialog.
 */
public class GoogleSignIn_SwitchDialog extends GoogleSignIn_Dialog {
    public GoogleSignIn_SwitchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
