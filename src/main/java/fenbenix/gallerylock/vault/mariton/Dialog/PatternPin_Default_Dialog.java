/*
 * Shows a full-screen dialog in which the user sets a lock secret, either a pattern drawn twice or
 * a PIN entered through a BlurLockView, and saves it to shared preferences. onCreate inflates the
 * layout and opens the preferences editor. onStart then sets up Constants and the locale and calls
 * setlayout, which sizes the views, picks the background and wires every listener. fabclick slides
 * between the pattern panel and the PIN panel, and Chnagescreen records which one is showing.
 * Saving either secret goes through called_fragment, which closes this dialog and the service's
 * security dialog.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nightonke.blurlockview.BlurLockView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.MaterialLockView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Both entry paths share one preferences editor, and the small option dialog built in
 * setDialogForgotPassword is the only route to fabclick.
 */
public class PatternPin_Default_Dialog extends Dialog {
    Context mContext;
    ImageView img_icon;
    MaterialLockView set_pattern_view;
    /**
     * True while the PIN panel is showing. It is set when the slide-in animation starts, not when
     * it ends.
     */
    boolean Chnagescreen = false;
    BlurLockView pinview;
    SharedPreferences sharedPreferences;
    SharedPreferenceApplication sh;
    Constants _constants = Constants.getInstance();
    SharedPreferences.Editor editor;
    /**
     * Two-step state for the pattern. While isEnteringFirstTime is true, a drawing is recorded;
     * while isEnteringSecondTime is true, the next drawing is compared against it. The first flag
     * is checked first, so it wins if both are true.
     */
    boolean isEnteringFirstTime = true,
            isEnteringSecondTime = false;
    /**
     * Holds the first drawing until the second one confirms or rejects it.
     */
    String enteredPassword;
    RelativeLayout rel_up_layout, Rel_bottom_layout;

    public PatternPin_Default_Dialog(Context context, int theme)
    {
        super(context, theme);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_password_both);
        sh = new SharedPreferenceApplication();
        Log.e("patternDialog 2323", "oncreate");
        // The editor created here is written by both the pattern listener and the PIN listener.
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    Dialog dialogForgotPassword;

    @Override
    public void onStart() {
        super.onStart();
        _constants.init(mContext);
        // onCreate normally creates sh before onStart runs; this guard recreates it if it is still
        // null.
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The locale is applied before setlayout so that the strings it loads come in the chosen
        // language.
        _constants.setLocale(sh.getlanguage(mContext), mContext);
        // This runs on every start, so the views are re-read and the listeners are attached again
        // each time the dialog is shown.
        setlayout();
    }

    RelativeLayout rel_text;

