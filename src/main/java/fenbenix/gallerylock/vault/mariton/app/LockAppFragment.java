/*
 * Runs the main lock-list screen. It wires five RecyclerViews to lists and adapters held in the
 * shared Constants singleton, and starts three background services. setAdapters runs once the app
 * data has loaded, either at once in onCreateView or later from onAppDataLoaded or screenClosed.
 * Search text goes through filter into two filtered lists. A change to the locked-apps preference
 * re-marks every AppInfo and redraws the adapters. Every registration made in onCreateView is
 * undone in onDestroyView, so the screen can be rebuilt without leaving stale listeners behind.
 */
package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fenbenix.gallerylock.vault.mariton.Dialog.Auto_start_permission_dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Intruder_detect_Dialog;
import fenbenix.gallerylock.vault.mariton.Dialog.Lock_CongratsDialog;
import fenbenix.gallerylock.vault.mariton.Dialog.MainHelp;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.ApplicationRecyclerViewAdapterAll;
import fenbenix.gallerylock.vault.mariton.adepter.SwitchRecyclerViewAdapter;
import fenbenix.gallerylock.vault.mariton.fragment.SettingsFragment;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.list.SwitchInfo;
import fenbenix.gallerylock.vault.mariton.services.AppLockservices;
import fenbenix.gallerylock.vault.mariton.services.BrightnessService;
import fenbenix.gallerylock.vault.mariton.services.RotationService;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The hub: a toolbar with search and settings over the recommended, all-apps and switch lock
 * lists. LoadAppData (started by MainActivity) fills the lists; the adapters are built over them
 * once loading is complete, or when it completes (AppDataListener), since each load makes new
 * lists. The search replaces the lists (nonfilter) with the apps and switches whose names match.
 */
public class LockAppFragment extends Fragment implements Constants.AppDataListener {
    /**
     * Single shared instance. getInstance only makes a new fragment while this is null, so a
     * caller that wants a fresh screen must null it first, as AppUnlockFragment.unlocked does.
     */
    public static LockAppFragment _instance;
    public SearchView editsearch;
    public Toolbar mToolbar;
    public View rootView;

    Context mContext;
    FragmentActivity fragmentActivity;
    /**
     * The first three lists live inside nonfilter and show while no search is active. The last two
     * are filled and shown only while the search text is non-empty.
     */
    RecyclerView recycleRecommended, recycleAllApps, recycleSwitch, gridViewFilterApps, recycleFilterSwitch;
    View nonfilter, noAppsFound;
    /**
     * Stays null until setAdapters has run, and filter uses that as its sign that the filtered
     * lists exist yet.
     */
    ApplicationRecyclerViewAdapterAll adapterFilter;
    SharedPreferenceApplication sh;
    Constants _constants = Constants.getInstance();
    /**
     * Kept so that call_auto_start can close a dialog that is still showing before it opens a new
     * one.
     */
    Auto_start_permission_dialog auto_start_permission_dialog;

