/*
 * Lets the user create a new lock, either a pattern drawn twice on a MaterialLockView or a PIN on
 * a BlurLockView, and saves it to SharedPreferences. onCreateView inflates the layout and opens
 * the preference editor, and onStart applies the locale and then calls setlayout, which sizes the
 * views, picks the background and wires the pattern and PIN listeners. A confirmed pattern or PIN
 * writes the password with its type flags and calls called_fragment, which adds LockAppFragment
 * and closes the dialog. A tap on relativechangeview opens a small popup whose click runs
 * fabclick, sliding between the pattern and PIN panels, with Chnagescreen recording which one is
 * shown.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.Manifest;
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
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import fenbenix.gallerylock.vault.mariton.app.LockAppFragment;
import fenbenix.gallerylock.vault.mariton.app.PatternFragment;
import fenbenix.gallerylock.vault.mariton.app.PinFragment;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

@SuppressLint("WrongConstant")
public class PatternPin_Default_Fragment_Dialog extends DialogFragment {
    View rootView;
    MaterialLockView set_pattern_view;
    RelativeLayout rel_text;
    RelativeLayout rel_up_layout;
    BlurLockView pinview;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RelativeLayout Rel_bottom_layout;
    ImageView img_line, img_icon;
    Context mContext;
    private SharedPreferenceApplication sh;
    /**
     * True while the PIN panel is on screen. fabclick sets it when a slide animation starts, and
     * both fabclick and setDialogForgotPassword read it to choose the slide direction and the
     * popup label.
     */
    boolean Chnagescreen = false;
    Constants _constants = Constants.getInstance();
    /**
     * enteredPassword keeps the first valid pattern, and the two flags below form the two-step
     * pattern state: first drawing, then confirmation.
     */
    String enteredPassword;
    boolean isEnteringFirstTime = true;
    boolean isEnteringSecondTime = false;
    Dialog dialogForgotPassword;
    /**
     * Set in onAttach by casting the host context, so the host must be a FragmentActivity or
     * attaching throws ClassCastException.
     */
    android.support.v4.app.FragmentActivity fragmentActivity;
    Dialog dialog;



    public static PatternPin_Default_Fragment_Dialog _instance;

    /**
     * Lazily creates one shared instance and returns the same object on later calls; the shown
     * code never clears _instance.
     */
    public static PatternPin_Default_Fragment_Dialog getInstance() {
        if (_instance == null) _instance = new PatternPin_Default_Fragment_Dialog();
        return _instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is taken here and used without a null check by onCreateView, onStart and
        // setlayout, so those depend on onCreate having run while attached.
        mContext = getContext();
        Log.e("patternDialog 454545", "oncreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pattern_password_both, container, false);
        _constants.init(mContext);
        sh = new SharedPreferenceApplication();
        // The editor is kept in a field because the pattern and PIN listeners write through it
        // later, long after onCreateView returns.
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        _constants.init(mContext);
        return rootView;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onStart() {
        super.onStart();
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The locale is applied before setlayout so that the strings and string arrays loaded
        // there come out in the chosen language. onStart can run more than once, and each run
        // calls setlayout again and replaces the listeners.
        _constants.setLocale(sh.getlanguage(mContext), mContext);
        setlayout();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog built by the superclass is stored but not returned; the returned Dialog uses
        // the same theme and overrides back press, so that override is what the user meets.
        dialog = super.onCreateDialog(savedInstanceState);
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {


                if (sh == null) {
                    sh = new SharedPreferenceApplication();
                }

                // Back press opens the PIN or pattern screen only when every fingerprint condition
                // holds: fingerprint enabled in settings, API 23 or higher, hardware present,
                // USE_FINGERPRINT granted, a fingerprint enrolled and
                // the keyguard check true. In every case the dialog is dismissed below.
                if (sh.getfingerprintsencer(fragmentActivity)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (_constants.fingerprindhardwaredetected(fragmentActivity)) {
                            if (PermissionChecker.checkSelfPermission(fragmentActivity, Manifest.permission.USE_FINGERPRINT) == PermissionChecker.PERMISSION_GRANTED) {
                                if (_constants.fingerprintalreadyadded(fragmentActivity)) {
                                    if (_constants.getkygardmanageron(fragmentActivity)) {

                                        // getPinused picks which unlock screen replaces the main
                                        // container; the transaction is added to the back stack.
                                        if (sh.getPinused(fragmentActivity)) {
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerMainScreen, new PinFragment()).addToBackStack(null).commit();


                                        } else {
                                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.containerMainScreen, new PatternFragment()).addToBackStack(null).commit();
                                        }
                                    }

                                }
                            }
                        }
                    }
                }

                dismiss();
            }
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The FragmentActivity is needed for the window, the fragment manager and the fingerprint
        // checks used elsewhere in this class.
        fragmentActivity = (android.support.v4.app.FragmentActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Each time the dialog resumes, any fingerprint listening that _constants still holds
            // through its cancellationSignal is cancelled, but only on API 16 and higher.
            if (_constants.cancellationSignal != null) {
                _constants.fingerprintcancel();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setlayout() {
        Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf");

        rel_up_layout = (RelativeLayout) rootView.findViewById(R.id.rel_up_layout);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) rel_up_layout.getLayoutParams();
        // The height is scaled from a 960-pixel reference height, multiplying before dividing to
        // keep integer precision; on a 1920 px tall screen, 1920 * 300 / 960 = 600 px.
        rParam.height = ((_constants.screenHeight) * 300) / 960;
        rel_up_layout.setLayoutParams(rParam);

        // The wallpaper option picks the background: NONE gives solid blue, WALLPAPER a
        // translucent black layer, and GALLERY or CAMERA_OPT the saved profile.jpg. Any other
        // value, a missing imageDir or a missing file leaves the layout's own background.
        if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.NONE)) {
            rootView.findViewById(R.id.rel_main_layout).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.WALLPAPER)) {
            rootView.findViewById(R.id.rel_main_layout).setBackgroundColor(Color.parseColor("#66000000"));

        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.GALLERY) || sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.CAMERA_OPT)) {
            // imageDir is the app's private directory from getDir, which also creates it when
            // absent.
            File directory = new ContextWrapper(getContext()).getDir("imageDir", Context.MODE_PRIVATE);

            if (directory.exists()) {
                File file1 = new File(directory, "profile.jpg");

                if (file1.exists()) {
                    Bitmap bm;
                    BitmapFactory.Options bo = new BitmapFactory.Options();
                    bo.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try {
                        FileInputStream streamIn = new FileInputStream(file1);
                        bm = BitmapFactory.decodeStream(streamIn);
                        streamIn.close();
                        Drawable dr = new BitmapDrawable(bm);
                        ((RelativeLayout) rootView.findViewById(R.id.rel_main)).setBackground(dr);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            }


        }

        img_icon = (ImageView) rootView.findViewById(R.id.img_icon);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) img_icon.getLayoutParams();
        img_icon.setLayoutParams(param);

        Rel_bottom_layout = (RelativeLayout) rootView.findViewById(R.id.Rel_bottom_layout);
        rel_text = (RelativeLayout) rootView.findViewById(R.id.rel_text);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rel_text.getLayoutParams();
        rel_text.setLayoutParams(params);

        _constants.txt_draw_text = (TextView) rootView.findViewById(R.id.txt_draw_text);
        RelativeLayout.LayoutParams relparams = (RelativeLayout.LayoutParams) _constants.txt_draw_text.getLayoutParams();
        _constants.txt_draw_text.setLayoutParams(relparams);
        _constants.txt_draw_text.setTypeface(typeFace);
        // The draw_text array holds the prompt at index 0, the phone text size at index 1 and the
        // tablet text size at index 2; the sizes must parse as integers or parseInt throws
        // NumberFormatException.
        _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
        if (_constants.isTabletDevice(getContext())) {
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[2]));
        } else {
            _constants.txt_draw_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.draw_text)[1]));
        }


        set_pattern_view = (MaterialLockView) rootView.findViewById(R.id.set_pattern_view);
        RelativeLayout.LayoutParams prams = (RelativeLayout.LayoutParams) set_pattern_view.getLayoutParams();
        // Side margins are 50/640 of the screen width; on a 1080 px wide screen, 1080 * 50 / 640 =
        // 84 px on each side.
        prams.setMargins(_constants.screenWidth * 50 / 640, 0, _constants.screenWidth * 50 / 640, 0);
        set_pattern_view.setLayoutParams(prams);
        Rel_bottom_layout.setVisibility(View.VISIBLE);

        set_pattern_view.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {

                // A pattern with fewer than 4 cells sends the flow back to the first step. If this
                // happens during confirmation, isEnteringSecondTime stays true, but the next valid
                // pattern takes the isEnteringFirstTime branch first and becomes the new first
                // pattern.
                if (SimplePattern.length() < 4) {
                    isEnteringFirstTime = true;
                    _constants.txt_draw_text.setText(mContext.getResources().getString(R.string.enter_least_dot));
                    set_pattern_view.clearPattern();


                } else if (isEnteringFirstTime) {
                    // The first valid pattern is kept, and the next detection is treated as the
                    // confirmation.
                    enteredPassword = SimplePattern;
                    isEnteringFirstTime = false;
                    isEnteringSecondTime = true;
                    _constants.txt_draw_text.setText(mContext.getResources().getString(R.string.draw_text_again));
                    set_pattern_view.clearPattern();

                } else if (isEnteringSecondTime) {

                    // The second pattern is used as a regular expression that must match the whole
                    // stored first pattern.
                    if (enteredPassword.matches(SimplePattern)) {
                        // The pattern is saved as the password, with flags marking a pattern lock
                        // and clearing the PIN flag; apply writes asynchronously.
                        editor.putString(sh.PASSWORD, enteredPassword);
                        editor.putBoolean(sh.IS_PASSWORD_SET, true);
                        editor.putBoolean(sh.IS_PATTERN_SET, true);
                        editor.putBoolean(sh.IS_PIN_SET, false);
                        editor.apply();
                        set_pattern_view.clearPattern();

                        called_fragment();

                    } else {
                        // On a mismatch both step flags go back to the first drawing and the
                        // prompt is reset, so the user must draw the pattern twice again.
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.pattern_not_match), Toast.LENGTH_SHORT).show();
                        isEnteringFirstTime = true;
                        isEnteringSecondTime = false;

                        _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
                        set_pattern_view.clearPattern();

                    }

                }
                super.onPatternDetected(pattern, SimplePattern);


            }
        });

        // The PIN panel starts hidden, so the pattern panel is shown first, which matches
        // Chnagescreen starting false.
        pinview = (BlurLockView) rootView.findViewById(R.id.pinView);
        pinview.setVisibility(View.GONE);
        pinview.setmode(1);
        pinview.setOnPasswordSetListener(new BlurLockView.OnPasswordsetListener() {
            @Override
            public void onPinEntered(String pin) {
                // The title is reset on each call and switches to the confirm prompt once the
                // entry reaches 4 digits.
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
                // On a PIN mismatch the title shows the error, the status bar is recoloured on API
                // 21 and higher, and the icon swings for 1000 ms.
                pinview.setTitle(mContext.getResources().getString(R.string.pin_mismatch));
                ((ImageView) rootView.findViewById(R.id.img_icon)).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.app_icon));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = fragmentActivity.getWindow();
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(mContext.getResources().getColor(R.color.colorPrimary));
                }

                YoYo.with(Techniques.Swing)
                        .duration(1000)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .listen(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The animation ends after a delay, so the icon is reset only
                                // while the fragment still has a context; getContext returns null
                                // once it is detached.
                                if (getContext() != null) {
                                    ((ImageView) rootView.findViewById(R.id.img_icon)).setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.app_icon));
                                }
                            }
                        })
                        .playOn((ImageView) rootView.findViewById(R.id.img_icon));

            }

            @Override
            public void onPinSet(String pin) {
                // The PIN is saved as the password, with flags marking a PIN lock and clearing the
                // pattern flag, and the flow then continues as after a confirmed pattern.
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
                Log.e("pattern 2 ", "use is clicked");
                // The click goes through only when _constants.allowTouch(600) returns true.
                if (_constants.allowTouch(600)) {
                    setDialogForgotPassword();
                }
            }
        });


    }

    /**
     * Switches between the two panels. From the PIN panel it slides the PIN view out to the right
     * and, 300 ms later, slides the pattern layout in from the left. Otherwise it clears any typed
     * PIN, slides the pattern layout out to the left and, 300 ms later, shows the PIN view sliding
     * in from the right. Chnagescreen flips only when the second animation starts, so a call made
     * during the 300 ms gap still sees the old value.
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
                                    // Coming back to the pattern panel restarts the two-step
                                    // drawing and restores the first prompt.
                                    isEnteringFirstTime = true;
                                    _constants.txt_draw_text.setText(mContext.getResources().getStringArray(R.array.draw_text)[0]);
                                }

                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    Chnagescreen = false;
                                }
                            })
                            .playOn(Rel_bottom_layout);


                }
            }, 300);
        } else {

            pinview.clearpassword();
            YoYo.with(Techniques.SlideOutLeft)
                    .duration(600)
                    .interpolate(new AccelerateDecelerateInterpolator())

                    .playOn(Rel_bottom_layout);


            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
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
                            })
                            .playOn(pinview);
                }
            }, 300);


        }
    }

    /**
     * LockAppFragment._instance is cleared first so that getInstance builds a fresh fragment. It
     * is added, not replaced, over the main container with a tag and back-stack name.
     * commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
     * state, in which case the transaction can be lost on restore.
     */
    void called_fragment() {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        LockAppFragment._instance = null;
        ft.add(R.id.containerMainScreen, LockAppFragment.getInstance(), "Lockapp_fragment");
        ft.addToBackStack("main_f");
        ft.commitAllowingStateLoss();
        // The dialog is closed through getDialog, which is the back-press Dialog returned from
        // onCreateDialog.
        getDialog().dismiss();
    }

    /**
     * Builds a new small popup on each call and places it at the top end corner of the window. Its
     * label names the panel the user can switch to: usepin index 0 while the PIN panel is shown,
     * index 1 otherwise.
     */
    void setDialogForgotPassword() {

        Log.e("tag", "called");
        dialogForgotPassword = new Dialog(fragmentActivity, R.style.DialogCustomTheme_Dim);
        dialogForgotPassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogForgotPassword.setContentView(R.layout.forgot_possword_simple);
        dialogForgotPassword.setCanceledOnTouchOutside(true);
        dialogForgotPassword.getWindow().setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.whitebackground_settings));
        dialogForgotPassword.setCancelable(true);


        TextView txt = (TextView) dialogForgotPassword.findViewById(R.id.txtForgotPassword);
        if (Chnagescreen) {
            txt.setText(mContext.getResources().getStringArray(R.array.usepin)[0]);
        } else {
            txt.setText(mContext.getResources().getStringArray(R.array.usepin)[1]);
        }
        WindowManager.LayoutParams wmlp = dialogForgotPassword.getWindow().getAttributes();

        // With END gravity, x is the pixel offset from the end edge and y the offset from the top.
        wmlp.gravity = Gravity.END | Gravity.TOP;
        wmlp.x = 16;   //x position
        wmlp.y = 20;  //y position


        RelativeLayout relativeForgotPassword = (RelativeLayout) dialogForgotPassword.findViewById(R.id.relativeForgotPassword);
        relativeForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that passes _constants.allowTouch(500) closes the popup and then switches
                // the panels through fabclick.
                if (_constants.allowTouch(500)) {
                    dialogForgotPassword.dismiss();
                    fabclick();
                }


            }
        });

        dialogForgotPassword.show();
    }
}