    @SuppressLint({"WrongConstant", "ResourceAsColor"})
    private void setlayout() {
        RelativeLayout.LayoutParams rParam;
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");
        rel_up_layout = findViewById(R.id.rel_up_layout);
        rParam = (RelativeLayout.LayoutParams) rel_up_layout.getLayoutParams();
        // The top area is 300/960 of the screen height, so a 1920 px screen gives 600 px.
        rParam.height = _constants.screenHeight * 300 / 960;
        rel_up_layout.setLayoutParams(rParam);

        img_icon = findViewById(R.id.img_icon);
        rParam = (RelativeLayout.LayoutParams) img_icon.getLayoutParams();
        img_icon.setLayoutParams(rParam);

        Rel_bottom_layout = findViewById(R.id.Rel_bottom_layout);
        rel_text = findViewById(R.id.rel_text);
        rParam = (RelativeLayout.LayoutParams) rel_text.getLayoutParams();
        rel_text.setLayoutParams(rParam);

        _constants.txt_draw_text = findViewById(R.id.txt_draw_text);
        rParam = (RelativeLayout.LayoutParams) _constants.txt_draw_text.getLayoutParams();
        _constants.txt_draw_text.setLayoutParams(rParam);
        _constants.txt_draw_text.setTypeface(typeFace);
        // In the draw_text array, index 0 is the prompt and index 1 holds the phone text size. The
        // tablet branch reads index 2. The sizes go through Integer.parseInt, so those entries
        // must be integer strings.
        _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
        if (_constants.isTabletDevice(getContext())) {
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[2]));

        } else {
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[1]));
        }

        // The NONE and WALLPAPER options both give the same solid colour; only GALLERY and
        // CAMERA_OPT load a saved image.
        if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.NONE)) {
            findViewById(R.id.rel_main_layout).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.WALLPAPER)) {
            findViewById(R.id.rel_main_layout).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.GALLERY) || sh
                .getwallpaper_options(mContext).equalsIgnoreCase(sh.CAMERA_OPT)) {
            ContextWrapper cw = new ContextWrapper(getContext());
            // app-private directory holding the chosen background image
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (directory.exists()) {
                File fileall = new File(directory, "profile.jpg");
                if (fileall.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    FileInputStream streamIn = null;
                    try {
                        streamIn = new FileInputStream(fileall);
                        // The decoded image is set on rel_main, a different view from
                        // rel_main_layout, which the colour branches use.
                        Bitmap bitmap = BitmapFactory.decodeStream(streamIn);
                        streamIn.close();
                        Drawable d = new BitmapDrawable(bitmap);
                        ((RelativeLayout) findViewById(R.id.rel_main)).setBackgroundDrawable(d);

                    } catch (IOException e) {
                        // If the file cannot be read, the background keeps whatever the layout
                        // defines.
                        e.printStackTrace();
                    }

                }
            }
        }
        set_pattern_view = findViewById(R.id.set_pattern_view);
        rParam = (RelativeLayout.LayoutParams) set_pattern_view.getLayoutParams();
        // The horizontal margins are 50/640 of the screen width on each side. For a 1080 px
        // screen, 1080*50/640 comes to 84 px after integer division.
        rParam.setMargins(_constants.screenWidth * 50 / 640, 0, _constants.screenWidth * 50 / 640, 0);
        set_pattern_view.setLayoutParams(rParam);
        // The pattern panel is the one shown first; the PIN panel stays hidden until fabclick.
        Rel_bottom_layout.setVisibility(View.VISIBLE);
        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                // A pattern shorter than four characters is rejected at either step. That restarts
                // the first step, so an earlier first drawing is thrown away.
                if (SimplePattern.length() < 4) {
                    YoYo.with(Techniques.Swing)
                            .duration(1000)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .playOn(img_icon);
                    isEnteringFirstTime = true;
                    set_pattern_view.clearPattern();
                    _constants.txt_draw_text.setText(mContext.getResources().getString(R.string
                            .enter_least_dot));
                } else {
                    // On the first valid drawing, the pattern is kept and the user is asked to
                    // draw it again.
                    if (isEnteringFirstTime) {
                        enteredPassword = SimplePattern;
                        isEnteringFirstTime = false;
                        isEnteringSecondTime = true;
                        _constants.txt_draw_text.setText(mContext.getResources().getString(R
                                .string.draw_text_again));
                        set_pattern_view.clearPattern();
                    } else if (isEnteringSecondTime) {
                        // String.matches treats SimplePattern as a regular expression that must
                        // match the whole of enteredPassword.
                        if (enteredPassword.matches(SimplePattern)) {
                            // The secret is saved with the pattern flag on and the PIN flag off.
                            // apply writes it asynchronously before both dialogs are closed.
                            editor.putString(sh.PASSWORD, enteredPassword);
                            editor.putBoolean(sh.IS_PASSWORD_SET, true);
                            editor.putBoolean(sh.IS_PATTERN_SET, true);
                            editor.putBoolean(sh.IS_PIN_SET, false);
                            editor.apply();
                            called_fragment();
                        } else {
                            // On a mismatch, the icon shakes, a toast is shown and both flags
                            // return to the first step.
                            YoYo.with(Techniques.Swing).duration(1000)
                                    .interpolate(new AccelerateDecelerateInterpolator())
                                    .playOn(img_icon);
                            Toast.makeText(mContext, mContext.getResources().getString(R.string
                                    .pattern_not_match), Toast.LENGTH_SHORT).show();
                            isEnteringFirstTime = true;
                            isEnteringSecondTime = false;
                            set_pattern_view.clearPattern();
                            _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array
                                    .draw_text)[0]);
                        }
                    }
                }
                // The library's default handling runs after this dialog's own logic.
                super.onPatternDetected(pattern, SimplePattern);
            }
        });


        pinview = findViewById(R.id.pinView);
        // The PIN panel starts GONE, and fabclick makes it visible before sliding it in.
        pinview.setVisibility(View.GONE);
        pinview.setmode(1);
        pinview.setOnPasswordSetListener(new BlurLockView.OnPasswordsetListener() {
            @Override
            public void onPinEntered(String oldPinnumber) {
                pinview.setTitle(mContext.getResources().getString(R.string
                        .enter_pin));;
                // After four digits have been entered, the title changes to the confirm prompt.
                if (oldPinnumber.length()==4)
                {
                    pinview.setTitle(mContext.getResources().getString(R.string
                            .confirm_pin));
                }
            }

            @Override
            public void onPinConfirmed(String newPATTERN) {

            }

            @Override
            public void onPinMismatch() {
                pinview.setTitle(mContext.getResources().getString(R.string
                        .pin_mismatch));
                YoYo.with(Techniques.Swing)
                        .duration(1000)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(img_icon);
            }

            @Override
            public void onPinSet(final String newPATTERN) {
                // The PIN is stored under the same PASSWORD key as a pattern, and only the
                // IS_PATTERN_SET and IS_PIN_SET flags tell the two apart.
                editor.putString(sh.PASSWORD, newPATTERN);
                editor.putBoolean(sh.IS_PASSWORD_SET, true);
                editor.putBoolean(sh.IS_PATTERN_SET, false);
                editor.putBoolean(sh.IS_PIN_SET, true);
                editor.apply();
                called_fragment();
            }
        });
        pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));;

        findViewById(R.id.relativechangeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("pattern1 ", "use is clicked");
                // The option dialog opens only when _constants.allowTouch(600) returns true.
                if (_constants.allowTouch(600)) {
                    setDialogForgotPassword();
                }

            }
        });

    }

    /**
     * Toggles between the panels. When Chnagescreen is true, the PIN panel slides out and the
     * pattern panel slides in; otherwise the reverse happens. The incoming slide is posted 300 ms
     * later, so it starts while the 600 ms outgoing slide is still running.
     */
    public void fabclick() {
        if (Chnagescreen) {
            YoYo.with(Techniques.SlideOutRight)
                    .duration(600)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(pinview);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.SlideInLeft)
                            .duration(600)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .listen(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Coming back to the pattern panel restarts the pattern at its
                                    // first step and restores the first prompt.
                                    // isEnteringSecondTime is left as it was, but the first flag
                                    // is checked first.
                                    isEnteringFirstTime = true;
                                    _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R
                                            .array.draw_text)[0]);

                                }

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                    super.onAnimationStart(arg0);
                                    // The flag flips when the animation starts, so a tap during
                                    // the slide already sees the new panel state.
                                    Chnagescreen = false;
                                }
                            })
                            .playOn(Rel_bottom_layout);
                }
            }, 300);

        } else {
            // Any digits typed earlier are cleared before the PIN panel is shown again.
            pinview.clearpassword();
            YoYo.with(Techniques.SlideOutLeft)
                    .duration(600)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(Rel_bottom_layout);
            new Handler().postDelayed(new Runnable() {
                @SuppressLint("WrongConstant")
                @Override
                public void run() {
                    // The view must be visible before it is animated, because it starts out GONE.
                    pinview.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInRight)
                            .duration(600)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .listen(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                }

                                @Override
                                public void onAnimationStart(Animator arg0) {
                                    super.onAnimationStart(arg0);
                                    // Marks the PIN panel as current as soon as it begins to slide
                                    // in.
                                    Chnagescreen = true;
                                }
                            })
                            .playOn(pinview);
                }
            }, 300);

        }
    }

    /**
     * Closes this dialog, then the service's static security dialog if one exists and is showing.
     * It runs after either kind of secret has been saved.
     */
    void called_fragment() {
        dismiss();
        if (AppLockservices.security_dialog != null) {
            if (AppLockservices.security_dialog.isShowing()) {
                AppLockservices.security_dialog.dismiss();
            }
        }
    }


    @SuppressLint("NewApi")
    void setDialogForgotPassword() {
        // A new option dialog is built on every call, and the field keeps only the latest one for
        // the click handler to dismiss.
        dialogForgotPassword = new Dialog(mContext, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);
        dialogForgotPassword.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable
                .whitebackground_settings));

        // Below API 23, the window type is TYPE_PHONE. From API 23 onward, TYPE_PHONE is used only
        // when overlay permission is granted; otherwise TYPE_TOAST is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            dialogForgotPassword.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            if (Settings.canDrawOverlays(mContext)) {
                dialogForgotPassword.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {

                dialogForgotPassword.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }

        dialogForgotPassword.setCancelable(true);
        TextView txt=  dialogForgotPassword.findViewById(R.id.txtForgotPassword);
        // The label uses usepin index 0 while the PIN panel is showing and index 1 while the
        // pattern panel is showing, so it always names the other method.
        if(Chnagescreen)
        {
            txt.setText( mContext.getResources().getStringArray(R.array.usepin)[0]);
        }else {
            txt.setText(mContext.getResources().getStringArray(R.array.usepin)[1]);
        }

        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();
        // Places the small dialog in the top-right corner, offset 16 px from the edge and 20 px
        // from the top.
        wmlp.gravity = Gravity.END | Gravity.TOP;
        wmlp.x = 16;   //x position
        wmlp.y = 20;   //y position
        ((RelativeLayout) dialogForgotPassword.findViewById(R.id.relativeForgotPassword))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("pattern1113 ", "use is clicked");
                        // A tap closes this small dialog and switches panels, but only when
                        // _constants.allowTouch(500) returns true.
                        if (_constants.allowTouch(500)) {
                            dialogForgotPassword.dismiss();
                            fabclick();
                        }
                    }
                });
        dialogForgotPassword.show();
    }
}