    /**
     * Creates the fragment lazily. Later calls return the same object, even one already removed
     * from its activity, until _instance is set back to null.
     */
    public static LockAppFragment getInstance() {
        if (_instance == null) {
            _instance = new LockAppFragment();
        }
        return _instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; any other context makes this cast throw
        // ClassCastException.
        fragmentActivity = (FragmentActivity) context;
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lock_app, container, false);
        _constants.init(mContext);
        sh = new SharedPreferenceApplication();

        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbarlockapp);
        initToolBar();

        // These views are published through Constants so other code can reach them, and
        // setAdapters later reads relativeRecommended from there to hide an empty recommended
        // section.
        _constants.relativeRecommended = (RelativeLayout) rootView.findViewById(R.id.relativeRecommended);
        _constants.txtRecommendedApps = (TextView) rootView.findViewById(R.id.txtRecommendedApps);
        _constants.relativeAllApps = (RelativeLayout) rootView.findViewById(R.id.relativeAllApps);
        _constants.txtAllApps = (TextView) rootView.findViewById(R.id.txtAllApps);
        _constants.txtsystemsettings = (TextView) rootView.findViewById(R.id.txtsystemsettings);

        recycleRecommended = (RecyclerView) rootView.findViewById(R.id.recycleRecommended);
        recycleAllApps = (RecyclerView) rootView.findViewById(R.id.recycleAllApps);
        recycleSwitch = (RecyclerView) rootView.findViewById(R.id.recycleSwitch);
        gridViewFilterApps = (RecyclerView) rootView.findViewById(R.id.gridViewFilterApps);
        recycleFilterSwitch = (RecyclerView) rootView.findViewById(R.id.recycleFilterSwitch);
        nonfilter = rootView.findViewById(R.id.nonfilter);
        noAppsFound = rootView.findViewById(R.id.noAppsFound);
        for (RecyclerView list : new RecyclerView[]{recycleRecommended, recycleAllApps, recycleSwitch, gridViewFilterApps, recycleFilterSwitch}) {
            list.setLayoutManager(new LinearLayoutManager(mContext));
            list.setNestedScrollingEnabled(false);
        }

        // Consumes touches so they do not reach a screen below (the screens are stacked with add).
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Registers before checking the flag. If loading has already finished, the adapters are
        // built now; if it is still running, onAppDataLoaded builds them when it ends.
        _constants.setOnAppDataLoadingListener(this);
        if (_constants.isLoadDataComplete) {
            setAdapters();
        }
        // SharedPreferences holds its change listeners only weakly, so lockedListener is kept in a
        // field to stay alive. It and screenClosed are both removed in onDestroyView.
        mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(lockedListener);
        // The false argument limits the callbacks to fragments of this FragmentManager, so
        // fragments nested inside those children do not trigger screenClosed.
        getFragmentManager().registerFragmentLifecycleCallbacks(screenClosed, false);
        // This runs on every creation of the view; starting a service that is already running just
        // delivers another start request to it.
        startServices();
        return rootView;
    }

    void initToolBar() {
        mToolbar.setTitle(mContext.getResources().getString(R.string.app_name));
        mToolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        mToolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_color)));
        mToolbar.inflateMenu(R.menu.menu_toolbar);
        // Both menus are inflated into the same toolbar menu, and action_search and
        // action_settings are then looked up in that combined menu.
        mToolbar.inflateMenu(R.menu.menu_lockapp);

        editsearch = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        editsearch.setQueryHint(Html.fromHtml("<font color = #ffffff>" + mContext.getResources()
                .getString(R.string.search_hint) + "</font>"));
        // Every text change refilters; collapsing the search (Back) clears the text, which shows
        // the lists again.
        editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return false;
            }
        });

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_settings) {
                    // A tap refused by allowTouch still returns true, so the item counts as
                    // handled either way.
                    if (Constants.allowTouch(500)) {
                        new SettingsFragment().show(getActivity().getSupportFragmentManager(), "Setting_dfragment");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the three adapters over the lists LoadAppData made and lets the rows take taps (the
     * adapters ignore them until Animation_end is set).
     */
    void setAdapters() {
        // Does nothing while the fragment is detached, before the view exists, or while the app
        // lists are still null. A later onAppDataLoaded or screenClosed call retries.
        if (!isAdded() || rootView == null || _constants.installedAllremainApps == null) {
            return;
        }
        // Every call builds new adapters over the current lists and stores them in Constants,
        // replacing any adapters from an earlier load.
        _constants.adapterRecommendedApps = new ApplicationRecyclerViewAdapterAll(mContext, _constants.installedRecommendedApps, false);
        recycleRecommended.setAdapter(_constants.adapterRecommendedApps);
        _constants.relativeRecommended.setVisibility(_constants.installedRecommendedApps.isEmpty() ? View.GONE : View.VISIBLE);

        _constants.adpterAllApps = new ApplicationRecyclerViewAdapterAll(mContext, _constants.installedAllremainApps, false);
        recycleAllApps.setAdapter(_constants.adpterAllApps);

        _constants.switchAdapter = new SwitchRecyclerViewAdapter(mContext, _constants.listSwitchInfo, "switch");
        recycleSwitch.setAdapter(_constants.switchAdapter);

        // The filtered lists are replaced here once per setAdapters call. After that, filter only
        // clears and refills them in place, so both filter adapters keep pointing at the same list
        // objects.
        _constants.installedFilteredApps = new ArrayList<>();
        adapterFilter = new ApplicationRecyclerViewAdapterAll(mContext, _constants.installedFilteredApps, false);
        gridViewFilterApps.setAdapter(adapterFilter);
        _constants.installedFilteredAppsSwitch = new ArrayList<>();
        _constants.adapterFilter_Switch = new SwitchRecyclerViewAdapter(mContext, _constants.installedFilteredAppsSwitch, "switch");
        recycleFilterSwitch.setAdapter(_constants.adapterFilter_Switch);

        sh.setAnimation_end(mContext, true);

        // The first-run tour, once (helpcount stays 0 until it has been shown).
        if (sh.gethelpcount(mContext) == 0) {
            // The count is set to 1 before the tour is shown, so a second setAdapters call, for
            // example after another load, does not open the tour again.
            sh.sethelpcount(mContext, 1);
            new MainHelp(mContext, R.style.Mytheme, getActivity()).show();
        }
    }

    /**
     * Shows the apps and switches whose names contain the text (ignoring case) in place of the
     * lists; an empty text shows the lists again.
     */
    void filter(String text) {
        if (adapterFilter == null) {
            return;
        }
        // Trims and lower-cases the text. For example, "  Cam " becomes "cam", which matches an
        // app named "Camera"; a text of only spaces becomes empty and counts as no search.
        String query = text.trim().toLowerCase();
        boolean searching = query.length() > 0;
        _constants.installedFilteredApps.clear();
        _constants.installedFilteredAppsSwitch.clear();
        if (searching) {
            // Matches are taken from installedAllApps, the full app list, rather than from the
            // recommended and remaining lists the screen shows without a search.
            for (AppInfo app : _constants.installedAllApps) {
                if (app.getName().toLowerCase().contains(query)) {
                    _constants.installedFilteredApps.add(app);
                }
            }
            for (SwitchInfo item : _constants.listSwitchInfo) {
                if (item.getName().toLowerCase().contains(query)) {
                    _constants.installedFilteredAppsSwitch.add(item);
                }
            }
        }
        // For an empty query, nonfilter is shown and both filtered lists and noAppsFound are
        // hidden. For a query with no hits, only noAppsFound is shown.
        nonfilter.setVisibility(searching ? View.GONE : View.VISIBLE);
        gridViewFilterApps.setVisibility(searching ? View.VISIBLE : View.GONE);
        recycleFilterSwitch.setVisibility(searching ? View.VISIBLE : View.GONE);
        noAppsFound.setVisibility(searching && _constants.installedFilteredApps.isEmpty()
                && _constants.installedFilteredAppsSwitch.isEmpty() ? View.VISIBLE : View.GONE);
        adapterFilter.notifyDataSetChanged();
        _constants.adapterFilter_Switch.notifyDataSetChanged();
    }

    /**
     * A package can stand in more than one list (the recommended list, the all-apps list, the
     * search results, and twice where it has two launcher entries), each row with its own AppInfo:
     * a lock or unlock from any row marks them all and redraws the lists.
     */
    final SharedPreferences.OnSharedPreferenceChangeListener lockedListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            // Any other preference key is ignored, as is a change that arrives before the apps
            // have loaded.
            if (!SharedPreferenceApplication.LOCKED_APP.equals(key) || _constants.installedAllApps == null) {
                return;
            }
            List<String> locked = sh.getLocked(mContext);
            for (AppInfo app : _constants.installedAllApps) {
                // Each app's checked state is set from whether its package name is in the locked
                // list. With locked = [a, b], an app with package b is checked and one with
                // package c is unchecked; a null list unchecks every app.
                app.setChecked(locked != null && locked.contains(app.getPackageName()));
            }
            for (ApplicationRecyclerViewAdapterAll adapter : new ApplicationRecyclerViewAdapterAll[]{
                    _constants.adapterRecommendedApps, _constants.adpterAllApps, adapterFilter}) {
                // An adapter can still be null if setAdapters has not run yet.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * FakeLockFragment takes the app-data slot while it is open: when a screen over the list closes,
     * the list takes the slot back and shows the lists of any load it missed.
     */
    final FragmentManager.FragmentLifecycleCallbacks screenClosed = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            // Ignores the destruction of this fragment's own view, and any case where this
            // fragment already holds the app-data listener slot.
            if (f != LockAppFragment.this && _constants.appDatalistener != LockAppFragment.this) {
                _constants.setOnAppDataLoadingListener(LockAppFragment.this);
                if (_constants.isLoadDataComplete) {
                    setAdapters();
                }
            }
        }
    };

    /** Starts the lock, rotation and brightness services, as the restart receivers do. */
    void startServices() {
        for (Class<?> service : new Class<?>[]{AppLockservices.class, RotationService.class, BrightnessService.class}) {
            // From Android O on, a background start must use startForegroundService, and each
            // service must then call startForeground soon after it starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(new Intent(mContext, service));
            } else {
                mContext.startService(new Intent(mContext, service));
            }
        }
    }

    /** The first visit after an intruder photo (createimage sets IntruderCapture) tells when it was taken. */
    @Override
    public void onResume() {
        super.onResume();
        if (sh.getIntruderCapture(mContext)) {
            // The flag is cleared before the dialog opens, so the dialog shows once per capture.
            sh.setIntruderCapture(mContext, false);
            Intruder_detect_Dialog intruder_detect_dialog = new Intruder_detect_Dialog(getActivity(), R.style.DialogCustomTheme);
            intruder_detect_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            intruder_detect_dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the listener slot only if this fragment still holds it, so another screen that
        // has taken the slot is left registered.
        if (_constants.appDatalistener == this) {
            _constants.setOnAppDataLoadingListener(null);
        }
        mContext.getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(lockedListener);
        getFragmentManager().unregisterFragmentLifecycleCallbacks(screenClosed);
    }

    @Override
    public void onAppDataLoaded() {
        // Called when a load finishes; the guards in setAdapters cover the case where this
        // fragment has no view at that moment.
        setAdapters();
    }

    public void call_auto_start() {
        if (mContext == null) {
            return;
        }
        // A dialog that is still open is closed first, so repeated calls never leave two
        // auto-start dialogs stacked.
        if (auto_start_permission_dialog != null && auto_start_permission_dialog.isShowing()) {
            auto_start_permission_dialog.dismiss();
        }
        auto_start_permission_dialog = new Auto_start_permission_dialog(getActivity(), mContext, R.style.DialogCustomTheme);
        auto_start_permission_dialog.show();
    }

    /**
     * The congratulation on the first lock ever made; isTickCongrats (read by MainActivity from the
     * default preferences) records that it has been shown.
     */
    public void call_congrats(AppInfo appInfo) {
        // Returns without showing anything when the fragment has never been attached, or when the
        // congratulation has already been shown in this or an earlier run.
        if (mContext == null || _constants.isTickCongrats) {
            return;
        }
        _constants.isTickCongrats = true;
        // The in-memory flag is set at once, while apply writes the preference asynchronously, so
        // a second call right after this one is still refused.
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("isTickCongrats", true).apply();
        // The dialog is stored in Constants so that other code can reach it after this method
        // returns.
        _constants.dialogLock = new Lock_CongratsDialog(mContext, R.style.DialogCustomTheme, appInfo.getName(), appInfo.getPackageName());
        _constants.dialogLock.show();
    }
}
