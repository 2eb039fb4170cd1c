/*
 * Asks the user to confirm wiping all intruder data. The constructor sets up the Constants
 * singleton and makes the dialog non-cancelable. onCreate inflates intruder_delete_layout, and
 * onStart applies the saved language before setlayout fills in text, sizes and listeners. The
 * btn_show_log button acts as the confirm action here. It deletes every file directly inside the
 * intruder image folder, deletes the applock_db database, and switches the static views of
 * Intruder_log_dialog to their empty state. btn_later only closes the dialog.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;

public class Intruder_DeleteAll_Dialog extends Dialog implements
        View.OnClickListener {


    /**
     * Activity supplying the header string and size arrays in setlayout.
     */
    private final Activity activity;
    Constants _constants = Constants.getInstance();

    SharedPreferenceApplication sharedPreferenceApplication;

    public Intruder_DeleteAll_Dialog(Activity a, int Style) {
        super(a, Style);

        this.activity = a;
        _constants.init(getContext());
        // With cancel turned off, back presses and outside taps leave the dialog open, so only the
        // two buttons close it.
        setCancelable(false);
        sharedPreferenceApplication = new SharedPreferenceApplication();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intruder_delete_layout);
    }

    @Override
    protected void onStart(){
        super.onStart();
        if(sharedPreferenceApplication == null){
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        // The locale is applied before setlayout, so the strings loaded there resolve in the saved
        // language. This runs on every start, not only the first.
        _constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()),getContext());
        setlayout();
    }

    /**
     * Each size array is read at index 1 on phones and index 2 on tablets, and the entry is parsed
     * with Integer.parseInt. For example, an entry "24" gives setTextSize(24), which is 24 scaled
     * pixels. An entry that is not an integer string throws NumberFormatException.
     */
    private void setlayout() {

        TextView txt = findViewById(R.id.txt_intruder_header_text);
        txt.setText(activity.getResources().getString(R.string.delete_all_data_header));
        txt.setTypeface(_constants.robotoMedium);
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(activity.getResources().getStringArray(R.array.intruder_header)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(activity.getResources().getStringArray(R.array.intruder_header)[1]));
        }
        // The body text keeps whatever the layout defines; only its size and typeface are set
        // here.
        txt = findViewById(R.id.txt_intruder_log);
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_header)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_header)[1]));
        }
        txt.setTypeface(_constants.robotoLight);
        // One variable serves both buttons, and both are routed to this dialog's onClick.
        RelativeLayout button = findViewById(R.id.btn_later);
        button.setOnClickListener(this);

        button = findViewById(R.id.btn_show_log);
        button.setOnClickListener(this);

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
        txt.setTypeface(_constants.robotoRegular);

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // A click is handled only when Constants.allowTouch(500) returns true; otherwise it is
        // ignored.
        if (Constants.getInstance().allowTouch(500)) {
            switch (v.getId()) {

                case R.id.btn_later:
                    dismiss();
                    break;

                case R.id.btn_show_log:

                    // The dialog is dismissed first, and the deletion work below still runs on the
                    // UI thread in the same click.
                    dismiss();

                    // The folder path is the external storage root followed by a hidden folder.
                    // Only direct children are removed: File.delete removes files and empty
                    // directories, so a subfolder with contents stays.
                    File myDir = new File(Environment.getExternalStorageDirectory().toString() + "/.SMARTAPPLOCK/.intruder_images");
                    if (myDir.isDirectory()) {

                        // list() gives null when the folder cannot be read.
                        String[] children = myDir.list();
                        if (children != null) {
                            for (String file : children) {
                                new File(myDir, file).delete();
                            }
                        }
                    }
                    // Removes the whole database file named applock_db, not individual rows.
                    getContext().deleteDatabase("applock_db");

                    // Static views of an open log dialog are switched to the empty state. Each is
                    // null when no log dialog is open.
                    if (Intruder_log_dialog.list != null) {
                        Intruder_log_dialog.list.setVisibility(View.GONE);
                    }
                    if (Intruder_log_dialog.nointuderfound != null) {
                        Intruder_log_dialog.nointuderfound.setVisibility(View.VISIBLE);
                    }
                    if (Intruder_log_dialog.txtClearAll != null) {
                        Intruder_log_dialog.txtClearAll.setVisibility(View.GONE);
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
