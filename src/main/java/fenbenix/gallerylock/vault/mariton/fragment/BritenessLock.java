/*
 * Shows a full-screen dialog listing the installed apps held in Constants.installedAllApps, with a
 * toolbar search that swaps in a second list of apps whose names start with the typed text.
 * onCreateView inflates the layout and builds the toolbar and search field, and onResume creates
 * both single-column lists and their BritnessLockAdepter instances every time the screen resumes.
 * Each change of the search text goes through query_Application, which toggles which list is
 * visible, and then through filter, which refills the list the second adapter is bound to. On the
 * first visit onStart shows a help dialog after a delay, and onStop closes any popup either
 * adapter has open.
 */
package fenbenix.gallerylock.vault.mariton.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fenbenix.gallerylock.vault.mariton.Dialog.Dialog_help;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.BritnessLockAdepter;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class BritenessLock extends DialogFragment {

    /**
     * Set in onAttach and again in onActivityCreated; onCreateView and initToolBar rely on the
     * onAttach value because they run before onActivityCreated.
     */
    Context mContext;
    View rootView;

    Constants _constants = Constants.getInstance();

    RelativeLayout noAppsFound;
    SearchView editsearch;

    RecyclerView recyclerView;
    RecyclerView gridViewFilterApps;
    BritnessLockAdepter britnessLockAdepter;
    BritnessLockAdepter filterAdepter;
    Toolbar toolbar;
    /**
     * This is the same list object that filterAdepter was built on; filter clears and refills it
     * in place, so notifying the adapter is enough to show new matches. It is null until the first
     * onResume.
     */
    private ArrayList<AppInfo> installedFilteredApps;


    private Dialog_help dialog_help;
    private SharedPreferenceApplication sh;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        mContext = getContext();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // Show the help dialog only the first time
        if (sh.getfirsthelpbrightness(mContext)) {
            // The help shows 800 ms later only if the screen is still there, and the flag is
            // cleared when it shows, so a screen closed within the 800 ms shows it next time.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (isAdded()) {
                        sh.setfirsthelpbrightness(mContext, false);
                        callhelp(mContext);
                    }

                }
            }, 800);
        }
    }

    /**
     * Any help dialog already open is dismissed and dropped first, so at most one is on screen at
     * a time.
     */
    private void callhelp(Context mContext) {
        if (dialog_help != null) {
            if (dialog_help.isShowing()) {
                dialog_help.dismiss();
            }
            dialog_help = null;
        }
        dialog_help = new Dialog_help(mContext, R.style.Mytheme, getActivity(), "bright");
        dialog_help.show();
        dialog_help.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.britnesslock, container, false);
        _constants.init(mContext);


        // ADJUST_NOTHING keeps the window size fixed when the keyboard opens, so the keyboard does
        // not resize the lists.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rel_britness);
        gridViewFilterApps = (RecyclerView) rootView.findViewById(R.id.grid_filter_btight);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbarbrightlock);

        initToolBar();

        return rootView;
    }

    public void initToolBar() {
        // Item clicks are consumed with no action; the search item acts through its action view
        // instead.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                return true;
            }
        });
        toolbar.setTitle(mContext.getResources().getString(R.string.txtbrightness_control));
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setTitleMargin(0, 0, 0, 0);
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_color)));
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        toolbar.inflateMenu(R.menu.menu_bright);
        // The menu must be inflated on the line above before this lookup, or findItem has nothing
        // to return. The cast relies on action_search declaring a SearchView as its action view.
        editsearch = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        // The searchable configuration comes from the hosting activity's component.
        editsearch.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        ImageView closeButton = (ImageView) editsearch.findViewById(R.id.search_close_btn);

        closeButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closesearch));


        // The hint is wrapped in a font tag so it shows in white on the blue toolbar.
        editsearch.setQueryHint(Html.fromHtml("<font color = #ffffff>" + mContext.getResources().getString(R.string.search_hint) + "</font>"));

        editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("tag", "this is called menu");
                // Filtering runs on every text change, not only on submit; returning false keeps
                // the SearchView's default handling.
                query_Application(newText);
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // An open search field is collapsed when the screen pauses.
        if (editsearch != null) {
            if (editsearch.isShown()) {
                if (toolbar != null) {
                    toolbar.collapseActionView();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A span count of 1 makes the grid a single column. Both lists are rebuilt here on every
        // resume, so adapters from an earlier resume are replaced.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.smoothScrollToPosition(0);
        recyclerView.setNestedScrollingEnabled(false);
        // The full-list adapter reads Constants.installedAllApps directly, so it shows whatever
        // that shared list holds when it binds.
        britnessLockAdepter = new BritnessLockAdepter(mContext, Constants.getInstance().installedAllApps);
        recyclerView.setAdapter(britnessLockAdepter);


        // A fresh empty list replaces any earlier filter results on each resume.
        installedFilteredApps = new ArrayList<>();
        gridViewFilterApps.setLayoutManager(new GridLayoutManager(mContext, 1));
        gridViewFilterApps.smoothScrollToPosition(0);
        gridViewFilterApps.setNestedScrollingEnabled(false);
        filterAdepter = new BritnessLockAdepter(mContext, installedFilteredApps);
        gridViewFilterApps.setAdapter(filterAdepter);
        // noAppsFound is looked up only here, so before the first resume query_Application and
        // filter skip it through their null checks.
        noAppsFound = (RelativeLayout) rootView.findViewById(R.id.noAppsFound);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog_help != null && dialog_help.isShowing()) {
            dialog_help.dismiss();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Requests a garbage collection once the fragment leaves its activity; the runtime may
        // ignore the request.
        System.gc();
    }

    void query_Application(String text) {
        // The query is trimmed, so "  ca " filters as "ca" and a query of only spaces counts as
        // empty.
        String query = text.toString().trim();
        // Empty query shows the full list, otherwise the filtered list
        if (query.length() == 0) {
            if (gridViewFilterApps != null) {
                gridViewFilterApps.setVisibility(View.GONE);
            }
            if (britnessLockAdepter != null) {
                britnessLockAdepter.notifyDataSetChanged();
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (noAppsFound != null) {
                noAppsFound.setVisibility(View.GONE);
            }
        } else {

            if (gridViewFilterApps != null) {
                gridViewFilterApps.setVisibility(View.VISIBLE);
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }

        }
        // filter runs in both cases; with an empty query it just clears the filtered list.
        filter(query);
    }

    public void filter(String charText) {
        if (installedFilteredApps != null) {
            installedFilteredApps.clear();
        }
        if (charText.length() != 0) {
            for (AppInfo dp : _constants.installedAllApps) {
                // Matching is a case-insensitive prefix test on the app name: "ca" matches
                // "Camera" and "Calendar" but not "Photo Cam".
                if (dp.getName().toLowerCase().startsWith(charText.toLowerCase())) {
                    installedFilteredApps.add(dp);
                }

            }

        }

        if (installedFilteredApps != null) {
            // The "no apps" panel appears only for a non-empty query with zero matches; for an
            // empty query its visibility stays as query_Application set it.
            if (installedFilteredApps.size() == 0) {
                if (noAppsFound != null) {
                    if (charText.length() != 0) {
                        noAppsFound.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (noAppsFound != null) {
                    noAppsFound.setVisibility(View.GONE);
                }

            }
        }
        if (filterAdepter != null) {
            // The adapter is notified every time so the filtered list redraws after the in-place
            // refill, including when it was just emptied.
            filterAdepter.notifyDataSetChanged();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Popups opened from list rows are closed for both lists when the screen stops.
        if (britnessLockAdepter != null) {
            britnessLockAdepter.dismisspopup();
        }
        if (filterAdepter != null) {
            filterAdepter.dismisspopup();
        }
    }
}
