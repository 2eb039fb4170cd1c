package fenbenix.gallerylock.vault.mariton.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.ApplicationRecyclerViewAdapterAll;
import fenbenix.gallerylock.vault.mariton.adepter.SwitchRecyclerViewAdapter;
import fenbenix.gallerylock.vault.mariton.fragment.SettingsFragment;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

/**
 * The hub: a toolbar with search and settings over the recommended, all-apps and switch lock
 * lists. LoadAppData (started by MainActivity) fills the lists; the adapters are built over them
 * once loading is complete, or when it completes (AppDataListener), since each load makes new
 * lists.
 */
public class LockAppFragment extends Fragment implements Constants.AppDataListener {
    public static LockAppFragment _instance;
    public SearchView editsearch;
    public Toolbar mToolbar;
    public View rootView;

    Context mContext;
    FragmentActivity fragmentActivity;
    RecyclerView recycleRecommended, recycleAllApps, recycleSwitch;
    SharedPreferenceApplication sh;
    Constants _constants = Constants.getInstance();
    Auto_start_permission_dialog auto_start_permission_dialog;

    public static LockAppFragment getInstance() {
        if (_instance == null) {
            _instance = new LockAppFragment();
        }
        return _instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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

        _constants.relativeRecommended = (RelativeLayout) rootView.findViewById(R.id.relativeRecommended);
        _constants.txtRecommendedApps = (TextView) rootView.findViewById(R.id.txtRecommendedApps);
        _constants.relativeAllApps = (RelativeLayout) rootView.findViewById(R.id.relativeAllApps);
        _constants.txtAllApps = (TextView) rootView.findViewById(R.id.txtAllApps);
        _constants.txtsystemsettings = (TextView) rootView.findViewById(R.id.txtsystemsettings);

        recycleRecommended = (RecyclerView) rootView.findViewById(R.id.recycleRecommended);
        recycleAllApps = (RecyclerView) rootView.findViewById(R.id.recycleAllApps);
        recycleSwitch = (RecyclerView) rootView.findViewById(R.id.recycleSwitch);
        for (RecyclerView list : new RecyclerView[]{recycleRecommended, recycleAllApps, recycleSwitch}) {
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

        _constants.setOnAppDataLoadingListener(this);
        if (_constants.isLoadDataComplete) {
            setAdapters();
        }
        return rootView;
    }

    void initToolBar() {
        mToolbar.setTitle(mContext.getResources().getString(R.string.app_name));
        mToolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        mToolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_color)));
        mToolbar.inflateMenu(R.menu.menu_toolbar);
        mToolbar.inflateMenu(R.menu.menu_lockapp);

        editsearch = (SearchView) mToolbar.getMenu().findItem(R.id.action_search).getActionView();
        editsearch.setQueryHint(Html.fromHtml("<font color = #ffffff>" + mContext.getResources()
                .getString(R.string.search_hint) + "</font>"));

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_settings) {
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
        if (!isAdded() || rootView == null || _constants.installedAllremainApps == null) {
            return;
        }
        _constants.adapterRecommendedApps = new ApplicationRecyclerViewAdapterAll(mContext, _constants.installedRecommendedApps, false);
        recycleRecommended.setAdapter(_constants.adapterRecommendedApps);
        _constants.relativeRecommended.setVisibility(_constants.installedRecommendedApps.isEmpty() ? View.GONE : View.VISIBLE);

        _constants.adpterAllApps = new ApplicationRecyclerViewAdapterAll(mContext, _constants.installedAllremainApps, false);
        recycleAllApps.setAdapter(_constants.adpterAllApps);

        _constants.switchAdapter = new SwitchRecyclerViewAdapter(mContext, _constants.listSwitchInfo, "switch");
        recycleSwitch.setAdapter(_constants.switchAdapter);

        sh.setAnimation_end(mContext, true);
    }

    /** The first visit after an intruder photo (createimage sets IntruderCapture) tells when it was taken. */
    @Override
    public void onResume() {
        super.onResume();
        if (sh.getIntruderCapture(mContext)) {
            sh.setIntruderCapture(mContext, false);
            Intruder_detect_Dialog intruder_detect_dialog = new Intruder_detect_Dialog(getActivity(), R.style.DialogCustomTheme);
            intruder_detect_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            intruder_detect_dialog.show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (_constants.appDatalistener == this) {
            _constants.setOnAppDataLoadingListener(null);
        }
    }

    @Override
    public void onAppDataLoaded() {
        setAdapters();
    }

    public void call_auto_start() {
        if (mContext == null) {
            return;
        }
        if (auto_start_permission_dialog != null && auto_start_permission_dialog.isShowing()) {
            auto_start_permission_dialog.dismiss();
        }
        auto_start_permission_dialog = new Auto_start_permission_dialog(getActivity(), mContext, R.style.DialogCustomTheme);
        auto_start_permission_dialog.show();
    }
}
