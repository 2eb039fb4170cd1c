/*
 * Lets the user set an unlock secret, either by drawing a pattern twice or by entering a PIN
 * through BlurLockView, and writes it to the app's private SharedPreferences. onCreate loads the
 * layout and opens the preferences editor. onStart then initialises the shared Constants singleton
 * and the locale, and calls setlayout to size the views, pick the background and wire the
 * listeners, so setlayout depends on both steps having run. A popup opened from the change-view
 * button calls fabclick, which slides between the pattern panel and the PIN panel and flips
 * Chnagescreen. Whichever input completes stores the secret and its type flags, and
 * called_fragment then dismisses the dialog and finishes PatternActivity.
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
import android.os.Bundle;
import android.os.Handler;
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
import fenbenix.gallerylock.vault.mariton.app.PatternActivity;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Dialog for choosing the lock secret. Its theme comes from the caller through the constructor,
 * and all view wiring happens in onStart rather than in onCreate.
 */
@SuppressLint({"NewApi", "WrongConstant"})
public class PatternPin_Default_PatturnDialog extends Dialog {

    // Root of the content view, used later to look up the background container, the icon and the
    // change-view button.
    View rootView;
    Context mContext;
    ImageView img_icon, img_line;
    RelativeLayout Rel_bottom_layout, rel_up_layout, rel_text;
    // True while the PIN panel is the active one. fabclick sets it when a slide-in animation
    // starts, and setDialogForgotPassword reads it to choose the popup label.
    boolean Chnagescreen = false;
    MaterialLockView set_pattern_view;
    BlurLockView pinview;
    // Holds preference key names and getters. It is created in onCreate and created again in
    // onStart if it is still null.
    private SharedPreferenceApplication sh;
    // Editor shared by both save paths; each path calls apply itself.
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    // Process-wide singleton holding screen size, the current and previous app, and the prompt
    // TextView, so values written here are visible to other users of Constants.
    Constants _constants = Constants.getInstance();
    // Together with isEnteringSecondTime, tracks the two-step pattern entry: the first drawing is
    // stored and the second is compared against it.
    boolean isEnteringFirstTime = true;
    boolean isEnteringSecondTime = false;
    // First accepted drawing, kept until the second drawing is compared with it.
    String enteredPassword;
    Dialog dialogForgotPassword;

