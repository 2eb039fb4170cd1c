/*
 * Sends the user to the device maker's auto-start settings screen, picked by Build.MANUFACTURER.
 * onStart swaps in a vendor-specific picture for one manufacturer, mirrors the "never ask"
 * checkbox into a stored flag on each click, and wires the allow and close buttons. The allow
 * button first stores a background flag, then builds an explicit intent for the matched vendor and
 * starts it only if the PackageManager can resolve it, and dismisses in every case. Close and the
 * back key just dismiss.
 */
package fenbenix.gallerylock.vault.mariton.Dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;

import java.util.List;

public class Auto_start_permission_dialog extends Dialog {


    Activity mActivity;
    Context mContext;

    private Typeface typeFaceRegular;
    private Typeface typeFaceMediam;
    private Typeface typeFaceLight;
    private SharedPreferenceApplication sharedPreferenceApplication;
    String manufacturer_huawei="huawei";
    String manufacturer_vivo="vivo";
    String manufacturer_xiomi="xiaomi";
String [] manufacturerNames=null;

    /**
     * The activity and context are kept separately; mContext serves resources, toasts and
     * preferences, while getContext() is used to query and launch the settings intent.
     */
    public Auto_start_permission_dialog(Activity activity, Context context, int themeResId) {
        super(context, themeResId);
        this.mActivity=activity;
        this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mi_autostart_permission);
        sharedPreferenceApplication=new SharedPreferenceApplication();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onStart() {
        super.onStart();
        if (sharedPreferenceApplication==null){
            sharedPreferenceApplication=new SharedPreferenceApplication();
        }
        ImageView img_permission=findViewById(R.id.img_permission);
       // Case-insensitive match on the maker name; on other devices the picture from the layout
       // stays.
       if (manufacturer_huawei.equalsIgnoreCase(Build.MANUFACTURER)){
           img_permission.setBackground(mContext.getResources().getDrawable(R.drawable.huawei));
       }
        final CheckBox  checkbox_never_ask=findViewById(R.id.checkbox_never_ask);
        checkbox_never_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click writes the current checked state, so unchecking stores false again.
                if (checkbox_never_ask.isChecked()){
                    sharedPreferenceApplication.setneveraskme(mContext,true);
                }else {
                    sharedPreferenceApplication.setneveraskme(mContext,false);

                }
            }
        });
        Button btnAllowAccess_autostart=findViewById(R.id.btnAllowAccess_autostart);
        btnAllowAccess_autostart.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onClick(View view) {
                // The flag is stored before it is known whether any settings screen exists, so it
                // is recorded even when nothing opens.
                sharedPreferenceApplication.setbackGround1(getContext(),true);
                // Points the intent at the vendor's auto-start settings screen.
                Intent intent = new Intent();
                String manufacturer = Build.MANUFACTURER;
                // A maker with no branch leaves the intent with neither component nor action.
                if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));

                } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));

                } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"));
                } else if ("huawei".equalsIgnoreCase(manufacturer)) {

                    intent.setComponent(new ComponentName("com.huawei.systemmanager",
                            "com.huawei.systemmanager.optimize.process.ProtectActivity"));

                } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                    // This branch and the next one show their toast whether or not the settings
                    // screen then resolves.
                    Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.disable_from_cleanng), Toast.LENGTH_LONG).show();
                    intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.BackgroundAppManageActivity"));
                } else if ("oneplus".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$BgOptimizeAppListActivity"));
                    Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.use_battery), Toast.LENGTH_LONG).show();
                }

                // Launching only when queryIntentActivities returns a match means a component
                // absent on this device does not throw ActivityNotFoundException.
                List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    getContext().startActivity(intent);
                }
               // The dialog closes whether or not a settings screen was opened.
               dismiss();
            }
        });
        RelativeLayout vieClose=findViewById(R.id.viewClose);
        vieClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key closes the dialog just as the close view does.
        dismiss();
    }

}
