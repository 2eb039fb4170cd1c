/*
 * Shows a full-screen dialog fragment whose tap targets dismiss it and open the system
 * overlay-permission settings for this app, decorated with bobbing icons and drifting clouds.
 * onAttach stores the host activity and onCreateView inflates the layout. Each onStart applies the
 * saved language, fills text and sizes in setlayout, then starts the cloud and icon animators.
 * onStop cancels those animators through the shared animators list. Sizes and positions are scaled
 * from a 640 by 960 reference grid, using screen sizes read from the Constants singleton. Pressing
 * back does not return to the host; it finishes the whole host activity.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * One instance is shared through getInstance, and the fields set in onAttach and onCreateView are
 * reused by every later callback.
 */
public class overlaydialogscreen extends DialogFragment implements View.OnClickListener {

    /**
     * In this file it is only assigned inside getInstance.
     */
    public static overlaydialogscreen _instance = null;
    public View rootView;
    /**
     * Shared Constants singleton; it supplies screenWidth, screenHeight and scaleX for all sizing,
     * and onClick also uses it to gate taps.
     */
    Constants _constants = Constants.getInstance();
    /**
     * Host activity cast in onAttach; the back handler finishes it, and the click actions start
     * the settings screen from it.
     */
    FragmentActivity fragmentActivity;
    /**
     * Set in onAttach and again in onCreate; used for resources and asset loading once the
     * fragment is attached.
     */
    Context mContext;
    /**
     * Created in onCreateView, or in onStart if still null; here it is only read for the saved
     * language.
     */
    SharedPreferenceApplication sh;
    /** The endless icon and cloud animations started in onStart; onStop cancels them. */
    ArrayList<Animator> animators = new ArrayList<>();

