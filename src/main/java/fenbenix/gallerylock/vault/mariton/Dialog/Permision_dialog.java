/*
 * Shows an access prompt and passes the user's consent to whoever registered through
 * setOnbuttonclick; the dialog requests nothing itself. Tablets get the dialog_permission layout
 * and other devices the full-screen variant, where the phone image is also resized against the
 * screen. Views and listeners are wired in onStart after Constants is initialised and the locale
 * applied. Both allow controls call OnButtonClick and then dismiss the dialog, while the close
 * area only dismisses it.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Permision_dialog extends Dialog {
    private Typeface typeFaceRegular;
    Context mContext;
    Activity mActivity;
    private Typeface typeFaceMediam;
    private Typeface typeFaceLight;

    public Permision_dialog(Activity activity,Context context, int themeResId) {
        super(context, themeResId);
        mActivity=activity;
        mContext=context;
    }
    /**
     * Null until setOnbuttonclick is called. The allow handlers call it without a check, so it
     * must be set before the dialog can be tapped.
     */
    public  Permision_dialog.ButtonClickListener buttonClickListener=null;
    public   void setOnbuttonclick(ButtonClickListener buttonclicklistener){
        buttonClickListener=buttonclicklistener;
    }
    public  interface ButtonClickListener{
        void OnButtonClick();
    }
    private SharedPreferenceApplication sharedPreferenceApplication;
    Constants constants=Constants.getInstance();
    String[] str=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout chosen here decides which views exist. setLayoutPermissionDialog looks up
        // imgPhone only on non-tablets, which get the full-screen layout.
        if(constants.isTabletDevice(mContext)){
            setContentView(R.layout.dialog_permission);
        }else{
            setContentView(R.layout.dialog_permission_fullscreen);
        }
        sharedPreferenceApplication=new SharedPreferenceApplication();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Constants is initialised here so that screenWidth and screenHeight are ready when the
        // phone image is sized.
        Constants.getInstance().init(mContext);

        if(sharedPreferenceApplication==null){
            sharedPreferenceApplication=new SharedPreferenceApplication();
        }
        constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()),getContext());
        setLayoutPermissionDialog();
    }

    void setLayoutPermissionDialog() {
        typeFaceMediam = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf");
        typeFaceLight = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf");
        typeFaceRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf");

        TextView txtCamera = (TextView) findViewById(R.id.txtCamera);
        txtCamera.setTypeface(typeFaceRegular);
        TextView txtPhoneCall = (TextView) findViewById(R.id.txtPhoneCall);
        txtPhoneCall.setTypeface(typeFaceRegular);
        TextView txtHeader = (TextView) findViewById(R.id.txtHeader);
        txtHeader.setTypeface(typeFaceLight);
        TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
        txtTitle.setTypeface(typeFaceMediam);
        if (!constants.isTabletDevice(mContext)){
            ImageView img = (ImageView)findViewById(R.id.imgPhone);
            // Scaled from a 640 by 960 reference. For example, a 1080 by 1920 screen gives an
            // image 1080*160/640 = 270 wide and 1920*280/960 = 560 high.
            img.getLayoutParams().width = (constants.screenWidth*160)/640;
            img.getLayoutParams().height = (constants.screenHeight*280)/960;
        }

        TextView textallow = (TextView)findViewById(R.id.textallow);
        textallow.setTypeface(typeFaceRegular);
        textallow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both allow controls share the same 500 allowTouch window. They call the listener
                // before dismissing, so the callback runs while the dialog is still showing.
                if(Constants.allowTouch(500)){
                    buttonClickListener.OnButtonClick();
                    Permision_dialog.this.dismiss();

                }
            }
        });

        RelativeLayout btnAllowAccess = (RelativeLayout) findViewById(R.id.btnAllowAccess);
        btnAllowAccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Constants.allowTouch(500)){

                    buttonClickListener.OnButtonClick();
                    Permision_dialog.this.dismiss();
                }
            }
        });

        RelativeLayout viewClose = (RelativeLayout) findViewById(R.id.viewClose);
        // Any touch event on the close area dismisses the dialog without calling the listener.
        // Returning false leaves the event unconsumed.
        viewClose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Permision_dialog.this.dismiss();
                return false;
            }
        });
    }

}
