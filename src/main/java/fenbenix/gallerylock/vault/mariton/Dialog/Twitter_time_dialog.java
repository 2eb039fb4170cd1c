package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import fenbenix.gallerylock.vault.mariton.R;

/**
 * Shown by TwitterHelpershare when the Twitter sign-in fails and automatic date & time is off:
 * asks the user to turn it on, and its button opens the date settings.
 */
public class Twitter_time_dialog extends Dialog {
    Context mContext;

    public Twitter_time_dialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_time_dialog);
        findViewById(R.id.btn_time_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(Settings.ACTION_DATE_SETTINGS));
                dismiss();
            }
        });
    }
}
