/*
 * Shows a help dialog whose layout is chosen by device type and screen shape. Tablets are split by
 * height-to-width ratio between two tablet layouts, and phones get main_help with some labels
 * shrunk for certain saved languages. The same set of text ids is then given the bundled font in
 * whichever layout was chosen, and the continue button dismisses the dialog. The tablet test and
 * the screen measurement both use the activity passed in, not the dialog's context.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;

public class MainHelp extends Dialog {

    RelativeLayout rel_continue;

    Typeface typeFaceRegular, typeFaceMediam, typeFaceBold;

    /**
     * Set in pixels by getScreenResolution and read only by the tablet layout choice in onCreate.
     */
    float height, width;
    SharedPreferenceApplication sh = new SharedPreferenceApplication();

    Activity mActivity;

    /**
     * The dialog is built on context, while mActivity supplies the tablet check, the screen size
     * and the saved language.
     */
    public MainHelp(@NonNull Context context, int theme, Activity mActivity) {
        super(context, theme);
        this.mActivity = mActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isTabletDevice(mActivity)) {
            // The returned string is ignored; the call matters because it fills width and height.
            getScreenResolution(mActivity);
            Log.e("HelpDialog", "width : " + width + " height: " + height);
            // wider tablets get their own layout
            if ((height / width) < 1.5) {
                setContentView(R.layout.nexus9_help);
                Log.e("Mainhelp", "nexus 9 tablet");
            } else {
                setContentView(R.layout.tablet_mainhelp);
                Log.e("Mainhelp", "tablet");
            }
        } else {
            Log.e("Mainhelp", "Mobile");
            setContentView(R.layout.main_help);

            TextView txt_pass, txt_fem;
            txt_pass = (TextView) findViewById(R.id.txt_password);
            txt_fem = (TextView) findViewById(R.id.txt_fakemsg);
            // Sizes are in sp: fr, ja and ru shrink the password label to 10, it, es and vi to 11,
            // and de also shrinks the fake-message label to 10; any other language keeps the
            // layout's sizes.
            if (sh.getlanguage(mActivity).equalsIgnoreCase("fr")) {
                txt_pass.setTextSize(10);
            } else if (sh.getlanguage(mActivity).equalsIgnoreCase("de")) {
                txt_pass.setTextSize(10);
                txt_fem.setTextSize(10);
            } else if (sh.getlanguage(mActivity).equalsIgnoreCase("it")) {
                txt_pass.setTextSize(11);
            } else if (sh.getlanguage(mActivity).equalsIgnoreCase("ja")) {
                txt_pass.setTextSize(10);
            } else if (sh.getlanguage(mActivity).equalsIgnoreCase("ru")) {
                txt_pass.setTextSize(10);
            } else if (sh.getlanguage(mActivity).equalsIgnoreCase("es")) {
                txt_pass.setTextSize(11);
            } else if (sh.getlanguage(mActivity).equalsIgnoreCase("vi")) {
                txt_pass.setTextSize(11);
            }
        }

        // Dismisses on every tap, with no allowTouch gating.
        rel_continue = (RelativeLayout) findViewById(R.id.rel_continue);
        rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // All three typefaces are loaded from the same font asset.
        typeFaceMediam = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        typeFaceBold = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        typeFaceRegular = Typeface.createFromAsset(getContext().getResources().getAssets(), "fonts/font.otf");
        // These ids are looked up in whichever of the three layouts was set, so each layout must
        // contain all nine or setTypeface throws a NullPointerException.
        TextView textView = (TextView) findViewById(R.id.welcome_txt);
        textView.setTypeface(typeFaceBold);
        textView = (TextView) findViewById(R.id.finger_txt);
        textView.setTypeface(typeFaceBold);
        textView = (TextView) findViewById(R.id.txt_password);
        textView.setTypeface(typeFaceMediam);
        textView = (TextView) findViewById(R.id.txt_intruder);
        textView.setTypeface(typeFaceMediam);
        textView = (TextView) findViewById(R.id.txt_lockhelp);
        textView.setTypeface(typeFaceMediam);
        textView = (TextView) findViewById(R.id.txt_uninstall);
        textView.setTypeface(typeFaceMediam);
        textView = (TextView) findViewById(R.id.txt_fakemsg);
        textView.setTypeface(typeFaceMediam);
        textView = (TextView) findViewById(R.id.txt_onetap);
        textView.setTypeface(typeFaceMediam);
        textView = (TextView) findViewById(R.id.txt_continue);
        textView.setTypeface(typeFaceMediam);
    }

    /**
     * Copies widthPixels and heightPixels into the fields and returns them as floats, for example
     * "{1536.0,2048.0}".
     */
    private String getScreenResolution(Context context) {

        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        width = metrics.widthPixels;
        height = metrics.heightPixels;

        return "{" + width + "," + height + "}";
    }


    /**
     * Uses the same test as Lock_CongratsDialog.isTabletDevice: an extra-large screen at 320 dpi
     * returns true, and a normal-size screen returns false at any density.
     */
    @SuppressLint("WrongConstant")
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