    /**
     * Creates the fragment on the first call and returns that same object on every later call,
     * including after it has been dismissed, since nothing here clears _instance.
     */
    public static overlaydialogscreen getInstance() {
        if (_instance == null) {
            _instance = new overlaydialogscreen();
        }
        return _instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        fragmentActivity = (FragmentActivity) context;
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reassigns mContext from getContext(), which is available here because onAttach has
        // already run.
        mContext = getContext();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the fragment's theme, and its onBackPressed override replaces the
        // default cancel behaviour.
        return new Dialog(getActivity(), getTheme()) {
            // Dismisses, clears TwitterHelper's static instance, then finishes the host, so back
            // leaves the host screen instead of revealing it.
            public void onBackPressed() {
                dismiss();
                TwitterHelper._instance = null;
                fragmentActivity.finish();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        rootView = inflater.inflate(R.layout.overlay_dialog_layout, container, false);
        // init also runs in onStart with mContext, so it has run before any screen-size field is
        // read.
        _constants.init(getContext());
        sh = new SharedPreferenceApplication();
        Log.e("tag", "overlay 4");
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs again on every start, before setlayout and the animation methods scale views from
        // the size fields.
        _constants.init(mContext);

        // Covers a start in which onCreateView has not set sh.
        if (sh == null)
            sh = new SharedPreferenceApplication();

        // The locale is applied before setlayout, which reads every text from resources.
        _constants.setLocale(sh.getlanguage(getContext()), getContext());
        // setlayout also starts the pulsator and registers the click listeners, once per start.
        setlayout();

        // Both methods add every AnimatorSet they start to animators, and onStop cancels and
        // clears that list, so repeated start/stop cycles do not pile up running sets.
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
        // Every set is built with explicit start values, so a restart after cancel begins from the
        // same positions rather than from where a view stopped.
        for (Animator animator : animators) {
            animator.cancel();
        }
        // Drops the cancelled sets so the next onStart fills the list afresh.
        animators.clear();
    }

    /**
     * Sizes six icons from the 640 by 960 grid, loads their images from assets, and starts one
     * endless bobbing AnimatorSet per icon.
     */
    private void seticonanimation() {

        ImageView facebook_icon = (ImageView) rootView.findViewById(R.id.facebook_icon);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) facebook_icon.getLayoutParams();
        // Width and height both come from screenWidth, so each icon stays square; multiplying
        // before dividing keeps precision, e.g. on 1080 wide 59400/640 = 92 px (92.8 truncated).
        rParam.width = _constants.screenWidth * 55 / 640;
        rParam.height = _constants.screenWidth * 55 / 640;
        // Margins scale per axis, left from screenWidth and top from screenHeight; on 1080x1920
        // this gives left 236 and top 204.
        rParam.setMargins(_constants.screenWidth * 140 / 640, _constants.screenHeight * 102 / 960, 0, 0);
        facebook_icon.setLayoutParams(rParam);
        // If the asset cannot be read, the IOException is caught and the icon keeps whatever
        // background the layout gave it.
        try {
            facebook_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/facebook_icon.png", mContext)));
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
        // Placed from the bottom edge through a bottom margin, unlike the first two icons, which
        // use top margins.
        rParam2.setMargins(_constants.screenWidth * 90 / 640, 0, 0, _constants.screenHeight * 120 / 960);
        twiter_icon.setLayoutParams(rParam2);
        try {
            twiter_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/twitter_icon.png", mContext)));
        } catch (IOException e) {
        }

        ImageView setting_icon = (ImageView) rootView.findViewById(R.id.setting_icon);
        RelativeLayout.LayoutParams rParam3 = (RelativeLayout.LayoutParams) setting_icon.getLayoutParams();
        rParam3.width = _constants.screenWidth * 55 / 640;
        rParam3.height = _constants.screenWidth * 55 / 640;
        // Anchored by a right margin; only y is animated, so that horizontal anchor is kept.
        rParam3.setMargins(0, _constants.screenHeight * 40 / 960, _constants.screenWidth * 45 / 640, 0);
        setting_icon.setLayoutParams(rParam3);
        try {
            setting_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/settings_icon.png", mContext)));
        } catch (IOException e) {
        }

        ImageView whats_app_icon = (ImageView) rootView.findViewById(R.id.whats_app_icon);
        RelativeLayout.LayoutParams rParam4 = (RelativeLayout.LayoutParams) whats_app_icon.getLayoutParams();
        rParam4.width = _constants.screenWidth * 55 / 640;
        rParam4.height = _constants.screenWidth * 55 / 640;
        rParam4.setMargins(0, _constants.screenHeight * 127 / 960, _constants.screenWidth * 130 / 640, 0);
        whats_app_icon.setLayoutParams(rParam4);
        try {
            whats_app_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/whatsup_icon.png", mContext)));
        } catch (IOException e) {
        }

        ImageView google_plus_icon = (ImageView) rootView.findViewById(R.id.google_plus_icon);
        RelativeLayout.LayoutParams rParam5 = (RelativeLayout.LayoutParams) google_plus_icon.getLayoutParams();
        rParam5.width = _constants.screenWidth * 55 / 640;
        rParam5.height = _constants.screenWidth * 55 / 640;
        rParam5.setMargins(0, 0, _constants.screenWidth * 135 / 640, _constants.screenHeight * 94 / 960);
        google_plus_icon.setLayoutParams(rParam5);
        try {
            google_plus_icon.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("usage_icon/google_plus_icon.png", mContext)));
        } catch (IOException e) {
        }


        ObjectAnimator facebook_icon_down, youtube_icon_down, twitter_icon_down, setting_icon_down, whats_app_icon_down, google_plus_icon_down, youtube_icon_wave, facebook_icon_wave, twitter_icon_wave, setting_icon_wave, whats_app_icon_wave, google_plus_icon_wave;

        // Each icon gets a short down leg that moves y away from its margin value, then a wave leg
        // repeating forever in REVERSE mode, so it swings between its two ends; Facebook on 1920
        // high goes 204 to 196, then 196 to 224 and back.
        facebook_icon_down = ObjectAnimator.ofFloat(facebook_icon, "y", _constants.screenHeight * 102 / 960, _constants.screenHeight * 98 / 960);
        facebook_icon_wave = ObjectAnimator.ofFloat(facebook_icon, "y", _constants.screenHeight * 98 / 960, _constants.screenHeight * 112 / 960);
        facebook_icon_wave.setRepeatCount(ValueAnimator.INFINITE);
        facebook_icon_wave.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet facbook_icon_set = new AnimatorSet();
        // The wave starts only when the down leg ends, and because it repeats infinitely the set
        // never finishes; only cancel in onStop ends it.
        facbook_icon_set.playSequentially(facebook_icon_down, facebook_icon_wave);
        // A duration set on the AnimatorSet overrides its children, so the down leg and each wave
        // pass take 2 s.
        facbook_icon_set.setDuration(2000);
        facbook_icon_set.start();
        animators.add(facbook_icon_set);

        // On 1920 high: down 360 to 380, then waves between 380 and 340.
        youtube_icon_down = ObjectAnimator.ofFloat(you_tube_icon, "y", _constants.screenHeight * 180 / 960, _constants.screenHeight * 190 / 960);
        youtube_icon_wave = ObjectAnimator.ofFloat(you_tube_icon, "y", _constants.screenHeight * 190 / 960, _constants.screenHeight * 170 / 960);
        youtube_icon_wave.setRepeatCount(ValueAnimator.INFINITE);
        youtube_icon_wave.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet youtube_icon_set = new AnimatorSet();
        youtube_icon_set.playSequentially(youtube_icon_down, youtube_icon_wave);
        youtube_icon_set.setDuration(2000);
        youtube_icon_set.start();
        animators.add(youtube_icon_set);

        // The y values start at screenHeight*473/960 minus the bottom-margin value; on 1920 high
        // that is 946 - 240 = 706, the down leg ends at 696, and the wave runs 696 to 716. The 10
        // px offsets are raw pixels and do not scale.
        twitter_icon_down = ObjectAnimator.ofFloat(twiter_icon, "y", _constants.screenHeight * 473 / 960 - _constants.screenHeight * 120 / 960, _constants.screenHeight * 473 / 960 - _constants.screenHeight * 120 / 960 - 10);
        twitter_icon_wave = ObjectAnimator.ofFloat(twiter_icon, "y", _constants.screenHeight * 473 / 960 - _constants.screenHeight * 120 / 960 - 10,
                _constants.screenHeight * 473 / 960 - _constants.screenHeight * 120 / 960 + 10);
        twitter_icon_wave.setRepeatCount(ValueAnimator.INFINITE);
        twitter_icon_wave.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet twitter_icon_set = new AnimatorSet();
        twitter_icon_set.playSequentially(twitter_icon_down, twitter_icon_wave);
        twitter_icon_set.setDuration(2000);
        twitter_icon_set.start();
        animators.add(twitter_icon_set);

        // On 1920 high: down 80 to 100, then waves between 100 and 60.
        setting_icon_down = ObjectAnimator.ofFloat(setting_icon, "y", _constants.screenHeight * 40 / 960, _constants.screenHeight * 50 / 960);
        setting_icon_wave = ObjectAnimator.ofFloat(setting_icon, "y", _constants.screenHeight * 50 / 960, _constants.screenHeight * 30 / 960);
        setting_icon_wave.setRepeatCount(ValueAnimator.INFINITE);
        setting_icon_wave.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet setting_icon_set = new AnimatorSet();
        setting_icon_set.playSequentially(setting_icon_down, setting_icon_wave);
        setting_icon_set.setDuration(2000);
        setting_icon_set.start();
        animators.add(setting_icon_set);

        // On 1920 high: down 254 to 234, then waves between 234 and 274.
        whats_app_icon_down = ObjectAnimator.ofFloat(whats_app_icon, "y", _constants.screenHeight * 127 / 960, _constants.screenHeight * 117 / 960);
        whats_app_icon_wave = ObjectAnimator.ofFloat(whats_app_icon, "y", _constants.screenHeight * 117 / 960, _constants.screenHeight * 137 / 960);
        whats_app_icon_wave.setRepeatCount(ValueAnimator.INFINITE);
        whats_app_icon_wave.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet whats_app_icon_set = new AnimatorSet();
        whats_app_icon_set.playSequentially(whats_app_icon_down, whats_app_icon_wave);
        whats_app_icon_set.setDuration(2000);
        whats_app_icon_set.start();
        animators.add(whats_app_icon_set);

        // Same bottom-based start as Twitter: on 1920 high, 946 - 188 = 758, down to 768, then
        // waves between 768 and 748.
        google_plus_icon_down = ObjectAnimator.ofFloat(google_plus_icon, "y", _constants.screenHeight * 473 / 960 - _constants.screenHeight * 94 / 960, _constants.screenHeight * 473 / 960 - _constants.screenHeight * 94 / 960 + 10);
        google_plus_icon_wave = ObjectAnimator.ofFloat(google_plus_icon, "y", _constants.screenHeight * 473 / 960 - _constants.screenHeight * 94 / 960 + 10,
                _constants.screenHeight * 473 / 960 - _constants.screenHeight * 94 / 960 - 10);
        google_plus_icon_wave.setRepeatCount(ValueAnimator.INFINITE);
        google_plus_icon_wave.setRepeatMode(ValueAnimator.REVERSE);
        AnimatorSet google_plus_icon_set = new AnimatorSet();
        google_plus_icon_set.playSequentially(google_plus_icon_down, google_plus_icon_wave);
        google_plus_icon_set.setDuration(2000);
        google_plus_icon_set.start();
        animators.add(google_plus_icon_set);


    }


