/*
 * Shows a permission prompt from the dialog_callpermission layout, in which three separate views
 * act as the allow control and two act as close controls. The owner registers a
 * ButtonClickListenerHideapp through setOnbuttonclick. onCreate inflates the layout, and onStart
 * initialises the Constants singleton, applies the saved language and calls
 * setLayoutPermissionDialog to style the text and attach handlers. Each allow view passes 600 to
 * the shared Constants throttle; when that returns true, it calls OnButtonClickhideapp and then
 * dismisses the dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Permision_dialog_hideapp extends Dialog {
    private Typeface typeFaceRegular,typeFaceMediam;
    private SharedPreferenceApplication sharedPreferenceApplication;

    Activity mActivity;
    Context mContext;
    public ButtonClickListenerHideapp buttonClickListener=null;

    Constants constants=Constants.getInstance();
    String strings[]=null;

    /**
     * The theme id goes straight to Dialog; the stored context is the one handed to Constants.init
     * in onStart.
     */
    public Permision_dialog_hideapp(Activity activity, Context context, int theme) {
        super(context, theme);
        mActivity = activity;
        mContext=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_callpermission);
        sharedPreferenceApplication=new SharedPreferenceApplication();

    }
    @Override
    protected void onStart() {
        super.onStart();
        Constants.getInstance().init(mContext);
        // Re-creates the preferences helper if it is still null, so getlanguage below always has
        // an object to call.
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()), getContext());
        setLayoutPermissionDialog();
    }

    /**
     * Called from onStart, so typefaces and handlers are attached again each time the dialog is
     * shown; both typefaces come from the same asset file.
     */
    void setLayoutPermissionDialog() {
        TextView txtcall = (TextView)findViewById(R.id.txtcall);

        typeFaceMediam = Typeface.createFromAsset(getContext().getAssets(),"fonts/font.otf");
        typeFaceRegular = Typeface.createFromAsset(getContext().getAssets(),"fonts/font.otf");
        txtcall.setTypeface(typeFaceRegular);

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeFaceMediam);

        TextView textbtn=(TextView)findViewById(R.id.allow_txt);
        textbtn.setTypeface(typeFaceRegular);
        // The allow text, the rel_hidepermission container and the img_grren image all run the
        // same throttled call-then-dismiss sequence, so any change to the allow behaviour has to
        // be made in all three places.
        textbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated taps within the interval
                if (Constants.getInstance().allowTouch(600)) {
                    // Dismissal follows the callback, so the dialog is still on screen while the
                    // listener runs.
                    buttonClickListener.OnButtonClickhideapp();
                    dismiss();
                }


            }

        });

        RelativeLayout rel_hidepermission = (RelativeLayout)findViewById(R.id.rel_hidepermission);
        rel_hidepermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.getInstance().allowTouch(600)) {
                    buttonClickListener.OnButtonClickhideapp();
                    dismiss();
                }
            }
        });

        ImageView imgGreen = (ImageView)findViewById(R.id.img_grren);
        imgGreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.getInstance().allowTouch(600)) {
                    buttonClickListener.OnButtonClickhideapp();
                    dismiss();
                }
            }
        });


        Button close = (Button)findViewById(R.id.btnClose);
        // Both close controls use touch listeners instead of click listeners, so the first touch
        // event, such as a finger down, dismisses the dialog before any release; returning false
        // leaves the event unconsumed.
        close.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.viewClose);
        rl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    public interface ButtonClickListenerHideapp {
        void OnButtonClickhideapp();
    }

    /**
     * Replaces any earlier listener; it must be set before any allow view is tapped, because all
     * three handlers call it directly.
     */
    public void setOnbuttonclick(ButtonClickListenerHideapp buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
