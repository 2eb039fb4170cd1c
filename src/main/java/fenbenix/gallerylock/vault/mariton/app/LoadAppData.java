/*
 * Builds, on a background thread, the shared lists of launchable apps that the rest of the app
 * reads from the Constants singleton, then signals that they are ready. The constructor and
 * onPreExecute replace the five output lists with fresh empty ones. doInBackground fills the lock
 * list and the parallel fake-lock list from the launcher query, marks up to eight unlocked apps in
 * each as recommended (chosen from recent usage stats or a fixed package list), splits and sorts
 * the lists, and appends the quick-switch entries. onPostExecute then sets isLoadDataComplete and
 * notifies the listener and both adapters, so readers should wait for that flag or callback before
 * relying on the lists.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.AnyRes;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.CompareAllapp;
import fenbenix.gallerylock.vault.mariton.Utiles.CompareFakeAllapp;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.list.FakeLockAppInfo;
import fenbenix.gallerylock.vault.mariton.list.SwitchInfo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LoadAppData extends AsyncTask<Void, Void, Void> {
    /**
     * Packages that answer the home-screen intent; doInBackground fills this and uses it to keep
     * launchers out of the app lists.
     */
    List<String> LauncherName = new ArrayList<String>();
    Context mContext;
    Constants _constants;

    /**
     * Pairs a label with a UsageStatsManager interval constant; this class only ever looks up the
     * "Daily" entry, via getValue.
     */
    enum StatsUsageInterval {
        DAILY("Daily", UsageStatsManager.INTERVAL_DAILY),
        WEEKLY("Weekly", UsageStatsManager.INTERVAL_WEEKLY),
        MONTHLY("Monthly", UsageStatsManager.INTERVAL_MONTHLY),
        YEARLY("Yearly", UsageStatsManager.INTERVAL_YEARLY);
        private int mInterval;
        private String mStringRepresentation;

        StatsUsageInterval(String stringRepresentation, int interval) {
            mStringRepresentation = stringRepresentation;
            mInterval = interval;
        }

        /**
         * Linear search over values() by exact, case-sensitive label; it returns null when nothing
         * matches, e.g. "daily" in lowercase.
         */
        static StatsUsageInterval getValue(String stringRepresentation) {
            for (StatsUsageInterval statsUsageInterval : values()) {
                if (statsUsageInterval.mStringRepresentation.equals(stringRepresentation))
                    return statsUsageInterval;
            }
            return null;
        }
    }

    /**
     * Replaces the five output lists in Constants with empty ones as soon as the task is created,
     * so anything reading them before the task starts sees empty lists rather than the previous
     * load.
     */
    public LoadAppData(Context context) {
        this.mContext = context;
        _constants = Constants.getInstance();
        _constants.installedAllremainApps = new ArrayList<AppInfo>();
        _constants.installedAllApps = new ArrayList<AppInfo>();
        _constants.fakeinstalledAllApps = new ArrayList<FakeLockAppInfo>();
        _constants.listSwitchInfo = new ArrayList<SwitchInfo>();
        _constants.installedRecommendedApps = new ArrayList<AppInfo>();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Repeats the reset on the UI thread just before doInBackground and clears
        // isLoadDataComplete, which onPostExecute sets back to true.
        _constants = Constants.getInstance();
        _constants.installedAllremainApps = new ArrayList<AppInfo>();
        _constants.installedAllApps = new ArrayList<AppInfo>();
        _constants.fakeinstalledAllApps = new ArrayList<FakeLockAppInfo>();
        _constants.listSwitchInfo = new ArrayList<SwitchInfo>();
        _constants.installedRecommendedApps = new ArrayList<AppInfo>();
        _constants.isLoadDataComplete = false;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected Void doInBackground(Void... params) {
        SharedPreferenceApplication sharedPreferenceApplication = new SharedPreferenceApplication();
        //loading all installed App
        {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Saved package names of locked apps and of fake-locked apps; either may be null, so
            // the loop below checks before calling contains.
            List<String> locked = sharedPreferenceApplication.getLocked(mContext);
            List<String> fakedapp = sharedPreferenceApplication.getFakedApplist(mContext);
            PackageManager packageManager = mContext.getPackageManager();
            // Returns one ResolveInfo per launcher activity, so a package with two launcher
            // activities appears twice and yields two entries in each list.
            List<ResolveInfo> packageList = packageManager.queryIntentActivities(intent, 0);

            PackageManager localPackageManager = mContext.getPackageManager();
            Intent localIntent = new Intent(Intent.ACTION_MAIN);
            localIntent.addCategory(Intent.CATEGORY_HOME);
            // Collects home-screen packages, except the settings package, so that they can be
            // excluded below.
            List<ResolveInfo> resolveInfoList = localPackageManager.queryIntentActivities(localIntent, 0);
            for (ResolveInfo info : resolveInfoList) {
                if (!(info.activityInfo.packageName.equalsIgnoreCase("com.android.settings"))) {
                    LauncherName.add(info.activityInfo.packageName);
                }
            }

            for (int i = 0; i < packageList.size(); i++) {
                ResolveInfo curAppInfo = packageList.get(i);
                // Only packages that have a launch intent get entries.
                Intent launch = packageManager.getLaunchIntentForPackage
                        (curAppInfo.activityInfo.packageName);
                if (launch != null) {
                    // Each accepted activity yields one AppInfo for the lock list and one
                    // FakeLockAppInfo for the fake-lock list, with the same name and package;
                    // their checked flags come from different saved lists.
                    AppInfo appInfo = new AppInfo();
                    FakeLockAppInfo lockAppInfo = new FakeLockAppInfo();
                    appInfo.setName(curAppInfo.activityInfo.loadLabel(packageManager).toString());
                    lockAppInfo.setName(curAppInfo.activityInfo.loadLabel(packageManager).toString());

                    appInfo.setPackageName(curAppInfo.activityInfo.packageName);
                    lockAppInfo.setPackageName(curAppInfo.activityInfo.packageName);
                    if (locked != null) {
                        if (locked.contains(curAppInfo.activityInfo.packageName)) {
                            appInfo.setChecked(true);
                        }
                    }
                    if (fakedapp != null) {
                        if (fakedapp.contains(curAppInfo.activityInfo.packageName)) {
                            lockAppInfo.setChecked(true);
                        }
                    }

                    // Leaves this app's own package, one search package and every package in
                    // LauncherName out of both lists.
                    if (!curAppInfo.activityInfo.packageName.equals("fenbenix.gallerylock.vault.mariton")
                            && !curAppInfo.activityInfo.packageName.equals("com.google.android.googlequicksearchbox")

                            && !LauncherName.contains(curAppInfo.activityInfo.packageName)) {
                        _constants.installedAllApps.add(appInfo);
                        _constants.fakeinstalledAllApps.add(lockAppInfo);
                    }
                }
            }
        }
        //get most used app and move them to more used app
        if (_constants.installedAllApps != null && _constants.installedAllApps.size() > 0) {
            // Stays null below API 21; the emptiness check further down treats that the same as an
            // empty list.
            List<String> listRecommendedApp = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                listRecommendedApp = new ArrayList<>();
                // The label always resolves, so the usage query runs with the daily interval over
                // the window set in getUsageStatistics.
                StatsUsageInterval selectedDefaultValue = StatsUsageInterval.getValue("Daily");
                if (selectedDefaultValue != null) {
                    _constants.usageStatsList =
                            getUsageStatistics(selectedDefaultValue.mInterval);
                    // Sorts most recently used first. The loop below keeps only the first
                    // occurrence of each package, so listRecommendedApp is ordered by latest use
                    // with no duplicates. Example: stats for a at 300, b at 200 and a at 100 give
                    // [a, b].
                    Collections.sort(_constants.usageStatsList, new LastTimeLaunchedComparatorDesc());
                    if (_constants.usageStatsList != null) {
                        for (int i = 0; i < _constants.usageStatsList.size(); i++) {
                            if (!listRecommendedApp.contains(_constants.usageStatsList.get(i).getPackageName())) {
                                listRecommendedApp.add(_constants.usageStatsList.get(i).getPackageName());
                            }
                        }
                    }
                }
            }
            // When usage stats give nothing, a fixed list of package names takes their place; only
            // those present in installedAllApps can be picked.
            if (listRecommendedApp == null || listRecommendedApp.isEmpty()) {
                listRecommendedApp = new ArrayList<String>();
                listRecommendedApp.add("com.google.android.gm");
                listRecommendedApp.add("com.facebook.katana");
                listRecommendedApp.add("com.sgiggle.production");
                listRecommendedApp.add("com.google.android.talk");
                listRecommendedApp.add("com.viber.voip");
                listRecommendedApp.add("jp.naver.line.android");
                listRecommendedApp.add("com.razerzone.comms");
                listRecommendedApp.add("kik.android");
                listRecommendedApp.add("com.whatsapp");
                listRecommendedApp.add("org.telegram.messenger");
                listRecommendedApp.add("com.tencent.mm");
                listRecommendedApp.add("com.jb.gosms.plugin.gochat");
                listRecommendedApp.add("com.ebuddy.android.xms");
                listRecommendedApp.add("com.bsb.hike");
                listRecommendedApp.add("com.imo.android.imoim");
                listRecommendedApp.add("com.skype.raider");
                listRecommendedApp.add("de.shapeservices.impluslite");
                listRecommendedApp.add("com.snapchat.android");
                listRecommendedApp.add("com.kakao.talk");
                listRecommendedApp.add("com.nimbuzz");
                listRecommendedApp.add("com.yahoo.mobile.client.android.im");
                listRecommendedApp.add("com.google.android.gms.plus");
                listRecommendedApp.add("com.google.android.apps.plus");
                listRecommendedApp.add("com.google.android.youtube");
                listRecommendedApp.add("com.google.android.apps.photos");
            }
            // The two counters cap the lock list and the fake-lock list separately, at eight each.
            int count = 0;//initialize the recommended application count
            int fakerecomdappcount = 0;
            if (listRecommendedApp != null) {
                //pick at most 8 recommended apps, in list order
                for (int i = 0; i < listRecommendedApp.size() && count < 8; i++) {
                    for (int j = 0; j < _constants.installedAllApps.size(); j++) {
                        if (listRecommendedApp.get(i).equals(_constants.installedAllApps.get(j).packageName)) {
                            if (_constants.installedAllApps.get(j).getChecked()) {

                            } else {
                                //when match found increment count
                                //set app type to 2 and break inner loop
                                //so that it doesnot loop again for current program name
                                _constants.installedAllApps.get(j).setAppType(2);
                                count++;
                                break;
                            }
                        }
                    }
                }

            }

            if (listRecommendedApp != null) {
                //pick at most 8 recommended apps, in list order
                for (int i = 0; i < listRecommendedApp.size() && fakerecomdappcount < 8; i++) {
                    for (int j = 0; j < _constants.fakeinstalledAllApps.size(); j++) {
                        if (listRecommendedApp.get(i).equals(_constants.fakeinstalledAllApps.get(j).packageName)) {
                            if (_constants.fakeinstalledAllApps.get(j).getChecked()) {

                            } else {
                                //when match found increment count
                                //set app type to 2 and break inner loop
                                //so that it doesnot loop again for current program name
                                _constants.fakeinstalledAllApps.get(j).setAppType(2);
                                fakerecomdappcount++;
                                break;
                            }
                        }
                    }
                }

            }

            // Splits installedAllApps into installedRecommendedApps (type 2) and
            // installedAllremainApps, resetting every other entry to type 0. installedAllApps
            // keeps all its entries, so each AppInfo object is shared by it and one of the two
            // sublists.
            for (int temp = 0; temp < _constants.installedAllApps.size(); temp++) {
                if (_constants.installedAllApps.get(temp).getAppType() == 2) {
                    _constants.installedRecommendedApps.add(_constants.installedAllApps.get(temp));
                } else {
                    _constants.installedAllApps.get(temp).setAppType(0);
                    _constants.installedAllremainApps.add(_constants.installedAllApps.get(temp));
                }
            }
        }
        // Sorting happens after the split, so installedRecommendedApps does not keep the usage
        // order of listRecommendedApp; all three lists are sorted independently with this one
        // comparator.
        Comparator<AppInfo> appInfoComparator = new CompareAllapp();

        //Sorting the recommended and remaining installed app list
        if (_constants.installedRecommendedApps != null) {
            Collections.sort(_constants.installedRecommendedApps, appInfoComparator);
        }
        if (_constants.installedAllremainApps != null) {
            Collections.sort(_constants.installedAllremainApps, appInfoComparator);
        }
        if (_constants.installedAllApps != null) {
            Collections.sort(_constants.installedAllApps, appInfoComparator);
        }


        Comparator<FakeLockAppInfo> fakeLockAppInfoComparator = new CompareFakeAllapp();

        if (_constants.fakeinstalledAllApps != null) {
            Collections.sort(_constants.fakeinstalledAllApps, fakeLockAppInfoComparator);
        }
        {
            // Quick-switch entries are appended in a fixed order: Wi-Fi, Bluetooth, recent apps,
            // calls and app details. The calls entry exists only with telephony, so app details
            // sits at index 3 without it and at index 4 with it.
            SwitchInfo switchInfo = new SwitchInfo();
            switchInfo.setName(mContext.getResources().getString(R.string.wifi));
            switchInfo.setIcon(mContext.getResources().getDrawable(R.drawable.wifi));
            _constants.listSwitchInfo.add(switchInfo);
        }
        {
            SwitchInfo switchInfo = new SwitchInfo();
            switchInfo.setName(mContext.getResources().getString(R.string.bluetooth));
            switchInfo.setIcon(mContext.getResources().getDrawable(R.drawable.bluethooth));
            _constants.listSwitchInfo.add(switchInfo);
        }
        {
            SwitchInfo switchInfo = new SwitchInfo();
            switchInfo.setName(mContext.getResources().getString(R.string.recent_apps));
            // Uses the system UI package's icon; appImage substitutes the error image if that
            // package is not found.
            switchInfo.setIcon(appImage(mContext, "com.android.systemui"));

            _constants.listSwitchInfo.add(switchInfo);
        }
        //phone call quick setting only on devices with telephony
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            {
                SwitchInfo switchInfo = new SwitchInfo();
                switchInfo.setName(mContext.getResources().getString(R.string.calls));
                switchInfo.setIcon(mContext.getResources().getDrawable(R.drawable.call));
                _constants.listSwitchInfo.add(switchInfo);
            }
        }

        {
            SwitchInfo switchInfo = new SwitchInfo();
            switchInfo.setName(mContext.getResources().getString(R.string.app_detail));
            switchInfo.setIcon(mContext.getResources().getDrawable(R.drawable.appinfo));
            _constants.listSwitchInfo.add(switchInfo);
        }
        return null;
    }

    /**
     * True when the activity's application carries FLAG_SYSTEM.
     */
    private boolean isSystemPackage(ResolveInfo resolveInfo) {
        return ((resolveInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Set before notifying, so the listener's onAppDataLoaded already sees isLoadDataComplete
        // as true.
        _constants.isLoadDataComplete = true;
        if (_constants.appDatalistener != null) {
            _constants.appDatalistener.onAppDataLoaded();
        }
        if (_constants.adpterAllApps != null) {
            _constants.adpterAllApps.notifyDataSetChanged();
        }
        if (_constants.adapterRecommendedApps != null) {
            _constants.adapterRecommendedApps.notifyDataSetChanged();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        if (_constants.adapterRecommendedApps != null) {
            _constants.adapterRecommendedApps.notifyDataSetChanged();
        }
        if (_constants.adpterAllApps != null) {
            _constants.adpterAllApps.notifyDataSetChanged();
        }

    }

    /**
     * Swaps the arguments to Long.compare to get descending order: if left was used at 100 and
     * right at 200, the result is positive, so left sorts after right.
     */
    private static class LastTimeLaunchedComparatorDesc implements Comparator<UsageStats> {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int compare(UsageStats left, UsageStats right) {
            return Long.compare(right.getLastTimeUsed(), left.getLastTimeUsed());
        }
    }


    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public List<UsageStats> getUsageStatistics(int intervalType) {
        // Get the app statistics since one year ago from the current time.
        Calendar beginCal = Calendar.getInstance();
        beginCal.add(Calendar.YEAR, -1);
        // Returns the queryUsageStats result as is; when it comes back empty, doInBackground uses
        // the fixed package list instead.
        UsageStatsManager usageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        return usageStatsManager.queryUsageStats(intervalType,
                beginCal.getTimeInMillis(), System.currentTimeMillis());
    }

    /**
     * Returns false both when the package is not found (the exception is swallowed and
     * applicationInfo stays null) and when FLAG_SYSTEM is clear.
     */
    boolean isSystemPackage(String pkgName) {
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(pkgName, 0);
        } catch (Exception e) {
        }
        return applicationInfo != null
                && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Looks up the icon through the given context, but loads the errorimage drawable from mContext
     * when the package name is unknown, so a missing package yields that image rather than null.
     */
    public Drawable appImage(Context context, String Packagename) {
        Drawable appIcon = null;
        try {
            appIcon = context.getPackageManager().getApplicationIcon(context.getPackageManager()
                    .getApplicationInfo(Packagename, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appIcon = mContext.getResources().getDrawable(R.drawable.errorimage);
        }
        return appIcon;
    }

    public Uri getUriToDrawable(@NonNull Context context,
                                @AnyRes int drawableId) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + context.getResources().getResourcePackageName(drawableId)
                + '/' + context.getResources().getResourceTypeName(drawableId)
                + '/' + context.getResources().getResourceEntryName(drawableId));
    }
}