    /**
     * Sizes five clouds from the 640 by 960 grid and loads their images. Each cloud then makes a
     * first pass from its laid-out spot to past the right edge, followed by passes from off the
     * left edge that repeat forever. Width follows screenWidth and height follows screenHeight
     * independently, so a cloud's aspect ratio follows the screen's.
     */
    private void cloudeanimation() {

        //cloud 1
        ImageView img = (ImageView) rootView.findViewById(R.id.cloud_1);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) img.getLayoutParams();
        rParam.width = _constants.screenWidth * 106 / 640;
        rParam.height = _constants.screenHeight * 53 / 960;
        rParam.setMargins(_constants.screenWidth * 20 / 640, _constants.screenHeight * 40 / 960, 0, 0);
        img.setLayoutParams(rParam);
        try {
            img.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/cloud_1.png", mContext)));
        } catch (IOException e) {
        }

        // getWidth() reflects the last layout pass and is 0 before the first one, so on a first
        // start the end point is just screenWidth. The start is the margin set above.
        ObjectAnimator cloud1_slide_out = ObjectAnimator.ofFloat(img, "x", _constants.screenWidth * 20 / 640, _constants.screenWidth + img.getWidth());
        // Repeat passes start at -(screenWidth*53/320), the same as minus cloud 1's width of
        // 106/640 (-178 on 1080 wide), so the cloud enters fully from the left; the default
        // RESTART mode jumps it back there after each pass.
        ObjectAnimator cloud1_slide_in = ObjectAnimator.ofFloat(img, "x", (_constants.screenWidth * 53 / 320) * -1, _constants.screenWidth + img.getWidth());
        cloud1_slide_in.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet cloud1_set = new AnimatorSet();
        cloud1_set.playSequentially(cloud1_slide_out, cloud1_slide_in);
        // Set-level duration makes both legs 40 s regardless of distance, so the shorter first leg
        // moves more slowly.
        cloud1_set.setDuration(40000);
        cloud1_set.start();
        animators.add(cloud1_set);

