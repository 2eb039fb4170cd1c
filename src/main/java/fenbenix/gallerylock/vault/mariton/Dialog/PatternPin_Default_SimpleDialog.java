/*
 * Lets the user set a new lock, either a drawn pattern or a PIN, and switches between the two
 * panels with slide animations. onStart applies the locale and calls setlayout. setlayout sizes
 * views against the Constants screen size, picks the background from the wallpaper option, and
 * wires the pattern listener, the BlurLockView PIN listener and the switch button. A pattern must
 * be drawn twice with the same result, while BlurLockView confirms the PIN itself and reports it
 * through onPinSet. Both paths write the same preference keys through one shared editor and end in
 * called_fragment.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nightonke.blurlockview.BlurLockView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.app.ManageSpaceActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Dialog for setting a new lock, either a pattern drawn twice or a PIN entered through
 * BlurLockView. On success it saves the secret and its mode flags in shared preferences, then
 * closes itself and the lock screen that hosts it (Manage space stays open, now unlocked).
 */
public class PatternPin_Default_SimpleDialog extends Dialog {
    RelativeLayout rel_text;

    RelativeLayout rel_up_layout;
    MaterialLockView set_pattern_view;
    /**
     * True while the PIN view is the panel on screen. fabclick sets it at the start of each
     * slide-in, and both fabclick and setDialogForgotPassword read it to choose the direction and
     * the popup label.
     */
    boolean Chnagescreen = false;
    Constants _constants = Constants.getInstance();
    Dialog dialogForgotPassword;
    /**
     * Pattern entry stage: a first draw, then a confirming draw. A mismatch returns both flags to
     * the first stage.
     */
    boolean isEnteringFirstTime = true;
    boolean isEnteringSecondTime = false;
    private SharedPreferenceApplication sh;
    SharedPreferences sharedPreferences;
    /**
     * Holds the first accepted pattern until the confirming draw is compared against it.
     */
    String enteredPassword;
    Context mContext;
    /**
     * Created once in onCreate and reused by both the pattern and PIN save paths, each of which
     * ends with apply.
     */
    SharedPreferences.Editor editor;
    BlurLockView pinview;
    RelativeLayout Rel_bottom_layout;

