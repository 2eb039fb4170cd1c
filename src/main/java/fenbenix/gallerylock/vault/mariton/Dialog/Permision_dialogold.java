/*
 * Shows a permission prompt that chooses between two layouts using a one-shot flag on the
 * Constants singleton, and reports an allow tap to a listener that the caller supplies. onCreate
 * reads whatsappcalled and clears it, then inflates dialog_permission_whatsapp if the flag was set
 * or dialog_permissionold if it was not, and records the choice in whatsappLayout. onStart
 * initialises Constants, applies the saved language through mContext and calls
 * setLayoutPermissionDialog. That method styles the views, replaces the call label text only for
 * the default layout, and wires the allow and close handlers.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Permision_dialogold extends Dialog {
    private SharedPreferenceApplication sharedPreferenceApplication;

    Activity mActivity;
    Context mContext;
    public ButtonClickListener buttonClickListener=null;

    Constants constants=Constants.getInstance();
    String strings[]=null;
    // whether the WhatsApp variant of the layout was inflated
    boolean whatsappLayout=false;

    public Permision_dialogold(Activity activity, Context context, int theme) {
        super(context, theme);
        mActivity = activity;
        mContext=context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is copied before it is reset, so setting whatsappcalled affects only the next
        // dialog created: for example, with the flag true, the alternate layout is inflated, the
        // flag becomes false and whatsappLayout stays true.
        whatsappLayout=Constants.getInstance().whatsappcalled;
        if(Constants.getInstance().whatsappcalled){
            Constants.getInstance().whatsappcalled=false;
            setContentView(R.layout.dialog_permission_whatsapp);
        }
        else
            setContentView(R.layout.dialog_permissionold);

        sharedPreferenceApplication=new SharedPreferenceApplication();

    }
    @Override
    protected void onStart() {
        super.onStart();
        Constants.getInstance().init(mContext);
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        // The language is read and applied with the constructor's context rather than the dialog's
        // own getContext().
        constants.setLocale(sharedPreferenceApplication.getlanguage(mContext), mContext);
        setLayoutPermissionDialog();
    }

    void setLayoutPermissionDialog() {
        // Both typefaces load the same asset and are created again on every onStart.
        Typeface typeFaceRegular = Typeface.createFromAsset(mContext.getResources().getAssets(),"fonts/font.otf");
        Typeface typeFaceMediam = Typeface.createFromAsset(mContext.getResources().getAssets(),"fonts/font.otf");

        Log.e("abc", "typeface===" + typeFaceRegular +"==="+ typeFaceMediam);

        TextView txtcall = (TextView)findViewById(R.id.txtcall);
        // Only the default layout has its call label replaced with the Contact string; the
        // alternate layout keeps the text it was inflated with.
        if(!whatsappLayout){
            txtcall.setText(mContext.getResources().getString(R.string.Contact));
        }
        txtcall.setTypeface(typeFaceRegular);

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeFaceMediam);

        TextView txt=(TextView)findViewById(R.id.textallow);
        txt.setTypeface(typeFaceRegular);
        // The textallow text and the allow_rel container both run the same sequence with 3000
        // passed to the throttle, a larger value than the 500 and 600 used by the other dialogs.
        txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated taps within the interval
                if (Constants.getInstance().allowTouch(3000)) {
                    // The callback runs before dismiss, so the dialog is still showing while the
                    // listener executes.
                    buttonClickListener.OnButtonClickold();
                    dismiss();
                }
            }

        });

        RelativeLayout rel = (RelativeLayout)findViewById(R.id.allow_rel);
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.getInstance().allowTouch(3000)) {
                    buttonClickListener.OnButtonClickold();
                    dismiss();
                }
            }

        });

        RelativeLayout rl = (RelativeLayout)findViewById(R.id.viewClose);
        // Dismisses on the first touch event in the close area, before any click could register;
        // returning false does not consume the event.
        rl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });
    }

    public interface ButtonClickListener{
        void OnButtonClickold();
    }

    /**
     * Replaces any earlier listener; set it before the dialog is shown, because both allow
     * handlers call it directly.
     */
    public void setOnbuttonclick(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }
}
