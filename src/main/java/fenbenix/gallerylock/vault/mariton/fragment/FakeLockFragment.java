/*
 * Shows a full-screen dialog with two single-column lists of apps built with FakeLockAdapter: the
 * full list from Constants.fakeinstalledAllApps and a filter list bound to
 * Constants.fakeinstalledFilteredApps. onCreateView inflates the layout, builds the toolbar and
 * registers this fragment as Constants' app-data listener. onActivityCreated then calls setLayout,
 * which publishes the header view to Constants and binds both lists on the next main-loop turn.
 * onResume reapplies the saved language, and onDestroy clears the listener and header from
 * Constants only while they still point at this screen. Tapping the help row opens a
 * FakelockDialog.
 */
package fenbenix.gallerylock.vault.mariton.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import fenbenix.gallerylock.vault.mariton.Dialog.FakelockDialog;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.FakeLockAdapter;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;

public class FakeLockFragment extends DialogFragment implements Constants.AppDataListener {
    Context mContext;
    public View rootView;
    FragmentActivity fragmentActivity;
    Constants _constants = Constants.getInstance();
    SharedPreferenceApplication sh;
    /**
     * A shared static instance that getInstance creates on the first call and returns on every
     * later call.
     */
    public static FakeLockFragment _instance;

    public static FakeLockFragment getInstance() {
        if (_instance == null) {
            _instance = new FakeLockFragment();
        }
        return _instance;
    }

    public FakeLockAdapter adapterFilter;
    RecyclerView gridViewFilterApps;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RelativeLayout relativeLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException; the filter
        // list's adapter is built with it.
        fragmentActivity = (FragmentActivity) context;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    RecyclerView recyclerView;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_fakelock, container, false);
        _constants.init(getContext());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleFakelock);
        sh = new SharedPreferenceApplication();
        sharedPreferences = getContext().getSharedPreferences(sh.MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
        relativeLayout = (RelativeLayout) rootView.findViewById(R.id.rel_help);
        // Registration happens here and is undone in onDestroy, so Constants holds this fragment
        // only while the screen exists.
        _constants.setOnAppDataLoadingListener(this);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbarfakelock);

        initToolBar();
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FakelockDialog(mContext, R.style.DialogCustomTheme, " app ").show();
            }
        });
        return rootView;
    }

    public void initToolBar() {
        toolbar.setTitle(mContext.getResources().getString(R.string.txtfakelock));

        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_color)));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onAppDataLoaded() {
    }

    /**
     * onProgressUpdate runs on the main thread, where it refreshes the shared
     * Constants.adpterAllApps.
     */
    public class LoadAppData extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            _constants.adpterAllApps.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so rootView is already inflated when setLayout looks up
        // views in it.
        setLayout();
        // Consume touches so they don't reach views behind the dialog
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
    }

    public void setLayout() {
        gridViewFilterApps = (RecyclerView) rootView.findViewById(R.id.gridViewFilterApps);
        // The header view is stored on the shared Constants object; onDestroy clears it only if it
        // is still this view.
        _constants.relativeHeader = (RelativeLayout) rootView.findViewById(R.id.nonfilter);
        gridViewFilterApps = (RecyclerView) rootView.findViewById(R.id.gridViewFilterApps);

        // A new empty list replaces whatever Constants held before, and the filter adapter below
        // is built on this new list.
        _constants.fakeinstalledFilteredApps = new ArrayList<>();
        // A zero delay still defers the list setup to a later pass of the main loop, after
        // onActivityCreated has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gridViewFilterApps.setLayoutManager(new GridLayoutManager(mContext, 1));
                gridViewFilterApps.smoothScrollToPosition(0);
                gridViewFilterApps.setNestedScrollingEnabled(false);
                adapterFilter = new FakeLockAdapter(fragmentActivity, _constants.fakeinstalledFilteredApps);
                gridViewFilterApps.setAdapter(adapterFilter);


                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                recyclerView.smoothScrollToPosition(0);
                recyclerView.setNestedScrollingEnabled(false);
                // The full list gets an unnamed adapter over Constants.fakeinstalledAllApps;
                // unlike adapterFilter, no field keeps a reference to it.
                recyclerView.setAdapter(new FakeLockAdapter(mContext, Constants.getInstance().fakeinstalledAllApps));
            }
        }, 0);


    }

    void setAdapter() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The language is applied on every resume, so a language changed elsewhere shows here when
        // the screen comes back.
        _constants.setLocale(sh.getlanguage(getContext()), getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Constants lets go of this screen's listener and header view, so they do not keep it alive.
        if (_constants.appDatalistener == this) {
            _constants.setOnAppDataLoadingListener(null);
        }
        // The check compares by identity against this screen's own header view, so a header
        // published by another screen is left in place.
        if (rootView != null && _constants.relativeHeader == rootView.findViewById(R.id.nonfilter)) {
            _constants.relativeHeader = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