    /**
     * mContext is kept for resources, preferences and assets. called_fragment also uses it to
     * finish the host when it is an Activity.
     */
    public PatternPin_Default_SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_password_both);
        // Preferences and the editor are opened here, so onCreate must run before any pattern or
        // PIN can be saved.
        sh = new SharedPreferenceApplication();
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Log.e("patternDialog 7878", "oncreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Constants is initialised before setlayout reads screenWidth and screenHeight. The locale
        // is set first so the string lookups in setlayout use the saved language.
        _constants.init(mContext);
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        _constants.setLocale(sh.getlanguage(mContext), mContext);
        // setlayout runs on every onStart, so views are looked up and listeners attached again
        // each time the dialog starts. The entry-stage fields are not reset here.
        setlayout();
    }

    @SuppressLint({"ResourceAsColor", "NewApi", "WrongConstant"})
    private void setlayout() {

        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
        rel_up_layout = (RelativeLayout) findViewById(R.id.rel_up_layout);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) rel_up_layout.getLayoutParams();
        // The top area height scales from a reference height of 960. For example, a screen height
        // of 1920 gives 1920*300/960 = 600.
        rParam.height = _constants.screenHeight * 300 / 960;
        rel_up_layout.setLayoutParams(rParam);

            // The background depends on the saved wallpaper option. NONE and WALLPAPER set fixed
            // colours on rel_main_layout, and GALLERY or CAMERA_OPT load a saved picture. Any
            // other value leaves the layout's own background.
            if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.NONE)) {
                findViewById(R.id.rel_main_layout).setBackgroundColor(Color.parseColor("#00A2FF"));
            } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.WALLPAPER)) {
                findViewById(R.id.rel_main_layout).setBackgroundColor(Color.parseColor("#66000000"));
            } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.GALLERY)
                    || sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.CAMERA_OPT)) {

                // The picture is read as profile.jpg from the app-private imageDir directory. If
                // the directory or the file is missing, no background is set, and an IOException
                // is only printed.
                ContextWrapper cw = new ContextWrapper(getContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

                if (directory.exists()) {
                    File mypath = new File(directory, "profile.jpg");
                    if (mypath.exists()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                        try {
                            FileInputStream streamIn = new FileInputStream(mypath);
                            Bitmap b = BitmapFactory.decodeStream(streamIn);
                            streamIn.close();
                            RelativeLayout rel_main = (RelativeLayout) findViewById(R.id.rel_main);
                            // The decoded bitmap goes on rel_main, not on rel_main_layout as in
                            // the colour branches.
                            rel_main.setBackground(new BitmapDrawable(b));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        Rel_bottom_layout = (RelativeLayout) findViewById(R.id.Rel_bottom_layout);

        rel_text = (RelativeLayout) findViewById(R.id.rel_text);

        rel_text.setLayoutParams((RelativeLayout.LayoutParams) rel_text.getLayoutParams());

        _constants.txt_draw_text = (TextView) findViewById(R.id.txt_draw_text);
        _constants.txt_draw_text.setLayoutParams((RelativeLayout.LayoutParams) _constants.txt_draw_text.getLayoutParams());
        _constants.txt_draw_text.setTypeface(typeFace);

        // draw_text holds the prompt at index 0 and text sizes as numeric strings: index 2 is used
        // on tablets and index 1 otherwise.
        _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
        if (_constants.isTabletDevice(getContext()) == true) {
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[2]));
        } else {
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[1]));
        }

        set_pattern_view = (MaterialLockView) findViewById(R.id.set_pattern_view);
        RelativeLayout.LayoutParams rParam1 = (RelativeLayout.LayoutParams) set_pattern_view.getLayoutParams();
        // Side margins scale from a reference width of 640. For example, a width of 1080 gives
        // 1080*50/640 = 84 on each side.
        rParam1.setMargins((_constants.screenWidth * 50) / 640, 0, (_constants.screenWidth * 50) / 640, 0);
        set_pattern_view.setLayoutParams(rParam1);


        {

            // The pattern panel starts visible and the PIN view hidden, which matches the initial
            // false value of Chnagescreen.
            Rel_bottom_layout.setVisibility(View.VISIBLE);
            set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
                @Override
                public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                    // A SimplePattern shorter than 4 characters is rejected at either stage and
                    // the prompt asks for more dots. Because this sets the first-stage flag again,
                    // the next long enough draw counts as a new first draw.
                    if (SimplePattern.length() < 4) {
                        isEnteringFirstTime = true;
                        _constants.txt_draw_text.setText(mContext.getResources().getString(R.string.enter_least_dot));
                        set_pattern_view.clearPattern();
                    } else {
                        // The first valid draw is stored and the prompt changes to ask for the
                        // same pattern again.
                        if (isEnteringFirstTime) {
                            enteredPassword = SimplePattern;
                            isEnteringFirstTime = false;
                            isEnteringSecondTime = true;
                            _constants.txt_draw_text.setText(mContext.getResources().getString(R.string.draw_text_again));
                            set_pattern_view.clearPattern();
                        } else {
                            if (isEnteringSecondTime) {
                                // The repeat is checked with String.matches. On success the
                                // pattern is saved as PASSWORD with the pattern flag set and the
                                // PIN flag cleared, and called_fragment closes the dialog.
                                if (enteredPassword.matches(SimplePattern)) {
                                    editor.putString(sh.PASSWORD, enteredPassword);
                                    editor.putBoolean(sh.IS_PASSWORD_SET, true);
                                    editor.putBoolean(sh.IS_PATTERN_SET, true);
                                    editor.putBoolean(sh.IS_PIN_SET, false);
                                    editor.apply();
                                    set_pattern_view.clearPattern();
                                    called_fragment();
                                } else {
                                    // On a mismatch both stage flags go back to the start and the
                                    // first prompt is shown again.
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.pattern_not_match), Toast.LENGTH_SHORT).show();
                                    isEnteringFirstTime = true;
                                    isEnteringSecondTime = false;
                                    _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
                                    set_pattern_view.clearPattern();
                                }
                            }
                        }
                    }
                    super.onPatternDetected(pattern, SimplePattern);
                }
            });

        }
        pinview = (BlurLockView) findViewById(R.id.pinView);
        pinview.setVisibility(View.GONE);
        pinview.setmode(1);

        // BlurLockView handles typing and confirming the PIN. This listener only updates the title
        // and saves the final PIN.
        pinview.setOnPasswordSetListener(new BlurLockView.OnPasswordsetListener() {

            @Override
            public void onPinMismatch() {
                pinview.setTitle(mContext.getResources().getString(R.string.pin_mismatch));
            }

            @Override
            public void onPinEntered(String pin) {
                // The title reads enter_pin until the typed PIN reaches 4 characters, then
                // switches to the confirm prompt.
                pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));
                if (pin.length() == 4) {
                    pinview.setTitle(mContext.getResources().getString(R.string.confirm_pin));
                }
            }

            @Override
            public void onPinSet(String pin) {
                // Mirrors the pattern save with the PIN flag set and the pattern flag cleared, so
                // only one mode is marked as set.
                editor.putString(sh.PASSWORD, pin);
                editor.putBoolean(sh.IS_PASSWORD_SET, true);
                editor.putBoolean(sh.IS_PATTERN_SET, false);
                editor.putBoolean(sh.IS_PIN_SET, true);
                editor.apply();
                called_fragment();

            }

            @Override
            public void onPinConfirmed(String confirmedPin) {

            }
        });

        pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));
        // The switch button opens a small popup rather than swapping panels directly; tapping the
        // popup's row calls fabclick.
        findViewById(R.id.relativechangeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pattern 4 ", "use is clicked");
                if (_constants.allowTouch(600)) {
                    setDialogForgotPassword();
                }
            }
        });
    }


    /**
     * Swaps the pattern panel (Rel_bottom_layout) and the PIN view. The visible panel slides out
     * over 600 ms, and 300 ms later the other slides in. Chnagescreen flips only when the incoming
     * animation starts, so during that gap it still reports the old panel.
     */
    public void fabclick() {
        if (Chnagescreen == true) {
            YoYo.with(Techniques.SlideOutRight).duration(600).interpolate(new AccelerateDecelerateInterpolator()).playOn(pinview);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    YoYo.with(Techniques.SlideInLeft).duration(600).interpolate(new AccelerateDecelerateInterpolator()).listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                            // Coming back to the pattern panel restarts drawing at the first stage
                            // with the first prompt.
                            isEnteringFirstTime = true;
                            _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            Chnagescreen = false;
                        }
                    }).playOn(Rel_bottom_layout);

                }
            }, 300);

        } else {
            // Any partly typed PIN is cleared before the PIN view slides back in.
            pinview.clearpassword();

            YoYo.with(Techniques.SlideOutLeft).duration(600).interpolate(new AccelerateDecelerateInterpolator()).playOn(Rel_bottom_layout);

            new Handler().postDelayed(new Runnable() {
                @Override
                @SuppressLint({"WrongConstant"})
                public void run() {

                    // The PIN view is made visible only here, because setlayout leaves it GONE.
                    pinview.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInRight).duration(600).interpolate(new AccelerateDecelerateInterpolator()).listen(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            Chnagescreen = true;
                        }

                    }).playOn(pinview);

                }
            }, 300);

        }
    }


    /**
     * The dialog is dismissed first, then its host is finished (SwitchLockActivity,
     * LockScreenBackground, GoogleAccountActivity), except ManageSpaceActivity, which stays to be
     * used. Any exception is logged and swallowed; one thrown by finish also skips the Bluetooth
     * and Wi-Fi setters in the same try.
     */
    void called_fragment() {
        dismiss();
        try {
            if (mContext instanceof Activity && !(mContext instanceof ManageSpaceActivity)) {
                ((Activity) mContext).finish();
            }
            sh.setBluetoothon(mContext,false);
            sh.setWifion(mContext,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    void setDialogForgotPassword() {
        Log.e("tag", "called");
        dialogForgotPassword = new Dialog(mContext, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);
        dialogForgotPassword.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.whitebackground_settings));
        dialogForgotPassword.setCancelable(true);
        TextView txt =(TextView)dialogForgotPassword.findViewById(R.id.txtForgotPassword);
        // The label is chosen from usepin by the current panel: index 0 while the PIN view is
        // showing, index 1 while the pattern panel is.
        if(Chnagescreen == true ){
            txt.setText(mContext.getResources().getStringArray(R.array.usepin)[0]);
        }else{
            txt.setText(mContext.getResources().getStringArray(R.array.usepin)[1]);
        }
        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();
        // Anchors the popup in the top end corner, offset 16 by 20 from that corner.
        wmlp.gravity = Gravity.TOP | Gravity.END;
        wmlp.x = 16;   //x position
        wmlp.y = 20;   //y position

        RelativeLayout rel = (RelativeLayout) dialogForgotPassword.findViewById(R.id.relativeForgotPassword);
        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is dismissed before fabclick starts the panel swap.
                if (_constants.allowTouch(500)) {
                    dialogForgotPassword.dismiss();
                    fabclick();

                }

            }
        });
        dialogForgotPassword.show();
    }
}
