/*
 * Shows a help dialog that displays the name and icon of the first entry in
 * Constants.installedAllApps and, after a short delay, draws a TapTargetView overlay around the
 * img_set view. onCreate loads the layout and shared helpers, and onStart fills the views and
 * schedules the overlay on the handler. onStop clears that handler, so an overlay still waiting is
 * not shown. When the overlay is dismissed or its outer circle is tapped, the dialog itself is
 * dismissed, so the two close together.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.squareup.picasso.Picasso;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.AppIconRequestHandler;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Dialog_help extends Dialog {
    SharedPreferenceApplication sharePreferenceApplication;
    Context mcontext;
    Activity mActivity;
    Constants constants;
    String bright;
    Typeface typeFaceRegular;
    Typeface typeFaceMediam;
    Typeface typeFaceBold;
    SharedPreferences local_pref;
    SharedPreferences.Editor local_editor;
    /**
     * Handler bound to the looper of the thread that builds the dialog; onStart posts the delayed
     * overlay to it and onStop clears it, so both work on the same queue.
     */
    Handler handler = new Handler();

    /**
     * The activity and brightness are kept as given; brightness must be non-null because onStart
     * calls equalsIgnoreCase on it.
     */
    public Dialog_help(@NonNull Context context, @StyleRes int themeResId, Activity activity, String brightness) {
        super(context, themeResId);
        mcontext = context;
        mActivity = activity;
        bright = brightness;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_help);
        sharePreferenceApplication = new SharedPreferenceApplication();
        constants = Constants.getInstance();
        local_pref = getContext().getSharedPreferences("dialog_removeads", Context.MODE_PRIVATE);
        local_editor = local_pref.edit();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onStart() {
        super.onStart();
        // The overlay is shown 800 ms after onStart rather than at once, so the target view has
        // been laid out before TapTargetView reads its position. onStop drops it if still waiting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setLayout();
            }
        }, 800);
        ImageView imageView = findViewById(R.id.fb_icon);
        TextView textView = findViewById(R.id.text_app_name);
        TextView tap_there = findViewById(R.id.tap_there);
        // Any value other than "bright", compared ignoring case, swaps the tap hint for the
        // rotation text; "bright" keeps the text from the layout.
        if (!bright.equalsIgnoreCase("bright")) {
            tap_there.setText(R.string.tap_there_rotation);
        }

        // If installedAllApps is empty, get(0) throws, and the catch only prints the trace, so the
        // name and icon stay as the layout defines them.
        try {
            textView.setText(constants.installedAllApps.get(0).getName());

            // A new Picasso instance with the app-icon request handler is built on each onStart;
            // the "pname:" URI carries the package name of the same first app for that handler.
            Picasso mPicasso = new Picasso.Builder(mcontext).addRequestHandler(new AppIconRequestHandler(mcontext)).build();
            // Below Android O a plain load with a placeholder is used; from O on, the icon is also
            // fitted and center-cropped to the ImageView, shown without fade, and replaced by
            // errorimage if the load fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mPicasso.load("pname:" + constants.installedAllApps.get(0).getPackageName()).placeholder(R.drawable.errorimage).into(imageView);
            }else {
                mPicasso.load("pname:" + constants.installedAllApps.get(0).getPackageName()).placeholder(R.drawable.errorimage).noFade()
                        .fit()
                        .centerCrop()
                        .error(R.drawable.errorimage)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        // Returns false without calling the superclass, so this dialog's onKeyDown handles no key,
        // the back key included.
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setLayout() {
        // The title and description are single spaces, so the overlay draws only the ring around
        // img_set; tintTarget(false) and drawShadow(false) leave the target and circle plain.
        TapTargetView.showFor(Dialog_help.this,
                TapTarget.forView(findViewById(R.id.img_set),
                        " ", new SpannableString(" "))        // All options below are optional
                        .cancelable(true)
                        .drawShadow(false)
                        .titleTextDimen(R.dimen.title_text_size)
                        .tintTarget(false),
                new TapTargetView.Listener() {          // The listener can listen for regular clicks, long clicks or cancels
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);      // This call is optional
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        // Tapping the outer circle closes the whole help dialog, not only the
                        // overlay.
                        dismiss();
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        Log.d("TapTargetViewSample", "You dismissed me :(");
                        // Whatever ends the overlay, the user or otherwise, ends the dialog as
                        // well; the log line is only a debug trace.
                        dismiss();
                    }
                });
    }
}
