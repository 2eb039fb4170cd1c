/*
 * Binds a list of SwitchInfo entries to rows that show a name, an icon and a lock or unlock badge.
 * onBindViewHolder reads each entry's locked state from SharedPreferenceApplication through
 * checkLockedItem. Each row's lock area gets a ClickLock listener that flips that state, writes it
 * back to the same preferences and schedules a row refresh. Entries are matched to their stored
 * setting by display name, compared case-insensitively, so a name other than the five handled ones
 * always shows unlocked and a click on it stores nothing. ViewHolder sizes its views from the
 * screen height held in Constants, which the constructor initialises before any holder is created.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fenbenix.gallerylock.vault.mariton.Dialog.OverlayDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Permision_IncomingCall;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.Boast;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.list.SwitchInfo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one shared appInfo field that onBindViewHolder overwrites for each row and checkLockedItem
 * reads, so checkLockedItem always reflects the most recently bound entry.
 */
public class SwitchRecyclerViewAdapter extends RecyclerView.Adapter<SwitchRecyclerViewAdapter.ViewHolder> {

    Constants _constants = Constants.getInstance();
    SwitchInfo appInfo;
    /**
     * The initial empty list is replaced by the reference passed to the constructor, so later
     * changes to that caller's list are seen here once the adapter is notified.
     */
    List<SwitchInfo> installedApps = new ArrayList<>();
    Boast boast;
    /**
     * Scratch field for the toast text built in ClickLock; onBindViewHolder declares its own local
     * str that shadows it.
     */
    String str;
    SharedPreferenceApplication sharedPreferenceApplication;
    Animation anim;
    ConnectivityManager cm;
    NetworkInfo ni;
    private LayoutInflater mInflater;
    private Picasso mPicasso;
    private Context mContext;
    Permision_IncomingCall permision_incomingCall;

