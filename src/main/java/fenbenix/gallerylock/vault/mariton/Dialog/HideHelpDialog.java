/*
 * Shows a help dialog whose layout depends on whether the device reports the telephony feature.
 * Devices with telephony get a two-panel layout: the "next" controls toggle which panel is
 * visible, and the "got it" controls finish the help. Other devices get a single tablet layout.
 * Every finishing control does the same two things: it calls setHideApp(mContext, true) and then
 * dismisses the dialog. The code after the branch looks up gotit and rel_button in whichever
 * layout was inflated, so both layouts need views with those ids.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;

public class HideHelpDialog extends Dialog {

    /**
     * Context from the constructor, used for the telephony check and for every preference write.
     */
    Context mContext;
    private RelativeLayout next_previous, rel_main, next_previous1, rel_main1;
    private boolean istablethelp = false;
    RelativeLayout rel_button;
    TextView txt;

    public HideHelpDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext=context;
    }
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Telephony support is the test that separates phone-style help from the tablet screen.
        if(mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY))
        {
            setContentView(R.layout.hideapphelp);
            rel_main = findViewById(R.id.relative_main);
            rel_main1 = findViewById(R.id.relative_main1);
            next_previous = findViewById(R.id.next);
            // Hides the first panel and shows the second, so only one panel is visible at a time.
            next_previous.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v)
                {
                    rel_main.setVisibility(View.GONE);
                    rel_main1.setVisibility(View.VISIBLE);

                }
            });

            next_previous1 = findViewById(R.id.next1);
            // Reverses the "next" toggle and brings the first panel back.
            next_previous1.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View v) {
                    rel_main.setVisibility(View.VISIBLE);
                    rel_main1.setVisibility(View.GONE);

                }
            });

            // gotit1 and rel_button1 exist only in the phone layout, so they are bound inside this
            // branch.
            findViewById(R.id.gotit1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SharedPreferenceApplication().setHideApp(mContext, true);
                    dismiss();
                }
            });

            RelativeLayout rel_button1 = findViewById(R.id.rel_button1);
            rel_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SharedPreferenceApplication().setHideApp(mContext, true);
                    dismiss();
                }
            });
        }
        else
        {
            setContentView(R.layout.tablet_unhide_screen);
        }


        TextView txt = findViewById(R.id.gotit);

        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SharedPreferenceApplication().setHideApp(mContext, true);
                dismiss();
            }
        });

        // Uses a touch listener rather than a click listener, so it runs on each touch event it
        // receives. The flag is set and the dialog closes as soon as a touch starts, without
        // waiting for a full click. Returning false leaves the event unconsumed.
        rel_button=findViewById(R.id.rel_button);
        rel_button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                new SharedPreferenceApplication().setHideApp(mContext, true);
                dismiss();
                return false;
            }
        });

    }


    /**
     * Defers to the default back handling, which does not record the hide-app flag.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

}
