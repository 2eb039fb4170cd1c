/*
 * Shows, as a dialog fragment, a single-column list of the apps in Constants' installedAllApps
 * through a RotationlockAdapter, with a toolbar search that swaps in a second list of matching
 * apps. onAttach stores the context, onCreateView builds the toolbar and its SearchView, and
 * onResume creates both lists and their adapters. Each change of search text runs
 * query_Application, which picks the visible list and calls filter to refill the shared result
 * list in place. onStart may open a help dialog, and onPause, onStop and onDestroy close the
 * search, the adapters' popups and that dialog.
 */
package fenbenix.gallerylock.vault.mariton.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import fenbenix.gallerylock.vault.mariton.Dialog.Dialog_help;
import fenbenix.gallerylock.vault.mariton.R;
import fenbenix.gallerylock.vault.mariton.Utiles.SharedPreferenceApplication;
import fenbenix.gallerylock.vault.mariton.adepter.RotationlockAdapter;
import fenbenix.gallerylock.vault.mariton.list.AppInfo;
import fenbenix.gallerylock.vault.mariton.templetes.Constants;

import java.util.ArrayList;

@SuppressLint("WrongConstant")
public class RotationLock extends DialogFragment {
    /**
     * Set in onAttach; onCreateView, initToolBar, onResume and the delayed help task all read it
     * after attach.
     */
    Context mContext;
    View rootView;
    Constants _constants = Constants.getInstance();
    RotationlockAdapter rotationlockAdapter, filterAdepter;
    RelativeLayout noAppsFound;
    SharedPreferenceApplication sh;
    /**
     * Backing list of filterAdepter. filter clears and refills this same object before notifying
     * the adapter, so the adapter sees the new matches; assigning a new list here would leave the
     * adapter on the old one.
     */
    private ArrayList<AppInfo> installedFilteredApps;
    RecyclerView recyclerView, gridViewFilterApps;
    Toolbar toolbar;
    /**
     * Action view of the toolbar's search item, set in initToolBar; onPause checks it before
     * collapsing the search.
     */
    SearchView editsearch;
    Dialog_help dialog_help;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        sh = new SharedPreferenceApplication();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (editsearch != null) {
            if (editsearch.isShown()) {
                if (toolbar != null) {
                    toolbar.collapseActionView();
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.rotationlock, container, false);
        _constants.init(mContext);
        // Keeps the dialog window from resizing or panning when the keyboard opens for the search
        // box.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbarrotationlock);
        // Must follow the toolbar lookup above, since initToolBar uses toolbar and mContext
        // without checks.
        initToolBar();


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (sh == null) {
            sh = new SharedPreferenceApplication();
        }
        // The first-run flag is cleared when the help opens, so a screen closed before then
        // shows the help on its next start.
        if (sh.getfirsthelprotation(mContext)) {


            // The help dialog opens 800 ms after start, on the main thread's looper, only if the
            // screen is still there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        sh.setfirsthelprotation(mContext, false);
                        callhelp(mContext);
                    }

                }
            }, 800);
        }
    }

    /**
     * Dismisses and drops any help dialog opened earlier before creating a new one, so repeated
     * calls leave one showing; onDestroy closes it through the same field.
     */
    private void callhelp(Context mContext) {
        if (dialog_help != null) {
            if (dialog_help.isShowing()) {
                dialog_help.dismiss();

            }
            dialog_help = null;
        }
        dialog_help = new Dialog_help(mContext, R.style.Mytheme, getActivity(), "rotation");
        dialog_help.show();
    }

    /**
     * Styles the toolbar, makes the back arrow dismiss the dialog, inflates menu_toolbar into it
     * and wires the search item: searchable info from the host activity, a white hint, a custom
     * close icon and a text listener.
     */
    public void initToolBar() {
        toolbar.setTitle(mContext.getResources().getString(R.string.rotationLock));
        toolbar.setTitleMargin(0, 0, 0, 0);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setSubtitle("");
        toolbar.setNavigationIcon(R.drawable.backarrow);
        toolbar.setContentInsetStartWithNavigation(0);
        toolbar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_color)));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        toolbar.inflateMenu(R.menu.menu_toolbar);

        editsearch = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) mContext.getSystemService(Context.SEARCH_SERVICE);
        editsearch.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        ImageView closeButton = (ImageView) editsearch.findViewById(R.id.search_close_btn);

        // The hint is passed as HTML so the font tag colours it white.
        editsearch.setQueryHint(Html.fromHtml("<font color = #ffffff>" + mContext.getResources().
                getString(R.string.search_hint) + "</font>"));


        closeButton.setImageDrawable(mContext.getResources().getDrawable(R.drawable.closesearch));
        // Filtering runs on every keystroke; returning false from both callbacks keeps the
        // SearchView's default handling, including for a submitted query.
        editsearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.e("tag", "this is called menu");
                query_Application(newText);
                return false;
            }
        });


    }

    /**
     * Rebuilds both adapters on every resume, so each resume starts with a new, empty
     * installedFilteredApps. A span count of 1 lays both lists out as one column.
     */
    @Override
    public void onResume() {
        super.onResume();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rel_rotation);
        gridViewFilterApps = (RecyclerView) rootView.findViewById(R.id.grid_filter_rotation);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        recyclerView.smoothScrollToPosition(0);
        recyclerView.setNestedScrollingEnabled(false);

        rotationlockAdapter = new RotationlockAdapter(mContext, Constants.getInstance().installedAllApps);
        recyclerView.setAdapter(rotationlockAdapter);

        installedFilteredApps = new ArrayList<AppInfo>();

        gridViewFilterApps.setLayoutManager(new GridLayoutManager(mContext, 1));
        gridViewFilterApps.smoothScrollToPosition(0);
        gridViewFilterApps.setNestedScrollingEnabled(false);

        filterAdepter = new RotationlockAdapter(mContext, installedFilteredApps);

        gridViewFilterApps.setAdapter(filterAdepter);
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
        System.gc();
    }

    /**
     * Trims the query and switches views: text that trims to nothing, such as "   ", shows the
     * full list and hides the results and the no-apps panel; any other text shows the results list
     * and hides the full one. filter then runs on the trimmed text either way.
     */
    void query_Application(String query) {

        String qString = query.toString().trim();

        if (qString.length() == 0) {
            if (gridViewFilterApps != null)
                gridViewFilterApps.setVisibility(View.GONE);
            if (rotationlockAdapter != null)
                rotationlockAdapter.notifyDataSetChanged();
            if (recyclerView != null)
                recyclerView.setVisibility(View.VISIBLE);
            if (noAppsFound != null)
                noAppsFound.setVisibility(View.GONE);
        } else {
            if (gridViewFilterApps != null)
                gridViewFilterApps.setVisibility(View.VISIBLE);
            if (recyclerView != null)
                recyclerView.setVisibility(View.GONE);

        }
        filter(qString);
    }


    /**
     * Refills installedFilteredApps from installedAllApps with a case-insensitive substring match
     * on each name, in source order; "cam" keeps "Camera" because "camera" contains "cam". Empty
     * text leaves the list empty. It then sets the no-apps panel and notifies filterAdepter.
     */
    public void filter(String charText) {

        if (installedFilteredApps != null)
            installedFilteredApps.clear();
        if (charText.length() != 0) {
            for (AppInfo dp : _constants.installedAllApps) {

                if (dp.getName().toLowerCase().contains(charText.toLowerCase())) {
                    installedFilteredApps.add(dp);
                }
            }
        }
        if (installedFilteredApps != null) {
            // The panel appears only for a non-empty query with no match; for an empty query it
            // keeps the visibility query_Application set.
            if (installedFilteredApps.size() == 0) {
                if (noAppsFound != null)
                    if (charText.length() != 0)
                        noAppsFound.setVisibility(View.VISIBLE);
            } else {
                if (noAppsFound != null)
                    noAppsFound.setVisibility(View.GONE);
            }


        }
        if (filterAdepter != null) {
            filterAdepter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rotationlockAdapter != null) {
            rotationlockAdapter.dismisspopup();
        }
        if (filterAdepter != null) {
            filterAdepter.dismisspopup();
        }

    }
}
