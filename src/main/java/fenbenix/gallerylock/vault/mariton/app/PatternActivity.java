package fenbenix.gallerylock.vault.mariton.app;

import android.app.Activity;
import android.content.Context;

import fenbenix.gallerylock.vault.mariton.Dialog.Permision_dialogold;

public class PatternActivity extends Activity implements Permision_dialogold.ButtonClickListener {
    public static Context mContext;

    @Override
    public void OnButtonClickold() {
    }
}
