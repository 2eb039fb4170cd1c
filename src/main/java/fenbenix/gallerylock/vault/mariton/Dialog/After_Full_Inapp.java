/*
 * Shows a dialog of feature icons, tints each one the same red, and closes on any of its three
 * exits. onCreate inflates the layout and applies the stored language code as the locale of the
 * passed-in context's resources. Each onStart calls setlayout again, which loads the asset font,
 * sizes the heading text by language, decodes and tints six icon bitmaps, and wires the buttons.
 * The unlock text, the close button and the back key all dismiss the dialog; only the close button
 * plays the shrink-and-grow animation first.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.Locale;

public class After_Full_Inapp extends Dialog implements DialogInterface.OnDismissListener {
    private final Context mContext;
    RelativeLayout close_btn;
    Constants constants;
    private Constants _constants;
    Activity mActivity;
    TextView txt_location;
    private SharedPreferenceApplication sh;
    Context context;
    Typeface typeFaceMediam;
    TextView free_pro_txt_main,unlock;
    TextView unlock_pro_txt;
    private ImageView fake_lock;
    private ImageView brightness;
    private ImageView rotation;
    private ImageView lock_theme;
    private ImageView removeads;
    private ImageView hide_app_lock;
    private boolean isRestore = false;
    MediaPlayer buttonSound;

    /**
     * Keeps the given context and, separately, getContext(), which is the dialog's themed wrapper;
     * the font is loaded through the wrapper, while bitmaps and locale use the given context, and
     * mActivity is only used to read the stored language.
     */
    public After_Full_Inapp(@NonNull Context context, @StyleRes int themeResId, Activity mActivity) {
        super(context, themeResId);
        this.context = context;
        this.mActivity = mActivity;
        _constants = Constants.getInstance();
        mContext = getContext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_inapp_all);
        constants=Constants.getInstance();
        txt_location=findViewById(R.id.txt_location);
        sh = new SharedPreferenceApplication();
        // The language code read through mActivity becomes the locale of the given context's
        // resources; setlayout reads the same code again to pick text sizes.
        setLocale(sh.getlanguage(mActivity));
    }
    /**
     * Builds a Locale from a bare language code and writes it into the shared Configuration of the
     * context's Resources, so every later lookup through those Resources uses it, not only this
     * dialog's.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onStart() {
        super.onStart();
        if(_constants == null) {
            _constants = Constants.getInstance();
        }
        if(sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // Runs on every start, so fonts, tinted backgrounds and click listeners are set again each
        // time the dialog is shown.
        setlayout();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setlayout() {

        if(sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // createFromAsset throws a RuntimeException if the font file is not in the app's assets.
        typeFaceMediam = Typeface.createFromAsset(mContext.getResources().getAssets(), "fonts/font.otf");
        free_pro_txt_main=findViewById(R.id.free_pro_txt_main);
        free_pro_txt_main.setTypeface(typeFaceMediam);
        // Any language other than English starts at size 12; the language chain below can then
        // override it, so for "ru" the last call wins and the text ends at 10.
        if (!sh.getlanguage(mActivity).equalsIgnoreCase("en")) {
            free_pro_txt_main.setTextSize(12);
        }

        unlock=findViewById(R.id.Unlock_txt);
        unlock.setTypeface(typeFaceMediam);

        lock_theme=findViewById(R.id.lock_theme);
        fake_lock=findViewById(R.id.fake_lock);
        hide_app_lock=findViewById(R.id.hideapplock);
        brightness=findViewById(R.id.brightness);
        rotation=findViewById(R.id.rotationlock);
        removeads=findViewById(R.id.remove_ads_img);

        // Each icon is decoded as a new Bitmap on every call to setlayout.
        Bitmap bm1 = BitmapFactory.decodeResource(context.getResources(), R.drawable.themelock);
        Bitmap bm2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.fakelock);
        Bitmap bm3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.hidelock);
        Bitmap bm4 = BitmapFactory.decodeResource(context.getResources(), R.drawable.brightness);
        Bitmap bm5 = BitmapFactory.decodeResource(context.getResources(), R.drawable.rotationlock);
        Bitmap bm6 = BitmapFactory.decodeResource(context.getResources(), R.drawable.remove_ads_);

        // MULTIPLY scales each channel by the filter colour over 255, so a white pixel
        // (255,255,255) becomes (255,59,76) and a grey (128,128,128) becomes about (128,30,38);
        // black stays black.
        lock_theme.setBackground(setColorFilter(new BitmapDrawable(context.getResources(), bm1), Color.rgb(255, 59, 76)));
        fake_lock.setBackground(setColorFilter(new BitmapDrawable(context.getResources(), bm2), Color.rgb(255, 59, 76)));
        hide_app_lock.setBackground(setColorFilter(new BitmapDrawable(context.getResources(), bm3), Color.rgb(255, 59, 76)));
        brightness.setBackground(setColorFilter(new BitmapDrawable(context.getResources(), bm4), Color.rgb(255, 59, 76)));
        rotation.setBackground(setColorFilter(new BitmapDrawable(context.getResources(), bm5), Color.rgb(255, 59, 76)));
        removeads.setBackground(setColorFilter(new BitmapDrawable(context.getResources(), bm6), Color.rgb(255, 59, 76)));

        if (sh.getlanguage(mActivity).equalsIgnoreCase("fr")) {
            // French also shrinks a second label to 10, which only this branch touches.
            free_pro_txt_main.setTextSize(12);
            ((TextView) findViewById(R.id.txt_colorpiker)).setTextSize(10);
        }else if (sh.getlanguage(mActivity).equalsIgnoreCase("ru")){
            free_pro_txt_main.setTextSize(10);
        }else if (sh.getlanguage(mActivity).equalsIgnoreCase("tr")){
            free_pro_txt_main.setTextSize(12);
        }else if (sh.getlanguage(mActivity).equalsIgnoreCase("vi")){
            free_pro_txt_main.setTextSize(12);
        }

        unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the close button, this exit dismisses without an animation.
                dismiss();
            }
        });

        close_btn=findViewById(R.id.close_btn);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss is called right after the animation starts, not from its end callback.
                buttonAnimation(view);
                dismiss();
            }
        });
    }

    /**
     * color is a packed color int, not a resource id. The same drawable is changed and returned,
     * so the call can be passed straight to setBackground.
     */
    private Drawable setColorFilter(Drawable myDrawable, int color) {
        myDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return myDrawable;
    }

    @Override
    public void onBackPressed() {
        // The back key dismisses the dialog the same way the buttons do.
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {

    }

    // Shrinks the view to half size and scales it back up.
    private void buttonAnimation(final View view) {
        // Scales both axes from 1.0 to 0.5 around the view's own centre (pivot 0.5 of its width
        // and height).
        final ScaleAnimation scale_out = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale_out.setDuration(50);
        scale_out.setInterpolator(new LinearInterpolator());
        view.startAnimation(scale_out);
        // The listener is attached after startAnimation; this still takes effect because the
        // animation only begins on the next draw pass.
        scale_out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The grow step runs only after the 50 ms shrink ends, giving 100 ms in total and
                // leaving the view at full size.
                final ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(50);
                scaleAnimation.setInterpolator(new LinearInterpolator());
                view.startAnimation(scaleAnimation);
            }
        });
    }

}
