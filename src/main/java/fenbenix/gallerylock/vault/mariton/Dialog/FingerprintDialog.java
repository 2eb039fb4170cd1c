/*
 * Asks whether to turn on fingerprint unlock. On each onStart, Constants is initialised, the saved
 * language is applied as the locale, and then the texts are built, so the strings are read in that
 * language. Either lock control stores the fingerprint setting as true and closes the dialog.
 * Either not-now control only closes it and leaves the setting unchanged.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class FingerprintDialog extends Dialog {
    Constants _constants = Constants.getInstance();
    Context mContext;
    SharedPreferenceApplication sharedPreferenceApplication;

    public FingerprintDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // init runs here and again in onStart, so _constants has been set up with this context
        // before the layout reads robotoMedium and robotoRegular from it.
        _constants.init(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprintdilog);
        sharedPreferenceApplication=new SharedPreferenceApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Constants.getInstance().init(mContext);
        // onCreate normally sets this before onStart runs; the check only guards against a null
        // helper.
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        // setLocale runs before the layout is built, so the getString calls below return strings
        // for the stored language.
        _constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()), getContext());
        setLayoutPermissionDialog();
    }

    //__________________________________________ Permission Dialog _____________________________________________
    void setLayoutPermissionDialog() {
        TextView txt;
        txt = (TextView) findViewById(R.id.txt_header_text);
        txt.setTypeface(_constants.robotoMedium);
        txt.setText(mContext.getResources().getString(R.string.finger_dialig_hader));
        // For Russian only, the header size comes from the headersize array: index 1 on tablets
        // and index 0 otherwise. parseInt throws NumberFormatException if the entry is not an
        // integer, and setTextSize reads the number as sp.
        if (sharedPreferenceApplication.getlanguage(getContext()).equalsIgnoreCase("ru")) {
            if (_constants.isTabletDevice(getContext())) {
                txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[1]));
            } else {
                txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[0]));
            }
        }

        txt = (TextView) findViewById(R.id.txt_appdialog_msg);
        txt.setTypeface(_constants.robotoRegular);
        txt.setTextColor(Color.parseColor("#6c6c6c"));
        txt.setText(mContext.getResources().getString(R.string.finger_dialig_text));
        ((RelativeLayout) findViewById(R.id.btn_Lock)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("Finger", "Yes Touch");
                sharedPreferenceApplication.setfingerprintsencer(mContext,true);
                Log.e("Finger 12121", "Yes Touch");
                dismiss();

            }
        });

        ((TextView) findViewById(R.id.txt_lock)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("Finger", "Text Touch");
                sharedPreferenceApplication.setfingerprintsencer(mContext,true);
                Log.e("Finger 12121", "Text Touch");
                dismiss();

            }}) ;
        ((TextView) findViewById(R.id.txt_not_now)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        ((RelativeLayout) findViewById(R.id.btn_not_now)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        // Button text sizes come from btn_dilog_text, index 2 on tablets and index 1 on phones;
        // index 0 is not read here.
        txt = (TextView) findViewById(R.id.txt_not_now);
        txt.setTypeface(_constants.robotoRegular);
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.btn_dilog_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.btn_dilog_text)[1]));
        }

        txt = (TextView) findViewById(R.id.txt_lock);
        txt.setTypeface(_constants.robotoRegular);
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.btn_dilog_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.btn_dilog_text)[1]));
        }
    }

}
