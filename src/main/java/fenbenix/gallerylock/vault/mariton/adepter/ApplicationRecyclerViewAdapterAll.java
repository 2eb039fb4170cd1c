/*
 * Shows installed apps in a RecyclerView, each with a lock toggle, with optional ad slots marked
 * by null entries. The constructor prepares Constants, builds the display list through setlist and
 * creates a Picasso instance that has AppIconRequestHandler added, which loads icons from "pname:"
 * URIs. onBindViewHolder fills only non-null rows and gives each a ClickLock listener. ClickLock
 * switches the package's saved lock state, then posts a short delayed update that shows a message,
 * rebinds the row and, on the first lock, may start the auto-start prompt. Alertdialog builds the
 * auto-start permission dialog.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.Boast;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.app.LockAppFragment;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongConstant")
public class ApplicationRecyclerViewAdapterAll extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int CONTENT = 0;
    private static final int AD = 1;
    /**
     * These instance values, not the static constants above, are what getItemViewType returns: 0
     * for an ad slot and 1 for an app row.
     */
    private int AD_TYPE = 0;
    private int CONTENT_TYPE = 1;
    private static final int LIST_AD_DELTA = 2;
    private Context mContext;
    AppInfo appInfo;
    Constants _constants = Constants.getInstance();
    boolean adlive = true;
    public List<AppInfo> installedApps = new ArrayList<AppInfo>();
    private LayoutInflater mInflater;
    private Picasso mPicasso;
    String message;
    SharedPreferenceApplication sharedPreferenceApplication;
    Boast boast;

    boolean showads = false;


    /**
     * showads and sharedPreferenceApplication must be assigned before setlist runs, because
     * setlist reads both of them.
     */
    public ApplicationRecyclerViewAdapterAll(Context context, List<AppInfo> apps, boolean adsvisibale) {
        mContext = context;
        _constants.init(mContext);
        _constants.ismopubshowadepter = false;

        showads = adsvisibale;
        sharedPreferenceApplication = new SharedPreferenceApplication();
        installedApps = setlist(apps);

        // With a null context mPicasso stays null, and onBindViewHolder then skips icon loading.
        if (context != null) {

            Picasso.Builder builder = new Picasso.Builder(context);
            builder.addRequestHandler(new AppIconRequestHandler(context));
            mPicasso = builder.build();
        }
        mInflater = LayoutInflater.from(context);

        sharedPreferences = context.getSharedPreferences(
                "MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();


    }

    /**
     * When ads apply, a null goes before source indexes 2, 7 and 10. With 12 apps the result has
     * 15 entries, and the nulls sit at positions 2, 8 and 12. Ads apply only when showads is set,
     * neither unlock-all nor remove-ads is saved, and the saved video count is at most 3. Fewer
     * than three apps means no nulls are added, and any other case returns the input list itself.
     */
    public List<AppInfo> setlist(List<AppInfo> appslist) {

        List<AppInfo> applist1 = new ArrayList<>();


        if (showads &&
                !sharedPreferenceApplication.getUnlockAll(mContext) &&
                !sharedPreferenceApplication.getRemoveAds(mContext) &&
                sharedPreferenceApplication.getVideoCount_Removedads(mContext) <= 3) {
            // null entries mark ad slots
            for (int x = 0; x < appslist.size(); x++) {
                if (x == 2 || x == 7 || x == 10)
                    applist1.add(null);
                applist1.add(appslist.get(x));
            }
            appslist = applist1;

        }


        return appslist;
    }

    @Override
    public int getItemViewType(int position) {
        return installedApps.get(position) == null ? AD_TYPE : CONTENT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Ad slots get the same row layout as apps and keep it as inflated, because binding skips
        // them.
        return new ContentViewHolder(mInflater.inflate(R.layout.mobile, viewGroup, false));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int i) {

        if (getItemViewType(i) == CONTENT_TYPE) {

            final ContentViewHolder holder1 = ((ContentViewHolder) holder);
            if (installedApps == null || installedApps.size() == 0) {

            } else {

                // Shared field that each bind overwrites; ClickLock keeps its own reference, so a
                // later bind does not change which app an earlier listener toggles.
                appInfo = installedApps.get(i);

                ((ContentViewHolder) holder).txtAppName.setText(appInfo.getName());

                // The lock icon shows the app's checked flag, which ClickLock changes before it
                // requests a rebind.
                if (appInfo.getChecked()) {

                    ((ContentViewHolder) holder).imglockicon.setBackground(mContext.getResources().getDrawable(R.drawable.action_lock_new));
                } else {
                    ((ContentViewHolder) holder).imglockicon.setBackground(mContext.getResources().getDrawable(R.drawable.action_unlock_new));
                }


                if (((ContentViewHolder) holder).imgAppIcon != null) {
                    if (mPicasso != null) {

                        final Thread _thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        _thread.start();
                        // Below Android O the icon loads plainly. From O on, the fade is dropped,
                        // the image is fitted and center-cropped to the view, and errorimage is
                        // shown if loading fails.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            mPicasso.load("pname:" + appInfo.getPackageName()).into(((ContentViewHolder) holder).imgAppIcon);
                        } else {
                            mPicasso.load("pname:" + appInfo.getPackageName())
                                    .noFade()
                                    .fit()
                                    .centerCrop()
                                    .error(R.drawable.errorimage)
                                    .into(((ContentViewHolder) holder).imgAppIcon);

                        }


                    }

                }

                ((ContentViewHolder) holder).lock.setOnClickListener(new ClickLock(appInfo.getPackageName(), appInfo, ((ContentViewHolder) holder).imglockicon));

            }
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {

    }

    /**
     * Multiplies the drawable's colors by the given color and returns the same drawable object it
     * was given.
     */
    private Drawable setColorFilter(Drawable myDrawable, int color) {
        myDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return myDrawable;
    }

    @Override
    public int getItemCount() {
        return installedApps.size();
    }

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public class ClickLock implements View.OnClickListener {
        String packagename;
        AppInfo appInfo;
        ImageView img;
        View view;

        public ClickLock(String pname, AppInfo appInfo, ImageView lockIcon) {
            packagename = pname;
            this.appInfo = appInfo;
            img = lockIcon;
        }

        @Override
        public void onClick(View view) {

            // Taps do nothing until the saved animation-end flag is true.
            if (sharedPreferenceApplication.getAnimation_end(mContext)) {

                if (sharedPreferenceApplication.getLocked(mContext) != null &&
                        sharedPreferenceApplication.getLocked(mContext).contains(packagename)) {
                    sharedPreferenceApplication.removeLocked(mContext, packagename);

                    appInfo.setChecked(false);

                    // Scans the whole list and skips null ad slots. Every entry whose package
                    // matches without regard to case gets its own delayed update, with its
                    // position fixed in a final local.
                    for (int i = installedApps.size() - 1; i >= 0; i--) {
                        if (installedApps.get(i) != null && installedApps.get(i).getPackageName().equalsIgnoreCase(appInfo.getPackageName())) {

                            final int position = i;

                            // Runs 10 ms later on the looper of the thread that handled the click.
                            // The message replaces "###" in the string resource with the app name.
                            // The package-name payload goes to notifyItemChanged; since no
                            // payload-aware bind overload is overridden here, RecyclerView falls
                            // back to the full onBindViewHolder.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    message = mContext.getResources().getString(R.string.txt_isUnlocked);
                                    message = message.replace("###", appInfo.getName());

                                    Boast.makeText(mContext, message, 300).show();

                                    notifyItemChanged(position, installedApps.get(position).getPackageName());
                                }
                            }, 10);
                        }

                    }
                } else {
                    // Locking path: saves the package, marks the app checked, then refreshes every
                    // matching row the same way as the unlock path.
                    sharedPreferenceApplication.addLocked(mContext, packagename);
                    appInfo.setChecked(true);

                    for (int i = installedApps.size() - 1; i >= 0; i--) {
                        if (installedApps.get(i) != null && installedApps.get(i).getPackageName().equalsIgnoreCase(appInfo.getPackageName())) {

                            final int position = i;

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    message = mContext.getResources().getString(R.string.txt_isLocked);
                                    message = message.replace("###", appInfo.getName());

                                    Boast.makeText(mContext, message, 300).show();
                                    notifyItemChanged(position, installedApps.get(position).getPackageName());
                                    if (LockAppFragment._instance != null)
                                        LockAppFragment._instance.call_congrats(appInfo);

                                    // Runs only while never-ask is off and the first-time flag is
                                    // still set. The auto-start call happens only for a fixed set
                                    // of six manufacturer names, but the flag is cleared for every
                                    // device, so this check happens at most once.
                                    if (!sharedPreferenceApplication.getneveraskme(mContext) &&
                                            sharedPreferenceApplication.iscallfirsttime(mContext)) {

                                        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi") || Build.MANUFACTURER.equalsIgnoreCase("Letv") ||
                                                Build.MANUFACTURER.equalsIgnoreCase("oppo") || Build.MANUFACTURER.equalsIgnoreCase("vivo") || Build.MANUFACTURER.equalsIgnoreCase("oneplus")
                                                || Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                                            if (LockAppFragment._instance != null)
                                                LockAppFragment._instance.call_auto_start();
                                            else
                                                LockAppFragment.getInstance().call_auto_start();
                                        }
                                        sharedPreferenceApplication.setcallfirsttime(mContext, false);
                                    }

                                }
                            }, 10);
                        }

                    }
                }
            }
        }
    }


    public class ContentViewHolder extends RecyclerView.ViewHolder {

        Constants _constants = Constants.getInstance();
        ImageView imgAppIcon, imglockicon;
        RelativeLayout lock, relativeIcon, relativeAppName;
        TextView txtAppName;


        public ContentViewHolder(View view) {

            super(view);

            lock = (RelativeLayout) view.findViewById(R.id.lock);
            imgAppIcon = (ImageView) view.findViewById(R.id.imgAppIcon);
            imglockicon = (ImageView) view.findViewById(R.id.imglockicon);
            txtAppName = (TextView) view.findViewById(R.id.txtAppName);

            // Text size comes from the appname string array, index 1 for tablets and 0 otherwise.
            // Each entry must parse as an integer, which setTextSize reads as scaled pixels.
            if (isTabletDevice_MainScreen(mContext))
                txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.appname)[1]));
            else
                txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.appname)[0]));

            txtAppName.setMaxLines(1);

            ((RelativeLayout.LayoutParams) txtAppName.getLayoutParams()).setMargins(((int) mContext.getResources().getDimension(R.dimen._7sdp)), 0, ((int) mContext.getResources().getDimension(R.dimen._7sdp)), 0);
            txtAppName.setMaxLines(1);
            relativeIcon = (RelativeLayout) view.findViewById(R.id.relativeIcon);
            relativeAppName = (RelativeLayout) view.findViewById(R.id.relativeAppName);

            // On non-tablets the bottom margin scales with the shared screen height, using integer
            // division: 1920 gives 20 px, and 800 gives 8 (4000 / 480, truncated).
            if (!isTabletDevice_MainScreen(mContext)) {
                ((RelativeLayout.LayoutParams) relativeAppName.getLayoutParams()).setMargins(0, 0, 0, (_constants.screenHeight * 5 / 480));
            }

        }
    }

    /**
     * Appends to the current list without adding ad slots, then redraws every row.
     */
    public void setItems(List<AppInfo> items) {
        installedApps.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * The masked size bits must be at least XLARGE, so large screens are treated as phones.
     */
    public boolean isTabletDevice_MainScreen(Context activityContext) {
        // Treats screens of size XLARGE or bigger as tablets
        return (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Uses the passed context, not the adapter's field. A package counts as installed only if it
     * has a launch intent and that intent resolves to at least one default activity.
     */
    public boolean isAppInstalled(String uri, Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        Intent mainIntent = pm.getLaunchIntentForPackage(uri);
        boolean installed;
        if (mainIntent == null) {
            installed = false;

        } else {
            List<ResolveInfo> list = pm.queryIntentActivities(mainIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.isEmpty()) {
                installed = false;

            } else {
                installed = true;
            }
        }
        return installed;
    }


    public void Alertdialog(final String message) {

        // setCancelable(false) stops touch-outside dismissal, but the key listener below still
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogCustomTheme);

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.mi_autostart_permission, null);
        Button ok = (Button) dialogView.findViewById(R.id.btnAllowAccess_autostart);
        builder.setCancelable(false)
                .setView(dialogView);

        final AlertDialog alert = builder.create();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("22222222222", "call click");
                Intent intent = new Intent();
                String manufacturer = android.os.Build.MANUFACTURER;
                // Three of the recognized manufacturer names get a fixed settings component. Any
                // other device leaves the intent without a component.
                if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName(
                            "com.miui.securitycenter",
                            "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                    // no auto-start screen is opened for this manufacturer
                } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                    intent.setComponent(new ComponentName("com.iqoo.secure",
                            "com.iqoo.secure.MainGuideActivity"));
                } else if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {

                    intent.setComponent(new ComponentName("com.huawei.systemmanager"
                            , "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                }

                // The activity starts, and the background flag is saved first, only when the
                // package manager resolves the intent; the dialog closes either way.
                if (mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                    sharedPreferenceApplication.setbackGround1(mContext, true);
                    mContext.startActivity(intent);

                }

                alert.dismiss();


            }
        });


        CheckBox checkbox_never_ask = (CheckBox) dialogView.findViewById(R.id.checkbox_never_ask);

        checkbox_never_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each tap saves the checkbox state as the never-ask preference, which ClickLock
                // reads before any later auto-start prompt.
                if (checkbox_never_ask.isChecked())
                    sharedPreferenceApplication.setneveraskme(mContext, true);
                else
                    sharedPreferenceApplication.setneveraskme(mContext, false);


            }
        });

        ((RelativeLayout) dialogView.findViewById(R.id.viewClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();


            }
        });


        alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {

                // Any key event closes the dialog, and returning false leaves the event
                // unconsumed.
                alert.dismiss();

                return false;
            }
        });


        alert.show();

    }

}
