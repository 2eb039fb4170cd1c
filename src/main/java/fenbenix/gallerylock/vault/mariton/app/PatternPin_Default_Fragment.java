/*
 * Runs the first-time setup screen where the user picks an unlock secret, either a pattern drawn
 * twice in the MaterialLockView or a PIN entered in the BlurLockView, and saves it with matching
 * type flags to the shared preferences. The setup depends on lifecycle order: onAttach stores the
 * activity, onCreate stores the context, onCreateView inflates the layout and opens the
 * preferences editor, and onStart sets the locale and builds every view through setlayout. The
 * Chnagescreen flag picks which input panel is shown. A settings row opens a small dialog whose
 * action calls fabclick, and fabclick slides between the two panels and flips the flag. After a
 * secret is saved, called_fragment picks the next screen from the stored question and email
 * settings.
 */
package fenbenix.gallerylock.vault.mariton.app;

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
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import fenbenix.gallerylock.vault.mariton.fragment.Email_fragment;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * One instance holds the pattern state across drawings: isEnteringFirstTime and
 * isEnteringSecondTime select the branch in the pattern listener, and enteredPassword holds the
 * first drawing until the second one is compared with it.
 */
@SuppressLint("WrongConstant")
public class PatternPin_Default_Fragment extends Fragment {


    /**
     * Set in onCreateView; setlayout, both listeners and called_fragment all look up views through
     * it, so none of them can run before onCreateView.
     */
    View rootView;

    /**
     * Assigned only in onCreate and used for every resource lookup; onAttach runs before onCreate,
     * so both context fields are set by the time onCreateView runs.
     */
    Context mContext;
    FragmentActivity fragmentActivity;
    MaterialLockView set_pattern_view;
    /**
     * While true, the next pattern of valid length is treated as the first drawing. It is reset in
     * onCreate and onPause, after a mismatch, after a pattern that is too short, and when fabclick
     * switches back to the pattern panel.
     */
    boolean isEnteringFirstTime = true;
    String enteredPassword;
    RelativeLayout Rel_bottom_layout;
    private SharedPreferenceApplication sh;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    Dialog dialogForgotPassword;
    /**
     * False shows the pattern panel (Rel_bottom_layout) and true shows the PIN view. setlayout
     * reads it to choose the visible panel, the dialog reads it to choose its label, and fabclick
     * flips it when its slide-in animation starts.
     */
    boolean Chnagescreen =false;

    boolean isEnteringSecondTime = false;

    BlurLockView pinview ;

