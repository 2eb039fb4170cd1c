/*
 * Shows a dialog asking for the draw-over-other-apps permission, with a pulsing animation and a
 * button that opens the overlay settings for this package. onCreate inflates the layout,
 * initialises Constants and then sets header height, margins and text sizes from the screen size
 * that Constants holds. Texts and their sizes come from string arrays that keep separate size
 * entries for tablets and phones. The dialog is itself the click listener for the button text, the
 * button layout and the ripple view. Each of these dismisses the dialog after 150 ms and opens the
 * overlay settings screen.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.PulsatorLayout;
import fenbenix.gallerylock.vault.mariton.Utiles.RippleView;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

public class OverlayDialog extends Dialog implements View.OnClickListener {
    Context mContext;
    Constants _constants = Constants.getInstance();

    public OverlayDialog(@NonNull Context context, int theme) {
        super(context, theme);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.overlay_dialog_layout);
        // init must come before setlayout, which reads screenWidth, screenHeight and scaleX from
        // Constants.
        _constants.init(mContext);
        setlayout();
    }

    private void setlayout() {
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/font.otf");

        RelativeLayout rel_dialog_header = (RelativeLayout) findViewById(R.id.rel_dialog_header);
        RelativeLayout.LayoutParams relView = (RelativeLayout.LayoutParams) rel_dialog_header.getLayoutParams();
        // The header takes 473/960 of the screen height; with a 1920-pixel height, 1920 × 473 /
        // 960 = 946 px. Multiplying before dividing keeps the integer fraction from dropping to
        // zero.
        relView.height = (_constants.screenHeight * 473 / 960);

        PulsatorLayout pulsator = (PulsatorLayout) findViewById(R.id.pulsator);
        pulsator.start();

        ImageView mobileIcon = (ImageView) findViewById(R.id.mobile_icon);
        RelativeLayout.LayoutParams mobile_icon = (RelativeLayout.LayoutParams) mobileIcon.getLayoutParams();
        mobileIcon.setLayoutParams(mobile_icon);


        TextView appName = (TextView) findViewById(R.id.txt_dialog_appname);
        RelativeLayout.LayoutParams rel_txt_dialog_appname = (RelativeLayout.LayoutParams) appName.getLayoutParams();
        // Margins scale from a 640-wide, 960-high reference. On 1080 × 1920 the sides are 1080 ×
        // 10 / 640 = 16 px (16.875 truncated), and the top is 1920 × 15 / 960 = 30 px.
        rel_txt_dialog_appname.setMargins(_constants.screenWidth * 10 / 640, (_constants.screenHeight * 15 / 960), _constants.screenWidth * 10 / 640, 0);

        appName.setLayoutParams(rel_txt_dialog_appname);
        // The scaleX-based size is replaced just below by an integer from app_name_app: entry 6 on
        // tablets and entry 5 on phones, so that array needs at least seven entries.
        appName.setTextSize(_constants.scaleX * 20f / 320f);
        appName.setTextColor(Color.rgb(4, 147, 229));
        appName.setTypeface(typeFace);

        if (_constants.isTabletDevice(mContext)) {
            appName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[6]));
        } else {
            appName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.app_name_app)[5]));

        }
        // The title is the first entry of drow_over_apps, parsed as HTML so markup in the string
        // renders as styled text.
        appName.setText(Html.fromHtml(mContext.getResources().getStringArray(R.array.drow_over_apps)[0]));

        TextView txtotherdialog = (TextView) findViewById(R.id.txt_other_dilog_text);
        RelativeLayout.LayoutParams rel_txt_other_dilog_text = (RelativeLayout.LayoutParams) txtotherdialog.getLayoutParams();
        // The side margins come from a dimension resource, truncated to int, while the top margin
        // still scales from screen height.
        rel_txt_other_dilog_text.setMargins((int) getContext().getResources().getDimension(R.dimen._never10sdp), (_constants.screenHeight * 20 / 960), ((int) getContext().getResources().getDimension(R.dimen._never10sdp)), 0);
        txtotherdialog.setLayoutParams(rel_txt_other_dilog_text);
        txtotherdialog.setTextSize(_constants.scaleX * 14f / 320f);
        txtotherdialog.setTextColor(Color.rgb(134, 133, 133));
        txtotherdialog.setTypeface(typeFace);
        if (_constants.isTabletDevice(mContext)) {
            // dialog_text holds the tablet size at entry 2 and the phone size at entry 1; the
            // message itself comes from dialog_text_over.
            txtotherdialog.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_text)[2]));
        } else {
            txtotherdialog.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.dialog_text)[1]));

        }
        txtotherdialog.setText(mContext.getResources().getStringArray(R.array.dialog_text_over)[0]);

        RippleView btn_open_settingrippal = (RippleView) findViewById(R.id.btn_open_settingrippal);
        RelativeLayout.LayoutParams rel_btn_open_settingrippal = (RelativeLayout.LayoutParams) btn_open_settingrippal.getLayoutParams();
        // On a 1080 × 1920 screen this gives side margins of 1080 × 40 / 320 = 135 px and a top
        // margin of 1920 × 25 / 960 = 50 px.
        rel_btn_open_settingrippal.setMargins((_constants.screenWidth * 40 / 320), (_constants.screenHeight * 25 / 960), (_constants.screenWidth * 40 / 320), 0);
        btn_open_settingrippal.setLayoutParams(rel_btn_open_settingrippal);
        btn_open_settingrippal.setOnClickListener(this);

        final RelativeLayout btn_open_setting = (RelativeLayout) findViewById(R.id.btn_open_setting);
        btn_open_setting.setOnClickListener(this);

        TextView txt_btn_open_setting = (TextView) findViewById(R.id.btn_dialog_text);
        txt_btn_open_setting.setTextSize(_constants.scaleX * 16f / 320f);
        txt_btn_open_setting.setTextColor(Color.rgb(255, 255, 255));
        txt_btn_open_setting.setTypeface(typeFace);
        txt_btn_open_setting.setOnClickListener(this);
        // btn_dilog_text holds the label at entry 0, the phone size at entry 1 and the tablet size
        // at entry 2.
        if (_constants.isTabletDevice(mContext)) {
            txt_btn_open_setting.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.btn_dilog_text)[2]));
        } else {
            txt_btn_open_setting.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.btn_dilog_text)[1]));

        }
        txt_btn_open_setting.setText(mContext.getResources().getStringArray(R.array.btn_dilog_text)[0]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_text:
                // The no-argument Handler posts to the calling thread's looper; 150 ms later the
                // runnable dismisses the dialog and then starts the overlay settings for this
                // package.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OverlayDialog.this.dismiss();
                        // This path starts the screen from mContext and writes no preference,
                        // unlike the two button ids below.
                        mContext.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + mContext.getPackageName())));
                    }
                }, 150);
                break;
            // The button layout fills the ripple view, so a tap on it acts as the ripple.
            case R.id.btn_open_setting:
            case R.id.btn_open_settingrippal:
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OverlayDialog.this.dismiss();
                        // setbackGround1 is written before the settings screen is started, and the
                        // launch goes through Constants.currentActivity rather than mContext.
                        new SharedPreferenceApplication().setbackGround1(mContext, true);
                        _constants.currentActivity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + mContext.getPackageName())));
                    }
                }, 150);

                break;
        }
    }
}
