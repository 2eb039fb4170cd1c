package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;

/**
 * Progress dialog of the Twitter flow (Constants.showProgressDialog): the given text ("loading",
 * "posting on twitter") beside a spinner while the work runs, or, when failed is true (the
 * "tweet failed" text), the text with an OK button that closes it.
 */
public class Twitter_Posting_dialog extends Dialog {
    Activity mActivity;
    String message;
    boolean failed;

    public Twitter_Posting_dialog(Activity context, int themeResId, Activity activity, String message, boolean failed) {
        super(context, themeResId);
        mActivity = activity;
        this.message = message;
        this.failed = failed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.twitter_posting_dialog);
        ((TextView) findViewById(R.id.txt_twitter_message)).setText(message);
        findViewById(R.id.progress_twitter).setVisibility(failed ? View.GONE : View.VISIBLE);
        Button ok = (Button) findViewById(R.id.btn_twitter_ok);
        ok.setVisibility(failed ? View.VISIBLE : View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
