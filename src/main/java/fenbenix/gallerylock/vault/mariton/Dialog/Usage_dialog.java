/*
 * Builds the dialog fragment that prompts for usage access. onStart sizes the views against a 640
 * by 960 reference screen, fills in text from string arrays, and starts endless icon and cloud
 * animations that onStop cancels. Tapping the button, its ripple or its label waits 150 ms and
 * then, on Lollipop and later, queries the last minute of daily usage stats. A null or empty
 * result opens the usage access settings screen, and on Android N and below a handler then shows a
 * separate overlay dialog above it, held in the shared Constants object. Pressing back in this
 * fragment's dialog closes it and finishes the host activity.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.PulsatorLayout;
import fenbenix.gallerylock.vault.mariton.Utiles.RippleView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;
import fenbenix.gallerylock.vault.mariton.templetes.TwitterHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * getInstance hands out one shared instance. The lifecycle callbacks fill in its view, context and
 * host activity, so every drawing method assumes onAttach and onCreateView have already run.
 */
@SuppressLint("WrongConstant")
public class Usage_dialog extends DialogFragment implements View.OnClickListener {
    /**
     * Inflated from dialog_open in onCreateView. setlayout and both animation methods look up
     * every view through it, so calling them before the view exists fails with a null pointer.
     */
    public View rootView;
    public static Usage_dialog _instance;
    /**
     * Shared Constants object. It supplies the screen width, height and scale used for all sizing,
     * the tablet check, and the field that holds the overlay dialog across calls.
     */
    Constants _constants = Constants.getInstance();
    /**
     * Host context stored in onAttach; the asset loading and most resource lookups use it rather
     * than getContext().
     */
    Context mContext;


    /**
     * Creates the fragment on the first call and returns that same object on every later call,
     * until the public field is changed elsewhere. There is no locking, so it relies on being
     * called from one thread.
     */
    public static Usage_dialog getInstance() {
        if (_instance == null) {
            _instance = new Usage_dialog();
        }
        return _instance;
    }

    /**
     * Host activity stored in onAttach. runnable1 posts to its UI thread, the back press finishes
     * it, and it launches the settings screen, so result 2001 is delivered to the activity.
     */
    FragmentActivity fragmentActivity;
    SharedPreferenceApplication sh;
    /** The endless icon and cloud animations started in onStart; onStop cancels them. */
    ArrayList<Animator> animators = new ArrayList<>();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a FragmentActivity throws ClassCastException here.
        fragmentActivity = (FragmentActivity) context;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference helper is built here and again in onCreateView; onStart recreates it only
        // if it is still null.
        sh = new SharedPreferenceApplication();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container, because the dialog adds the view itself.
        rootView = inflater.inflate(R.layout.dialog_open, container, false);

        _constants.init(getContext());
        sh = new SharedPreferenceApplication();
        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();