    /**
     * Shared singleton; setlayout stores the prompt TextView in its txt_draw_text field, and the
     * pattern listener and fabclick change the prompt through that shared reference.
     */
    Constants _constants = Constants.getInstance();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isEnteringFirstTime = true;
        mContext = getContext();
    }

    /**
     * getInstance returns this cached object once it exists; code that needs a fresh fragment sets
     * _instance to null first, as called_fragment does for the screens it opens.
     */
    public static PatternPin_Default_Fragment _instance;

    public static PatternPin_Default_Fragment getInstance() {
        if (_instance == null) {
            _instance = new PatternPin_Default_Fragment();
        }
        return _instance;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching, because the fragment manager adds the returned
        // view to the container itself.
        rootView = inflater.inflate(R.layout.pattern_password_both, container, false);

        _constants.setfontscale(mContext);
        _constants.init(mContext);

        // The editor is created once and reused by the pattern and PIN listeners; each save ends
        // with apply, which writes in the background.
        sh = new SharedPreferenceApplication();
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        _constants.init(mContext);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();


        // sh is normally set in onCreateView, which runs before onStart; this guard only recreates
        // it if it is still null.
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }

        // The locale is applied before setlayout so that all strings looked up while building the
        // layout come from the chosen language.
        _constants.setLocale(sh.getlanguage(mContext) ,mContext);
        setlayout();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        fragmentActivity = (FragmentActivity) context;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Returning true consumes every touch that reaches the root view and is not taken by a
        // child, so those touches do not pass on to views beneath this fragment in the container.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }


        });

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

    }


    @SuppressLint("WrongConstant")
    private void setlayout() {
        // The upper panel's height scales from a 960-pixel reference as 300 * screenHeight / 960
        // with integer division; a 1920-pixel screen gives 600 px.
        Typeface.createFromAsset(
                mContext.getAssets(), "fonts/font.otf");
        ((RelativeLayout) rootView.findViewById(R.id.rel_up_layout)).getLayoutParams().height =  (300 * _constants.screenHeight) / 960;

        _constants.txt_draw_text = (TextView)rootView.findViewById(R.id.txt_draw_text);
        _constants.txt_draw_text.setLayoutParams((RelativeLayout.LayoutParams)_constants.txt_draw_text.getLayoutParams());
        _constants.txt_draw_text.setTypeface(_constants.robotoRegular);
        // The draw_text array holds the prompt at index 0, the phone text size at index 1 and the
        // tablet text size at index 2. Entries 1 and 2 are parsed as integers, so they must be
        // numeric.
        _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
        if (_constants.isTabletDevice(getContext()))
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[2]));
        else
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[1]));


        // The background follows the stored wallpaper option: NONE gives solid blue, WALLPAPER
        // gives a black overlay with alpha 0x66, and GALLERY or CAMERA_OPT loads profile.jpg from
        // the app's private imageDir. Any other value keeps the background set in the layout.
        if (sh.getwallpaper_options(fragmentActivity)
                .equalsIgnoreCase(sh.NONE)) {
            rootView.findViewById(R.id.rel_main_layout).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(fragmentActivity)
                .equalsIgnoreCase(sh.WALLPAPER)) {
            rootView.findViewById(R.id.rel_main_layout).setBackgroundColor(Color.parseColor("#66000000"));
        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(
                sh.GALLERY)
                || sh.getwallpaper_options(mContext).equalsIgnoreCase(
                sh.CAMERA_OPT)) {
            ContextWrapper cw = new ContextWrapper(getContext());
            // Context.getDir creates the directory if it is missing, so the existence check mostly
            // comes down to whether profile.jpg has been written.
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (directory.exists()) {
                File f = new File(directory, "profile.jpg");
                if (f.exists()) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try {
                        FileInputStream in = new FileInputStream(f);
                        ((RelativeLayout) rootView.findViewById(R.id.rel_main)).setBackgroundDrawable(new BitmapDrawable(
                                BitmapFactory.decodeStream(in
                                )));
                        // The stream is closed after decoding succeeds; an IOException is printed
                        // and leaves the background unchanged.
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        Rel_bottom_layout = (RelativeLayout) rootView.findViewById(R.id.Rel_bottom_layout);

        set_pattern_view = (MaterialLockView) rootView
                .findViewById(R.id.set_pattern_view);



        // Each side margin is 50 / 640 of the screen width; a 1080-pixel-wide screen gives 54000 /
        // 640 = 84 px after integer division.
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) set_pattern_view.getLayoutParams();
        rParam.setMargins((50 * _constants.screenWidth) / 640, 0, (50 * _constants.screenWidth) / 640, 0);
        set_pattern_view.setLayoutParams(rParam);
            set_pattern_view
                    .setOnPatternListener(new MaterialLockView.OnPatternListener() {

                        @SuppressLint("DefaultLocale")
                        @Override
                        public void onPatternDetected(List<MaterialLockView.Cell> pattern,
                                                      String SimplePattern) {

                            // Patterns whose string is shorter than 4 characters are rejected, and
                            // the flow restarts at the first drawing whichever stage it was in.
                            if (SimplePattern.length() < 4) {
                                // Less than 4 dots are not allowed
                                isEnteringFirstTime = true;
                                _constants.txt_draw_text.setText(mContext.getResources().getString(R.string.enter_least_dot));
                                set_pattern_view.clearPattern();
                            }
                            else if (isEnteringFirstTime) {
                                // store the entered password here and
                                // ask to enter the password again
                                enteredPassword = SimplePattern;
                                // The first valid drawing moves the state to the confirmation
                                // stage; the next drawing of 4 or more characters reaches the
                                // comparison branch.
                                isEnteringFirstTime = false;
                                isEnteringSecondTime = true;
                                _constants.txt_draw_text
                                        .setText(mContext.getResources().getString(R.string.draw_text_again));
                                set_pattern_view.clearPattern();
                            }
                            else if (isEnteringSecondTime) {
                                // confirm the password if the first password is matched
                                if (enteredPassword.matches(SimplePattern)) {
                                    // store the pattern here
                                    editor.putString(sh.PASSWORD,
                                            enteredPassword);
                                    // On a match the pattern becomes the stored password, and the
                                    // flags mark a pattern as the active lock type with the PIN
                                    // flag cleared, so only one type is flagged.
                                    editor.putBoolean(sh.IS_PASSWORD_SET, true);
                                    editor.putBoolean(sh.IS_PATTERN_SET, true);
                                    editor.putBoolean(sh.IS_PIN_SET, false);
                                    editor.apply();

                                    set_pattern_view.clearPattern();

                                    // Navigation happens right after apply, which has already
                                    // updated the in-memory preferences that called_fragment
                                    // reads.
                                    called_fragment();

                                } else {

                                    // On a mismatch both stage flags are reset and the first
                                    // prompt is restored, so the user has to draw the first
                                    // pattern again.
                                    Toast.makeText(
                                            mContext,
                                            mContext.getResources().getString(R.string.pattern_not_match),
                                            Toast.LENGTH_SHORT).show();
                                    isEnteringFirstTime = true;
                                    isEnteringSecondTime = false;
                                    _constants.txt_draw_text
                                            .setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
                                    set_pattern_view.clearPattern();
                                }

                            }
                            // The superclass callback runs after every branch, including a
                            // rejected short pattern.
                            super.onPatternDetected(pattern, SimplePattern);
                        }

                    });



        pinview =(BlurLockView) rootView.findViewById(R.id.pinView);
        pinview.setmode(1);
        pinview.setOnPasswordInputListener(new BlurLockView.OnPasswordInputListener() {

            @Override
            public void correct(String inputPassword) {
                // A correct PIN is saved like a pattern, with the flags reversed: the PIN flag is
                // set and the pattern flag is cleared.
                editor.putString(sh.PASSWORD,inputPassword);
                editor.putBoolean(sh.IS_PASSWORD_SET, true);
                editor.putBoolean(sh.IS_PATTERN_SET, false);
                editor.putBoolean(sh.IS_PIN_SET, true);
                editor.apply();
                called_fragment();

            }

            @Override
            public void incorrect(String inputPassword) {
                // On a wrong entry the title shows the mismatch text, the status bar gets the
                // primary color on Lollipop and later, and the icon swings for 1000 ms.
                pinview.setTitle(mContext.getResources().getString(R.string.pin_mismatch));
                ((ImageView) rootView
                        .findViewById(R.id.img_icon))
                        .setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.app_icon));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = fragmentActivity.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(mContext.getResources().getColor(R.color.colorPrimary));
                }

                YoYo.with(Techniques.Swing).duration(1000L)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .listen(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The end callback can fire after the fragment has been detached;
                                // getContext then returns null and the icon update is skipped.
                                if (getContext() == null) {
                                    return;
                                }
                                ((ImageView) rootView
                                        .findViewById(R.id.img_icon))
                                        .setBackgroundDrawable(mContext
                                                .getResources().getDrawable(
                                                        R.drawable.app_icon));
                            }
                        })
                        .playOn(rootView
                                .findViewById(R.id.img_icon));

            }

            @Override
            public void input(String inputPassword) {
                // The title stays at the entry prompt until the input reaches 4 characters, then
                // switches to the confirm prompt.
                pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));
                if (inputPassword.length() == 4){
                    pinview.setTitle(mContext.getResources().getString(R.string.confirm_pin));
                }

            }

            // Applies the same title rule as input: the entry prompt below 4 characters and the
            // confirm prompt at exactly 4.
            public void onPinEntered(String pin) {
                pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));
                if (pin.length() == 4){
                    pinview.setTitle(mContext.getResources().getString(R.string.confirm_pin));
                }

            }

            public void onPinConfirmed(String pin) {

            }

            // Same feedback as incorrect, but when the swing ends the status bar is set back to
            // status_blue rather than left at the primary color.
            public void onPinMismatch() {
                pinview.setTitle(mContext.getResources().getString(R.string.pin_mismatch));
                ((ImageView) rootView
                        .findViewById(R.id.img_icon))
                        .setBackgroundDrawable(mContext.getResources()
                                .getDrawable(R.drawable.app_icon));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = fragmentActivity.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(mContext.getResources().getColor(R.color.colorPrimary));
                }

                YoYo.with(Techniques.Swing).duration(1000L)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .listen(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (getContext() == null) {
                                    return;
                                }
                                ((ImageView) rootView
                                        .findViewById(R.id.img_icon))
                                        .setBackgroundDrawable(mContext
                                                .getResources().getDrawable(
                                                        R.drawable.app_icon));
                                // Restoring the status bar color is checked against the same API
                                // level that allowed it to be changed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    Window window = fragmentActivity.getWindow();
                                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                                    window.setStatusBarColor(mContext.getResources().getColor(R.color.status_blue));
                                }
                            }
                        })
                        .playOn(rootView
                                .findViewById(R.id.img_icon));

            }

            // Writes exactly the same PIN password and flags as correct, then moves to the next
            // screen.
            public void onPinSet(String pin) {
                editor.putString(sh.PASSWORD,pin);
                editor.putBoolean(sh.IS_PASSWORD_SET, true);
                editor.putBoolean(sh.IS_PATTERN_SET, false);
                editor.putBoolean(sh.IS_PIN_SET, true);
                editor.apply();
                called_fragment();

            }


        });
           // The initial title is set after the listener is attached, so the PIN view starts at
           // the entry prompt.
           pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));


        // The settings row opens the switch dialog only when Constants.allowTouch(600) returns
        // true.
        rootView.findViewById(R.id.relativechangeview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("pattern 55 " ,"use is clicked");
                Toast.makeText(mContext, "Settings clicked", Toast.LENGTH_SHORT);

                if (Constants.allowTouch(600)) {
                    setDialogForgotPassword();
                }
            }
        });
        // setlayout runs on every onStart, and Chnagescreen keeps its value on this instance, so a
        // rebuilt layout shows the panel that was last selected.
        if (Chnagescreen){
            Rel_bottom_layout.setVisibility(View.GONE);
            pinview.setVisibility(View.VISIBLE);
        }else {
            Rel_bottom_layout.setVisibility(View.VISIBLE);
            pinview.setVisibility(View.GONE);
        }

    }

    /**
     * Slides out the visible panel over 600 ms and posts the other panel's 600 ms slide-in after
     * 300 ms, so the two animations overlap for their last 300 ms. The flag changes only when the
     * slide-in starts, not when this method is called.
     */
    public void fabclick(){


        if (Chnagescreen){
            YoYo.with(Techniques.SlideOutRight).duration(600L)
                    .interpolate(new AccelerateDecelerateInterpolator()).playOn(pinview);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.SlideInLeft).duration(600L)
                            .interpolate(new AccelerateDecelerateInterpolator()).
                            listen(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // When the slide-in ends the pattern flow restarts at the
                                    // first drawing and shows the first prompt again.
                                    if (mContext == null) return;
                                    isEnteringFirstTime = true;
                                    _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);

                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);

                                 // The pattern panel is marked active and made visible as soon as
                                 // its slide-in starts.
                                 Chnagescreen = false;
                                    set_pattern_view.setVisibility(View.VISIBLE);
                                    Rel_bottom_layout.setVisibility(View.VISIBLE);
                                }
                            })
                            .playOn(Rel_bottom_layout);
                }
            },300);
        }else {
            // The PIN view is cleared and retitled before it slides in, so earlier digits and an
            // earlier mismatch title do not come back.
            pinview.clearpassword();
            pinview.clearPin();
            pinview.setTitle(mContext.getResources().getString(R.string.enter_pin));
            YoYo.with(Techniques.SlideOutLeft).duration(600L)
                    .interpolate(new AccelerateDecelerateInterpolator()).playOn(Rel_bottom_layout);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The PIN view is left GONE by setlayout, so it has to be made visible before
                    // its slide-in can be seen.
                    pinview.setVisibility(View.VISIBLE);
                    YoYo.with(Techniques.SlideInRight).duration(600L)
                            .interpolate(new AccelerateDecelerateInterpolator()).
                            listen(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {

                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    Chnagescreen = true;
                                }
                            })
                            .playOn(pinview);
                }
            },300);

        }


    }



    /**
     * Chooses the screen after a secret is saved. Without a stored security question, the
     * container is replaced with a fresh question screen. Otherwise, a fresh lock screen is added
     * if an email is set, or a fresh email screen is added if not; in both of those cases the back
     * stack is then popped.
     */
    void called_fragment() {

        if (!sharedPreferences.getBoolean(sh.QUESTION_ALREADYSET, false)) {
            FragmentTransaction ft = fragmentActivity
                    .getSupportFragmentManager().beginTransaction();
            // Clearing the static field makes getInstance build a new fragment instead of
            // returning a cached one.
            Security_question_fragment._instance = null;
            ft.replace(R.id.containerMainScreen,
                    Security_question_fragment.getInstance(),
                    "seQustion_fragment");
            // commitAllowingStateLoss commits even after the activity has saved its state, at the
            // cost of the transaction not being restored if the activity is recreated.
            ft.commitAllowingStateLoss();
        } else {
            if (sh.getemailset(rootView.getContext())) {

                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                LockAppFragment._instance = null;
                ft.add(R.id.containerMainScreen,
                        LockAppFragment.getInstance(),
                        "Lockapp_fragment");
                ft.commitAllowingStateLoss();

                // popBackStack is asynchronous and pops the most recent back-stack entry once the
                // queued transactions run.
                fm.popBackStack();

            } else {
                FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Email_fragment._instance = null;
                ft.add(R.id.containerMainScreen,
                        Email_fragment.getInstance(), "email");
                // The email path also removes the cached instance of this fragment in the same
                // transaction that adds the email screen.
                ft.remove(_instance);
                ft.commitAllowingStateLoss();

                fm.popBackStack();


            }

        }


    }



    @Override
    public void onPause() {
        super.onPause();
        // Only the first-stage flag is reset; that branch is tested before the second-stage
        // branch, so the next drawing after a pause counts as a new first entry.
        isEnteringFirstTime = true;

    }


    /**
     * Builds a small dialog each time it is called. Its label comes from the usepin array, index 0
     * when the PIN view is shown and index 1 otherwise. Tapping its row dismisses it and switches
     * panels through fabclick, gated by allowTouch(500).
     */
    void setDialogForgotPassword() {
        Log.e("tag", "called");
        dialogForgotPassword = new Dialog(fragmentActivity, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);
        dialogForgotPassword.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.whitebackground_settings));
        dialogForgotPassword.setCancelable(true);
        TextView txt = (TextView)dialogForgotPassword.findViewById(R.id.txtForgotPassword);
        if (Chnagescreen) txt.setText(mContext.getResources().getStringArray(R.array.usepin)[0]);
        else txt.setText(mContext.getResources().getStringArray(R.array.usepin)[1]);
        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();
        // Anchored to the top-end corner, so the x and y values are pixel offsets from that
        // corner.
        wmlp.gravity = Gravity.TOP | Gravity.END;
        wmlp.x = 16;
        wmlp.y = 20;

        ((RelativeLayout) dialogForgotPassword.findViewById(R.id.relativeForgotPassword)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.allowTouch(500)) {
                    dialogForgotPassword.dismiss();
                    fabclick();
                }
            }
        });
        dialogForgotPassword.show();
    }
}
