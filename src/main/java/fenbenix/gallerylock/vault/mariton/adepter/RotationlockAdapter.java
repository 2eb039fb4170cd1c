/*
 * Lists installed apps in a RecyclerView and lets the user choose, per app, whether its screen
 * should auto-rotate or stay vertical. Each row shows the app's label and an icon that Picasso
 * loads from a "pname:" URI. Tapping a row's lock area opens a dialog that preselects the stored
 * choice. Confirming the dialog rewrites the list of Rotationlist entries kept through
 * SharedPreferenceApplication. The radio listener and the OK handler share the adapter-wide
 * rotateType field, so each dialog must reset it before use, and all add and remove helpers read
 * the stored list, edit it and save it back.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.list.Rotationlist;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the app list by reference, so the caller must notify the adapter after
 * changing that list; the dialog and popup state lives in fields shared by every row.
 */
@SuppressLint("WrongConstant")
public class RotationlockAdapter extends RecyclerView.Adapter<RotationlockAdapter.viewholder> {
    AlertDialog alert = null;
    /**
     * Holds "auto", "vertical" or "none" while a dialog is open; the radio listener writes it and
     * the OK button reads it to decide between saving and removing.
     */
    String rotateType = "auto";
    /**
     * Only the most recent PopupMenu from showMenu is kept, so dismisspopup can close only that
     * one.
     */
    PopupMenu menu;
    List<AppInfo> applist;
    /**
     * Read by setDialogSettings as the dialog window's x and y position.
     */
    float x = 0, y = 0;
    private Picasso mPicasso;
    Context mContext;
    LayoutInflater mInflater;
    SharedPreferenceApplication sharedPreferenceApplication;

    /**
     * When the context is null, mPicasso stays null and every icon load in the bind and dialog
     * code is skipped, leaving the image views as they are.
     */
    public RotationlockAdapter(Context context, List<AppInfo> applist) {
        this.applist = applist;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        sharedPreferenceApplication = new SharedPreferenceApplication();
        if (context != null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            // Picasso's built-in handlers do not cover the "pname:" scheme that the bind and
            // dialog code load, so requests in that form go through this added handler.
            builder.addRequestHandler(new AppIconRequestHandler(context));
            mPicasso = builder.build();
        }
    }

