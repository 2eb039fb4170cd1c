/*
 * Lists the given apps in a RecyclerView, one row per app, with its name, an icon loaded by
 * Picasso and a lock or unlock image. The image follows one thing only: whether the package is in
 * the faked-app list that SharedPreferenceApplication stores. Tapping a row's lock area adds the
 * package to that list or removes it, and sets the app's checked flag to match. It then tells the
 * adapter to refresh every row with that package name, so the next bind redraws the image from the
 * stored list.
 */
package fenbenix.gallerylock.vault.mariton.adepter;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import fenbenix.gallerylock.vault.mariton.Dialog.FakelockDialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.Boast;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.list.FakeLockAppInfo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.List;

public class FakeLockAdapter extends RecyclerView.Adapter<FakeLockAdapter.ViewHolder> {


    FakelockDialog fakelockDialog;
    SharedPreferenceApplication sharedPreferenceApplication;
    Constants _constants = Constants.getInstance();
    Boast boast;
    private Context mContext;
    private LayoutInflater mInflater;
    public List<FakeLockAppInfo> installedApps = new ArrayList<FakeLockAppInfo>();
    private Picasso mPicasso;
    String str;

    FakeLockAppInfo appInfo;


    /**
     * The list is kept by reference, not copied, so later changes to it show up after a notify
     * call. If the context is null, no Picasso instance is built and bind skips the app icons.
     */
    public FakeLockAdapter(Context context, List<FakeLockAppInfo> apps) {
        this.installedApps = apps;
        this.mContext = context;
        _constants.init(mContext);
        sharedPreferenceApplication = new SharedPreferenceApplication();
        installedApps = apps;

        if (context != null) {
            Picasso.Builder builder = new Picasso.Builder(context);
            // Registers the custom handler on this adapter's own Picasso instance. The loads in
            // onBindViewHolder ask it for "pname:" followed by the package name.
            builder.addRequestHandler(new AppIconRequestHandler(context));
            mPicasso = builder.build();
        }

        mInflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.fakeappadapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        if (installedApps != null && installedApps.size() != 0) {
            // The shared appInfo field is overwritten on every bind. ClickLock takes its own
            // reference at bind time, so binding later rows does not change which app an earlier
            // listener toggles.
            appInfo = installedApps.get(position);
            holder.txtAppName.setText(appInfo.getName());


            // A null stored list counts as empty, so the row gets the unlock image.
            if (sharedPreferenceApplication.getFakedApplist(mContext) != null && sharedPreferenceApplication.getFakedApplist(mContext).contains(appInfo.getPackageName())) {
                Log.e(" ", "App added already : " + appInfo.getPackageName());
                holder.fakeImage.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.fakelockicon));
            } else {
                Log.e(" ", "App not addded : " + appInfo.getPackageName());
                holder.fakeImage.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.fakeunlockicon));
            }


            if (holder.imgAppIcon != null && mPicasso != null) {

                // Below API 26 the icon loads with only a placeholder. From API 26 on, it also
                // skips the fade, fits and centre-crops to the ImageView's measured size, and
                // shows an error image if loading fails.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                    mPicasso.load("pname:" + appInfo.getPackageName()).placeholder(R.drawable.errorimage).into(holder.imgAppIcon);
                } else {

                    mPicasso.load("pname:" + appInfo.getPackageName()).placeholder(R.drawable.errorimage).noFade().fit().centerCrop().error(R.drawable.errorimage).into(holder.imgAppIcon);
                }

            }


            // A new listener is set on every bind and replaces the one a recycled holder had
            // before.
            holder.lock.setOnClickListener(new ClickLock(appInfo.getPackageName(), appInfo, holder.lock, holder.fakeImage));


        }


    }

    @Override
    public int getItemCount() {
        return installedApps.size();
    }

    /**
     * Masks out the size bits of screenLayout and compares them with XLARGE. For example, a LARGE
     * screen (3) is below XLARGE (4), so the method returns false.
     */
    public boolean isTabletDevice_MainScreen(Context activityContext) {
        // Verifies if the Generalized Size of the device is XLARGE to be considered a Tablet
        return (activityContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Constants _constants = Constants.getInstance();
        RelativeLayout lock;
        RelativeLayout rellockicon_new;
        TextView txtAppName;
        ImageView imgAppIcon;
        ImageView fakeImage;
        RelativeLayout relativeAppName;
        RelativeLayout relativeIcon;


        public ViewHolder(View itemView) {
            super(itemView);

            lock = (RelativeLayout) itemView.findViewById(R.id.lock);
            rellockicon_new = (RelativeLayout) itemView.findViewById(R.id.rellockicon_new);
            imgAppIcon = (ImageView) itemView.findViewById(R.id.imgAppIcon);
            fakeImage = (ImageView) itemView.findViewById(R.id.fakeimage);
            txtAppName = (TextView) itemView.findViewById(R.id.txtAppName);
            //For Device Responsive
            if (isTabletDevice_MainScreen(mContext)) {
                // The appname array entries are parsed as integers and passed as the text size:
                // index 1 on tablets, index 0 on other devices. An entry that is not an integer
                // string throws NumberFormatException.
                txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.appname)[1]));
            } else {
                txtAppName.setTextSize(Integer.parseInt(mContext.getResources().getStringArray(R.array.appname)[0]));
            }
            txtAppName.setMaxLines(1);

            relativeIcon = (RelativeLayout) itemView.findViewById(R.id.relativeIcon);
            relativeAppName = (RelativeLayout) itemView.findViewById(R.id.relativeAppName);

        }
    }

    class ClickLock implements View.OnClickListener {

        String packagename;
        FakeLockAppInfo appInfo;
        ImageView imageView;
        View view;


        /**
         * Holds the package name and app info that were current when the row was bound.
         */
        public ClickLock(String packagename, FakeLockAppInfo fakeLockAppInfo, View lock, ImageView fakeimage) {
            this.packagename = packagename;
            this.appInfo = fakeLockAppInfo;
            this.view = lock;
            this.imageView = fakeimage;

        }

        @Override
        public void onClick(View view) {

            // Acts as a toggle. A package already in the stored list is removed and unchecked;
            // otherwise it is added and checked.
            if (sharedPreferenceApplication.getFakedApplist(mContext) != null && sharedPreferenceApplication.getFakedApplist(mContext).contains(packagename)) {
                sharedPreferenceApplication.removeFakeApp(mContext, packagename);
                appInfo.setChecked(false);


                // Walks every position from the end and notifies each row whose package name
                // matches, ignoring case, with the package name as payload. Rebinding those rows
                // redraws their image from the updated stored list.
                for (int i = installedApps.size() - 1; i >= 0; i--) {

                    if (installedApps.get(i).packageName.equalsIgnoreCase((appInfo.getPackageName()))) {
                        notifyItemChanged(i, installedApps.get(i).packageName);


                    }
                }

            } else {
                sharedPreferenceApplication.addFakeApp(mContext, packagename);
                appInfo.setChecked(true);

                // Same refresh as in the removal branch, run after the add.
                for (int i = installedApps.size() - 1; i >= 0; i--) {

                    if (installedApps.get(i).packageName.equalsIgnoreCase((appInfo.getPackageName()))) {
                        notifyItemChanged(i, installedApps.get(i).packageName);


                    }
                }

            }


        }
    }

}