        //cloud 2
        ImageView img1 = (ImageView) rootView.findViewById(R.id.cloud_2);
        RelativeLayout.LayoutParams rParam1 = (RelativeLayout.LayoutParams) img1.getLayoutParams();
        rParam1.width = _constants.screenWidth * 125 / 640;
        rParam1.height = _constants.screenHeight * 48 / 960;
        rParam1.setMargins(_constants.screenWidth * 40 / 640, 0, 0, _constants.screenHeight * 30 / 960);
        img1.setLayoutParams(rParam1);
        try {
            img1.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/cloud_2.png", mContext)));
        } catch (IOException e) {
        }

        // Repeat passes start at -(screenWidth*60/320), -202 on 1080 wide; clouds 3 to 5 reuse
        // this start.
        ObjectAnimator cloud2_slide_out = ObjectAnimator.ofFloat(img1, "x", _constants.screenWidth * 40 / 640, _constants.screenWidth + img1.getWidth());
        ObjectAnimator cloud2_slide_in = ObjectAnimator.ofFloat(img1, "x", (_constants.screenWidth * 60 / 320) * -1, _constants.screenWidth + img1.getWidth());
        cloud2_slide_in.setRepeatCount(ValueAnimator.INFINITE);
        AnimatorSet cloud2_set = new AnimatorSet();
        cloud2_set.playSequentially(cloud2_slide_out, cloud2_slide_in);
        cloud2_set.setDuration(40000);
        cloud2_set.start();
        animators.add(cloud2_set);

        //cloud 3
        ImageView img2 = (ImageView) rootView.findViewById(R.id.cloud_3);
        RelativeLayout.LayoutParams rParam2 = (RelativeLayout.LayoutParams) img2.getLayoutParams();
        rParam2.width = _constants.screenWidth * 110 / 640;
        rParam2.height = _constants.screenHeight * 30 / 960;
        rParam2.setMargins(0, _constants.screenHeight * 30 / 960, _constants.screenWidth * 150 / 640, 0);
        img2.setLayoutParams(rParam2);
        try {
            img2.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/cloud_3.png", mContext)));
        } catch (IOException e) {
        }

