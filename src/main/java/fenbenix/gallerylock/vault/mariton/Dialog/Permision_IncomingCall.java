/*
 * Shows a prompt about phone calls and hands the actual request to
 * constants.mainactivity.askingCallPermission(). onCreate sets the layout, and onStart
 * re-initialises Constants, applies the saved language and wires the views, so click handlers
 * exist only once the dialog has started. Both the allow row and the allow text request the
 * permission and then dismiss the dialog. The close area dismisses it without requesting anything.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Permision_IncomingCall extends Dialog {
    private Typeface typeFaceRegular;
    Context mContext;
    Activity mActivity;
    private Typeface typeFaceMediam;

    /**
     * The activity and the context are stored separately, and the themed Dialog is built on the
     * context.
     */
    public Permision_IncomingCall(Activity activity,Context context, int themeResId) {
        super(context, themeResId);
        mActivity=activity;
        mContext=context;
    }


    private SharedPreferenceApplication sharedPreferenceApplication;
    Constants constants=Constants.getInstance();
    String[] str=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_callpermission);
        sharedPreferenceApplication=new SharedPreferenceApplication();

    }

    @Override
    protected void onStart() {
        // The locale is applied before setLayoutPermissionDialog so the texts use the saved
        // language. sharedPreferenceApplication is rebuilt if onCreate has not set it.
        super.onStart();
        Constants.getInstance().init(mContext);

        if(sharedPreferenceApplication==null){
            sharedPreferenceApplication=new SharedPreferenceApplication();
        }
        constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()),getContext());
        setLayoutPermissionDialog();
    }
    public interface callingInterface{
        void onCalling();
    }
    void setLayoutPermissionDialog() {
        typeFaceMediam = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf");
        typeFaceRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf");

        TextView txtPhoneCall = (TextView) findViewById(R.id.txtcall);
        txtPhoneCall.setTypeface(typeFaceRegular);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeFaceMediam);

        RelativeLayout btnAllowAccess = (RelativeLayout) findViewById(R.id.rel_hidepermission);

        btnAllowAccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row and the text use different allowTouch windows, 3000 and 600. Both need
                // constants.mainactivity to be set when tapped, and both make the request before
                // the dialog dismisses.
                if (Constants.allowTouch(3000)) {
                    constants.mainactivity.askingCallPermission();
                    Permision_IncomingCall.this.dismiss();

                }

            }
        });

        TextView textAllow = (TextView)findViewById(R.id.allow_txt);
        textAllow.setTypeface(typeFaceRegular);
        textAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Constants.allowTouch(600)){
                    constants.mainactivity.askingCallPermission();
                    Permision_IncomingCall.this.dismiss();

                }
            }
        });

        RelativeLayout viewClose = (RelativeLayout) findViewById(R.id.viewClose);
        // Any touch event on the close area, including the first down event, dismisses the dialog.
        // Returning false leaves the event unconsumed.
        viewClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Permision_IncomingCall.this.dismiss();
                return false;
            }
        });

    }
}
