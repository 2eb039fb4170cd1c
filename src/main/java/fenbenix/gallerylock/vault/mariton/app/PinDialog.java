/*
 * Shows a full-screen dialog where the user picks a new PIN on a BlurLockView and saves it to the
 * app's shared preferences. onAttach keeps the host activity, onCreate keeps the context, and
 * onCreateView inflates the layout and opens the preferences editor. onStart then applies the
 * saved language and calls setlayout, which sizes the header, picks the background, labels the app
 * name and wires the PIN view callbacks. When the PIN view reports a finished PIN, the PIN and
 * lock-type flags are written in one apply, and 200 ms later the dialog closes, shows a toast and
 * tells Constants.pinSetListener. The back key closes the dialog without saving.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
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

import com.nightonke.blurlockview.BlurLockView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.Utiles.Techniques;
import fenbenix.gallerylock.vault.mariton.Utiles.YoYo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class PinDialog extends DialogFragment {

    Context mContext;
    View rootView;
    FragmentActivity fragmentActivity;
    RelativeLayout rel_uper_layout;
    Constants _constants = Constants.getInstance();
    private SharedPreferenceApplication sh;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    ImageView img_application_image;
    TextView img_application_text;
    BlurLockView pinView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException; setlayout
        // uses it to read the wallpaper option.
        fragmentActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _constants.setfontscale(mContext);
        rootView = inflater.inflate(R.layout.set_pin_fragment, container, false);
        _constants.init(mContext);
        sh = new SharedPreferenceApplication();
        // onPinSet writes through the editor opened here, so onCreateView must run before the PIN
        // view can report a PIN; the fragment lifecycle calls it before onStart.
        sharedPreferences = mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        _constants.init(mContext);
        // MATCH_PARENT on both axes makes the dialog window cover the whole screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
        return rootView;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onStart() {
        super.onStart();
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The locale is applied before setlayout so that the strings it loads come from the chosen
        // language.
        _constants.setLocale(sh.getlanguage(mContext), mContext);
        setlayout();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void setlayout() {
        rel_uper_layout = (RelativeLayout) rootView.findViewById(R.id.rel_uper_layout);
        RelativeLayout.LayoutParams rParam = (RelativeLayout.LayoutParams) rel_uper_layout.getLayoutParams();
        // The header height scales a 300-of-960 ratio to the device; multiplying before dividing
        // keeps precision in integer math, e.g. a 1280 px screen gives 1280*300/960 = 400 px.
        rParam.height = ((_constants.screenHeight) * 300) / 960;
        rel_uper_layout.setLayoutParams(rParam);

        // Background depends on the chosen wallpaper option; gallery/camera use the saved profile image
        if (sh.getwallpaper_options(fragmentActivity).equalsIgnoreCase(sh.NONE)) {
            rootView.findViewById(R.id.change_pin).setBackgroundColor(Color.parseColor("#00A2FF"));
        } else if (sh.getwallpaper_options(fragmentActivity).equalsIgnoreCase(sh.WALLPAPER)) {
            rootView.findViewById(R.id.change_pin).setBackgroundColor(Color.parseColor("#66000000"));
        } else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.GALLERY) || sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.CAMERA_OPT)) {
            // Context.getDir creates the private directory if it is missing; the saved picture is
            // looked up as profile.jpg inside it.
            ContextWrapper cw = new ContextWrapper(getContext());
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            if (directory.exists()) {
                File mypath = new File(directory, "profile.jpg");
                if (mypath.exists()) {
                    Bitmap bitm = null;
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    try {
                        FileInputStream in = new FileInputStream(mypath);
                        bitm = BitmapFactory.decodeStream(in);
                        in.close();
                        ((RelativeLayout) rootView.findViewById(R.id.rel_main)).setBackground(new BitmapDrawable(bitm));
                    } catch (IOException e) {
                        // If the file can't be read, the background stays as the layout defines
                        // it.
                        e.printStackTrace();
                    }
                }
            }
        }


        img_application_image = (ImageView) rootView.findViewById(R.id.img_application_image);
        img_application_text = (TextView) rootView.findViewById(R.id.img_application_text);
        img_application_text.setTypeface(_constants.robotoLight);
        // The app_name_app array holds the label text at index 0, the phone text size at index 1
        // and the tablet text size at index 2; the sizes must parse as integers or parseInt throws
        // NumberFormatException.
        img_application_text.setText(mContext.getResources().getStringArray(R.array.app_name_app)[0]);
        if (_constants.isTabletDevice(mContext)) {
            img_application_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[2]));
        } else {
            img_application_text.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[1]));
        }


        pinView = (BlurLockView) rootView.findViewById(R.id.pinView);
        pinView.setmode(1);
        pinView.setOnPasswordSetListener(new BlurLockView.OnPasswordsetListener() {
            @Override
            public void onPinEntered(String pin) {
                // Each entry resets the title to the entry prompt, and once the pin reaches 4
                // characters it switches to the confirm prompt, so the user sees they are now
                // re-typing.
                pinView.setTitle(mContext.getResources().getString(R.string.enter_pin));
                if (pin.length() == 4) {
                    pinView.setTitle(mContext.getResources().getString(R.string.confirm_pin));
                }
            }

            @Override
            public void onPinSet(final String pin) {
                // All four values go through one editor and are committed together,
                // asynchronously, by the single apply. Setting IS_PIN_SET and clearing
                // IS_PATTERN_SET leaves only the PIN marked as the active lock.
                editor.putString(sh.PASSWORD, pin);
                editor.putBoolean(sh.IS_PASSWORD_SET, true);
                editor.putBoolean(sh.IS_PATTERN_SET, false);
                editor.putBoolean(sh.IS_PIN_SET, true).apply();
                // The Handler is made on the main thread inside the callback, so the run body
                // executes on that thread 200 ms after the PIN is saved.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.pin_change), Toast.LENGTH_SHORT).show();
                        // The listener is optional; when none is registered, the dialog just
                        // closes with the toast.
                        if (_constants.pinSetListener != null) {
                            _constants.pinSetListener.onPinSet();
                        }
                    }
                }, 200);
            }

            @Override
            public void onPinMismatch() {
                // A mismatch shows the error title and swings the app image for 1000 ms; nothing
                // is saved.
                pinView.setTitle(mContext.getResources().getString(R.string.pin_mismatch));
                YoYo.with(Techniques.Swing)
                        .duration(1000)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(img_application_image);
            }

            @Override
            public void onPinConfirmed(String pin) {

            }
        });
        pinView.setTitle(mContext.getResources().getString(R.string.enter_pin));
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
        // The key listener is set again on each resume and replaces the previous one.
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog with no PIN saved and returns true so the key goes no
                // further; other keys return false and keep their default handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    dismiss();

                    return true;
                }
                return false;
            }
        });
    }

}
