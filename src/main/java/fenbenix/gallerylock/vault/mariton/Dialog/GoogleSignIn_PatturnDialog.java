package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;

public class GoogleSignIn_PatturnDialog extends Dialog {
    public GoogleSignIn_PatturnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
