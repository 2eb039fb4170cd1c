/*
 * Shows the stored intruder records in a full-screen dialog, with an empty-state view when there
 * are none, a tap that opens one record in a ViewIntruder dialog, and a clear-all action that
 * opens Intruder_DeleteAll_Dialog. onCreate sets the content view and creates the database handler
 * once. Every onStart then applies locale and status-bar colour, runs setLayout, and reads the
 * database again to choose between the list and the empty view. The public static views list,
 * nointuderfound and txtClearAll are assigned during onStart and set back to null in onStop, so
 * they hold views only while the dialog is started.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.IntruderAdapter;
import fenbenix.gallerylock.vault.mariton.database.DatabaseHandler;
import fenbenix.gallerylock.vault.mariton.database.IntruderData;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.List;

@SuppressLint("WrongConstant")
public class Intruder_log_dialog extends Dialog implements View.OnClickListener {

    Context mContext;
    /**
     * The host activity, kept apart from mContext: its window gets the status-bar colour, and it
     * is the parent of the delete dialog and of ViewIntruder.
     */
    private final Activity activity;
    /**
     * Filled in onStart from the same query that feeds the adapter, so a tapped position indexes
     * the same rows the list shows.
     */
    List<IntruderData> intdata;

    Typeface typeFaceLight, typeFaceMedium, typeFaceReguler;
    TextView txtTitle;
    public static TextView txtClearAll;
    RelativeLayout rel_intruderlog_back, rel_clear_all;
    public static RelativeLayout nointuderfound;
    TextView txt_nointuder;
    DatabaseHandler dbHandler;
    public static ListView list;
    /**
     * Singleton shared with the other dialogs; it also holds intruder_show, the ViewIntruder
     * currently open.
     */
    Constants _constants = Constants.getInstance();
    private SharedPreferenceApplication sharedPreferenceApplication;
    private Intruder_DeleteAll_Dialog intruder_delete_dialog;

    /**
     * setCancelable(false) stops the back key from cancelling, so the back layout's dismiss in
     * onClick is the way this dialog closes.
     */
    public Intruder_log_dialog(Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        _constants.init(getContext());
        mContext = getContext();
        setCancelable(false);

    }

    /**
     * Needs the content view from onCreate because every lookup uses findViewById; it runs on each
     * onStart, so fonts, listeners and the delete dialog are rebuilt each time.
     */
    void setLayout() {
        typeFaceLight = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
        typeFaceMedium = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
        typeFaceReguler = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        // Index 0 of intruder_log_text is the title; headersize holds sizes as strings, index 1
        // for tablets and 0 for phones, and a non-numeric entry would throw NumberFormatException.
        txtTitle.setText(mContext.getResources().getStringArray(R.array.intruder_log_text)[0]);

        if (_constants.isTabletDevice(getContext())) {
            txtTitle.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[1]));
        } else {
            txtTitle.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[0]));
        }

        txtTitle.setTypeface(typeFaceMedium);
        txtClearAll = (TextView) findViewById(R.id.txtClearAll);
        txtClearAll.setText(mContext.getResources().getString(R.string.clear_all));
        if (_constants.isTabletDevice(getContext())) {
            txtClearAll.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[1]));
        } else {
            txtClearAll.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[0]));
        }

        txtClearAll.setTypeface(typeFaceReguler);
        txt_nointuder = (TextView) findViewById(R.id.txt_nointuder);
        txt_nointuder.setTypeface(typeFaceLight);

        /*-----------------RelativeLayout -------------------------------*/

        rel_intruderlog_back = (RelativeLayout) findViewById(R.id.rel_intruderlog_back);
        rel_intruderlog_back.setOnClickListener(this);
        rel_clear_all = (RelativeLayout) findViewById(R.id.rel_clear_all);
        rel_clear_all.setOnClickListener(this);

        /*-----------------RelativeLayout -------------------------------*/


        intruder_delete_dialog = new Intruder_DeleteAll_Dialog(activity, R.style.DialogCustomTheme);
        intruder_delete_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        intruder_delete_dialog.setCanceledOnTouchOutside(true);

        // Closing this dialog also closes an open delete confirmation, so it cannot stay on screen
        // alone.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (intruder_delete_dialog != null && intruder_delete_dialog.isShowing()) {
                    intruder_delete_dialog.dismiss();
                }

            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_intruder_log);
        // Created once here and queried on every onStart, so the list reflects rows added or
        // removed while the dialog was stopped.
        dbHandler = new DatabaseHandler(getContext());
        sharedPreferenceApplication = new SharedPreferenceApplication();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // setStatusBarColor exists only from Lollipop (API 21), so older devices keep their status
        // bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.status_blue));
        }

        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        // Runs before setLayout, which reads the string arrays that this language setting affects.
        _constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()), getContext());
        setLayout();
        list = (ListView) findViewById(R.id.list_intruder);
        // Both views start hidden and exactly one of them is shown below; for example three rows
        // show the list and Clear all, zero rows show the empty view and hide Clear all.
        list.setVisibility(View.GONE);
        nointuderfound = (RelativeLayout) findViewById(R.id.nointuderfound);
        nointuderfound.setVisibility(View.GONE);

        // getAlldata is called once for the size check and once more for the rows given to the
        // adapter.
        if (dbHandler.getAlldata().size() != 0) {
            list.setVisibility(View.VISIBLE);
            txtClearAll.setVisibility(View.VISIBLE);
            intdata = dbHandler.getAlldata();
            list.setAdapter(new IntruderAdapter(getContext(), activity, intdata));
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                    if (_constants.allowTouch(500)) {

                        // At most one ViewIntruder opens: a new one is built only when none is
                        // stored or the stored one is no longer showing, and it gets the full list
                        // plus the tapped position.
                        if (_constants.intruder_show == null || !_constants.intruder_show.isShowing()) {
                            if (_constants.intruder_show != null) {
                                _constants.intruder_show = null;
                            }
                            _constants.intruder_show = new ViewIntruder(activity, R.style.Theme_Gangully1, intdata, position);
                            _constants.intruder_show.setCanceledOnTouchOutside(true);
                            _constants.intruder_show.show();
                        }
                    }
                }
            });

        } else {
            nointuderfound.setVisibility(View.VISIBLE);
            txtClearAll.setVisibility(View.GONE);
        }
    }

    /** The static views are let go with the dialog; the next onStart sets them again. */
    @Override
    protected void onStop() {
        super.onStop();
        list = null;
        nointuderfound = null;
        txtClearAll = null;
    }

    /**
     * Both actions pass through allowTouch(500) first, so a tap it rejects does nothing.
     */
    @Override
    public void onClick(View v) {
        if (Constants.getInstance().allowTouch(500)) {

            switch (v.getId()) {
                case R.id.rel_intruderlog_back:

                    this.dismiss();
                    break;
                case R.id.rel_clear_all:

                    // Nothing opens when the empty view is showing, meaning the last onStart found
                    // no records.
                    if (nointuderfound.getVisibility() != View.VISIBLE) {
                        intruder_delete_dialog.show();
                    }

                    break;

                default:
                    break;
            }
        }
    }
}
