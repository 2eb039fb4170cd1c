package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;

public class GoogleSignIn_Dialog extends Dialog {
    public GoogleSignIn_Dialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
