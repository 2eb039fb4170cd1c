/*
 * Shows installed apps in a RecyclerView and lets the user choose, per app, whether the screen
 * stays on and whether a custom brightness level applies, storing each choice as a Brightnesslist
 * entry through SharedPreferenceApplication. Binding a row attaches a ClickLock listener, which
 * opens a dialog prefilled from the stored entry or from defaults when the app has none. The
 * dialog's OK button either deletes the entry, when the default switch is on, or replaces it with
 * the checkbox and seek bar values. The lookup and edit methods each fetch the whole list, search
 * it by package name, and the edits write it back. App icons load through one Picasso instance
 * with a custom request handler, addressed as "pname:" plus the package name.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.list.Brightnesslist;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

@SuppressLint("WrongConstant")
public class BritnessLockAdepter extends RecyclerView.Adapter<BritnessLockAdepter.viewholder> {
    List<AppInfo> applist;
    Context mContext;
    LayoutInflater mInflater;
    /**
     * Popup created by showMenu; kept in a field so dismisspopup can close it from outside the
     * listener.
     */
    PopupMenu menu;
    SharedPreferenceApplication sharedPreferenceApplication;
    float x = 0;
    float y = 0;
    /**
     * Stays null when the adapter is built with a null Context, so every icon load checks it
     * first.
     */
    private Picasso mPicasso;

    public BritnessLockAdepter(Context mContext, List<AppInfo> appList) {
        this.applist = appList;
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.sharedPreferenceApplication = new SharedPreferenceApplication();
        if (mContext != null) {
            Picasso.Builder builder = new Picasso.Builder(mContext);
            // Registers AppIconRequestHandler, the handler the load calls address with "pname:"
            // URIs.
            builder.addRequestHandler(new AppIconRequestHandler(mContext));
            mPicasso = builder.build();
        }
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new viewholder(this.mInflater.inflate(R.layout.app_view, parent, false));
    }

    @Override
    public void onBindViewHolder(viewholder holder, int position) {
        AppInfo appInfo = this.applist.get(position);
        holder.txtAppName.setText(appInfo.getName());
        if (holder.imgAppIcon != null && mPicasso != null) {
            // Below API 26 the icon loads with only a placeholder; from API 26 on it is also
            // fitted and center-cropped to the view, without a fade, and shows the error drawable
            // if loading fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mPicasso.load("pname:" + appInfo.getPackageName())
                        .placeholder(R.drawable.errorimage)
                        .into(holder.imgAppIcon);
            } else {
                mPicasso.load("pname:" + appInfo.getPackageName())
                        .placeholder(R.drawable.errorimage)
                        .noFade()
                        .fit()
                        .centerCrop()
                        .error(R.drawable.errorimage)
                        .into(holder.imgAppIcon);
            }
        }
        // A new listener is made on every bind and captures this position's package, so a recycled
        // row always acts on the app it currently shows.
        holder.rellockicon_new.setOnClickListener(new ClickLock(appInfo.getPackageName(), appInfo, holder.rellockicon_new));
    }

    @Override
    public int getItemCount() {
        return this.applist.size();
    }

    // True for extra-large screens
    public boolean isTabletDevice_MainScreen(Context activityContext) {
        // Masks out the size bits of screenLayout; for example, a LARGE screen ranks below XLARGE,
        // so it returns false.
        return (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Returns the app label, or "empty" when the package is not installed.
     */
    public String appname(String packagename) {
        PackageManager packageManager = this.mContext.getPackageManager();
        try {
            // Throws NameNotFoundException for an unknown package, which the catch turns into the
            // literal "empty".
            return (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(packagename, PackageManager.GET_META_DATA));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "empty";
        }
    }

    protected int getScreenBrightness() {
        // Reads the system "screen_brightness" value and falls back to 0 when the setting is
        // absent.
        return Settings.System.getInt(this.mContext.getContentResolver(), "screen_brightness", 0);
    }

    /**
     * Acts as an upsert: the first entry with this package is removed, and then a new entry with
     * the given values is appended, so an edited app moves to the end of the list. For example,
     * with stored [a, b] and packagename a, the saved list becomes [b, a'].
     */
    public void addBrightApp(String packagename, boolean keepscreen, boolean brightness, int brightnessval) {
        Log.e("addBrightApp", " package:" + packagename + "  keep:" + keepscreen + "  brighton" + brightness + "  " + brightnessval);
        List<Brightnesslist> list = this.sharedPreferenceApplication.getBrightnesslist(this.mContext);
        int i = 0;
        if (list != null) {
            while (i < list.size()) {
                if (list.get(i).getPackageName().equals(packagename)) {
                    list.remove(i);
                    // Saves the list without the old entry; the save at the end then stores it
                    // with the new entry appended.
                    this.sharedPreferenceApplication.savebrightnesslist(this.mContext, list);
                    break;
                }
                i++;
            }
            Brightnesslist _data = new Brightnesslist();
            _data.setPackageName(packagename);
            _data.setKeepscreenon(keepscreen);
            _data.setBrightnesson(brightness);
            _data.setBritnessvalue(brightnessval);
            list.add(_data);
            this.sharedPreferenceApplication.savebrightnesslist(this.mContext, list);
            return;
        }
        // No stored list yet, so a fresh one is saved holding only this entry.
        List<Brightnesslist> list2 = new ArrayList<>();
        Brightnesslist _data2 = new Brightnesslist();
        _data2.setPackageName(packagename);
        _data2.setKeepscreenon(keepscreen);
        _data2.setBrightnesson(brightness);
        _data2.setBritnessvalue(brightnessval);
        list2.add(_data2);
        this.sharedPreferenceApplication.savebrightnesslist(this.mContext, list2);
    }

    /**
     * Removes only the first entry matching the package. When the list is null or has no match,
     * nothing is saved.
     */
    public void removeBrightnessApp(String packagename) {
        Log.e("removeBrightnessApp", "package: " + packagename);
        List<Brightnesslist> list = this.sharedPreferenceApplication.getBrightnesslist(this.mContext);
        if (list != null) {
            int i = 0;
            while (i < list.size()) {
                // Reads the packageName field directly, where other lookups call getPackageName().
                if (!list.get(i).packageName.equals(packagename)) {
                    i++;
                } else {
                    list.remove(i);
                    this.sharedPreferenceApplication.savebrightnesslist(this.mContext, list);
                    return;
                }
            }
        }
    }

    /**
     * Returns the keep-screen-on flag of the first matching entry, or false when there is no list
     * or no match.
     */
    public Boolean getkeepscreen(String packagename) {
        if (this.sharedPreferenceApplication.getBrightnesslist(this.mContext) != null) {
            List<Brightnesslist> brightnesslists = this.sharedPreferenceApplication.getBrightnesslist(this.mContext);
            for (int i = 0; i < brightnesslists.size(); i++) {
                if (brightnesslists.get(i).getPackageName().equals(packagename)) {
                    return Boolean.valueOf(brightnesslists.get(i).isKeepscreenon());
                }
            }
        }
        return false;
    }

    /**
     * Same search as getkeepscreen, but returns the brightness-enabled flag.
     */
    public Boolean getbrightness(String packagename) {
        if (this.sharedPreferenceApplication.getBrightnesslist(this.mContext) != null) {
            List<Brightnesslist> brightnesslists = this.sharedPreferenceApplication.getBrightnesslist(this.mContext);
            for (int i = 0; i < brightnesslists.size(); i++) {
                if (brightnesslists.get(i).getPackageName().equals(packagename)) {
                    return Boolean.valueOf(brightnesslists.get(i).isBrightnesson());
                }
            }
        }
        return false;
    }

    /**
     * When the app has no entry, returns the current system brightness, so the dialog for an
     * unsaved app starts at the live level.
     */
    public int getBrigtness(String packagename) {
        if (this.sharedPreferenceApplication.getBrightnesslist(this.mContext) != null) {
            List<Brightnesslist> brightnesslists = this.sharedPreferenceApplication.getBrightnesslist(this.mContext);
            for (int i = 0; i < brightnesslists.size(); i++) {
                if (brightnesslists.get(i).getPackageName().equals(packagename)) {
                    return brightnesslists.get(i).getBritnessvalue();
                }
            }
        }
        return getScreenBrightness();
    }

    /**
     * Only checks presence. An entry saved with both flags false still counts as present.
     */
    public boolean checkappInBrightnessList(String packagename) {
        List<Brightnesslist> list = this.sharedPreferenceApplication.getBrightnesslist(this.mContext);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).packageName.equals(packagename)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public void dismisspopup() {
        if (this.menu != null) {
            this.menu.dismiss();
        }
    }

    /**
     * Click handler for one row, bound to that row's package and AppInfo.
     */
    class ClickLock implements View.OnClickListener {
        AppInfo appInfo;
        String packagename;
        View view;

        public ClickLock(String packagename, AppInfo _appInfo, View v) {
            this.packagename = packagename;
            this.appInfo = _appInfo;
            this.view = v;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void onClick(View v) {
            // The dialog opens only when Constants.getInstance().allowTouch(1500) returns true.
            if (Constants.getInstance().allowTouch(1500)) {
                Alertdialog(this.packagename);
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void Alertdialog(String packagename) {
            // Builds the per-app settings dialog from britness_alert, filling the header, icon,
            // checkboxes, seek bar and default switch from the stored entry.
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.DialogCustomTheme);
            View view = LayoutInflater.from(mContext).inflate(R.layout.britness_alert, null);
            ((TextView) view.findViewById(R.id.header)).setText(appname(packagename));
            ImageView imgappicon = (ImageView) view.findViewById(R.id.imgAppIcon);
            if (imgappicon != null && mPicasso != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mPicasso.load("pname:" + this.packagename)
                            .placeholder(R.drawable.errorimage)
                            .into(imgappicon);
                } else {
                    mPicasso.load("pname:" + this.packagename)
                            .placeholder(R.drawable.errorimage)
                            .noFade()
                            .fit()
                            .centerCrop()
                            .error(R.drawable.errorimage)
                            .into(imgappicon);
                }
            }
            final CheckBox chk_keep_on = (CheckBox) view.findViewById(R.id.chk_keep_on);
            // Boolean results are auto-unboxed; unsaved apps start unchecked.
            chk_keep_on.setChecked(getkeepscreen(packagename));
            final CheckBox chk_brightness = (CheckBox) view.findViewById(R.id.chk_brightness);
            chk_brightness.setChecked(getbrightness(packagename));
            final RelativeLayout seek_bar_rel = (RelativeLayout) view.findViewById(R.id.rel_seekbar);
            // Ticking the brightness checkbox shows the seek bar panel, and unticking it hides it.
            chk_brightness.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chk_brightness.isChecked()) {
                        seek_bar_rel.setVisibility(View.VISIBLE);
                    } else {
                        seek_bar_rel.setVisibility(View.GONE);
                    }
                }
            });
            final TextView txtBritnessAmount = (TextView) view.findViewById(R.id.britness_amount);
            // The label is set from the stored or system value directly, not read back from the
            // bar after its range is set.
            txtBritnessAmount.setText(String.valueOf(getBrigtness(packagename)));
            final DiscreteSeekBar seek_britness = (DiscreteSeekBar) view.findViewById(R.id.seek_britness);
            // The bar spans 10 to 255. For example, an unsaved app with system brightness 128
            // opens with the bar at 128 and the label "128".
            seek_britness.setMin(10);
            seek_britness.setMax(255);
            seek_britness.setProgress(getBrigtness(packagename));
            // Keeps the numeric label in step with the bar while it moves; the start and stop
            // callbacks do nothing.
            seek_britness.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    txtBritnessAmount.setText(String.valueOf(value));
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });
            final View view_over = view.findViewById(R.id.view_over);
            final SwitchCompat switch_default = (SwitchCompat) view.findViewById(R.id.switch_default);
            // The default switch starts on only when neither flag is stored as true. For example,
            // an entry with keep-on true and brightness false opens with the switch off.
            if (getbrightness(packagename) || getkeepscreen(packagename)) {
                switch_default.setChecked(false);
            } else {
                switch_default.setChecked(true);
            }
            // In default mode both checkboxes are made non-clickable, view_over is shown and the
            // seek bar is hidden. Otherwise the checkboxes are enabled, and the bar shows only if
            // brightness is ticked.
            if (switch_default.isChecked()) {
                chk_brightness.setClickable(false);
                chk_keep_on.setClickable(false);
                view_over.setVisibility(View.VISIBLE);
                seek_bar_rel.setVisibility(View.GONE);
            } else {
                chk_brightness.setClickable(true);
                chk_keep_on.setClickable(true);
                view_over.setVisibility(View.GONE);
                if (chk_brightness.isChecked()) {
                    seek_bar_rel.setVisibility(View.VISIBLE);
                }
            }
            switch_default.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wait for the switch to settle before reading its state
                    final Handler handler = new Handler();
                    // Reapplies the same default-mode layout as on opening, 500 ms after the tap,
                    // using a Handler created on the thread handling the click.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (switch_default.isChecked()) {
                                chk_brightness.setClickable(false);
                                chk_keep_on.setClickable(false);
                                view_over.setVisibility(View.VISIBLE);
                                seek_bar_rel.setVisibility(View.GONE);
                            } else {
                                chk_brightness.setClickable(true);
                                chk_keep_on.setClickable(true);
                                view_over.setVisibility(View.GONE);
                                if (chk_brightness.isChecked()) {
                                    seek_bar_rel.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }, 500);
                }
            });
            // A non-cancelable dialog does not close on outside touches; OK or the key listener
            // below closes it.
            builder.setCancelable(false)
                    .setView(view);
            final AlertDialog alert = builder.create();
            ((LinearLayout) view.findViewById(R.id.lin_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switch on deletes the app's entry. Switch off upserts the current checkbox
                    // states and bar value. If both boxes are unchecked, the saved entry has both
                    // flags false, so the next dialog opens with the switch on again.
                    if (switch_default.isChecked()) {
                        removeBrightnessApp(ClickLock.this.packagename);
                    } else {
                        addBrightApp(ClickLock.this.packagename, chk_keep_on.isChecked(), chk_brightness.isChecked(), seek_britness.getProgress());
                    }
                    alert.dismiss();
                }
            });
            alert.show();
            // Attached after show. Every key event dismisses the dialog, and returning false
            // leaves the event unconsumed.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    alert.dismiss();
                    return false;
                }
            });
        }

        /**
         * Builds and shows an options popup for the row anchored at v. The settings item opens the
         * dialog only for apps that already have an entry. The other item toggles the entry,
         * adding it with both flags on at the current system brightness, and then shows the menu
         * again. The actions use this listener's packagename, while the initial check mark uses
         * id.
         */
        public void showMenu(View v, final String id) {
            menu = new PopupMenu(mContext, v);
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @SuppressLint("NewApi")
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_settings:
                            if (checkappInBrightnessList(packagename)) {
                                Alertdialog(packagename);
                                break;
                            }
                            break;
                        case R.id.item_about:
                            if (item.isChecked()) {
                                item.setChecked(false);
                                removeBrightnessApp(packagename);
                            } else {
                                item.setChecked(true);
                                addBrightApp(packagename, true, true, getScreenBrightness());
                            }
                            menu.show();
                            break;
                    }
                    return true;
                }
            });
            menu.inflate(R.menu.menu_brightlock);
            // Marks the toggle item checked if any stored entry's package equals id.
            List<Brightnesslist> list = sharedPreferenceApplication.getBrightnesslist(mContext);
            if (list != null) {
                for (Brightnesslist entry : list) {
                    if (entry.getPackageName().equals(id)) {
                        menu.getMenu().findItem(R.id.item_about).setChecked(true);
                    }
                }
            }
            menu.getMenu().findItem(R.id.item_settings).setIcon(R.mipmap.ic_launcher);
            menu.setGravity(Gravity.END);
            menu.show();
        }
    }

    /**
     * Caches the row's views and sizes the app name text from the first or second value of
     * R.array.approatation, depending on whether the screen is extra-large.
     */
    public class viewholder extends RecyclerView.ViewHolder {
        Constants _constants = Constants.getInstance();
        RelativeLayout banner;
        ImageView img_set;
        RelativeLayout lock;
        ImageView imgAppIcon;
        RelativeLayout main_list;
        RelativeLayout relativeAppName;
        RelativeLayout relativeIcon;
        RelativeLayout rellockicon_new;
        ImageView staticAdds;
        TextView txtAppName;

        public viewholder(View itemView) {
            super(itemView);
            this.lock = (RelativeLayout) itemView.findViewById(R.id.lock);
            this.main_list = (RelativeLayout) itemView.findViewById(R.id.main_list);
            this.rellockicon_new = (RelativeLayout) itemView.findViewById(R.id.rellockicon_new);
            this.imgAppIcon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            this.img_set = (ImageView) itemView.findViewById(R.id.img_set);
            this.txtAppName = (TextView) itemView.findViewById(R.id.txtAppName);
            if (isTabletDevice_MainScreen(mContext)) {
                // The array entry must parse as an integer or the holder constructor throws
                // NumberFormatException; the value is passed to setTextSize(float), which uses sp
                // units.
                this.txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.approatation)[1]));
            } else {
                this.txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.approatation)[0]));
            }
            this.txtAppName.setMaxLines(1);
            this.txtAppName.setMaxLines(1);
            this.relativeAppName = (RelativeLayout) itemView.findViewById(R.id.relativeAppName);
        }
    }
}
