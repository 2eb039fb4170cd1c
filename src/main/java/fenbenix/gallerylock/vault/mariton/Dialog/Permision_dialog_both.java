/*
 * Shows a permission prompt from the dialog_permissionold_both layout and reports an allow tap to
 * one listener that the caller supplies. The caller registers the listener with
 * setonbuttonclickbutton before the dialog can be tapped. onCreate inflates the layout, and
 * onStart initialises the Constants singleton, applies the saved language and then styles and
 * wires the views in setLayoutPermissionDialog. A tap on the allow text that passes the shared
 * throttle calls the listener and then closes the dialog, while touching the close area only
 * closes it.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Permision_dialog_both extends Dialog {
            private Typeface typeFaceLight,typeFaceRegular,typeFaceMediam;
    private SharedPreferenceApplication sharedPreferenceApplication;

    Activity mActivity;
    Context mContext;
    public ButtonClickListenerButton buttonClickListener=null;

    Constants constants=Constants.getInstance();
    String strings[]=null;

    /**
     * The theme id goes straight to Dialog; the stored context is the one that onStart passes to
     * Constants.init and that isTabletDevice later receives.
     */
    public Permision_dialog_both(Activity activity, Context context, int theme) {
        super(context, theme);
        mActivity = activity;
        mContext=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissionold_both);
        sharedPreferenceApplication=new SharedPreferenceApplication();

    }
    @Override
    protected void onStart() {
        super.onStart();
        Constants.getInstance().init(mContext);
        // Re-creates the preferences helper if it is still null, so the language lookup below
        // always has an object to call.
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        // Both calls read the dialog's own context, while init above receives the constructor's
        // context.
        constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()), getContext());
        setLayoutPermissionDialog();
    }

    /**
     * Runs on every onStart, so typefaces and listeners are set again each time the dialog is
     * shown; all three typefaces load the same asset font.
     */
    void setLayoutPermissionDialog() {
        typeFaceMediam = Typeface.createFromAsset(getContext().getAssets(),"fonts/font.otf");
        typeFaceLight = Typeface.createFromAsset(getContext().getAssets(),"fonts/font.otf");
        typeFaceRegular = Typeface.createFromAsset(getContext().getAssets(),"fonts/font.otf");

        TextView txtCamera = (TextView)findViewById(R.id.txtCamera);
        txtCamera.setTypeface(typeFaceRegular);
        TextView txtStorage = (TextView)findViewById(R.id.txtStorage);
        txtStorage.setTypeface(typeFaceRegular);


        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeFaceMediam);

            if(constants.isTabletDevice(mContext)){
            }
        Button button=(Button)findViewById(R.id.btnAllowAccess);

        TextView textallow=(TextView)findViewById(R.id.textallow);
        textallow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated taps within the interval
                if (Constants.getInstance().allowTouch(500)) {
                    // The listener runs before dismiss, so the dialog is still showing while the
                    // caller's handler executes.
                    buttonClickListener.OnButtonClick1();
                    dismiss();
                }
            }
        });

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.viewClose);
        // Dismisses on the first touch event that reaches the close area rather than waiting for a
        // click; returning false leaves the event unconsumed.
        rl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    public interface ButtonClickListenerButton{
        void OnButtonClick1();
    }


    /**
     * Replaces any earlier listener; it must be set before the allow text is tapped, because the
     * click handler calls it directly.
     */
    public void setonbuttonclickbutton(ButtonClickListenerButton buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
