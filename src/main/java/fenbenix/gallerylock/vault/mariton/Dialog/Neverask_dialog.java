/*
 * Shows a dialog that explains a denied permission and offers to open this app's system settings
 * page. The constructor only stores the activity, the context and the message. onCreate inflates
 * the layout and opens the preference file. onStart runs on every show: it loads the saved
 * language, applies it through Constants, and then fills and sizes each label. On phones, text
 * sizes are scaled from screen density, while tablets keep the layout's sizes; the allow button
 * opens the settings screen with request code 113 and closes the dialog.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Neverask_dialog extends Dialog {
    private SharedPreferenceApplication sharedPreferenceApplication;
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    Activity mActivity;
    Context mContext;
    Constants _constants = Constants.getInstance();
    /**
     * Text for the title label, shown exactly as passed in rather than looked up in resources.
     */
    String message;
    public TextView header;

    /**
     * The activity is kept apart from the context because display metrics, the tablet check and
     * startActivityForResult go through it, while the window, theme and resource strings use the
     * context.
     */
    public Neverask_dialog(Activity activity, Context mContext, int theme, String message) {
        super(mContext, theme);
        mActivity = activity;
        this.mContext = mContext;

        this.message = message;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_neverask);
        sharedPreferenceApplication = new SharedPreferenceApplication();
        sharedPreferences = mContext.getSharedPreferences(sharedPreferenceApplication.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Constants is set up from the context on each start, before its tablet check, locale and
        // font fields are used below.
        _constants.init(mContext);
        // onCreate normally sets this before onStart runs; the guard keeps getlanguage from being
        // called on null if it has not.
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        String cLanguage = sharedPreferenceApplication.getlanguage(getContext());

        // The locale is applied before setLayoutNeverAskDialog reads its texts from mContext's
        // resources.
        _constants.setLocale(cLanguage, mContext);


        setLayoutNeverAskDialog();
    }

    /**
     * Finds each view by id in the layout set in onCreate, so it must run after onCreate. For each
     * label it sets the text and, on phones only, a size of factor × density in scaled pixels.
     */
    void setLayoutNeverAskDialog() {
        TextView txt = (TextView) findViewById(R.id.txtSettings);

        txt.setText(mContext.getResources().getString(R.string.settings));
        if (!_constants.isTabletDevice(mActivity)) {
            // Example: at density 1.5 the size is 8 × 1.5 = 12 sp; at density 3.0 the lower factor
            // gives 5 × 3.0 = 15 sp.
            if (mActivity.getResources().getDisplayMetrics().density <= 1.5) {
                txt.setTextSize(8 * mActivity.getResources().getDisplayMetrics().density);
            } else {
                txt.setTextSize(5 * mActivity.getResources().getDisplayMetrics().density);
            }
        }
        txt = (TextView) findViewById(R.id.txtTitle);

        txt.setText(message);
        String cLanguage = sharedPreferenceApplication.getlanguage(mContext);
        // Only Turkish changes the title size, taking entry 1 of headersize on tablets and entry 0
        // on phones. The entry must parse as an integer, or parseInt throws NumberFormatException.
        if (cLanguage.equalsIgnoreCase("tr")) {
            if (_constants.isTabletDevice(getContext())) {
                txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[1]));
            } else {
                txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[0]));
            }
        }
        txt = (TextView) findViewById(R.id.txtAppRet);
        txt.setText(mContext.getResources().getString(R.string.apps));
        if (!_constants.isTabletDevice(mActivity)) {
            if (!_constants.isTabletDevice(mActivity)) {
                if (mActivity.getResources().getDisplayMetrics().density <= 1.5) {
                    txt.setTextSize(7 * mActivity.getResources().getDisplayMetrics().density);
                } else {
                    txt.setTextSize(5 * mActivity.getResources().getDisplayMetrics().density);
                }
            }
        }
        txt = (TextView) findViewById(R.id.txtAppName);
        // The app name is the first entry of the app_name_app array, not a single string resource.
        txt.setText(mContext.getResources().getStringArray(R.array.app_name_app)[0]);
        if (!_constants.isTabletDevice(mActivity)) {
            if (mActivity.getResources().getDisplayMetrics().density <= 1.5) {
                // Russian gets a smaller factor on phones: at density 2.0 the name is 3 × 2.0 = 6
                // sp instead of 4 × 2.0 = 8 sp.
                if (cLanguage.equalsIgnoreCase("ru")) {
                    txt.setTextSize(5 * mActivity.getResources().getDisplayMetrics().density);
                } else {
                    txt.setTextSize(7 * mActivity.getResources().getDisplayMetrics().density);
                }
            } else {
                if (cLanguage.equalsIgnoreCase("ru")) {
                    txt.setTextSize(3 * mActivity.getResources().getDisplayMetrics().density);
                } else {
                    txt.setTextSize(4 * mActivity.getResources().getDisplayMetrics().density);
                }
            }
        }

        txt = (TextView) findViewById(R.id.txtPermission);
        txt.setText(mContext.getResources().getString(R.string.permissions));
        if (!_constants.isTabletDevice(mActivity)) {
            if (!_constants.isTabletDevice(mActivity)) {
                if (mActivity.getResources().getDisplayMetrics().density <= 1.5) {
                    if (cLanguage.equalsIgnoreCase("ru")) {
                        txt.setTextSize(7 * mActivity.getResources().getDisplayMetrics().density);
                    } else {
                        txt.setTextSize(7 * mActivity.getResources().getDisplayMetrics().density);
                    }
                } else {
                    txt.setTextSize(5 * mActivity.getResources().getDisplayMetrics().density);
                }
            }
        }
        txt = (TextView) findViewById(R.id.txtCamera);
        txt.setText(mContext.getResources().getString(R.string.Camera));
        if (!_constants.isTabletDevice(mActivity)) {
            if (!_constants.isTabletDevice(mActivity)) {
                if (mActivity.getResources().getDisplayMetrics().density <= 1.5) {
                    txt.setTextSize(7 * mActivity.getResources().getDisplayMetrics().density);
                } else {
                    txt.setTextSize(5 * mActivity.getResources().getDisplayMetrics().density);
                }
            }
        }
        txt = (TextView) findViewById(R.id.txtContacts);
        txt.setText(mContext.getResources().getString(R.string.phone_call));
        if (!_constants.isTabletDevice(mActivity)) {
            if (!_constants.isTabletDevice(mActivity)) {
                if (mActivity.getResources().getDisplayMetrics().density <= 1.5) {
                    txt.setTextSize(7 * mActivity.getResources().getDisplayMetrics().density);
                } else {
                    txt.setTextSize(5 * mActivity.getResources().getDisplayMetrics().density);
                }
            }
        }
        txt = (TextView) findViewById(R.id.txtHeader);
        txt.setText(mContext.getResources().getString(R.string.permission_header1));
        if (!_constants.isTabletDevice(mActivity)) {
            if (!_constants.isTabletDevice(mActivity)) {
                if (mActivity.getResources().getDisplayMetrics().density <= 1.5) {
                    txt.setTextSize(10 * mActivity.getResources().getDisplayMetrics().density);
                } else {
                    txt.setTextSize(8 * mActivity.getResources().getDisplayMetrics().density);
                }
            }
        }
        final Button btn = (Button) findViewById(R.id.btnAllowAccess);
        btn.setText(mContext.getResources().getString(R.string.allow_accesss));
        btn.setTypeface(_constants.robotoRegular);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes on only when Constants.allowTouch(500) returns true; otherwise
                // the tap does nothing, and the flag written next is set before the settings
                // screen opens.
                if (Constants.allowTouch(500)) {
                    sharedPreferenceApplication.setbackGround1(mContext, true);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI makes ACTION_APPLICATION_DETAILS_SETTINGS open the details
                    // page of that one package, where its permissions can be changed.
                    Uri uri = Uri.fromParts("package", "fenbenix.gallerylock.vault.mariton", null);
                    intent.setData(uri);
                    // Started through mActivity with request code 113, so that activity gets the
                    // result when the user comes back; the dialog is then dismissed at once.
                    mActivity.startActivityForResult(intent, 113);
                    dismiss();
                }
            }
        });


        // The close button and the viewClose layout only dismiss the dialog; neither touches
        // preferences nor opens settings.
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
