/*
 * Lists the businesses of one category, loaded page by page from OperationFindTimeLine, with each
 * entry's distance from the device's location. Each onResume resets to page 1 and reloads.
 * Scrolling to the last row requests the next page until the reported page count is reached. Each
 * result is appended to detailList and shown through a new MapAdapter. The options menu re-shows
 * the entries through a DetailAdapter, sorted by name or in load order. Row taps open either a map
 * of the entry or its business page, both pushed on the back stack.
 */
package com.alvalix.shared.fragments;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.DetailAdapter;
import com.alvalix.shared.adapters.MapAdapter;
import com.alvalix.shared.models.local.search.Detail;
import com.alvalix.shared.models.local.search.TimeLine;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.find.OperationFindTimeLine;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.LocationUtil;
import com.alvalix.shared.utils.PermissionsChecker;
import com.alvalix.shared.utils.gps.CSALocationManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailFragment extends Fragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener
{
    /**
     * Argument key for the category id: newInstance stores it and onCreate reads it back.
     */
    public static final String CATEGORY_ID = "categoryId";
    private String categoryId = "";
    private List<Detail> detailList;
    /**
     * Rebuilt on each alphabetical sort so that detailList keeps the load order.
     */
    private List<Detail> tempDetailList = new ArrayList<Detail>();
    private ListView listFindIt;
    private ProgressBar progressFindIt;
    /**
     * Entry names in load order until sorted; nameDetailList maps each name back to its Detail for
     * the alphabetical view.
     */
    private List<String> names = new ArrayList<String>();
    private Map<String, Detail> nameDetailList = new HashMap<String, Detail>();
    private OperationFindTimeLine mOperationFind;
    /**
     * True while a page request runs, and left true once the last page is reached; onScroll loads
     * nothing while it is set, and only the request callbacks clear it.
     */
    private boolean isLoading = false;
    private boolean bIsLocation = false;
    /**
     * Page count reported by the last successful response; page holds the last page requested,
     * starting at 1.
     */
    private int total = 0;
    private int results = 0;
    private int page = 1;
    private int selection = 0;

    public static DetailFragment newInstance(String categoryId)
    {
        DetailFragment detailFragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(CATEGORY_ID, categoryId);
        detailFragment.setArguments(args);
        return detailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; built any other
        // way, getArguments() is null here.
        categoryId = (String)getArguments().getSerializable(CATEGORY_ID);
        // Without this, onCreateOptionsMenu is not called and the sort actions never appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_findit, container, false);
        Tracker tracker = GoogleAnalytics.getInstance(view.getContext()).newTracker("UA-00000000-0");
        tracker.setScreenName("Business Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        AdsUtil.LoadBannerAd(view, R.id.adView);
        listFindIt = (ListView)view.findViewById(R.id.listFindit);
        progressFindIt = (ProgressBar)view.findViewById(R.id.progressFindit);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.d("APP RESUME", "YES");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Hidden until a page arrives; the success and error callbacks show it again.
        listFindIt.setVisibility(View.GONE);
        Log.d("APP RESUME", "YES");
        FragmentActivity activity = getActivity();
        if(activity != null)
        {
            Location location = CSALocationManager.getInstance().getLocation();
            if (location == null)
            {
                // With no location yet, the GPS settings prompt appears only when fine-location
                // permission is granted and GPS is off.
                if (PermissionsChecker.checkPermission(android.Manifest.permission.ACCESS_FINE_LOCATION, activity))
                {
                    if (!LocationUtil.isGpsEnabled())
                    {
                        CSALocationManager.getInstance().showSettingsAlert(activity);
                    }
                }
                // Copied onto every Detail loaded afterwards, so each entry records whether a
                // location was known at this resume.
                bIsLocation = false;
            }
            else
            {
                bIsLocation = true;
            }
            listFindIt.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listFindIt.setOnItemClickListener(this);
            listFindIt.setOnScrollListener(this);
            // Reset on every resume, so returning from a pushed fragment reloads from page 1
            // instead of appending to the old pages.
            detailList = new ArrayList<Detail>();
            names.clear();
            page = 1;
            loadData(categoryId, page);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.results_listing, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_alphabetically:
                tempDetailList.clear();
                // Sorts names in place; tempDetailList is rebuilt from scratch each time, so
                // repeated sorts don't accumulate entries.
                Collections.sort(names);
                for (int i = 0; i < names.size(); i++)
                {
                    Detail detail = nameDetailList.get(names.get(i));
                    tempDetailList.add(detail);
                }
                listFindIt.setAdapter(new DetailAdapter(tempDetailList, getActivity()));
                break;
            // These four actions all show detailList in the order it was loaded, without
            // reordering it.
            case R.id.action_popular:
                listFindIt.setAdapter(new DetailAdapter(detailList, getActivity()));
                break;
            case R.id.action_rating:
                listFindIt.setAdapter(new DetailAdapter(detailList, getActivity()));
                break;
            case R.id.action_level:
                listFindIt.setAdapter(new DetailAdapter(detailList, getActivity()));
                break;
            case R.id.action_distance:
                listFindIt.setAdapter(new DetailAdapter(detailList, getActivity()));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Detail detail = (Detail)parent.getAdapter().getItem(position);
        Log.d("detail dto", detail.getLatitude() + "," + detail.getLongitude() + "," + detail.getName());
        FragmentActivity activity = getActivity();
        if(activity != null)
        {
            // The clicked row view's id picks the destination: txtViewInMap opens the map for this
            // Detail, and any other row opens its business page by listing id.
            if(view.getId() == R.id.txtViewInMap)
            {
                // add with a back-stack entry keeps this list under the new fragment, so Back
                // returns to it.
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameContainer, MapItemFragment.newInstance(detail), "MapItemFragment")
                        .addToBackStack("MapItemFragment")
                        .commit();
            }
            else
            {
                String listingId = ((Detail)parent.getAdapter().getItem(position)).getListingId();
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameContainer, BusinessFragment.newInstance(listingId), "BusinessFragment")
                        .addToBackStack("BusinessFragment")
                        .commit();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) { }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // True when the last row is on screen, e.g. firstVisibleItem 15 + visibleItemCount 5 ==
        // totalItemCount 20; an empty list (0) never triggers it.
        if(firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && !isLoading)
        {
            // Set even when no page is left, so once page equals total, further scrolls do
            // nothing.
            isLoading = true;
            // With total 3, pages 2 and 3 are requested on successive scrolls to the bottom; after
            // that, page stays at 3.
            if(page < total)
            {
                page++;
                loadData(categoryId, page);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mOperationFind != null)
        {
            // Detaching the callback first keeps a result arriving during cancellation from
            // touching a destroyed fragment's views.
            mOperationFind.setCallback(null);
            mOperationFind.cancel();
        }
    }

    /**
     * Loads the data.
     * @param categoryId - the category Id.
     * @param page - the page item.
     */
    private void loadData(String categoryId, int page)
    {
        // Each call cancels the request still in flight before replacing mOperationFind, so its
        // late result cannot reach the new list.
        if(mOperationFind != null)
        {
            mOperationFind.setCallback(null);
            mOperationFind.cancel();
        }
        mOperationFind = new OperationFindTimeLine();
        mOperationFind.setCallback(new BaseOperation.Callback<TimeLine>()
        {
            @Override
            public void onSuccess(boolean status, TimeLine timeLine)
            {
                // Cleared before the status check, so after a failed page the next scroll to the
                // bottom can request again.
                isLoading = false;
                if(status && isAdded())
                {
                    // Overwritten by each response; onScroll compares page against it.
                    total = timeLine.getTotalPages();
                    results = timeLine.getResultPerPages();
                    CSALocationManager csaLocationManager = CSALocationManager.getInstance();
                    for(Detail detail: timeLine.getDetailList())
                    {
                        // Distance from the location manager's current coordinates to the entry,
                        // stored as a string, e.g. 1523.4 becomes "1523.4".
                        float distance = LocationUtil.distanceLocation(
                                csaLocationManager.getLatitude(),
                                csaLocationManager.getLongitude(),
                                detail.getLatitude(),
                                detail.getLongitude());

                        detail.setDistance(String.valueOf(distance));
                        detail.setIsLocation(bIsLocation);
                        detailList.add(detail);
                        names.add(detail.getName());
                        // A later entry with the same name replaces the earlier one in this map.
                        nameDetailList.put(detail.getName(), detail);
                    }

                    progressFindIt.setVisibility(View.GONE);
                    listFindIt.setVisibility(View.VISIBLE);
                    // A new adapter over the whole list resets the scroll, so the first visible
                    // row is saved here and restored after setAdapter.
                    selection = listFindIt.getFirstVisiblePosition();
                    listFindIt.setAdapter(new MapAdapter(detailList, getActivity()));
                    listFindIt.setSelection(selection);
                }
                else if(isAdded())
                {
                    // A false status only reveals the list; entries already loaded stay as they
                    // were.
                    progressFindIt.setVisibility(View.GONE);
                    listFindIt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                isLoading = false;
                if(isAdded())
                {
                    progressFindIt.setVisibility(View.GONE);
                    listFindIt.setVisibility(View.VISIBLE);
                    // On error the list is redrawn with whatever pages loaded earlier.
                    listFindIt.setAdapter(new MapAdapter(detailList, getActivity()));
                }
            }
        });
        mOperationFind.execute(categoryId, page);
    }
}
