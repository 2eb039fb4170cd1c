/*
 * Shows a hint dialog in which a hand image taps a switch to demonstrate turning a feature on,
 * then closes on its own. onCreate sets the layout. onStart applies the saved language, fills the
 * texts and asks for outside-touch events. The first time the window gains focus, a chain of
 * animations starts: the hand drops to the switch; the hand and the knob slide together while the
 * track turns green; a ring plays its effect; then the hand slides out. 2500 ms after the drop
 * ends, the dialog closes if the dialog stored in Constants.usage_feture_dialog is showing. Every
 * dismiss, by tap, outside touch or timer, sets Constants.showdialogcalled.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

@SuppressLint("WrongConstant")
public class usage_feture_on_dialog extends Dialog implements View.OnClickListener {
    RelativeLayout viewClose;
    ImageView switchbutton, ring, switchview, hend_image;
    SharedPreferenceApplication sh;
    /**
     * Shared singleton that provides setLocale, screenWidth and the usage_feture_dialog reference
     * that the close timer checks.
     */
    Constants constants = Constants.getInstance();
    Context mContext;
    /**
     * Stops the animation chain from starting more than once for this instance, even when the
     * window gains focus again.
     */
    boolean animationStarted;

    public usage_feture_on_dialog(Context context, int themeResId) {
        super(context, themeResId);
        constants.init(getContext());
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showhintdialog);
        sh = new SharedPreferenceApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // sh is normally created in onCreate; it is created again here if it is null, so the
        // language read below does not fail.
        if (sh == null) {
            sh = new SharedPreferenceApplication();

        }

        // The saved language must be applied before setLayout reads the string arrays, so that the
        // texts resolve in that locale.
        constants.setLocale(sh.getlanguage(getContext()), getContext());
        setLayout();
        // receive ACTION_OUTSIDE events so a touch outside closes the hint
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // ACTION_OUTSIDE only arrives because onStart sets FLAG_WATCH_OUTSIDE_TOUCH. Returning
        // false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            System.out.println("TOuch outside the dialog ******************** ");
            this.dismiss();
        }
        return false;
    }

    private void setLayout() {
        TextView txt = (TextView) findViewById(R.id.txt_header_text);
        // In dialog_header, index 0 holds the title text, index 1 the phone size and index 2 the
        // tablet size.
        txt.setText(getContext().getResources().getStringArray(R.array.dialog_header)[0]);
        if (isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_header)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_header)[1]));
        }
        viewClose = (RelativeLayout) findViewById(R.id.viewClose);
        // viewClose takes focus so the window has a focused view before the animation runs.
        viewClose.setFocusableInTouchMode(true);
        viewClose.setFocusable(true);
        viewClose.requestFocus();
        viewClose.setOnClickListener(this);
        txt = (TextView) findViewById(R.id.txt_permit);
        txt.setText(txt.getResources().getStringArray(R.array.dialog_permit)[0]);

        if (isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_permit)[1]));
        }

        txt = (TextView) findViewById(R.id.txt_appname);
        if (isTabletDevice(getContext())) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.appname1_usagefeature)[1]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.appname1_usagefeature)[0]));
        }
        txt.setText(mContext.getResources().getString(R.string.display_app_name));
        switchview = (ImageView) findViewById(R.id.switchview);
        switchbutton = (ImageView) findViewById(R.id.switchbutton);
        ring = (ImageView) findViewById(R.id.ring);
        // The ring stays hidden until the knob slide ends, when it appears and plays its effect.
        ring.setVisibility(View.INVISIBLE);
        hend_image = (ImageView) findViewById(R.id.hend_image);

        // All three containers dismiss on click, so a tap almost anywhere in the dialog closes the
        // hint.
        RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.mainRelative);
        rl_main.setOnClickListener(this);

        RelativeLayout rl_rel_main = (RelativeLayout) findViewById(R.id.relativeMain);
        rl_rel_main.setOnClickListener(this);

        RelativeLayout rl_close = (RelativeLayout) findViewById(R.id.viewClose);
        rl_close.setOnClickListener(this);
    }

    /**
     * Animations start here because screen coordinates are only meaningful once the window is laid
     * out. They start on the first focus gain only; later focus changes leave them be.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !animationStarted) {
            animationStarted = true;
            setanimation();
        }
    }

    private void setanimation() {
        int[] switch_location = new int[2];
        // The switch track's screen coordinates are used directly as the target x and y for the
        // hand and the knob.
        switchview.getLocationOnScreen(switch_location);

        float switchx = switch_location[0];
        float switchy = switch_location[1];
        final ObjectAnimator handanimation = ObjectAnimator.ofFloat(hend_image, "y", switchy);
        handanimation.setDuration(1000);
        // Both x values are captured now, before the hand moves, so the exit runs from the hand's
        // starting x plus 35 to that x plus 500, a 465-pixel slide.
        final ObjectAnimator handanimationout = ObjectAnimator.ofFloat(hend_image, "x", hend_image.getX() + 35, hend_image.getX() + 500);
        handanimationout.setDuration(300);

        ObjectAnimator switch_button_right = ObjectAnimator.ofFloat(switchbutton, "x", switchx);

        // The hand stops to the right of the track, offset by 15/640 of the screen width; on a
        // 1080-pixel-wide screen that is about 25 pixels.
        ObjectAnimator handanimationright = ObjectAnimator.ofFloat(hend_image, "x", switchx + (constants.screenWidth * 15 / 640));
        final AnimatorSet switch_slide_set = new AnimatorSet();
        switch_slide_set.playTogether(handanimationright, switch_button_right);
        // The duration set on the group applies to both child animators, so the hand and the knob
        // move together over 700 ms.
        switch_slide_set.setDuration(700);
        handanimation.start();

        handanimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // The slide starts when the hand arrives. The 2500 ms close timer starts at the
                // same moment, which leaves room for the slide (700 ms), the ring (300 ms) and the
                // exit (300 ms) to finish.
                switch_slide_set.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The timer checks the dialog held in Constants rather than this instance,
                        // and closes this dialog only if that one is still showing.
                        if (constants.usage_feture_dialog.isShowing()) {
                            dismiss();
                        }
                    }
                }, 2500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        switch_slide_set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The track turns green 300 ms into the 700 ms slide, while the knob is still
                // moving.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchview.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_switch_bg));
                    }
                }, 300);

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the slide the knob turns green and the ring plays a 300 ms
                // TakingOff effect; when that effect ends, the hand's exit animation starts.
                switchbutton.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.green_switch_button));
                ring.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.TakingOff).duration(300).interpolate(new AccelerateDecelerateInterpolator()).listen(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        handanimationout.start();
                    }
                }).playOn(ring);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        handanimationout.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the hand has left, focus moves to the window's decor view.
                getWindow().getDecorView().setFocusable(true);
                getWindow().getDecorView().setFocusableInTouchMode(true);
                getWindow().getDecorView().requestFocus();

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mainRelative) {
            Log.e("dismiss", "dialog diamiss");
            dismiss();
        }
        if (v.getId() == R.id.relativeMain) {
            Log.e("dismiss", "dialog diamiss");
            dismiss();
        }
        if (v.getId() == R.id.viewClose) {
            Log.e("dismiss", "dialog diamiss");
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // The flag is set after the dialog closes, whichever path caused the close.
        super.dismiss();
        Constants.getInstance().showdialogcalled = true;
    }

    /**
     * Returns true only for a large or extra-large screen whose density is one of the listed
     * values. For example, a large screen at 420 dpi is not in the list and counts as a phone.
     */
    public boolean isTabletDevice(Context activityContext) {
        // The mask keeps only the screen-size bits, and the comparison with LARGE accepts both
        // LARGE and XLARGE.
        boolean device_large = ((activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activityContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        if (device_large && (metrics.densityDpi == DisplayMetrics.DENSITY_DEFAULT
                || metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                || metrics.densityDpi == DisplayMetrics.DENSITY_TV
                || metrics.densityDpi == DisplayMetrics.DENSITY_HIGH
                || metrics.densityDpi == DisplayMetrics.DENSITY_280
                || metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH
                || metrics.densityDpi == DisplayMetrics.DENSITY_400
                || metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH
                || metrics.densityDpi == DisplayMetrics.DENSITY_560
                || metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)) {
            return true;
        }
        return false;
    }

}