        // init runs before setlayout and the animation methods, which all read screenWidth,
        // screenHeight and scaleX from this same object.
        _constants.init(mContext);
        if(sh==null){
            sh=new SharedPreferenceApplication();
        }
        // The stored language is applied before setlayout reads the title, body and button strings
        // from the resource arrays.
        _constants.setLocale(sh.getlanguage(getContext()),getContext());
        // All three run on every start. Because onStop cancels and clears the animators, each
        // start registers a fresh set, and the layout parameters are set again to the same values.
        setlayout();
        cloudeanimation();
        seticonanimation();

    }

    /**
     * The animations repeat forever, so they stop with the dialog; the next onStart starts them
     * again.
     */
    @Override
    public void onStop() {
        super.onStop();
        for (Animator animator : animators) {
            animator.cancel();
        }
        // Clearing drops the cancelled sets, so the list holds only the sets started by the
        // current onStart.
        animators.clear();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides back so it does more than dismiss: after closing, it clears the static
        // TwitterHelper._instance and finishes the host activity, so the screen that opened this
        // fragment closes as well.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                dismiss();

                TwitterHelper._instance = null;
                fragmentActivity.finish();
            }
        };
    }
    /**
     * handler1 and runnable1 are fields so that onDismiss can remove the same runnable that
     * onClick posted. The runnable moves to the activity's UI thread before building the overlay.
     */
    Handler handler1 = new Handler();
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            fragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showDialog(getContext());
                }
            });
        }
    };

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing runnable1 here stops an overlay that is still pending from appearing after this
        // fragment's dialog is gone.
        handler1.removeCallbacks(runnable1);

    }

    /**
     * Places six icons on the header, each a square 55/640 of the screen width, with margins from
     * the 640 by 960 reference layout. It loads each bitmap from assets, then starts a bobbing
     * animation per icon and records it in animators.
     */
    private void seticonanimation() {

        ImageView facebook_icon = (ImageView) rootView.findViewById(R.id.facebook_icon);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) facebook_icon.getLayoutParams();
        // The height also uses screenWidth so the icon stays square: for width 1080, 1080*55/640 =
        // 92 after integer division.
        rParam.width = _constants.screenWidth * 55 / 640;
        rParam.height = _constants.screenWidth * 55 / 640;
        // Left and top margins scale separately, by width and by height; on a 1080 by 1920 screen
        // they are 236 and 204 px.
        rParam.setMargins(_constants.screenWidth * 140 / 640, _constants.screenHeight * 102 / 960, 0, 0);
        facebook_icon.setLayoutParams(rParam);

        // A missing or unreadable asset throws IOException, which is ignored. The icon keeps its
        // size and position but shows no image; every icon and cloud below loads the same way.
        try {
            facebook_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/" + "facebook_icon" + ".png", mContext)));
        } catch (IOException e) {
        }
        ImageView you_tube_icon = (ImageView) rootView.findViewById(R.id.you_tube_icon);

        RelativeLayout.LayoutParams rParam1 = (RelativeLayout.LayoutParams) you_tube_icon.getLayoutParams();
        rParam1.width = _constants.screenWidth * 55 / 640;
        rParam1.height = _constants.screenWidth * 55 / 640;


        rParam1.setMargins(_constants.screenWidth * 36 / 640, _constants.screenHeight * 180 / 960, 0, 0);
        you_tube_icon.setLayoutParams(rParam1);
        try {
            you_tube_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/youtube.png", mContext)));
        } catch (IOException e) {
        }
        ImageView twiter_icon = (ImageView) rootView.findViewById(R.id.twiter_icon);
        RelativeLayout.LayoutParams rParam2 = (RelativeLayout.LayoutParams) twiter_icon.getLayoutParams();
        rParam2.width = _constants.screenWidth * 55 / 640;
        rParam2.height = _constants.screenWidth * 55 / 640;
        // This icon is placed by a bottom margin instead of a top one, so its animation below
        // derives y from a 473/960 reference height.
        rParam2.setMargins(_constants.screenWidth * 90 / 640, 0, 0, _constants.screenHeight * 120 / 960);
        twiter_icon.setLayoutParams(rParam2);

        try {
            twiter_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/" + "twitter_icon" + ".png", mContext)));
        } catch (IOException e) {
        }

        ImageView setting_icon = (ImageView) rootView.findViewById(R.id.setting_icon);

        RelativeLayout.LayoutParams rParam3 = (RelativeLayout.LayoutParams) setting_icon.getLayoutParams();

        rParam3.width = _constants.screenWidth * 55 / 640;
        rParam3.height = _constants.screenWidth * 55 / 640;
        // Placed by its right margin, so its left edge depends on the parent width. Only y is
        // animated, so that horizontal position stays.
        rParam3.setMargins(0, _constants.screenHeight * 40 / 960, _constants.screenWidth * 45 / 640, 0);
        setting_icon.setLayoutParams(rParam3);
        try {
            setting_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/" + "settings_icon" + ".png", mContext)));
        } catch (IOException e) {
        }
        ImageView whats_app_icon = (ImageView) rootView.findViewById(R.id.whats_app_icon);
        RelativeLayout.LayoutParams rParam4 = (RelativeLayout.LayoutParams) whats_app_icon.getLayoutParams();
        rParam4.width = _constants.screenWidth * 55 / 640;
        rParam4.height = _constants.screenWidth * 55 / 640;
        rParam4.setMargins(0, _constants.screenHeight * 127 / 960, _constants.screenWidth * 130 / 640, 0);
        whats_app_icon.setLayoutParams(rParam4);
        try {
            whats_app_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/" + "whatsup_icon" + ".png", mContext)));
        } catch (IOException e) {
        }

        ImageView google_plus_icon = (ImageView) rootView.findViewById(R.id.google_plus_icon);
        RelativeLayout.LayoutParams rParam5 = (RelativeLayout.LayoutParams) google_plus_icon.getLayoutParams();
        rParam5.width = _constants.screenWidth * 55 / 640;
        rParam5.height = _constants.screenWidth * 55 / 640;
        rParam5.setMargins(0, 0, _constants.screenWidth * 135 / 640, _constants.screenHeight * 94 / 960);
        google_plus_icon.setLayoutParams(rParam5);
        try {
            google_plus_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/" + "google_plus_icon" + ".png", mContext)));
        } catch (IOException e) {
        }


        // Each icon first moves from its margin position to one end of its range, then the second
        // animator swings between both ends. On a 1920-tall screen this icon goes from 204 to 196,
        // then from 196 to 224 and back.
        ObjectAnimator facebook_icon_down = ObjectAnimator.ofFloat(facebook_icon, "y", _constants.screenHeight * 102 / 960, _constants.screenHeight * 98 / 960);
        ObjectAnimator facebook_icon_wave = ObjectAnimator.ofFloat(facebook_icon, "y", _constants.screenHeight * 98 / 960, _constants.screenHeight * 112 / 960);
        // INFINITE with REVERSE makes the swing go back and forth forever, so the set never
        // finishes and only the cancel in onStop stops it.
        facebook_icon_wave.setRepeatCount(ObjectAnimator.INFINITE);
        facebook_icon_wave.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet facbook_icon_set = new AnimatorSet();
        facbook_icon_set.playSequentially(facebook_icon_down, facebook_icon_wave);
        // A duration on the set is applied to both children, so each leg takes 2000 ms.
        facbook_icon_set.setDuration(2000);
        facbook_icon_set.start();
        animators.add(facbook_icon_set);

        ObjectAnimator youtube_icon_down = ObjectAnimator.ofFloat(you_tube_icon, "y", _constants.screenHeight * 180 / 960, _constants.screenHeight * 190 / 960);
        ObjectAnimator youtube_icon_wave = ObjectAnimator.ofFloat(you_tube_icon, "y", _constants.screenHeight * 190 / 960, _constants.screenHeight * 170 / 960);
        youtube_icon_wave.setRepeatCount(ObjectAnimator.INFINITE);
        youtube_icon_wave.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet youtube_icon_set = new AnimatorSet();
        youtube_icon_set.playSequentially(youtube_icon_down, youtube_icon_wave);
        youtube_icon_set.setDuration(2000);
        youtube_icon_set.start();
        animators.add(youtube_icon_set);

        // With no top margin, y is 473/960 of the height minus the bottom margin: on a 1920-tall
        // screen, 946 - 240 = 706. The icon moves to 696 and then swings between 696 and 716; the
        // 10 is in pixels, not scaled.
        ObjectAnimator twitter_icon_down = ObjectAnimator.ofFloat(twiter_icon, "y", _constants.screenHeight * 473 / 960 - _constants.screenHeight * 120 / 960, _constants.screenHeight * 473 / 960 - _constants.screenHeight * 120 / 960 - 10);
        ObjectAnimator twitter_icon_wave = ObjectAnimator.ofFloat(twiter_icon, "y", _constants.screenHeight * 473 / 960 - _constants.screenHeight * 120 / 960 - 10, _constants.screenHeight * 473 / 960 - _constants.screenHeight * 120 / 960 + 10);
        twitter_icon_wave.setRepeatCount(ObjectAnimator.INFINITE);
        twitter_icon_wave.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet twitter_icon_set = new AnimatorSet();
        twitter_icon_set.playSequentially(twitter_icon_down, twitter_icon_wave);
        twitter_icon_set.setDuration(2000);
        twitter_icon_set.start();
        animators.add(twitter_icon_set);

        ObjectAnimator setting_icon_down = ObjectAnimator.ofFloat(setting_icon, "y", _constants.screenHeight * 40 / 960, _constants.screenHeight * 50 / 960);
        ObjectAnimator setting_icon_wave = ObjectAnimator.ofFloat(setting_icon, "y", _constants.screenHeight * 50 / 960, _constants.screenHeight * 30 / 960);
        setting_icon_wave.setRepeatCount(ObjectAnimator.INFINITE);
        setting_icon_wave.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet setting_icon_set = new AnimatorSet();
        setting_icon_set.playSequentially(setting_icon_down, setting_icon_wave);
        setting_icon_set.setDuration(2000);
        setting_icon_set.start();
        animators.add(setting_icon_set);

        ObjectAnimator whats_app_icon_down = ObjectAnimator.ofFloat(whats_app_icon, "y", _constants.screenHeight * 127 / 960, _constants.screenHeight * 117 / 960);
        ObjectAnimator whats_app_icon_wave = ObjectAnimator.ofFloat(whats_app_icon, "y", _constants.screenHeight * 117 / 960, _constants.screenHeight * 137 / 960);
        whats_app_icon_wave.setRepeatCount(ObjectAnimator.INFINITE);
        whats_app_icon_wave.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet whats_app_icon_set = new AnimatorSet();
        whats_app_icon_set.playSequentially(whats_app_icon_down, whats_app_icon_wave);
        whats_app_icon_set.setDuration(2000);
        whats_app_icon_set.start();
        animators.add(whats_app_icon_set);

        // Same scheme with the 94/960 bottom margin: on a 1920-tall screen, 946 - 188 = 758,
        // moving to 768, then swinging from 768 to 748 and back.
        ObjectAnimator google_plus_icon_down = ObjectAnimator.ofFloat(google_plus_icon, "y", _constants.screenHeight * 473 / 960 - _constants.screenHeight * 94 / 960, _constants.screenHeight * 473 / 960 - _constants.screenHeight * 94 / 960 + 10);
        ObjectAnimator google_plus_icon_wave = ObjectAnimator.ofFloat(google_plus_icon, "y", _constants.screenHeight * 473 / 960 - _constants.screenHeight * 94 / 960 + 10, _constants.screenHeight * 473 / 960 - _constants.screenHeight * 94 / 960 - 10);
        google_plus_icon_wave.setRepeatCount(ObjectAnimator.INFINITE);
        google_plus_icon_wave.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet google_plus_icon_set = new AnimatorSet();
        google_plus_icon_set.playSequentially(google_plus_icon_down, google_plus_icon_wave);
        google_plus_icon_set.setDuration(2000);
        google_plus_icon_set.start();
        animators.add(google_plus_icon_set);

    }

    /**
     * Sizes five clouds by width and height separately and loads their images from assets. Each
     * then drifts horizontally: first from its laid-out spot, then looping in from the left edge
     * forever.
     */
    private void cloudeanimation() {


        ImageView img = (ImageView) rootView.findViewById(R.id.cloud_1);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) img.getLayoutParams();
        // On a 1080 by 1920 screen the cloud is 178 by 106 px. The loop's start of -(1080*53/320)
        // = -178 equals this width, so the loop begins just off screen.
        rParam.width = _constants.screenWidth * 106 / 640;
        rParam.height = _constants.screenHeight * 53 / 960;
        rParam.setMargins(_constants.screenWidth * 20 / 640, _constants.screenHeight * 40 / 960, 0, 0);
        img.setLayoutParams(rParam);

        try {
            img.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/" + "cloud_1" + ".png", mContext)));
        } catch (IOException e) {
        }

        // The first pass starts at the cloud's own position. After that the loop restarts from
        // off the left edge: for width 1080, -(1080*53/320) = -178. Each pass ends at screenWidth
        // plus the view width, so the cloud leaves on the right. The default RESTART mode snaps it
        // back to the left start every cycle.
        ObjectAnimator cloud1_slide_out = ObjectAnimator.ofFloat(img, "x", _constants.screenWidth * 20 / 640, _constants.screenWidth + img.getWidth());
        ObjectAnimator cloud1_slide_in = ObjectAnimator.ofFloat(img, "x", _constants.screenWidth * 53 / 320 * -1, _constants.screenWidth + img.getWidth());
        cloud1_slide_in.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet cloud1_set = new AnimatorSet();
        cloud1_set.playSequentially(cloud1_slide_out, cloud1_slide_in);
        // The set duration overrides both children, so the first pass and every loop take 40
        // seconds.
        cloud1_set.setDuration(40000);
        cloud1_set.start();
        animators.add(cloud1_set);


        ImageView img1 = (ImageView) rootView.findViewById(R.id.cloud_2);
        RelativeLayout.LayoutParams rParam1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();

        rParam1.width = _constants.screenWidth * 125 / 640;
        rParam1.height = _constants.screenHeight * 48 / 960;


        rParam1.setMargins(_constants.screenWidth * 40 / 640, 0, 0, _constants.screenHeight * 30 / 960);
        img1.setLayoutParams(rParam1);

        try {
            img1.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/" + "cloud_2" + ".png", mContext)));
        } catch (IOException e) {
        }

        ObjectAnimator cloud2_slide_out = ObjectAnimator.ofFloat(img1, "x", _constants.screenWidth * 40 / 640, _constants.screenWidth + img1.getWidth());
        // Loops restart at -(screenWidth*60/320), which is -202 px for width 1080; the later
        // clouds use the same start.
        ObjectAnimator cloud2_slide_in = ObjectAnimator.ofFloat(img1, "x", _constants.screenWidth * 60 / 320 * -1, _constants.screenWidth + img1.getWidth());
        cloud2_slide_in.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet cloud2_set = new AnimatorSet();
        cloud2_set.playSequentially(cloud2_slide_out, cloud2_slide_in);
        cloud2_set.setDuration(40000);
        cloud2_set.start();
        animators.add(cloud2_set);


        ImageView img2 = (ImageView) rootView.findViewById(R.id.cloud_3);
        RelativeLayout.LayoutParams rParam2 = (RelativeLayout.LayoutParams) img2.getLayoutParams();

        rParam2.width = _constants.screenWidth * 110 / 640;
        rParam2.height = _constants.screenHeight * 30 / 960;
        rParam2.setMargins(0, _constants.screenHeight * 30 / 960, _constants.screenWidth * 150 / 640, 0);

        img2.setLayoutParams(rParam2);

        try {
            img2.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/" + "cloud_3" + ".png", mContext)));
        } catch (IOException e) {
        }

        // This set gets no duration of its own, so each child keeps the one set on it: 25 seconds
        // for the first pass and 40 seconds per loop. The first pass starts at the width minus the
        // right margin, 1080 - 253 = 827 on a 1080-wide screen.
        ObjectAnimator cloud3_slide_out = ObjectAnimator.ofFloat(img2, "x", _constants.screenWidth - _constants.screenWidth * 150 / 640, _constants.screenWidth + img2.getWidth()).setDuration(25000);
        ObjectAnimator cloud3_slide_in = ObjectAnimator.ofFloat(img2, "x", _constants.screenWidth * 60 / 320 * -1, _constants.screenWidth + img2.getWidth());
        cloud3_slide_in.setRepeatCount(ObjectAnimator.INFINITE);
        cloud3_slide_in.setDuration(40000);
        AnimatorSet cloud3_set = new AnimatorSet();
        cloud3_set.playSequentially(cloud3_slide_out, cloud3_slide_in);
        cloud3_set.start();
        animators.add(cloud3_set);


        ImageView img3 = (ImageView) rootView.findViewById(R.id.cloud_4);
        RelativeLayout.LayoutParams rParam3 = (RelativeLayout.LayoutParams) img3.getLayoutParams();

        rParam3.width = _constants.screenWidth * 140 / 640;
        rParam3.height = _constants.screenHeight * 50 / 960;
        rParam3.setMargins(0, 0, _constants.screenWidth * 25 / 640, 0);
        img3.setLayoutParams(rParam3);

        try {
            img3.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/" + "cloud_4" + ".png", mContext)));
        } catch (IOException e) {
        }

        // The first pass here lasts 10 seconds and starts at the width minus the 25/640 right
        // margin; loops still take 40 seconds.
        ObjectAnimator cloud4_slide_out = ObjectAnimator.ofFloat(img3, "x", _constants.screenWidth - _constants.screenWidth * 25 / 640, _constants.screenWidth + img3.getWidth()).setDuration(10000);
        ObjectAnimator cloud4_slide_in = ObjectAnimator.ofFloat(img3, "x", _constants.screenWidth * 60 / 320 * -1, _constants.screenWidth + img3.getWidth());
        cloud4_slide_in.setRepeatCount(ObjectAnimator.INFINITE);
        cloud4_slide_in.setDuration(40000);
        AnimatorSet cloud4_set = new AnimatorSet();
        cloud4_set.playSequentially(cloud4_slide_out, cloud4_slide_in);
        cloud4_set.start();
        animators.add(cloud4_set);


        ImageView img4 = (ImageView) rootView.findViewById(R.id.cloud_5);
        RelativeLayout.LayoutParams rParam4 = (RelativeLayout.LayoutParams) img4.getLayoutParams();

        rParam4.width = _constants.screenWidth * 110 / 640;
        rParam4.height = _constants.screenHeight * 30 / 960;
        rParam4.setMargins(0, 0, _constants.screenWidth * 30 / 640, _constants.screenHeight * 50 / 960);
        img4.setLayoutParams(rParam4);

        try {
            img4.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/" + "cloud_5" + ".png", mContext)));
        } catch (IOException e) {
        }

        // The first pass lasts 25 seconds and starts at the width minus the 30/640 right margin;
        // loops take 40 seconds.
        ObjectAnimator cloud5_slide_out = ObjectAnimator.ofFloat(img4, "x", _constants.screenWidth - _constants.screenWidth * 30 / 640, _constants.screenWidth + img4.getWidth()).setDuration(25000);
        ObjectAnimator cloud5_slide_in = ObjectAnimator.ofFloat(img4, "x", _constants.screenWidth * 60 / 320 * -1, _constants.screenWidth + img4.getWidth());
        cloud5_slide_in.setRepeatCount(ObjectAnimator.INFINITE);
        cloud5_slide_in.setDuration(40000);
        AnimatorSet cloud5_set = new AnimatorSet();
        cloud5_set.playSequentially(cloud5_slide_out, cloud5_slide_in);
        cloud5_set.start();
        animators.add(cloud5_set);


    }

    /**
     * Starts the pulse effect, sizes the central device image from dimension resources, fills the
     * title, body text and button from string arrays, and wires the click listeners. Each array
     * holds the text at index 0, followed by the text sizes.
     */
    private void setlayout() {

        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rel_dialog_header);
        PulsatorLayout pulsator = (PulsatorLayout) rootView.findViewById(R.id.pulsator);

        // The pulse behind the device image is started here on each onStart.
        pulsator.start();

        ImageView img = (ImageView) rootView.findViewById(R.id.mobile_icon);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) img.getLayoutParams();

        // Tablets get the smaller 100 by 150 sdp image and phones get 120 by 180 sdp, both read as
        // pixel dimensions and truncated to int.
        if (_constants.isTabletDevice(mContext)) {
            rParam.width = (int) mContext.getResources().getDimension(R.dimen._100sdp);
            rParam.height = (int) mContext.getResources().getDimension(R.dimen._150sdp);
        } else {
            rParam.width = (int) mContext.getResources().getDimension(R.dimen._120sdp);
            rParam.height = (int) mContext.getResources().getDimension(R.dimen._180sdp);
        }

        img.setLayoutParams(rParam);
        try {
            img.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/device_lock.png", mContext)));
        } catch (IOException e) {
        }
        TextView txt = (TextView) rootView.findViewById(R.id.txt_dialog_appname);
        RelativeLayout.LayoutParams rParam1 = (RelativeLayout.LayoutParams) txt.getLayoutParams();
        // Margins of 10/640 of the width on both sides and 15/960 of the height on top: 16 and 30
        // px on a 1080 by 1920 screen.
        rParam1.setMargins(_constants.screenWidth * 10 / 640, _constants.screenHeight * 15 / 960, _constants.screenWidth * 10 / 640, 0);
        txt.setLayoutParams(rParam1);
        txt.setTextSize(_constants.scaleX * 20.0F / 320.0F);
        txt.setTextColor(Color.rgb(255, 255, 255));
        // The size that sticks comes from app_name_app, entry 6 on tablets and entry 5 on phones.
        // The entry must be a plain integer, or parseInt throws NumberFormatException during
        // onStart.
        if (_constants.isTabletDevice(mContext)) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[6]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[5]));
        }

        // Entry 0 is parsed as HTML, so markup in the title string renders as styling.
        txt.setText(Html.fromHtml(mContext.getResources().getStringArray(R.array.app_name_app)[0]));

        txt = (TextView) rootView.findViewById(R.id.txt_other_dilog_text);
        rParam = (RelativeLayout.LayoutParams) txt.getLayoutParams();
        // The side margins use the _never10sdp dimension, while the top margin is 20/960 of the
        // height, 40 px on a 1920-tall screen.
        rParam.setMargins((int) getContext().getResources().getDimension(R.dimen._never10sdp), _constants.screenHeight * 20 / 960, (int) getContext().getResources().getDimension(R.dimen._never10sdp), 0);
        txt.setLayoutParams(rParam);
        txt.setTextSize(_constants.scaleX * 14.0F / 320.0F);
        txt.setTextColor(Color.rgb(255, 255, 255));
        // dialog_text keeps its sizes at index 2 for tablets and index 1 for phones, with the text
        // itself at index 0; btn_dilog_text below uses the same layout.
        if (_constants.isTabletDevice(mContext)) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_text)[1]));
        }
        txt.setText(mContext.getResources().getStringArray(R.array.dialog_text)[0]);

        // Both the ripple wrapper and the inner button layout forward clicks here; the button
        // layout, which fills the ripple, acts as the ripple.
        RippleView btn_open_settingrippal = (RippleView) rootView.findViewById(R.id.btn_open_settingrippal);

        btn_open_settingrippal.setOnClickListener(this);
        RelativeLayout btn_open_setting = (RelativeLayout) rootView.findViewById(R.id.btn_open_setting);
        btn_open_setting.setOnClickListener(this);


        txt = (TextView) rootView.findViewById(R.id.btn_dialog_text);
        // The label is also clickable, but its click goes to a separate case in onClick that waits
        // longer before showing the overlay.
        txt.setOnClickListener(this);

        if (_constants.isTabletDevice(mContext)) {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.btn_dilog_text)[2]));
        } else {
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.btn_dilog_text)[1]));
        }
        txt.setText(mContext.getResources().getStringArray(R.array.btn_dilog_text)[0]);

    }

    /**
     * Every click first passes through Constants.allowTouch(500) and is dropped when that returns
     * false. The permission check then runs 150 ms later on a new handler created on the main
     * thread.
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {

        if (!Constants.allowTouch(500))
            return;
        switch (v.getId()) {
            case R.id.btn_dialog_text:
                // Label tap: the same check as the button case, but the overlay waits 500 ms after
                // the settings screen is launched instead of 3 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The context is read when the delayed runnable runs, not at click
                            // time.
                            UsageStatsManager usageStatsManager = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
                            Date date = new Date();
                            // Queries daily buckets over the last 60000 ms. Without usage access
                            // the service returns an empty list, so a null or empty result is
                            // taken to mean access has not been granted yet.
                            List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, date.getTime() - 1000 * 60, date.getTime());
                            if (queryUsageStats == null || queryUsageStats.isEmpty()) {
                                // Request code 2001 goes to the host activity's onActivityResult,
                                // because the activity, not the fragment, starts the settings
                                // screen.
                                fragmentActivity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 2001);

                                // Only on Android N and below is the overlay scheduled. When the
                                // stats come back non-empty, or below Lollipop, the click does
                                // nothing.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                                    handler1.postDelayed(runnable1, 500);
                                }
                            }
                        }
                    }
                }, 150);

                break;
            case R.id.btn_open_setting:
            case R.id.btn_open_settingrippal:


                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            UsageStatsManager usageStatsManager = (UsageStatsManager) getContext().getSystemService(Context.USAGE_STATS_SERVICE);
                            Date date = new Date();
                            List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, date.getTime() - 1000 * 60, date.getTime());
                            if (queryUsageStats == null || queryUsageStats.isEmpty()) {
                                fragmentActivity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 2001);

                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                                    // The button path waits only 3 ms before runnable1 builds the
                                    // overlay.
                                    handler1.postDelayed(runnable1, 3);
                                }
                            }

                        }
                    }
                }, 150);


                break;
        }
    }

    /**
     * Replaces any overlay already held in Constants with a new usage_feture_on_dialog. It
     * configures the window to float over other apps on Android N and below, shows it, and lets
     * back close it only while Constants.mAllowTouch is set.
     */
    void showDialog(Context context) {
        try {
            // A previous overlay that is still showing is dismissed and cleared first, so repeated
            // taps leave only one on screen.
            if (_constants.usage_feture_dialog != null && _constants.usage_feture_dialog.isShowing()) {
                _constants.usage_feture_dialog.dismiss();
                _constants.usage_feture_dialog = null;
            }

            // The new dialog is stored in the shared Constants field, which the key listener below
            // reads back when back is pressed.
            _constants.usage_feture_dialog = new usage_feture_on_dialog(context, R.style.Theme_Gangully);

            _constants.usage_feture_dialog.setCanceledOnTouchOutside(true);
            _constants.usage_feture_dialog.setCancelable(true);
            _constants.usage_feture_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            _constants.usage_feture_dialog.getWindow().getDecorView().setFocusable(true);
            _constants.usage_feture_dialog.getWindow().getDecorView().setFocusableInTouchMode(true);
            _constants.usage_feture_dialog.getWindow().getDecorView().requestFocus();


            // TYPE_PHONE below M and TYPE_TOAST on M up to N are system window types, so the
            // dialog can sit above the settings screen of another app. Above N, no type is set
            // and the dialog uses the default window type.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    _constants.usage_feture_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                } else {
                    _constants.usage_feture_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                }
            }


            _constants.usage_feture_dialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wmlp = _constants.usage_feture_dialog.getWindow().getAttributes();
            wmlp.gravity = Gravity.CENTER;
            // NOT_TOUCH_MODAL passes touches outside the dialog to the windows behind it, so the
            // settings screen stays usable. WATCH_OUTSIDE_TOUCH still reports those touches to the
            // dialog as ACTION_OUTSIDE.
            _constants.usage_feture_dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            _constants.usage_feture_dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            // The window asks for the orientation to stay locked while it is shown.
            wmlp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED;
            _constants.usage_feture_dialog.getWindow().setAttributes(wmlp);
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content lay out behind the status bar
            // area.
            _constants.usage_feture_dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if (_constants.usage_feture_dialog != null && !_constants.usage_feture_dialog.isShowing()) {
                _constants.usage_feture_dialog.show();
            }

            // Set after show. It acts only on the back key's ACTION_UP and dismisses the dialog
            // held in Constants only while mAllowTouch is true. Returning false leaves every key,
            // back included, to the dialog's normal handling.
            _constants.usage_feture_dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
                    {

                        if (_constants.mAllowTouch) {
                            _constants.usage_feture_dialog.dismiss();
                        }

                    }
                    return false;
                }
            });
        } catch (Exception e) {
            // Any exception while building or showing the overlay is printed and dropped. The
            // settings screen has already been started, so it stays open without the overlay.
            e.printStackTrace();
        }
    }

}
