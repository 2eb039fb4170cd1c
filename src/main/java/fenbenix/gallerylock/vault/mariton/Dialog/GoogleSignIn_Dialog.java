package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import fenbenix.gallerylock.vault.mariton.app.GoogleAccountActivity;

/**
 * Google sign-in as a dialog: what SecurityQ_Dialog shows below Android O, where it has no
 * activity of its own. It hands the recovery to GoogleAccountActivity, the path the SecurityQ_*
 * dialogs take on O and later, and closes.
 */
public class GoogleSignIn_Dialog extends Dialog {
    public GoogleSignIn_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(getContext(), GoogleAccountActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getContext().startActivity(intent);
        dismiss();
    }
}
