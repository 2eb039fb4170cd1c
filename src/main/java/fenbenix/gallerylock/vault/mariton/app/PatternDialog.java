/*
 * Full-screen dialog in which the user draws a new unlock pattern twice; if both drawings agree,
 * it is saved as the password in shared preferences. onCreate and onCreateView set up the context,
 * the constants and the preference editor. onStart applies the saved language, then setlayout
 * sizes the header, sets localized texts, picks a background from the wallpaper option and
 * installs the pattern listener. The listener steps through the first and second entry flags; on
 * success it writes the password and flags, dismisses the dialog, fires patternSetListener and
 * shows a toast, and onResume makes the back key close the dialog.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class PatternDialog extends DialogFragment {
    View rootView;

    SharedPreferenceApplication sh;
    Constants _constants = Constants.getInstance();

    /**
     * Entry stage: when the first flag is true, the next valid drawing is stored as the candidate;
     * when the second is true, the drawing is compared against enteredPassword.
     */
    boolean isEnteringFirstTime = true, isEnteringSecondTime = false;
    String enteredPassword;
    TextView txt_draw_text, img_application_text;
    ImageView img_application_image;
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    Context mContext;
    FragmentActivity fragmentActivity;
    MaterialLockView set_pattern_view;
    RelativeLayout rel_uper_layout, rel_text;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // The host must be a FragmentActivity; otherwise this cast throws ClassCastException.
        fragmentActivity = (FragmentActivity) activity;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        _constants.init(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.set_patturn_fragment, container, false);
        sh = new SharedPreferenceApplication();
        // The editor is created once here and reused for every save the pattern listener makes.
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        _constants.init(mContext);
        // Stretches the dialog window to fill the screen and applies the custom window animation
        // style.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // sh is normally set in onCreateView; this guard creates it if it is still null.
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The locale is applied before setlayout so that the texts loaded there come from the
        // chosen language.
        _constants.setLocale(sh.getlanguage(mContext), mContext);
        // Runs on every start, so the views are looked up again and the pattern listener is
        // replaced each time.
        setlayout();
    }

    private void setlayout() {
        rel_uper_layout = rootView.findViewById(R.id.rel_uper_layout);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) rel_uper_layout.getLayoutParams();
        // Header height is 300/960 of the screen height using integer math; for a 1920-pixel
        // screen that gives 600 pixels.
        rParam.height = (_constants.screenHeight * 300) / 960;
        rel_uper_layout.setLayoutParams(rParam);

        img_application_image = rootView.findViewById(R.id.img_application_image);
        img_application_text = rootView.findViewById(R.id.img_application_text);
        img_application_text.setTypeface(_constants.robotoLight);
        // In each text array, index 0 is the text, index 1 the phone text size and index 2 the
        // tablet size. Sizes go through Integer.parseInt, so a non-numeric entry throws
        // NumberFormatException.
        img_application_text.setText(mContext.getResources().getStringArray(R.array.app_name_app)[0]);
        if (_constants.isTabletDevice(mContext)) {
            img_application_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[2]));
        } else {
            img_application_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[1]));
        }

        rel_text = rootView.findViewById(R.id.rel_text);
        txt_draw_text = rootView.findViewById(R.id.txt_draw_text);
        txt_draw_text.setTypeface(_constants.robotoRegular);
        txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
        if (_constants.isTabletDevice(getContext())) {
            txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[2]));
        } else {
            txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[1]));
        }
        // The background follows the saved wallpaper option: solid blue for NONE, a translucent
        // black overlay for WALLPAPER, and the saved image from the app's private imageDir for
        // GALLERY or CAMERA_OPT. Any other value leaves the layout's own background.
        if (sh.getwallpaper_options(fragmentActivity).equalsIgnoreCase(sh.NONE)) {
            rootView.findViewById(R.id.change_pat).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(fragmentActivity).equalsIgnoreCase(sh.WALLPAPER)) {
            rootView.findViewById(R.id.change_pat).setBackgroundColor(Color.parseColor("#66000000"));
        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.GALLERY) ||
                sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.CAMERA_OPT)) {
            ContextWrapper cw = new ContextWrapper(getContext());
            // path to /data/data/yourapp/app_data/imageDir
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (directory.exists()) {
                File mypath = new File(directory, "profile.jpg");
                // Nothing is applied when the directory or profile.jpg is missing, and a read
                // error is only logged.
                if (mypath.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap bitmap = null;
                    try {
                        FileInputStream in = new FileInputStream(mypath);
                        bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        RelativeLayout background_image = rootView.findViewById(R.id.main_rel_background);
                        background_image.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        set_pattern_view = (MaterialLockView) rootView.findViewById(R.id.set_pattern_view);
        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {

                // A SimplePattern shorter than four characters is rejected with a shake and the
                // entry restarts. isEnteringSecondTime is not cleared here, but
                // isEnteringFirstTime wins the next branch test, so a valid first drawing followed
                // by a too-short one makes the next drawing a fresh first entry.
                if (SimplePattern.length() < 4) {
                    YoYo.with(Techniques.Swing)
                            .duration(1000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(img_application_image);
                    isEnteringFirstTime = true;
                    set_pattern_view.clearPattern();
                    txt_draw_text.setText(mContext.getResources().getString(R.string.enter_least_dot));
                } else if (isEnteringFirstTime) {
                    enteredPassword = SimplePattern;
                    isEnteringFirstTime = false;
                    isEnteringSecondTime = true;
                    txt_draw_text.setText(mContext.getResources().getString(R.string.draw_text_again));
                    set_pattern_view.clearPattern();
                } else if (isEnteringSecondTime) {
                    // String.matches treats SimplePattern as a regular expression that must match
                    // the whole of enteredPassword.
                    if (enteredPassword.matches(SimplePattern)) {
                        set_pattern_view.clearPattern();
                        // Saving the pattern also marks a password and a pattern as set and the
                        // PIN as not set; apply writes asynchronously.
                        editor.putString(sh.PASSWORD, enteredPassword);
                        editor.putBoolean(sh.IS_PASSWORD_SET, true);
                        editor.putBoolean(sh.IS_PATTERN_SET, true);
                        editor.putBoolean(sh.IS_PIN_SET, false);
                        editor.apply();
                        // The dialog is dismissed before patternSetListener fires, so the listener
                        // runs while the dialog is already closing.
                        dismiss();
                        if (_constants.patternSetListener != null) {
                            _constants.patternSetListener.onPatternSet();
                        }
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.pattern_change), Toast.LENGTH_SHORT).show();
                    } else {
                        YoYo.with(Techniques.Swing)
                                .duration(1000)
                                .interpolate(new AccelerateDecelerateInterpolator())
                                .playOn(img_application_image);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.pattern_not_match), Toast.LENGTH_SHORT).show();
                        // On a mismatch both flags return to the first stage and the prompt resets
                        // to the first draw text, so the user must draw the pattern twice again.
                        isEnteringFirstTime = true;
                        isEnteringSecondTime = false;
                        set_pattern_view.clearPattern();
                        txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
                        set_pattern_view.clearPattern();
                    }

                }
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Back dismisses the dialog and is consumed by returning true; other keys return false for
        // normal handling. The listener is set again on every resume.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    PatternDialog.this.dismiss();
                    return true;
                } else
                    return false;
            }
        });
    }
}
