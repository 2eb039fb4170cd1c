/*
 * Confirms deleting one intruder entry, chosen by index pos in the list the caller passes in. It
 * follows the same lifecycle as the delete-all dialog: non-cancelable, layout inflated in
 * onCreate, and locale applied before setlayout in onStart. Only the body text differs. On
 * confirm, it deletes the entry's row from the intruderdata table and its photo file, then
 * replaces the shared Constants.intruder_log_dialog with a newly shown log dialog. After 300 ms it
 * closes the shared intruder_show dialog, if that is showing, and then closes itself.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.database.DatabaseHandler;
import fenbenix.gallerylock.vault.mariton.database.IntruderData;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.util.List;

public class Intruder_Delete_Dialog extends Dialog implements
        View.OnClickListener {

    RelativeLayout btn_later, btn_show_log;

    private final Activity activity;
    Constants _constants = Constants.getInstance();
    SharedPreferenceApplication sharedPreferenceApplication;
    /**
     * Index into intdata of the entry to delete. It must be a valid index when confirm is tapped,
     * or intdata.get throws IndexOutOfBoundsException.
     */
    int pos;
    /**
     * Holds the caller's list itself, not a copy. Its entries supply both the row id and the photo
     * path.
     */
    List<IntruderData> intdata;
    /**
     * Created in the constructor; a writable database is opened from it only when delete is
     * confirmed.
     */
    DatabaseHandler dbHandler;

    public Intruder_Delete_Dialog(Activity a, int Style, int Position, List<IntruderData> appInfoList) {
        super(a, Style);

        this.activity = a;
        this.pos = Position;
        this.intdata = appInfoList;
        _constants.init(getContext());
        setCancelable(false);
        sharedPreferenceApplication = new SharedPreferenceApplication();
        dbHandler = new DatabaseHandler(getContext());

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
        _constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()),getContext());
        setlayout();
    }

    private void setlayout() {

        TextView txt = findViewById(R.id.txt_intruder_header_text);
        // Reuses the delete-all header string but replaces the body with the single-entry
        // delete_intruder text.
        txt.setText(getContext().getResources().getString(R.string.delete_all_data_header));
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_header)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.intruder_header)[1]));
        }
        txt = findViewById(R.id.txt_intruder_log);
        txt.setText(getContext().getResources().getString(R.string.delete_intruder));
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_header)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.dialog_header)[1]));
        }
        txt.setTypeface(_constants.robotoLight);
        // Kept as fields, unlike in the delete-all dialog, though they are used only to attach
        // listeners.
        btn_later = findViewById(R.id.btn_later);
        btn_later.setOnClickListener(this);

        btn_show_log = findViewById(R.id.btn_show_log);
        btn_show_log.setOnClickListener(this);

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

    @Override
    public void onClick(View v) {
        if (Constants.getInstance().allowTouch(500)) {
            switch (v.getId()) {

                case R.id.btn_later:
                    dismiss();
                    break;

                case R.id.btn_show_log:

                    SQLiteDatabase db = dbHandler.getWritableDatabase();
                    // Deletes the row in intruderdata whose _id matches the selected entry, and its photo.
                    db.delete("intruderdata", "_id" + "=?", new String[]{String.valueOf(intdata.get(pos).getId())});
                    // The photo path comes from the same list entry as the id. The boolean result
                    // of File.delete is not checked, so a missing file does not stop the flow.
                    File file = new File(intdata.get(pos).getIntruder_path());
                    Uri myUri = Uri.fromFile(file);
                    file.delete();

                    // A log dialog that is still showing is dismissed first, so the new one below
                    // does not open on top of it.
                    if (_constants.intruder_log_dialog != null) {
                        if (_constants.intruder_log_dialog.isShowing()) {
                            _constants.intruder_log_dialog.dismiss();
                            _constants.intruder_log_dialog = null;
                        }
                    }
                    // A fresh log dialog is built and shown while this confirm dialog is still
                    // open. The shared reference now points to it, where other dialogs can find
                    // it.
                    _constants.intruder_log_dialog = new Intruder_log_dialog(activity, R.style.Theme_Gangully);
                    _constants.intruder_log_dialog.setCancelable(true);
                    _constants.intruder_log_dialog.show();

                        // A no-argument Handler posts to the current thread's looper, which here
                        // is the UI thread running onClick.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                if (_constants.intruder_show != null) {
                                    if (_constants.intruder_show.isShowing()) {
                                        _constants.intruder_show.dismiss();
                                        _constants.intruder_show = null;
                                    }
                                }
                                // A Runnable has no dismiss method, so this call closes the
                                // enclosing Intruder_Delete_Dialog.
                                dismiss();
                            }
                        }, 300);

                    break;

                default:
                    break;
            }
        }
    }
}