        // Starts at screenWidth minus the right-margin value: 1080 - 253 = 827 on 1080 wide.
        ObjectAnimator cloud3_slide_out = ObjectAnimator.ofFloat(img2, "x", _constants.screenWidth - _constants.screenWidth * 150 / 640, _constants.screenWidth + img2.getWidth());
        // Clouds 3 to 5 set durations on each animator and none on the set, so each leg keeps its
        // own time: here 25 s out, then 40 s per repeat pass.
        cloud3_slide_out.setDuration(25000);
        ObjectAnimator cloud3_slide_in = ObjectAnimator.ofFloat(img2, "x", (_constants.screenWidth * 60 / 320) * -1, _constants.screenWidth + img2.getWidth());
        cloud3_slide_in.setRepeatCount(ValueAnimator.INFINITE);
        cloud3_slide_in.setDuration(40000);
        AnimatorSet cloud3_set = new AnimatorSet();
        cloud3_set.playSequentially(cloud3_slide_out, cloud3_slide_in);
        cloud3_set.start();
        animators.add(cloud3_set);

        //cloud 4
        ImageView img3 = (ImageView) rootView.findViewById(R.id.cloud_4);
        RelativeLayout.LayoutParams rParam3 = (RelativeLayout.LayoutParams) img3.getLayoutParams();
        rParam3.width = _constants.screenWidth * 140 / 640;
        rParam3.height = _constants.screenHeight * 50 / 960;
        rParam3.setMargins(0, 0, _constants.screenWidth * 25 / 640, 0);
        img3.setLayoutParams(rParam3);
        try {
            img3.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/cloud_4.png", mContext)));
        } catch (IOException e) {
        }

        // setDuration returns the animator, so chaining keeps the 10 s first leg; the start is
        // 1080 - 42 = 1038 on 1080 wide.
        ObjectAnimator cloud4_slide_out = ObjectAnimator.ofFloat(img3, "x", _constants.screenWidth - _constants.screenWidth * 25 / 640, _constants.screenWidth + img3.getWidth()).setDuration(10000);
        ObjectAnimator cloud4_slide_in = ObjectAnimator.ofFloat(img3, "x", (_constants.screenWidth * 60 / 320) * -1, _constants.screenWidth + img3.getWidth());
        cloud4_slide_in.setRepeatCount(ValueAnimator.INFINITE);
        cloud4_slide_in.setDuration(40000);
        AnimatorSet cloud4_set = new AnimatorSet();
        cloud4_set.playSequentially(cloud4_slide_out, cloud4_slide_in);
        cloud4_set.start();
        animators.add(cloud4_set);

