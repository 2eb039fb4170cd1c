package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;

public class GoogleSignIn_SwitchDialog extends Dialog {
    public GoogleSignIn_SwitchDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
