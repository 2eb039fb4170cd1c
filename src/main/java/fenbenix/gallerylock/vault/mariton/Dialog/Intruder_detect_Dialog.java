/*
 * Tells the user that an intruder was detected. It shows a header, a message, date and time
 * labels, and the stored date and time values. Construction, onCreate and onStart follow the same
 * order as the other intruder dialogs, with the locale applied before setlayout fills in views.
 * btn_later closes the dialog. btn_show_log closes it and opens an Intruder_log_dialog, which it
 * stores in Constants so the single-delete dialog can find and replace that log dialog later.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Intruder_detect_Dialog extends Dialog implements
        View.OnClickListener {

    /**
     * The activity supplies dimension resources and owns the log dialog opened from here.
     */
    Activity activity;
    Constants _constants = Constants.getInstance();
    SharedPreferenceApplication sharedPreferenceApplication;

    public Intruder_detect_Dialog(Activity a, int Style) {
        super(a, Style);

        activity = a;
        _constants.init(getContext());
        setCancelable(false);
        sharedPreferenceApplication = new SharedPreferenceApplication();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intruder_detect_layout);
    }

    @Override
    protected void onStart(){
        super.onStart();
        if(sharedPreferenceApplication == null){
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        _constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()),getContext());
        setlayout();
    }

    /**
     * The intruder_header, intruder_log and intruder_date arrays are each read at index 0 for
     * text, index 1 for the phone size and index 2 for the tablet size, so each needs at least
     * three entries. dialog_text is read only for sizes.
     */
    private void setlayout() {

        TextView txt = findViewById(R.id.txt_intruder_header_text);
        txt.setText(getContext().getResources().getStringArray(R.array.intruder_header)[0]);
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_header)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_header)[1]));
        }
        txt = findViewById(R.id.txt_intruder_log);
        txt.setText(getContext().getResources().getStringArray(R.array.intruder_log)[0]);
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_log)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_log)[1]));
        }
        txt = findViewById(R.id.txt_int_date);
        txt.setText(getContext().getResources().getStringArray(R.array.intruder_date)[0]);
        if (_constants.isTabletDevice(getContext())) {

            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_date)[2]));
        } else {

            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_date)[1]));
        }
        // The time label takes its text from a single string but borrows the intruder_date sizes,
        // so the date and time rows match.
        txt = findViewById(R.id.txt_int_time);
        txt.setText(getContext().getResources().getString(R.string.intruder_time));
        if (_constants.isTabletDevice(getContext())) {

            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_date)[2]));
        } else {

            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_date)[1]));
        }
        txt = findViewById(R.id.txt_date);
        // The date and time shown come from values stored through SharedPreferenceApplication.
        txt.setText(sharedPreferenceApplication.getDateforintruder(getContext()));
        if (_constants.isTabletDevice(getContext())) {

            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_date)[2]));
        } else {

            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_date)[1]));
        }
        txt = findViewById(R.id.txt_time);
        // The time is upper-cased with the default locale, so a value like "10:30 pm" is shown as
        // "10:30 PM".
        txt.setText(sharedPreferenceApplication.getTimeforintruder(getContext()).toUpperCase());
        if (_constants.isTabletDevice(getContext())) {

            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_date)[2]));
        } else {

            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_date)[1]));
        }
        RelativeLayout btn_later = findViewById(R.id.btn_later);
        btn_later.setOnClickListener(this);

        RelativeLayout btn_show_log = findViewById(R.id.btn_show_log);
        btn_show_log.setOnClickListener(this);
        RelativeLayout rel_white=(RelativeLayout)findViewById(R.id.relative_white);
        // Each dimension is truncated to an int before adding, so 218.6 and 15.4 give 218 + 15 =
        // 233 rather than 234.
        rel_white.getLayoutParams().height = (int) activity.getResources().getDimension(R.dimen._never218sdp)+(int)activity.getResources().getDimension(R.dimen._never15sdp);
        txt = findViewById(R.id.txt_view_log);
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_text)[1]));
        }

        txt = findViewById(R.id.txt_later);
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_text)[1]));
        }

    }

    @Override
    public void onClick(View v) {
        // A click is handled only when Constants.allowTouch(500) returns true.
        if (Constants.getInstance().allowTouch(500)) {
            switch (v.getId()) {
                case R.id.viewClose:
                    dismiss();
                    break;
                case R.id.btn_later:

                    dismiss();
                    break;

                case R.id.btn_show_log:

                    // This dialog closes before the log dialog is built. The log dialog uses
                    // Theme_Gangully1 and can be cancelled.
                    dismiss();
                    _constants.intruder_log_dialog = new Intruder_log_dialog(activity, R.style.Theme_Gangully1);
                    _constants.intruder_log_dialog.setCancelable(true);
                    _constants.intruder_log_dialog.show();
                    break;

                default:
                    break;
            }
        }
    }

}
