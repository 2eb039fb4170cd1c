/*
 * Offers to send the user to the system security settings to set up a fingerprint. The dialog
 * cannot be cancelled by the back key or an outside tap, so it closes only through its two
 * buttons. onStart applies the stored language and then fills the texts and sizes. A click is
 * acted on only when Constants.allowTouch(500) allows it, and the setup button stores a preference
 * flag through the activity before opening security settings.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.database.DatabaseHandler;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Fingerprint_setup_Dialog extends Dialog implements View.OnClickListener {
    /**
     * The activity is kept, not just the dialog context, so onClick can write the preference and
     * start the settings screen with it.
     */
    private final Activity activity;
    SharedPreferenceApplication sharedPreferenceApplication;
    Constants _constants = Constants.getInstance();
    RelativeLayout btn_later;
    RelativeLayout btn_setup;
    DatabaseHandler dbHandler;

    public Fingerprint_setup_Dialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        _constants.init(getContext());
        setCancelable(false);
        sharedPreferenceApplication = new SharedPreferenceApplication();
        dbHandler = new DatabaseHandler(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_dialog_setup);

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        // The locale is set before setlayout, so the resource strings are read in the stored
        // language.
        _constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()), getContext());
        setlayout();
    }

    private void setlayout() {
        TextView txt;
        txt = (TextView) findViewById(R.id.txt_header_text);
        txt.setText(getContext().getResources().getString(R.string.finger_setup_dialog_header));
        // Sizes come from string arrays, index 2 on tablets and index 1 on phones, for
        // intruder_header, dialog_header and dialog_text. Each entry must parse as an integer and
        // is applied in sp.
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_header)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_header)[1]));
        }

        txt = (TextView) findViewById(R.id.txt_appdialog_msg);
        txt.setText(getContext().getResources().getString(R.string.finger_setup_dialog_text));
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_header)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_header)[1]));
        }
        txt.setTypeface(_constants.robotoLight);

        btn_later = (RelativeLayout) findViewById(R.id.btn_not_now);
        btn_later.setOnClickListener(this);
        btn_setup = (RelativeLayout) findViewById(R.id.btn_Lock);
        btn_setup.setOnClickListener(this);

        txt = (TextView) findViewById(R.id.txt_lock);
        txt.setText(getContext().getResources().getString(R.string.finger_setup_dialog_setup));
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_text)[1]));
        }

        txt = (TextView) findViewById(R.id.txt_not_now);
        txt.setText(getContext().getResources().getString(R.string.finger_setup_dialog_cancel));
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_text)[1]));
        }
        txt.setTypeface(_constants.robotoRegular);

    }

    @Override
    public void onClick(View view) {
        // Clicks for which allowTouch(500) returns false are dropped with no effect.
        if (Constants.getInstance().allowTouch(500)) {
            switch (view.getId()) {
                case R.id.btn_Lock:
                    // The dialog is dismissed first, then setbackGround1(activity, true) saves the
                    // flag, and only after that is the settings intent sent.
                    dismiss();
                    if (sharedPreferenceApplication==null) {
                        sharedPreferenceApplication = new SharedPreferenceApplication();
                    }
                    sharedPreferenceApplication.setbackGround1(activity,true);
                    // startActivity throws
                    // ActivityNotFoundException if no activity handles it.
                    activity.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
                    break;
                case R.id.btn_not_now:
                    dismiss();
                    break;
            }
        }
    }
}
