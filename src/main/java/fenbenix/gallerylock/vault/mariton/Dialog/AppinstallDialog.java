/*
 * Asks whether a just-installed package should be locked, showing its icon and label read from the
 * PackageManager. The constructor calls init on the shared Constants and sets its new-install and
 * resume flags as soon as the dialog is built. onStart applies the stored language, builds the
 * layout and registers a dismiss listener. That listener clears the three cached app lists in
 * Constants, starts LoadAppData when the list of all apps reads as null, and tells the shared
 * all-apps adapter to refresh. Both buttons act only when Constants.allowTouch(500) returns true;
 * "lock" also stores the package through addLocked.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.LoadAppData;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class AppinstallDialog extends Dialog {


    Context mContext;
    SharedPreferenceApplication sharedPreferenceApplication;
    String pakagename;
    LoadAppData loadAppData;
    Constants _constants = Constants.getInstance();

    /**
     * pkg is the package name used for the icon, the label and, if the user confirms, the lock
     * entry.
     */
    public AppinstallDialog(Context context, int themeResId, String pkg) {
        super(context, themeResId);
        this.mContext = context;
        _constants.init(mContext);
        this.pakagename = pkg;
        Constants.getInstance().isNewAppInstalled = true;
        Constants.getInstance().isappresumecalled = true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.installappdialog);
        sharedPreferenceApplication = new SharedPreferenceApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Constants.getInstance().init(mContext);

        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        // The locale is set before setLayoutPermissionDialog so that the strings it reads come
        // after the language change.
        _constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()), getContext());
        setLayoutPermissionDialog();
        // A Dialog keeps one dismiss listener, so registering it on each start replaces the
        // previous one rather than adding another.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                _constants.installedAllApps = null;
                _constants.installedAllremainApps = null;
                _constants.installedRecommendedApps = null;

                // The null check goes through getInstance(), so the reload starts only if that
                // instance reports no list of all apps.
                if (Constants.getInstance().installedAllApps == null) {
                    loadAppData = new LoadAppData(mContext);
                    loadAppData.execute();
                }
                Refressadepter();
            }
        });
    }

    void setLayoutPermissionDialog() {

        TextView txt_header = findViewById(R.id.txt_header_text);
        txt_header.setTypeface(_constants.robotoMedium);
        txt_header.setText(mContext.getResources().getString(R.string.app_name));

        // For "ru" the header size comes from the headersize array, index 1 on tablets and 0
        // otherwise; each entry must parse as an integer or parseInt throws NumberFormatException.
        if (sharedPreferenceApplication.getlanguage(getContext()).equalsIgnoreCase("ru")) {
            if (isTabletDevice(getContext())) {
                txt_header.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[1]));
            } else {
                txt_header.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.headersize)[0]));
            }
        }
        ImageView img_appicon = findViewById(R.id.img_appicon);
        // appImage returns null for an unknown package, which leaves the icon view with no
        // background.
        img_appicon.setBackgroundDrawable(appImage(mContext, pakagename));

        TextView txt_dilog_msg = findViewById(R.id.txt_appdialog_msg);
        txt_dilog_msg.setTypeface(_constants.robotoRegular);
        txt_dilog_msg.setTextColor(Color.parseColor("#6c6c6c"));
        // The message is HTML: the localised question, a space, then the app label in a coloured
        // font tag followed by "?"; for a label "Camera" it renders as the question and a coloured
        // "Camera?". An unknown package gives an empty label, so only "?" follows.
        txt_dilog_msg.setText(Html.fromHtml(mContext.getResources().getString(R.string.lock_app_dialog) + " " + "<font color=\"#E72A02\">" + appName(mContext, pakagename) + "</font>?"));

        RelativeLayout btn_locknow = findViewById(R.id.btn_Lock);
        btn_locknow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.getInstance().allowTouch(500)) {

                    dismiss();
                    // addLocked runs after dismiss in the same click, so the package is only
                    // stored once the dialog is closing.
                    sharedPreferenceApplication.addLocked(mContext, pakagename);
                }
            }
        });

        RelativeLayout btn_Cancel = findViewById(R.id.btn_not_now);
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.getInstance().allowTouch(500)) {
                    dismiss();
                }
            }
        });

        TextView txt_not_now = findViewById(R.id.txt_not_now);
        txt_not_now.setTypeface(_constants.robotoRegular);
        if (isTabletDevice(getContext())) {
            // Button text sizes use btn_dilog_text index 2 on tablets and 1 otherwise, parsed as
            // integers.
            txt_not_now.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.btn_dilog_text)[2]));
        } else {
            txt_not_now.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.btn_dilog_text)[1]));
        }

        TextView txt_lock = findViewById(R.id.txt_lock);
        txt_lock.setTypeface(_constants.robotoRegular);
        if (isTabletDevice(getContext())) {
            txt_lock.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.btn_dilog_text)[2]));
        } else {
            txt_lock.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.btn_dilog_text)[1]));
        }
    }


    /**
     * Returns the package's label, or an empty string when the PackageManager has no such package.
     */
    public String appName(Context context, String packageName) {
        String applicationName = "";
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(packageName, 0);
            PackageManager packageManager = context.getPackageManager();
            applicationName = packageManager.getApplicationLabel(app).toString();
            return applicationName;
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return applicationName;
        }

    }

    /**
     * Does nothing when the shared all-apps adapter has not been created.
     */
    public void Refressadepter() {
        if (_constants.adpterAllApps != null) {
            _constants.adpterAllApps.notifyDataSetChanged();
        }
    }

    /**
     * Returns the package's launcher icon, or null when it is not installed.
     */
    public Drawable appImage(Context context, String packageName) {
        try {

            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            return context.getPackageManager().getApplicationIcon(applicationInfo);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    // A large screen with one of the listed densities counts as a tablet.
    @SuppressLint("WrongConstant")
    public boolean isTabletDevice(Context activityContext) {
        // Masking screenLayout keeps only the size bits; because the test is >=, both LARGE and
        // XLARGE screens pass.
        boolean device_large = ((activityContext.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        // Both tests must hold: a large screen at 320 dpi (XHIGH) counts as a tablet, while the
        // same screen at 420 dpi, which is not listed, does not.
        if (device_large) {
            if ((metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
                    || (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
                    || (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
                    || (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
                    || (metrics.densityDpi == DisplayMetrics.DENSITY_TV)
                    || (metrics.densityDpi == DisplayMetrics.DENSITY_280)
                    || (metrics.densityDpi == DisplayMetrics.DENSITY_400)
                    || (metrics.densityDpi == DisplayMetrics.DENSITY_560)
                    || (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)) {
                return true;
            }
        }

        return false;
    }

}
