/*
 * Shows a confirmation that an app is now locked, with that app's icon from the package manager
 * and a message in which the app name appears in colour. onCreate sets the layout; each onStart
 * initialises Constants, applies the saved locale and then fills in the views through
 * setLayoutPermissionDialog. Text sizes come from string arrays in which index 0 is the text and
 * later indices hold phone and tablet sizes. Both the OK container and its text dismiss the dialog
 * through allowTouch(200). appName and appImage resolve a package name through PackageManager, and
 * isTabletDevice decides which size index is read.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

@SuppressLint("WrongConstant")
public class Lock_CongratsDialog extends Dialog {

    Constants _constants = Constants.getInstance();
    Context mContext;

    String appName, pakage;
    String congratsText;
    SharedPreferenceApplication sharedPreferenceApplication;

    /**
     * appName is the display name put into the message; pacakagename is used only to look up the
     * icon.
     */
    public Lock_CongratsDialog(Context context, int theme, String appName, String pacakagename) {
        super(context, theme);
        this.mContext = context;
        _constants.init(mContext);
        this.appName = appName;
        this.pakage = pacakagename;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_congratsdialog);
        sharedPreferenceApplication = new SharedPreferenceApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Constants.getInstance().init(mContext);
        if (sharedPreferenceApplication == null) {
            sharedPreferenceApplication = new SharedPreferenceApplication();
        }
        // Runs before the layout is filled so that the arrays read there use the saved language.
        _constants.setLocale(sharedPreferenceApplication.getlanguage(getContext()), getContext());
        setLayoutPermissionDialog();
    }

    /**
     * Runs on every onStart, re-reading texts and re-binding listeners each time the dialog is
     * shown.
     */
    void setLayoutPermissionDialog() {
        TextView txt = (TextView) findViewById(R.id.txt_header_text);
        txt.setTypeface(_constants.robotoMedium);
        txt.setText(mContext.getResources().getStringArray(R.array.congratulations)[0]);
        // Only Russian overrides the header size, with index 2 for tablets and 1 for phones; other
        // languages keep the size from the layout file.
        if (sharedPreferenceApplication.getlanguage(getContext()).equalsIgnoreCase("ru")) {
            if (isTabletDevice(getContext())) {
                txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.congratulations)[2]));
            } else {
                txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.congratulations)[1]));
            }
        }

        txt = (TextView) findViewById(R.id.txtCongrats);
        txt.setTypeface(_constants.robotoRegular);
        txt.setTextColor(Color.parseColor("#6c6c6c"));

        ImageView img = (ImageView) findViewById(R.id.img_appicon);
        // appImage returns null for a package that is not installed, which leaves the icon view
        // with no background.
        img.setBackgroundDrawable(appImage(mContext, pakage));

        congratsText = mContext.getResources().getStringArray(R.array.congrats_text)[0];


        // The "###" placeholder is replaced by a coloured span; with English and appName "Camera"
        // it becomes <font color="#E72A02">Camera is locked. </font>, while other languages get
        // only the coloured name.
        if (sharedPreferenceApplication.getlanguage(getContext()).equalsIgnoreCase("en")) {
            congratsText = congratsText.replace("###", "<font color=\"#E72A02\">" + appName + " is locked. </font>");
        } else {
            congratsText = congratsText.replace("###", "<font color=\"#E72A02\">" + appName + "</font>");
        }

        // Html.fromHtml turns the font tag into coloured text, so the replacement above must be
        // valid markup.
        txt.setText(Html.fromHtml(congratsText));

        // congrats_text holds sizes as strings, index 2 for tablets and 1 for phones, parsed with
        // Integer.parseInt.
        if (isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.congrats_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.congrats_text)[1]));
        }


        // The container and the txtOk text inside it both get a dismiss listener, so a tap on
        // either closes the dialog.
        RelativeLayout rel_element = (RelativeLayout) findViewById(R.id.btnOk);
        rel_element.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Constants.getInstance().allowTouch(200)) {
                    dismiss();
                }
            }
        });


        TextView txtYesThanks = (TextView) findViewById(R.id.txtOk);
        txtYesThanks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (_constants.allowTouch(200)) {
                    dismiss();
                }
            }
        });

        // Finds the same txtOk view again to style it; the ok array gives the label at index 0 and
        // sizes at 3 for tablets and 2 for phones.
        txt = (TextView) findViewById(R.id.txtOk);
        txt.setTypeface(_constants.robotoRegular);
        txt.setText(getContext().getResources().getStringArray(R.array.ok)[0]);
        if (isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.ok)[3]));
        } else {
            txt.setTextSize(Integer.parseInt(getContext().getResources().getStringArray(R.array.ok)[2]));
        }

    }

    /**
     * Returns the installed app's label, or an empty string after printing the stack trace when
     * the package is not found.
     */
    public String appName(Context c, String pack) {
        ApplicationInfo applicationInfo;

        String applicationName;
        try {
            applicationInfo = c.getPackageManager().getApplicationInfo(pack, 0);
            applicationName = c.getPackageManager().getApplicationLabel(applicationInfo).toString();


            return applicationName;

        } catch (final PackageManager.NameNotFoundException e) {

            e.printStackTrace();

        }

        return "";

    }

    /**
     * Returns the package's icon, or null when the package is not installed.
     */
    public Drawable appImage(Context appcontext, String packagename) {
        try {
            return appcontext.getPackageManager().getApplicationIcon(appcontext.getPackageManager().getApplicationInfo(packagename, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True only when the screen size bucket is large or bigger and the density is one of the ten
     * listed values; for example a large screen at 420 dpi returns false because 420 is not
     * listed.
     */
    public boolean isTabletDevice(Context activityContext) {

        // Verifies if the Generalized Size of the device is at least LARGE to be
        // considered a Tablet
        boolean xlarge = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);

        // If large, checks if the density is one of the known buckets
        if (xlarge) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

            // MDPI=160, DEFAULT=160, DENSITY_HIGH=240, DENSITY_MEDIUM=160,
            // DENSITY_TV=213, DENSITY_XHIGH=320

            if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                    || metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                    || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                    || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_280
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_400
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH
                    || metrics.densityDpi == DisplayMetrics.DENSITY_560
                    || metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH) {

                return true;
            }
        }

        // Smaller than large, or an unlisted density

        return false;
    }

}
