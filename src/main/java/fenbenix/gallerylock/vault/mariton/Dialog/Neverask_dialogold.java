/*
 * Shows the older form of the permission dialog, sending the user to this app's settings page. A
 * one-shot flag in Constants picks between two layouts at creation. On each show, onStart applies
 * the saved language and then fills the labels, with every label and both buttons in the bundled
 * font. The allow button opens the app details screen with request code 114 and closes the dialog.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Neverask_dialogold extends Dialog {
    private SharedPreferenceApplication sharedPreferenceApplication;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    Activity mActivity;
    Context mContext;
    Constants _constants = Constants.getInstance();


    public Neverask_dialogold(Activity activity, Context mContext, int theme) {
        super(mContext, theme);
        mActivity = activity;
        this.mContext = mContext;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs once per dialog instance, so the flag is read once. It is cleared right
        // away, so only the first dialog created after it is set gets the WhatsApp layout, and
        // later ones use dialog_neveraskold.
        if (Constants.getInstance().whatsappcalled) {
            Constants.getInstance().whatsappcalled = false;
            // Both layouts must hold every id that setLayoutNeverAskDialog looks up; a missing
            // view makes findViewById return null, and the next setText or setTypeface throws.
            setContentView(R.layout.dialog_neveraskwhatsapp);
        } else {
            setContentView(R.layout.dialog_neveraskold);
        }
        sharedPreferenceApplication = new SharedPreferenceApplication();
        sharedPreferences = mContext.getSharedPreferences(sharedPreferenceApplication.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    @Override
    protected void onStart() {
        super.onStart();
        _constants.init(mContext);
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        String cLanguage = sharedPreferenceApplication.getlanguage(getContext());
        // The locale is applied before the labels read their strings from mContext's resources.
        _constants.setLocale(cLanguage, getContext());
        setLayoutNeverAskDialog();
    }

    void setLayoutNeverAskDialog() {
        // One Typeface is created per show and shared by every label and both buttons below.
        Typeface typeFace = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        TextView txt = (TextView) findViewById(R.id.txtSettings);
        txt.setText(mContext.getResources().getString(R.string.settings));
        txt.setTypeface(typeFace);

        txt = (TextView) findViewById(R.id.txtTitle);
        txt.setTypeface(typeFace);

        txt = (TextView) findViewById(R.id.txtAppRet);
        txt.setText(mContext.getResources().getString(R.string.apps));
        txt.setTypeface(typeFace);
        txt = (TextView) findViewById(R.id.txtAppName);
        String cLanguage = sharedPreferenceApplication.getlanguage(getContext());
        // Russian shows the display_app_name string; other languages show the first entry of
        // app_name_app.
        if (cLanguage.equalsIgnoreCase("ru")) {
            txt.setText(mContext.getResources().getString(R.string.display_app_name));
        } else {
            txt.setText(mContext.getResources().getStringArray(R.array.app_name_app)[0]);
        }
        txt.setTypeface(typeFace);
        // The size is entry 4 of headersize in sp, so that array needs at least five entries, and
        // that entry must parse as a float.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(mContext.getResources().getStringArray(R.array.headersize)[4]));


        txt = (TextView) findViewById(R.id.txtPermission);
        txt.setText(mContext.getResources().getString(R.string.permissions));
        txt.setTypeface(typeFace);

        txt = (TextView) findViewById(R.id.txtContacts);
        txt.setTypeface(typeFace);

        txt = (TextView) findViewById(R.id.txtHeader);
        txt.setText(mContext.getResources().getString(R.string.permission_header1));
        txt.setTypeface(typeFace);

        Button btn = (Button) findViewById(R.id.btnAllowAccess);
        btn.setText(mContext.getResources().getString(R.string.allow_accesss));
        btn.setTypeface(typeFace);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is acted on only when Constants.allowTouch(500) returns true;
                // setbackGround1 is written before the details page for this package is opened.
                if (Constants.allowTouch(500)) {
                    sharedPreferenceApplication.setbackGround1(mContext, true);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", "fenbenix.gallerylock.vault.mariton", null);
                    intent.setData(uri);
                    // The result returns to mActivity under request code 114, the same code
                    // Neverask_dialog_hideapp uses.
                    mActivity.startActivityForResult(intent, 114);
                    dismiss();
                }
            }
        });


        // The close button and the viewClose layout only dismiss the dialog.
        Button btnClose = (Button) findViewById(R.id.btnClose);
        btnClose.setTypeface(typeFace);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        RelativeLayout r1 = (RelativeLayout) findViewById(R.id.viewClose);
        r1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
    }
}