    @SuppressLint("WrongConstant")
    public SwitchRecyclerViewAdapter(Context context, List<SwitchInfo> values, String types) {
        this.mContext = context;
        this.installedApps = values;
        // Constants is initialised here with the context before any ViewHolder exists, because
        // ViewHolder reads its screenHeight and robotoRegular typeface.
        _constants.init(mContext);
        sharedPreferenceApplication = new SharedPreferenceApplication();
        cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mInflater = LayoutInflater.from(context);
        if (context != null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            builder.addRequestHandler(new AppIconRequestHandler(context));
            mPicasso = builder.build();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row inflates the same mobile_switch layout; viewType is not consulted.
        View view = mInflater.inflate(R.layout.mobile_switch, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entry goes into the shared appInfo field first, because checkLockedItem takes the
        // name from that field rather than from its argument.
        appInfo = installedApps.get(position);
        holder.txtAppName.setText(appInfo.getName());
        String str = appInfo.getName();


        // The stored preference decides the badge, and the checked flag is rewritten on every
        // bind, so a checked value set elsewhere is replaced when the row is rebound.
        if (checkLockedItem(str)) {
            holder.imglockicon.setBackground(mContext.getResources().getDrawable(R.drawable.action_lock_new));
            appInfo.setChecked(true);
        } else {
            appInfo.setChecked(false);
            holder.imglockicon.setBackground(mContext.getResources().getDrawable(R.drawable.action_unlock_new));
        }
        holder.imgAppIcon.setBackground(appInfo.getIcon());

        // A new listener is made on each bind so the click works on this position's entry and
        // badge view, not on whatever the shared appInfo field holds later.
        holder.lock.setOnClickListener(new ClickLock(appInfo.getName(), appInfo, holder.imglockicon));


    }

    private Drawable setColorFilter(Drawable drawable, int color) {
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows so the RecyclerView shows nothing instead of throwing.
        return (installedApps != null) ? installedApps.size() : 0;
    }

    /**
     * Looks up the row views and sizes them once per holder; the entry's text, icon and badge are
     * applied later in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout lock;
        TextView txtAppName;
        ImageView imgAppIcon, imglockicon;
        Constants _constants = Constants.getInstance();
        RelativeLayout relativeIcon, relativeAppName;

        public ViewHolder(View itemView) {
            super(itemView);

            lock = itemView.findViewById(R.id.lock);
            imgAppIcon = itemView.findViewById(R.id.imgAppIcon);
            txtAppName = itemView.findViewById(R.id.txtAppName);
            imglockicon = itemView.findViewById(R.id.imglockicon);

            // Text size comes from the appname string array, index 1 on tablets and index 0
            // otherwise, parsed with Integer.parseInt, so each of those entries must be a whole
            // number or a NumberFormatException is thrown.
            if (isTabletDevice_MainScreen(mContext)) {
                txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.appname)[1]));
            } else {
                txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.appname)[0]));
            }
            txtAppName.setMaxLines(1);
            // The margins are set on the existing LayoutParams object, which must be
            // RelativeLayout.LayoutParams; any other parent layout makes this cast throw
            // ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) txtAppName.getLayoutParams();
            layoutParams.setMargins((int) mContext.getResources().getDimension(R.dimen._7sdp), 0, (int) mContext.getResources().getDimension(R.dimen._7sdp), 0);

            txtAppName.setTypeface(_constants.robotoRegular);

            txtAppName.setMaxLines(1);

            relativeIcon = itemView.findViewById(R.id.relativeIcon);

            // Icon container height is screenHeight in 480ths: 46/480 on tablets, 45/480
            // otherwise, so a 1920-pixel screen gives 1920*46/480 = 184 px or 1920*45/480 = 180
            // px; multiplying before the integer division keeps the result from truncating to
            // zero.
            if (isTabletDevice_MainScreen(mContext)) {
                relativeIcon.getLayoutParams().height = _constants.screenHeight * 46 / 480;
            } else {
                relativeIcon.getLayoutParams().height = _constants.screenHeight * 45 / 480;
            }


            relativeAppName = itemView.findViewById(R.id.relativeAppName);
            // Only non-tablets get a bottom margin of screenHeight*5/480 under the name, e.g.
            // 1920*5/480 = 20 px; tablets keep the margin from the layout.
            if (!isTabletDevice_MainScreen(mContext)) {
                RelativeLayout.LayoutParams appNameParams = (RelativeLayout.LayoutParams) relativeAppName.getLayoutParams();
                appNameParams.setMargins(0, 0, 0, (_constants.screenHeight * 5) / 480);
            }


        }
    }

    /**
     * Returns the stored flag for the switch whose name matches the shared appInfo field, ignoring
     * case; names other than the five handled here return false, and onBindViewHolder must set
     * appInfo before calling.
     */
    public boolean checkLockedItem(String str) {
        boolean flag = false;
        if (appInfo.getName().equalsIgnoreCase("Wi-Fi")) {
            flag = sharedPreferenceApplication.getWifiPragerance(mContext);
        } else if (appInfo.getName().equalsIgnoreCase("Bluetooth")) {
            flag = sharedPreferenceApplication.getBtPragerance(mContext);
        } else if (appInfo.getName().equalsIgnoreCase("Recent Apps")) {
            // The recent apps screen is locked through the system UI package
            List<String> locked = sharedPreferenceApplication.getLocked(mContext);
            // A null list leaves flag false; otherwise the loop stops at the first system UI
            // package entry with true, and an empty list or a full scan without a match ends with
            // false.
            if (locked != null) {
                Iterator<String> it = locked.iterator();
                while (true) {
                    if (it.hasNext()) {
                        if (it.next().equals("com.android.systemui")) {
                            flag = true;
                            break;
                        } else {
                            flag = false;
                        }
                    } else {
                        flag = false;
                        break;
                    }
                }
            }
        } else if (appInfo.getName().equalsIgnoreCase("Incoming Calls")) {
            flag = sharedPreferenceApplication.getIncommingPraferance(mContext);
        } else if (appInfo.getName().equalsIgnoreCase("Application Detail Screen")) {
            flag = sharedPreferenceApplication.getAppDtailsPraferance(mContext);
        }
        return flag;
    }


    /**
     * Keeps the entry and badge view captured at bind time, so a click toggles that entry
     * regardless of what the adapter's appInfo field holds now; pkgName receives the display name.
     */
    class ClickLock implements View.OnClickListener {

        String pkgName;
        SwitchInfo appInfo;
        ImageView img;

        public ClickLock(String pkgName, SwitchInfo appInfo, ImageView lockIcon) {
            this.pkgName = pkgName;
            this.appInfo = appInfo;
            img = lockIcon;
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View view) {
            {
                // The whole click is ignored while getAnimation_end returns false: nothing is
                // toggled, stored or shown.
                if(sharedPreferenceApplication.getAnimation_end(mContext)) {
                    // A checked entry is unlocked: its boolean preference is cleared, or for
                    // Recent Apps the system UI package is removed from the locked list, before
                    // the toast.
                    if (appInfo.getChecked()) {
                        appInfo.setChecked(false);
                        if (appInfo.getName().equalsIgnoreCase("Wi-Fi")) {
                            sharedPreferenceApplication.SetWifiPraferance(mContext, false);
                        } else if (appInfo.getName().equalsIgnoreCase("Bluetooth")) {
                            sharedPreferenceApplication.SetBtPraferance(mContext, false);
                        } else if (appInfo.getName().equalsIgnoreCase("Recent Apps")) {
                            sharedPreferenceApplication.removeLocked(mContext, "com.android.systemui");
                        } else if (appInfo.getName().equalsIgnoreCase("Incoming Calls")) {
                            sharedPreferenceApplication.SetIncommingPraferance(mContext, false);
                        } else if (appInfo.getName().equalsIgnoreCase("Application Detail Screen")) {
                            sharedPreferenceApplication.SetAppDtailsPraferance(mContext, false);
                        }
                        str = mContext.getResources().getString(R.string.txt_isUnlocked);
                        // The txt_isUnlocked text carries a ### placeholder that is replaced by
                        // the entry's name.
                        str = str.replace("###", appInfo.getName());
                        Log.e("Switchrecycle", " size is: " + installedApps.size());
                        boast.makeText(mContext, str, 300).show();


                        // Scans from the end and, for each entry whose package name matches the
                        // clicked one ignoring case, posts a refresh of that position 150 ms
                        // later; the index is copied into a final local for the Runnable, and
                        // since only the two-argument onBindViewHolder is overridden, the name
                        // payload still leads to a full rebind that recomputes the badge from
                        // preferences.
                        for (int i = installedApps.size() - 1; i >= 0; --i) {
                            int finalI = i;
                            if (installedApps.get(finalI).getPackageName().equalsIgnoreCase(appInfo.getPackageName())) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(finalI, installedApps.get(finalI).getName());
                                    }
                                }, 150);
                            }
                        }
                    } else {
                        // The checked flag is set at once, even for Incoming Calls where the
                        // preference may stay false; the rebind posted below then resets the flag
                        // from what was actually stored.
                        appInfo.setChecked(true);
                        if (appInfo.getName().equalsIgnoreCase("Wi-Fi")) {
                            sharedPreferenceApplication.SetWifiPraferance(mContext, true);
                        } else if (appInfo.getName().equalsIgnoreCase("Bluetooth")) {
                            sharedPreferenceApplication.SetBtPraferance(mContext, true);
                        } else if (appInfo.getName().equalsIgnoreCase("Recent Apps")) {
                            sharedPreferenceApplication.addLocked(mContext, "com.android.systemui");
                        } else if (appInfo.getName().equalsIgnoreCase("Incoming Calls")) {


                            // Below Android M there are no runtime permissions, so the Incoming
                            // Calls preference is stored directly.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                sharedPreferenceApplication.SetIncommingPraferance(mContext, true);
                            }else{
                                // From M on, the lock is stored only when READ_PHONE_STATE is
                                // granted and overlays are allowed; without overlay permission an
                                // OverlayDialog is shown and nothing is stored. The check runs on
                                // Constants.currentActivity, which must be set by then.
                                if (_constants.currentActivity.checkSelfPermission( Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                                    if (Settings.canDrawOverlays(mContext)) {
                                        sharedPreferenceApplication.SetIncommingPraferance(mContext, true);
                                    } else {
                                        new OverlayDialog(mContext, R.style.AppTheme).show();
                                    }
                                } else {

                                    // When getneveraskCall returns true, the never-ask dialog from
                                    // Constants is shown instead of the permission dialog.
                                    if (sharedPreferenceApplication.getneveraskCall(mContext)) {
                                        _constants.setNeverAskhideapp(_constants.currentActivity);
                                        _constants.dialog_Neverask.show();
                                    } else {

                                        // Any earlier permission dialog is dismissed and dropped
                                        // first, so repeated clicks leave at most one of these
                                        // dialogs on screen.
                                        if (permision_incomingCall != null) {
                                            if (permision_incomingCall.isShowing()) {
                                                permision_incomingCall.dismiss();
                                            }
                                            permision_incomingCall = null;
                                        }
                                        permision_incomingCall = new Permision_IncomingCall(_constants.currentActivity, mContext, R.style.DialogCustomTheme);
                                        permision_incomingCall.show();


                                    }

                                }
                            }

                        } else if (appInfo.getName().equalsIgnoreCase("Application Detail Screen")) {
                            sharedPreferenceApplication.SetAppDtailsPraferance(mContext, true);
                        }
                        str = mContext.getResources().getString(R.string.txt_isLocked);
                        str = str.replace("###", appInfo.getName());
                        Log.e("Switchrecycle", " size is: " + installedApps.size());
                        // For Incoming Calls the locked toast appears only if the preference
                        // really ended up true above; every other entry shows it unconditionally.
                        if (appInfo.getName().equalsIgnoreCase("Incoming Calls")) {
                            if (sharedPreferenceApplication.getIncommingPraferance(mContext)) {
                                boast.makeText(mContext, str, 300).show();
                            }
                        } else {
                            boast.makeText(mContext, str, 300).show();
                        }
                        for (int i = installedApps.size() - 1; i >= 0; --i) {

                            int finalI1 = i;
                            if (installedApps.get(finalI1).getPackageName().equalsIgnoreCase(appInfo.getPackageName())) {

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyItemChanged(finalI1, installedApps.get(finalI1).getName());
                                    }
                                }, 150);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Masks screenLayout down to its size bits; since XLARGE is the largest size class, this is
     * true only for xlarge screens, and large screens count as non-tablets.
     */
    public boolean isTabletDevice_MainScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

}