    public PatternPin_Default_PatturnDialog(Context context,
                                            int themeResId) {
        super(context, themeResId);
        // The context is kept because setlayout, the listeners and called_fragment read resources
        // and preferences through it after construction.
        mContext = context;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pattern_password_both);
        sh = new SharedPreferenceApplication();
        // Opens the preference file named by MyPREFERENCES in private mode. The editor is created
        // once here and reused for every save.
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES,
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        Log.e("patternDialog 5656", "oncreate");
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs before setlayout, which reads screenHeight and screenWidth from this same
        // singleton.
        _constants.init(getContext());
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        String languageCode = sh.getlanguage(mContext);
        // Applied before setlayout, which loads every prompt string from resources.
        _constants.setLocale(languageCode, mContext);
        setlayout();
    }

    private void setlayout() {

        rootView = findViewById(R.id.rel_main);
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");

        // Setting up the top layout height according to screen size
        rel_up_layout = (RelativeLayout) findViewById(R.id.rel_up_layout);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) rel_up_layout
                .getLayoutParams();

        // Scales the top area to 300/960 of the screen height. On a 1920-pixel-tall screen that is
        // 1920*300/960 = 600 pixels, with integer division truncating any remainder.
        rParam.height = (_constants.screenHeight * 300) / 960;
        rel_up_layout.setLayoutParams(rParam);

        // The stored wallpaper option picks the background. NONE gives a solid color, WALLPAPER
        // gives black at alpha 0x66, and GALLERY or CAMERA_OPT load a saved image. Any other value
        // leaves the layout's own background.
        if (sh.getwallpaper_options(mContext).equalsIgnoreCase(
                sh.NONE)) {
            findViewById(R.id.rel_main_layout).setBackgroundColor(
                    Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(
                sh.WALLPAPER)) {
            findViewById(R.id.rel_main_layout).setBackgroundColor(
                    Color.parseColor("#66000000"));
        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(
                sh.GALLERY)
                || sh.getwallpaper_options(mContext).equalsIgnoreCase(
                sh.CAMERA_OPT)) {
            ContextWrapper cw = new ContextWrapper(getContext());

            // Context.getDir creates the directory if it is absent, so the real guard below is
            // whether profile.jpg exists.
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);

            File f;
            if (directory.exists()) {

                f = new File(directory, "profile" + ".jpg");
                if (f.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // ARGB_8888 keeps full color and alpha for the decoded background, at four
                    // bytes per pixel.
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                    try {
                        {

                            FileInputStream streamIn = new FileInputStream(f);
                            BitmapDrawable background = new BitmapDrawable(
                                    BitmapFactory
                                            .decodeStream(streamIn));
                            streamIn.close();

                            ((RelativeLayout) rootView.findViewById(R.id.rel_main))
                                    .setBackground(background);
                        }
                    } catch (IOException e) {
                        // An IOException from opening, reading or closing the file is only logged,
                        // and the background is not replaced.
                        e.printStackTrace();
                    }

                }

            }
        }


        img_icon = (ImageView) findViewById(R.id.img_icon);
        RelativeLayout.LayoutParams img_icon_params = (RelativeLayout.LayoutParams) img_icon.getLayoutParams();
        img_icon.setLayoutParams(img_icon_params);


        Rel_bottom_layout = (RelativeLayout) findViewById(R.id.Rel_bottom_layout);
        rel_text = (RelativeLayout) findViewById(R.id.rel_text);
        RelativeLayout.LayoutParams relative = (RelativeLayout.LayoutParams) rel_text.getLayoutParams();
        rel_text.setLayoutParams(relative);


        // The prompt TextView is kept on the Constants singleton, and every status message of the
        // pattern flow is written through it.
        _constants.txt_draw_text = (TextView) findViewById(R.id.txt_draw_text);
        RelativeLayout.LayoutParams rParam_textdraw = (RelativeLayout.LayoutParams) _constants.txt_draw_text
                .getLayoutParams();
        _constants.txt_draw_text.setLayoutParams(rParam_textdraw);
        _constants.txt_draw_text.setTypeface(typeFace);
        // Element 0 of draw_text is the first prompt. Elements 1 and 2 are text sizes for phones
        // and tablets, parsed as integers, so a non-numeric entry throws NumberFormatException
        // here.
        _constants.txt_draw_text.setText(mContext.getResources()
                .getStringArray(R.array.draw_text)[0]);

        // setting text size for different device screens
        if (_constants.isTabletDevice(getContext())) {
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext
                    .getResources().getStringArray(R.array.draw_text)[2]));
        } else
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext
                    .getResources().getStringArray(R.array.draw_text)[1]));


        set_pattern_view = (MaterialLockView) findViewById(R.id.set_pattern_view);
        RelativeLayout.LayoutParams relative_pattern = (RelativeLayout.LayoutParams) set_pattern_view.getLayoutParams();

        // Side margins are 50/640 of the screen width. A 1080-pixel-wide screen gives 1080*50/640
        // = 84 pixels on each side.
        relative_pattern.setMargins((_constants.screenWidth * 50) / 640, 0, (_constants.screenWidth * 50) / 640, 0);
        set_pattern_view.setLayoutParams(relative_pattern);
        Rel_bottom_layout.setVisibility(View.VISIBLE);

        // The pattern is drawn twice; it is saved only when both drawings match
        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {

                                                  @Override
                                                  public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {

                                                      // A SimplePattern shorter than 4 characters is
                                                      // rejected and the flow restarts at the first
                                                      // drawing. isEnteringSecondTime is left unchanged,
                                                      // but because isEnteringFirstTime is tested first,
                                                      // the next valid drawing is still taken as a new
                                                      // first drawing.
                                                      if (SimplePattern.length() < 4) {
                                                          isEnteringFirstTime = true;
                                                          _constants.txt_draw_text.setText(mContext.getResources().getString(R.string.enter_least_dot));
                                                          set_pattern_view.clearPattern();
                                                      } else if (isEnteringFirstTime) {
                                                          enteredPassword = SimplePattern;
                                                          isEnteringFirstTime = false;
                                                          isEnteringSecondTime = true;
                                                          _constants.txt_draw_text.setText(mContext.getResources().getString(R.string.draw_text_again));
                                                          set_pattern_view.clearPattern();
                                                      } else if (isEnteringSecondTime) {
                                                          // Nothing is saved until both drawings agree; the
                                                          // comparison uses String.matches with the second
                                                          // drawing as its argument. On success the secret is
                                                          // stored, IS_PASSWORD_SET and IS_PATTERN_SET are
                                                          // set, IS_PIN_SET is cleared, and the dialog closes.
                                                          if (enteredPassword.matches(SimplePattern)) {
                                                              editor.putString(sh.PASSWORD, enteredPassword);
                                                              editor.putBoolean(sh.IS_PASSWORD_SET, true);
                                                              editor.putBoolean(sh.IS_PATTERN_SET, true);
                                                              editor.putBoolean(sh.IS_PIN_SET, false);
                                                              editor.apply();
                                                              set_pattern_view.clearPattern();
                                                              called_fragment();
                                                          } else {
                                                              // A mismatch discards the first drawing and returns
                                                              // both flags and the prompt to their starting state.
                                                              Toast.makeText(mContext, mContext.getResources().getString(R.string.pattern_not_match), Toast.LENGTH_SHORT).show();
                                                              isEnteringFirstTime = true;
                                                              isEnteringSecondTime = false;
                                                              _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
                                                              set_pattern_view.clearPattern();
                                                          }
                                                      }
                                                      // Forwards to the listener's own onPatternDetected
                                                      // after this dialog has updated its state.
                                                      super.onPatternDetected(pattern, SimplePattern);
                                                  }
                                              }

        );


        pinview = (BlurLockView) findViewById(R.id.pinView);
        // The PIN panel starts hidden, so the pattern panel is the input until fabclick swaps
        // them.
        pinview.setVisibility(View.GONE);

        pinview.setmode(1);

        pinview.setOnPasswordSetListener(new BlurLockView.OnPasswordsetListener() {
            @Override
            public void onPinEntered(String pin) {
                // The title is reset to the enter prompt on every call and switches to the confirm
                // prompt only when the entered pin is exactly 4 characters long.
                pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));
                if (pin.length() == 4) {
                    pinview.setTitle(mContext.getResources().getString(R.string.confirm_pin));
                }
            }

            @Override
            public void onPinConfirmed(String pin) {

            }

            @Override
            public void onPinMismatch() {
                // On a mismatch the title shows the mismatch text, and the app icon swings for
                // 1000 ms as feedback.
                pinview.setTitle(mContext.getResources().getString(R.string.pin_mismatch));
                ((ImageView) rootView.findViewById(R.id.img_icon)).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.app_icon));
                YoYo.with(Techniques.Swing).duration(1000)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(((ImageView) rootView.findViewById(R.id.img_icon)));

            }

            @Override
            public void onPinSet(String pin) {
                // Mirrors the pattern save path with the type flags reversed, so IS_PIN_SET is
                // true and IS_PATTERN_SET is false afterwards.
                editor.putString(sh.PASSWORD, pin);
                editor.putBoolean(sh.IS_PASSWORD_SET, true);
                editor.putBoolean(sh.IS_PATTERN_SET, false);
                editor.putBoolean(sh.IS_PIN_SET, true);
                editor.apply();
                called_fragment();

            }
        });

        pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));

        rootView.findViewById(R.id.relativechangeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pattern3 ", "use is clicked");
                // The popup opens only when Constants.allowTouch(600) returns true.
                if (Constants.allowTouch(600)) {
                    setDialogForgotPassword();
                }
            }
        });

    }

    // Swaps the visible input. Each branch slides the current panel out over 600 ms, then after
    // 300 ms a Handler on the calling thread's looper slides the other panel in, so the two
    // animations overlap. Chnagescreen changes only when the incoming animation starts, so a
    // second call within those 300 ms still sees the old value and runs the same branch again.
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
                                    // Returning to the pattern panel restarts pattern entry and
                                    // restores the first prompt.
                                    isEnteringFirstTime = true;
                                    _constants.txt_draw_text.setText(mContext.getResources()
                                            .getStringArray(R.array.draw_text)[0]);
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

            // Clears any partly typed PIN before the PIN panel is shown.
            pinview.clearpassword();
            YoYo.with(Techniques.SlideOutLeft)
                    .duration(600)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(Rel_bottom_layout);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Made visible inside the delayed run, so the PIN panel appears only when its
                    // slide-in begins.
                    pinview.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInRight)
                            .duration(600)
                            .interpolate(new AccelerateDecelerateInterpolator())
                            .listen(new AnimatorListenerAdapter() {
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


    void called_fragment() {
        // Dismisses first, then stores a time of 0 with setTimeset, copies currentApp into
        // previousApp, and passes currentApp to listOneTime_SetLocked. It finishes PatternActivity
        // through that class's static mContext when the field is set. Any exception, including a
        // failed cast, is only logged, and the dialog stays dismissed.
        dismiss();
        try {
            sh.setTimeset(mContext, 0);

            _constants.previousApp = _constants.currentApp;
            sh.listOneTime_SetLocked(mContext, _constants.currentApp);

            if (PatternActivity.mContext != null) {

                ((PatternActivity) PatternActivity.mContext).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    void setDialogForgotPassword() {
        Log.e("tag", "called");
        // A new popup is built on every call, and the reference in dialogForgotPassword is
        // replaced each time.
        dialogForgotPassword = new Dialog(mContext, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);

        dialogForgotPassword.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.whitebackground_settings));
        dialogForgotPassword.setCancelable(true);

        TextView txt = (TextView) dialogForgotPassword.findViewById(R.id.txtForgotPassword);
        // Label index 0 is shown while the PIN panel is active and index 1 while the pattern panel
        // is active.
        if (Chnagescreen) {
            txt.setText(mContext.getResources().getStringArray(R.array.usepin)[0]);
        } else {
            txt.setText(mContext.getResources().getStringArray(R.array.usepin)[1]);
        }

        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow()
                .getAttributes();
        // Anchors the popup to the top-end corner, offset by 16 and 20 pixels. The attributes
        // object is changed in place before show().
        wmlp.gravity = Gravity.TOP | Gravity.END;
        wmlp.x = 16;
        wmlp.y = 20;
        dialogForgotPassword.findViewById(R.id.relativeForgotPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed and the panels swapped only when allowTouch(500) returns
                // true.
                if (Constants.allowTouch(500)) {
                    dialogForgotPassword.dismiss();
                    fabclick();
                }
            }
        });
        dialogForgotPassword.show();
    }


}
