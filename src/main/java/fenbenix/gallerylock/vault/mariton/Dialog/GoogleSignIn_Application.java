package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;

public class GoogleSignIn_Application extends Dialog {
    public GoogleSignIn_Application(Context context, int themeResId) {
        super(context, themeResId);
    }
}
