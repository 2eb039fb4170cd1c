/*
 * Shows one entry of the intruder log as a full-screen dialog. It takes the entry at the given
 * index from the list and shows an icon and a name: bundled ones for Bluetooth or Wi-Fi entries,
 * or the app's own ones looked up through the package manager. It also shows a message, the time,
 * the date, and either the captured photo or a placeholder. onCreate sets the content view, and
 * onStart fills the views, so every time the dialog is shown the views are rebuilt. Each fill also
 * replaces the delete dialog kept in the shared Constants singleton; the delete control shows that
 * dialog and the back control dismisses this one.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.database.IntruderData;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.util.List;

public class ViewIntruder extends Dialog implements View.OnClickListener {
    /**
     * Shared singleton that supplies fonts and the tablet check; the constructor initialises it
     * with this dialog's context before setlayout relies on it.
     */
    Constants _constants = Constants.getInstance();
    List<IntruderData> intdata;
    /**
     * Index into intdata of the entry shown; every lookup in setlayout uses it, so it must be a
     * valid index into the list.
     */
    int position;
    Context mContext;
    private final Activity activity;
    SharedPreferenceApplication sharedPreferenceApplication;

    public ViewIntruder(final Activity activity, int themeResId, List<IntruderData> appInfoList, int Position) {
        super(activity, themeResId);
        this.activity = activity;

        this.intdata = appInfoList;
        this.position = Position;
        _constants.init(getContext());
        mContext = getContext();

        // With cancelling off, the back key does not close the dialog; the back control handled in
        // onClick closes it.
        setCancelable(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_intruder);

        sharedPreferenceApplication = new SharedPreferenceApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        setlayout();
    }

    /**
     * Header texts take their size from headersize, index 1 on tablets and 0 otherwise; each item
     * is parsed with Integer.parseInt, so the items must be plain whole numbers.
     */
    private void setlayout() {
        TextView txt = (TextView) findViewById(R.id.txtTitle);
        txt.setText(mContext.getResources().getStringArray(R.array.intruder_log_text)[0]);

        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[1]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[0]));
        }
        txt.setTypeface(_constants.robotoMedium);

        txt = (TextView) findViewById(R.id.txtClearAll);
        txt.setText(mContext.getResources().getString(R.string.delete));

        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[1]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[0]));
        }
        txt.setTypeface(_constants.robotoRegular);

        RelativeLayout back = (RelativeLayout) findViewById(R.id.rel_intruderlog_back);
        back.setOnClickListener(this);
        RelativeLayout clear_all = (RelativeLayout) findViewById(R.id.rel_clear_all);
        clear_all.setOnClickListener(this);

        String appname = null;

        ImageView appicon = (ImageView) findViewById(R.id.appicon);


        // The package field also works as a marker: entries equal to "BLUTHOOTH" or "WIFI",
        // ignoring case, get a bundled icon and label instead of a package lookup.
        if (intdata.get(position).getIntruder_package().equalsIgnoreCase("BLUTHOOTH")) {
            if (appicon != null) {
                appicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.bluethooth));
            }
            appname = mContext.getResources().getString(R.string.bluetooth);
        } else if (intdata.get(position).getIntruder_package().equalsIgnoreCase("WIFI")) {
            if (appicon != null) {
                appicon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.wifi));
            }
            appname = mContext.getResources().getString(R.string.wifi);
        } else if (intdata.get(position).getIntruder_package().equalsIgnoreCase("com.android.systemui")) {
            final PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            if (appicon != null) {
                try {
                    // The icon is set as the background; when the package is not found, the
                    // layout's default is left in place.
                    appicon.setBackgroundDrawable(mContext.getPackageManager().getApplicationIcon(intdata.get(position).getIntruder_package()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            try {
                // When the label lookup fails, appname falls back to the raw package name, so the
                // "###" replacement below still has text to insert.
                appname = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(intdata.get(position).getIntruder_package(), PackageManager.GET_META_DATA));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appname = intdata.get(position).getIntruder_package();
            }
        } else {
            if (appicon != null) {
                try {
                    appicon.setBackgroundDrawable(mContext.getPackageManager().getApplicationIcon(intdata.get(position).getIntruder_package()));
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            final PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            try {
                appname = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(intdata.get(position).getIntruder_package(), PackageManager.GET_META_DATA));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                appname = intdata.get(position).getIntruder_package();
            }
        }

        txt = (TextView) findViewById(R.id.txt_int_text);
        txt.setTypeface(_constants.robotoRegular);
        // A path stored as the text "null" (in any case) selects the without-camera message.
        // Either way, "###" in the message is replaced by the app label, or by the package name
        // when that app is no longer installed.
        if (intdata.get(position).getIntruder_path().equalsIgnoreCase("null")) {
            txt.setText(mContext.getResources().getString(R.string.view_intruder_text_without_camera).replace("###", appname));
        } else {
            txt.setText(mContext.getResources().getString(R.string.view_intruder_text).replace("###", appname));
        }

        if (_constants.isTabletDevice(getContext())) {
            // Body texts use dialog_permit index 2 on tablets and index 3 on phones, which are
            // different indexes from those used for the headers.
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[3]));
        }
        txt = (TextView) findViewById(R.id.int_time);
        txt.setTypeface(_constants.robotoRegular);

        // The time string is upper-cased, so "10:15 pm" is shown as "10:15 PM".
        txt.setText(intdata.get(position).getIntruder_time().toString().toUpperCase());
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[3]));
        }

        txt = (TextView) findViewById(R.id.int_date);
        txt.setTypeface(_constants.robotoRegular);

        txt.setText(intdata.get(position).getIntruder_date().toString());
        if (_constants.isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[3]));
        }

        ImageView img = (ImageView) findViewById(R.id.View_intruder);
        if (img != null) {
            // The same "null" path marker that picked the message text also picks the placeholder
            // here instead of a photo.
            if (intdata.get(position).getIntruder_path().equalsIgnoreCase("null")) {
                img.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.nointruder));
            } else {
                Uri uri = Uri.fromFile(new File(intdata.get(position).getIntruder_path()));
                if (img != null) {
                    // ImageView skips reloading when it is given the same Uri again, so clearing
                    // it first makes the file decode afresh.
                    img.setImageURI(null);

                    img.setImageURI(uri);
                }
            }
        }


        // A new delete dialog is built on every fill, using the current position and list, so that
        // deleting acts on the entry being shown.
        if (_constants.intruder_delete_dialog != null) {
            _constants.intruder_delete_dialog = null;
        }
        // The delete dialog is only created here and is shown from onClick; because setlayout runs
        // in onStart, the dialog exists before any click can arrive.
        _constants.intruder_delete_dialog = new Intruder_Delete_Dialog(activity, R.style.DialogCustomTheme, position, intdata);
        _constants.intruder_delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _constants.intruder_delete_dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // Taps are handled only when Constants.allowTouch(500) returns true; otherwise they are
        // ignored.
        if (Constants.allowTouch(500)) {
            switch (v.getId()) {

                case R.id.rel_clear_all:
                    _constants.intruder_delete_dialog.show();
                    break;
                case R.id.rel_intruderlog_back:
                    dismiss();
                    break;


            }

        }


    }


}