        //cloud 5
        ImageView img4 = (ImageView) rootView.findViewById(R.id.cloud_5);
        RelativeLayout.LayoutParams rParam4 = (RelativeLayout.LayoutParams) img4.getLayoutParams();
        rParam4.width = _constants.screenWidth * 110 / 640;
        rParam4.height = _constants.screenHeight * 30 / 960;
        rParam4.setMargins(0, 0, _constants.screenWidth * 30 / 640, _constants.screenHeight * 50 / 960);
        img4.setLayoutParams(rParam4);
        try {
            img4.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), _constants.getImagesFromAssets("images/cloud_5.png", mContext)));
        } catch (IOException e) {
        }

        // First leg 25 s from 1080 - 50 = 1030 on 1080 wide, then 40 s repeat passes.
        ObjectAnimator cloud5_slide_out = ObjectAnimator.ofFloat(img4, "x", _constants.screenWidth - _constants.screenWidth * 30 / 640, _constants.screenWidth + img4.getWidth()).setDuration(25000);
        ObjectAnimator cloud5_slide_in = ObjectAnimator.ofFloat(img4, "x", (_constants.screenWidth * 60 / 320) * -1, _constants.screenWidth + img4.getWidth());
        cloud5_slide_in.setRepeatCount(ValueAnimator.INFINITE);
        cloud5_slide_in.setDuration(40000);
        AnimatorSet cloud5_set = new AnimatorSet();
        cloud5_set.playSequentially(cloud5_slide_out, cloud5_slide_in);
        cloud5_set.start();
        animators.add(cloud5_set);


    }

    /**
     * Styles the title and body text from string-array resources, starts the pulsator, and
     * registers this fragment as click listener on three tap targets.
     */
    private void setlayout() {
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf");
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.rel_dialog_header);
        PulsatorLayout pulsator = (PulsatorLayout) rootView.findViewById(R.id.pulsator);
        // Runs once for each onStart call.
        pulsator.start();
        ImageView img = (ImageView) rootView.findViewById(R.id.mobile_icon);
        img.setLayoutParams((RelativeLayout.LayoutParams) img.getLayoutParams());
        TextView txt = (TextView) rootView.findViewById(R.id.txt_dialog_appname);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) txt.getLayoutParams();
        rParam.setMargins(_constants.screenWidth * 10 / 640, _constants.screenHeight * 15 / 960, _constants.screenWidth * 10 / 640, 0);
        txt.setLayoutParams(rParam);
        // This scaled size is replaced just below, so the final title size comes from
        // app_name_app: item 6 on tablets, item 5 otherwise.
        txt.setTextSize((20.0f * _constants.scaleX) / 320.0f);
        txt.setTextColor(Color.rgb(255, 255, 255));
        // Each array item goes through Integer.parseInt, so it must hold a plain integer or a
        // NumberFormatException stops setlayout; setTextSize(float) reads the number as sp.
        if (_constants.isTabletDevice(mContext))
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[6]));
        else
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[5]));
        // Html.fromHtml renders markup in the first drow_over_apps item; because setLocale ran
        // first in onStart, the text follows the saved language.
        txt.setText(Html.fromHtml(mContext.getResources().getStringArray(R.array.drow_over_apps)[0]));


        txt = (TextView) rootView.findViewById(R.id.txt_other_dilog_text);
        RelativeLayout.LayoutParams rParam1 = (RelativeLayout.LayoutParams) txt.getLayoutParams();
        // getDimension returns pixels as a float; the int cast truncates, and the same value is
        // used for both the left and right margins.
        rParam1.setMargins((int) this.getContext().getResources().getDimension(R.dimen._never10sdp), _constants.screenHeight * 20 / 960,
                (int) this.getContext().getResources().getDimension(R.dimen._never10sdp), 0);
        txt.setLayoutParams(rParam1);
        txt.setTextSize((14.0f * _constants.scaleX) / 320.0f);
        txt.setTextColor(Color.rgb(255, 255, 255));
        // As with the title, the final size is dialog_text item 2 on tablets and item 1 otherwise.
        if (_constants.isTabletDevice(mContext))
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_text)[2]));
        else
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_text)[1]));
        // Set as plain text, with no HTML rendering, unlike the title.
        txt.setText(mContext.getResources().getStringArray(R.array.dialog_text_over)[0]);


        RippleView btn_open_settingrippal = (RippleView) rootView.findViewById(R.id.btn_open_settingrippal);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn_open_settingrippal.getLayoutParams();
        btn_open_settingrippal.setOnClickListener(this);

        RelativeLayout btn_open_setting = (RelativeLayout) rootView.findViewById(R.id.btn_open_setting);
        btn_open_setting.setOnClickListener(this);


        // The button label is a third tap target, with the same action as the button itself.
        txt = (TextView) rootView.findViewById(R.id.btn_dialog_text);
        txt.setOnClickListener(this);
        // btn_dilog_text holds the label at index 0 and the sizes at 1 and 2.
        if (_constants.isTabletDevice(mContext))
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.btn_dilog_text)[2]));
        else
            txt.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.btn_dilog_text)[1]));
        txt.setText(mContext.getResources().getStringArray(R.array.btn_dilog_text)[0]);


    }

    @Override
    @SuppressLint("NewApi") public void onClick(View v) {
        Constants.getInstance();
        // Only taps accepted by Constants.allowTouch(500) act; any other tap is ignored.
        if (Constants.allowTouch(500)) {
            switch (v.getId()) {
                // The button layout fills the ripple view, so a tap on it acts as the ripple.
                case R.id.btn_open_setting:
                case R.id.btn_open_settingrippal:
                    // The Handler binds to the looper of the thread running onClick, which is the
                    // main thread, and runs the Runnable there 150 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses first, then opens the overlay-permission screen scoped to
                            // this package by the package: URI; since the host activity starts it,
                            // request code 1001 returns to that activity's onActivityResult, not
                            // to this fragment.
                            dismiss();
                            fragmentActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + fragmentActivity.getPackageName())), 1001);
                        }
                    }, 150);

                    break;
                // Same delayed dismiss and settings launch as the button case.
                case R.id.btn_dialog_text:
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            dismiss();
                            fragmentActivity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + fragmentActivity.getPackageName())), 1001);

                        }
                    }, 150);
                    break;

            }
        }
    }
}
