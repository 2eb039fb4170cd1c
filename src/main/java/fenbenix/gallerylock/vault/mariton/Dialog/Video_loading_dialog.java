package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import fenbenix.gallerylock.vault.mariton.R;

/**
 * Spinner with the loading text, shown by Constants.showLoadingDialog while a video loads and
 * closed by Constants.dismissLoadingDialog.
 */
public class Video_loading_dialog extends Dialog {
    Activity mActivity;

    public Video_loading_dialog(Context context, int themeResId, Activity activity) {
        super(context, themeResId);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_loading_dialog);
    }
}