    @Override
    public viewholder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row view itself; passing the
        // parent still lets the layout's own layout params apply.
        return new viewholder(
                mInflater.inflate(R.layout.app_view, parent, false));
    }

    @Override
    public void onBindViewHolder(viewholder holder, final int position) {

        // The item for this position is captured by the ClickLock created below, so a tap acts on
        // the app that was bound, not on whatever the holder shows later.
        final AppInfo s = applist.get(position);

        holder.txtAppName.setText(s.getName());

        if (holder.imgAppIcon != null && mPicasso != null) {

            // Below Android O, the icon gets only a placeholder; from O on, it is also scaled with
            // fit and centerCrop, loses the fade and shows errorimage when the load fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                mPicasso.load("pname:" + s.getPackageName()).placeholder(R.drawable.errorimage).into(holder.imgAppIcon);
            } else {
                mPicasso.load("pname:" + s.getPackageName()).placeholder(R.drawable.errorimage).noFade().fit().centerCrop().error(R.drawable.errorimage).into(holder.imgAppIcon);
            }

        }
        // A new listener is set on every bind because holders are recycled; keeping the old
        // listener would open the dialog for the previous app.
        holder.rellockicon_new.setOnClickListener(new ClickLock(s.getPackageName(), s, holder.rellockicon_new));

    }

    @Override
    public int getItemCount() {

        return applist.size();
    }

    /**
     * Safe to call when no menu was ever shown; it closes only the last popup created.
     */
    public void dismisspopup() {
        if (menu != null) {
            menu.dismiss();
        }
    }

    /**
     * Returns the installed app's label, or the literal "empty" when the package is not found, so
     * callers always get a non-null string.
     */
    @SuppressLint("WrongConstant")
    public String appname(String pname) {
        String s = "";
        PackageManager p = mContext.getPackageManager();

        try {
            ApplicationInfo app = p.getApplicationInfo(pname, PackageManager.GET_META_DATA);
            s = (String) p.getApplicationLabel(app);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            s = "empty";
        }
        return s;
    }

    public class viewholder extends RecyclerView.ViewHolder {

        /**
         * Each holder takes the shared Constants instance for its Roboto typeface.
         */
        Constants _constants = Constants.getInstance();
        ImageView staticAdds, imgAppIcon, img_set;
        RelativeLayout lock, rellockicon_new, relativeAppName, relativeIcon, banner, main_list;
        TextView txtAppName;


        public viewholder(View itemView) {
            super(itemView);

            lock = (RelativeLayout) itemView.findViewById(R.id.lock);
            main_list = (RelativeLayout) itemView.findViewById(R.id.main_list);
            rellockicon_new = (RelativeLayout) itemView.findViewById(R.id.rellockicon_new);
            imgAppIcon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            img_set = (ImageView) itemView.findViewById(R.id.img_set);
            txtAppName = (TextView) itemView.findViewById(R.id.txtAppName);
            //IS TABLET DEVICE
            if (isTabletDevice_MainScreen(mContext)) {
                // The approatation array holds text sizes as strings: entry 1 for extra-large
                // screens, entry 0 otherwise. Each entry must parse as an integer or the holder
                // throws.
                txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.approatation)[1]));
            } else {
                txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.approatation)[0]));
            }
            txtAppName.setMaxLines(1);
            txtAppName.setTypeface(_constants.robotoRegular);
            txtAppName.setMaxLines(1);
            relativeIcon = (RelativeLayout) itemView.findViewById(R.id.relativeIcon);
            relativeAppName = (RelativeLayout) itemView.findViewById(R.id.relativeAppName);

        }

    }

    /**
     * Binds one row's package and item to the tap that opens the rotation dialog; onClick uses
     * only the package name.
     */
    class ClickLock implements View.OnClickListener {
        String packagename;
        AppInfo appInfo;
        View view;

        public ClickLock(String packagename, AppInfo appInfo, View v) {
            this.packagename = packagename;
            this.appInfo = appInfo;
            this.view = v;
        }

        @Override
        public void onClick(View v) {
            Constants.getInstance();
            if (Constants.allowTouch(1500)) {
                Alertdialog(packagename);

            }
        }

        /**
         * Builds the rotation dialog: header label, icon, radio preselection from storage, a
         * cancel that saves nothing and an OK that saves or removes. s and the packagename field
         * carry the same value when called from onClick.
         */
        public void Alertdialog(final String s) {

            final String app[] = {"Auto rotate screen", "Fixed to a verticle screen"};
            AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext, R.style.DialogCustomTheme);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            final View view = inflater.inflate(R.layout.rotation_alert, null);
            ImageView imgappicon = (ImageView) view.findViewById(R.id.imgAppIcon);
            if (imgappicon != null && mPicasso != null) {

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    mPicasso.load("pname:" + packagename).placeholder(R.drawable.errorimage).into(imgappicon);
                } else {
                    mPicasso.load("pname:" + packagename).placeholder(R.drawable.errorimage).noFade().fit().centerCrop().error(R.drawable.errorimage).into(imgappicon);
                }

            }
            ((TextView) view.findViewById(R.id.header)).setText(appname(s));
            final RadioButton autoradio = (RadioButton) view.findViewById(R.id.radioButton1);
            final RadioButton verticleradio = (RadioButton) view.findViewById(R.id.radioButton2);
            RadioGroup group = (RadioGroup) view.findViewById(R.id.radioGroup);
            // Each dialog starts from "auto", so a choice made in an earlier dialog is not saved
            // for an app that has no stored entry.
            rotateType = "auto";
            // The listener is registered before the stored entry is preselected below, so
            // setChecked fires it and rotateType takes the stored value; a stored "vertical"
            // checks radioButton2 and sets rotateType to "vertical".
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.radioButton1:
                            rotateType = "auto";
                            break;
                        case R.id.radioButton2:
                            rotateType = "vertical";
                            break;
                        case R.id.radioButton3:
                            rotateType = "none";
                            break;
                        default:
                            break;
                    }
                }
            });
            // Every matching entry is visited, so if duplicates exist the last one decides the
            // preselection. Any type other than "vertical" checks the auto button, and "none" is
            // never stored because OK removes the entry instead.
            ArrayList<Rotationlist> rotationlists = sharedPreferenceApplication.getRotationLocklist(mContext);
            if (rotationlists != null) {
                for (Rotationlist rotationlist : rotationlists) {
                    if (rotationlist.getPackageName().equals(packagename)) {
                        if (rotationlist.getRotationtype().equals("auto")) {
                            autoradio.setChecked(true);
                        } else if (rotationlist.getRotationtype().equals("vertical")) {
                            verticleradio.setChecked(true);
                        } else {
                            autoradio.setChecked(true);
                        }
                    }
                }
            } else {
                Log.e("rotationMenu", " rotationlist is null ");
            }

            // Not cancelable, so only the cancel text, OK or the key listener below can close it.
            builder1.setCancelable(false)
                    .setView(view);
            final AlertDialog alert = builder1.create();
            ((TextView) view.findViewById(R.id.header)).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf"));
            ((RadioButton) view.findViewById(R.id.radioButton1)).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf"));
            ((RadioButton) view.findViewById(R.id.radioButton2)).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf"));
            ((RadioButton) view.findViewById(R.id.radioButton3)).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf"));
            ((TextView) view.findViewById(R.id.appselect)).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf"));
            // Closes the dialog without touching storage, leaving any stored entry unchanged.
            TextView txt = (TextView) view.findViewById(R.id.txt_cancelrotate);
            txt.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf"));
            txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            //FOR SOLVING TABLET DEVICE ISSUE
            if (!(new WebView(mContext).getSettings().getUserAgentString()).contains("Mobile")) {
                Log.e("rotationAlert", " Tablet device found ");
                // The rotate icon becomes a square _never20sdp on each side, with a _never5sdp
                // left margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen._never20sdp), (int) mContext.getResources().getDimension(R.dimen._never20sdp));
                params.setMargins((int) mContext.getResources().getDimension(R.dimen._never5sdp), 0, 0, 0);
                ((ImageView) view.findViewById(R.id.img_iconRotate)).setLayoutParams(params);
                ((ImageView) view.findViewById(R.id.img_iconRotate)).setImageDrawable(mContext.getResources().getDrawable(R.drawable.alert_icon));
                LinearLayout.LayoutParams paramstxt = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ((TextView) view.findViewById(R.id.appselect)).setPadding((int) mContext.getResources().getDimension(R.dimen._never15sdp), 0, 0, 0);
                ((TextView) view.findViewById(R.id.appselect)).setText(mContext.getResources().getString(R.string.appselect));
                ((TextView) view.findViewById(R.id.appselect)).setLayoutParams(paramstxt);
                ((TextView) view.findViewById(R.id.appselect)).setTextSize(16);
            }
            ((TextView) view.findViewById(R.id.okrotate)).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/font.otf"));
            // "none" deletes the package's entry, and any other value adds or replaces it with
            // rotateType; the dialog closes in both cases.
            view.findViewById(R.id.okrotate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rotateType.equalsIgnoreCase("none")) {
                        removeRotateApp(packagename);
                    } else {
                        addRotateApp(s, rotateType);
                    }
                    alert.dismiss();
                }
            });

            // Any key event closes the dialog, and returning false lets the event continue to
            // normal handling.
            alert.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    alert.dismiss();
                    return false;
                }
            });

            alert.show();

        }

        /**
         * Builds a popup whose item_new is checked when the package already has a stored entry,
         * and keeps it in the shared menu field for dismisspopup.
         */
        public void showMenu(View view, final String packagename) {
            menu = new PopupMenu(mContext, view);
            menu.inflate(R.menu.menu_rotationlock);
            ArrayList<Rotationlist> rotationlists = sharedPreferenceApplication.getRotationLocklist(mContext);
            if (rotationlists != null) {
                for (Rotationlist rotationlist : rotationlists) {
                    if (rotationlist.getPackageName().equals(packagename)) {
                        menu.getMenu().findItem(R.id.item_new).setChecked(true);
                    }
                }
            } else {
                Log.e("rotationMenu", " rotationlist is null ");
            }
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // item_auto opens the dialog only when mAllowTouch is set and the package is
                    // stored. Otherwise it falls into item_new's branch, which toggles the checked
                    // state of the clicked item itself and adds or removes the entry with type
                    // "auto".
                    switch (item.getItemId()) {
                        case R.id.item_auto:
                            Constants.getInstance();
                            if (Constants.mAllowTouch && checkappInRotateList(packagename)) {
                                Alertdialog(packagename);
                                break;
                            }
                            // otherwise falls through to the toggle
                        case R.id.item_new:
                            if (item.isChecked()) {
                                item.setChecked(false);
                                removeRotateApp(packagename);
                            } else {
                                item.setChecked(true);
                                addRotateApp(packagename, "auto");
                            }
                            // The popup is shown again after the toggle so it stays open and
                            // reflects the new checked state.
                            menu.show();
                            break;
                        default:
                            break;
                    }
                    return true;
                }

            });

            //displaying the popup
            menu.setGravity(Gravity.END);
            menu.show();
        }

        /**
         * A linear scan of the stored list by the packageName field; a null stored list counts as
         * not present.
         */
        public boolean checkappInRotateList(String packageName) {
            List<Rotationlist> rotationListList = sharedPreferenceApplication.getRotationLocklist(mContext);
            if (rotationListList != null) {
                for (int i = 0; i < rotationListList.size(); i++) {
                    if (rotationListList.get(i).packageName.equals(packageName)) {
                        return true;

                    }
                }

            }
            return false;


        }

        /**
         * An existing entry for the package is removed and a new one is appended, so a replaced
         * app moves to the end. For example, [a:auto, b:vertical] with add(a, "vertical") becomes
         * [b:vertical, a:vertical]. A replacement saves twice, and a null stored list starts a new
         * one.
         */
        public void addRotateApp(final String packageName, final String rotatetype) {
            List<Rotationlist> rotationlists = sharedPreferenceApplication.getRotationLocklist(mContext);
            int i = 0;
            if (rotationlists != null) {
                for (i = 0; i < rotationlists.size(); i++) {
                    if (rotationlists.get(i).getPackageName().equals(packageName)) {
                        rotationlists.remove(i);
                        sharedPreferenceApplication.saveRotatelist(mContext, rotationlists);
                        break;
                    }

                }
                Rotationlist e = new Rotationlist();
                e.setPackageName(packageName);
                e.setRotationtype(rotatetype);
                rotationlists.add(e);
                sharedPreferenceApplication.saveRotatelist(mContext, rotationlists);
            } else {
                rotationlists = new ArrayList<>();
                Rotationlist e = new Rotationlist();
                e.setPackageName(packageName);
                e.setRotationtype(rotatetype);
                rotationlists.add(e);
                sharedPreferenceApplication.saveRotatelist(mContext, rotationlists);

            }
        }

        /**
         * Removes only the first matching entry and saves; when nothing matches or the list is
         * null, storage is not written.
         */
        public void removeRotateApp(String packagename) {
            List<Rotationlist> rotationlists = sharedPreferenceApplication.getRotationLocklist(mContext);
            if (rotationlists != null) {
                for (int i = 0; i < rotationlists.size(); i++) {
                    if (rotationlists.get(i).packageName.equals(packagename)) {
                        rotationlists.remove(i);
                        sharedPreferenceApplication.saveRotatelist(mContext, rotationlists);
                        break;
                    }
                }
            }
        }

        /**
         * Shows a transparent, titleless dialog that a tap outside can cancel, with its window
         * position taken from the x and y fields.
         */
        void setDialogSettings() {
            final Dialog rotateView = new Dialog(mContext, R.style.DialogCustomThemetransparant);
            rotateView.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rotateView.setContentView(R.layout.rotation_settings_background);
            rotateView.setCanceledOnTouchOutside(true);
            rotateView.setCancelable(true);

            // Must run after setContentView, because the dialog's findViewById searches its
            // content view and would return null before that.
            setLayoutChangeToPin(rotateView);


            WindowManager.LayoutParams wmlp = rotateView.getWindow().getAttributes();
            wmlp.x = (int) x;
            wmlp.y = (int) y;
            rotateView.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            rotateView.show();
        }

        /**
         * Labels the two rows with entries 0 and 1 of change_rotationmenu, both in the asset font.
         */
        void setLayoutChangeToPin(Dialog dialog) {
            Typeface typeFaceReguler = Typeface.createFromAsset(mContext.getAssets(),
                    "fonts/font.otf");
            TextView txt = (TextView) dialog.findViewById(R.id.txtAdvance);
            txt.setText(mContext.getResources().getStringArray(R.array.change_rotationmenu)[0]);
            txt.setTypeface(typeFaceReguler);
            txt = (TextView) dialog.findViewById(R.id.txtDownloads);
            txt.setText(mContext.getResources().getStringArray(R.array.change_rotationmenu)[1]);
            txt.setTypeface(typeFaceReguler);

        }


    }

    /**
     * Only screens whose size bits are XLARGE or above count; a LARGE screen returns false.
     */
    public boolean isTabletDevice_MainScreen(Context activityContext) {
        return (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }
}
