/*
 * Lets the user pick one of four wallpaper sources with radio buttons: none, wallpaper, a gallery
 * image or a camera photo. The dialog starts from the choice stored through
 * SharedPreferenceApplication. The four buttons are kept exclusive by hand in onClick. Pressing
 * rel_close applies the choice: none and wallpaper are stored at once, while gallery and camera go
 * to the ButtonClickListenerimage set through openimage. The dialog is then dismissed.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.rey.material.app.Dialog;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class Dialog_wallpaper extends Dialog implements View.OnClickListener{
    RadioButton none_rdbtn, wallpaper_rdbtn,gallery_rdbtn,camera_rdbtn;
    RelativeLayout rel_close;
    SharedPreferenceApplication sh;
    Context mContext;
    /**
     * Stays null until openimage is called. It must be set before the user can close with gallery
     * or camera chosen, because the rel_close branch calls it without a null check.
     */
    public ButtonClickListenerimage buttonClickListener = null;
    Constants constants = Constants.getInstance();

    public Dialog_wallpaper(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallpaper);
        none_rdbtn = (RadioButton) findViewById(R.id.none_rdbtn);
        wallpaper_rdbtn = (RadioButton) findViewById(R.id.wallpaper_rdbtn);
        gallery_rdbtn = (RadioButton) findViewById(R.id.gallery_rdbtn);
        camera_rdbtn = (RadioButton) findViewById(R.id.camera_rdbtn);
        rel_close = (RelativeLayout) findViewById(R.id.rel_close);
        sh = new SharedPreferenceApplication();
        rel_close.setOnClickListener(this);
        none_rdbtn.setOnClickListener(this);
        gallery_rdbtn.setOnClickListener(this);
        camera_rdbtn.setOnClickListener(this);
        wallpaper_rdbtn.setOnClickListener(this);
        // Each branch reads the stored option again. If the value matches none of the four
        // constants, no button starts checked, and closing without a new pick stores nothing.
        if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.NONE)) {
            none_rdbtn.setChecked(true);
            wallpaper_rdbtn.setChecked(false);
            gallery_rdbtn.setChecked(false);
            camera_rdbtn.setChecked(false);
        }else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.WALLPAPER)) {
            none_rdbtn.setChecked(false);
            wallpaper_rdbtn.setChecked(true);
            gallery_rdbtn.setChecked(false);
            camera_rdbtn.setChecked(false);
        }else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.GALLERY)) {
            none_rdbtn.setChecked(false);
            wallpaper_rdbtn.setChecked(false);
            gallery_rdbtn.setChecked(true);
            camera_rdbtn.setChecked(false);
        }else if (sh.getwallpaper_options(mContext).equalsIgnoreCase(sh.CAMERA_OPT)) {
            none_rdbtn.setChecked(false);
            wallpaper_rdbtn.setChecked(false);
            gallery_rdbtn.setChecked(false);
            camera_rdbtn.setChecked(true);
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Clicking a radio button leaves it checked, so the isChecked test passes and the code
            // clears the other three, keeping at most one button checked.
            case R.id.none_rdbtn: {
                if (none_rdbtn.isChecked()) {
                    none_rdbtn.setChecked(true);
                    wallpaper_rdbtn.setChecked(false);
                    gallery_rdbtn.setChecked(false);
                    camera_rdbtn.setChecked(false);
                }
                break;
            }
            case R.id.wallpaper_rdbtn: {
                if (wallpaper_rdbtn.isChecked()) {
                    none_rdbtn.setChecked(false);
                    wallpaper_rdbtn.setChecked(true);
                    gallery_rdbtn.setChecked(false);
                    camera_rdbtn.setChecked(false);
                }
                break;
            }
            case R.id.gallery_rdbtn: {
                if (gallery_rdbtn.isChecked()) {
                    none_rdbtn.setChecked(false);
                    wallpaper_rdbtn.setChecked(false);
                    gallery_rdbtn.setChecked(true);
                    camera_rdbtn.setChecked(false);
                }
                break;
            }
            case R.id.camera_rdbtn: {
                if (camera_rdbtn.isChecked()) {
                    none_rdbtn.setChecked(false);
                    wallpaper_rdbtn.setChecked(false);
                    gallery_rdbtn.setChecked(false);
                    camera_rdbtn.setChecked(true);
                }
                break;
            }
            // The buttons are tested in the order none, wallpaper, gallery, camera, and the first
            // checked one wins. The gallery and camera choices write no option here; only the
            // listener is called.
            case R.id.rel_close:{
                if (none_rdbtn.isChecked()){
                    sh.setwallpaper_options(mContext,sh.NONE);
                }else if (wallpaper_rdbtn.isChecked()){
                    sh.setwallpaper_options(mContext,sh.WALLPAPER);
                }else if (gallery_rdbtn.isChecked()) {
                    buttonClickListener.openImageChooser();
                }else if (camera_rdbtn.isChecked()){
                    buttonClickListener.callcamera();
                }

                // Runs in every case, even when no button is checked.
                dismiss();
                break;

            }
        }
    }

    /**
     * Callback for the two choices that need another screen: an image chooser or the camera.
     */
    public interface ButtonClickListenerimage {
        void openImageChooser();
        void callcamera();
    }

    /**
     * Registers the listener; a later call replaces the earlier one.
     */
    public void openimage(ButtonClickListenerimage listener) {
        buttonClickListener = listener;
    }
}
