/*
 * Shows the hide-app form of the permission dialog, which sends the user to this app's settings
 * page. onCreate inflates dialog_hideapp and opens the preference file. onStart runs on each show:
 * it loads the saved language, applies it through Constants and then fills the labels from
 * resources. The allow button opens the app details screen with request code 114 and then closes
 * the dialog.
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

public class Neverask_dialog_hideapp extends Dialog {
    private SharedPreferenceApplication sharedPreferenceApplication;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    Activity mActivity;
    Context mContext;
    Constants _constants = Constants.getInstance();


    /**
     * Takes no message: this class sets no title text and only changes the title's font.
     */
    public Neverask_dialog_hideapp(Activity activity, Context mContext, int theme) {
        super(mContext, theme);
        mActivity = activity;
        this.mContext = mContext;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hideapp);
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
        // The language is applied before setLayoutNeverAskDialog reads its strings from mContext's
        // resources.
        _constants.setLocale(cLanguage, getContext());
        setLayoutNeverAskDialog();
    }

    void setLayoutNeverAskDialog() {
        // The font is loaded from the assets folder each time the layout is filled, and is applied
        // only to the title and contacts labels.
        Typeface typeFace = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        TextView txt = (TextView) findViewById(R.id.txtSettings);
        txt.setText(mContext.getResources().getString(R.string.settings));

        txt = (TextView) findViewById(R.id.txtTitle);
        txt.setTypeface(typeFace);

        txt = (TextView) findViewById(R.id.txtAppRet);
        txt.setText(mContext.getResources().getString(R.string.apps));

        txt = (TextView) findViewById(R.id.txtAppName);
        String cLanguage = sharedPreferenceApplication.getlanguage(getContext());
        // Russian shows the display_app_name string; every other language shows the first entry of
        // app_name_app.
        if (cLanguage.equalsIgnoreCase("ru")) {
            txt.setText(mContext.getResources().getString(R.string.display_app_name));
        } else {
            txt.setText(mContext.getResources().getStringArray(R.array.app_name_app)[0]);
        }

        // The size is entry 4 of headersize in sp, so that array needs at least five entries, and
        // that entry must parse as a float.
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.parseFloat(mContext.getResources().getStringArray(R.array.headersize)[4]));


        txt = (TextView) findViewById(R.id.txtPermission);
        txt.setText(mContext.getResources().getString(R.string.permissions));


        txt = (TextView) findViewById(R.id.txtContacts);
        txt.setTypeface(typeFace);

        txt = (TextView) findViewById(R.id.txtHeader);
        txt.setText(mContext.getResources().getString(R.string.permission_header1));

        Button btn = (Button) findViewById(R.id.btnAllowAccess);
        btn.setText(mContext.getResources().getString(R.string.allow_accesss));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is acted on only when Constants.allowTouch(500) returns true, and
                // setbackGround1 is written before the settings screen is started.
                if (Constants.allowTouch(500)) {
                    sharedPreferenceApplication.setbackGround1(mContext, true);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", "fenbenix.gallerylock.vault.mariton", null);
                    intent.setData(uri);
                    // The result returns to mActivity under request code 114. Neverask_dialogold
                    // uses the same code, while Neverask_dialog uses 113.
                    mActivity.startActivityForResult(intent, 114);
                    dismiss();
                }
            }
        });


        // Both the close button and the viewClose layout only dismiss the dialog.
        Button btnClose = (Button) findViewById(R.id.btnClose);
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
