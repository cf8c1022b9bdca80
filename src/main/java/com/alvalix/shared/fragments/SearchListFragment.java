/*
 * Runs a keyword search each time the fragment resumes and shows the results in a list, with a
 * distance set on each row. The keyword arrives in the arguments from newInstance and is read back
 * in onCreate. onCreateView binds the views that onResume and the search callback use later. The
 * callback fills the list, or shows the empty-result text on a failed status or an error, and
 * touches views only while the fragment is added. Tapping a row stacks either a map fragment or a
 * business fragment on top.
 */
package com.alvalix.shared.fragments;

import android.Manifest;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.MapAdapter;
import com.alvalix.shared.models.local.search.Detail;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.search.OperationSearch;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.LocationUtil;
import com.alvalix.shared.utils.PermissionsChecker;
import com.alvalix.shared.utils.gps.CSALocationManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment to show the result after the search on HOME
 */
public class SearchListFragment extends Fragment implements AdapterView.OnItemClickListener {

    private List<Detail> detailList;
    private ListView listSearch;
    private ProgressBar progressSearch;
    private View emptyResult;
    OperationSearch mOperationSearch;
    private String keyword;
    private static final String KEYWORD = "keyword";
    /**
     * Set in onResume from whether a location was available, then copied onto each result row.
     */
    private boolean bIsLocation = false;

    public static SearchListFragment newInstance(String paramKeyword) {
        SearchListFragment fragment = new SearchListFragment();
        Bundle bundle = new Bundle();
        // Stored as a Serializable under KEYWORD; onCreate casts it back to String.
        bundle.putSerializable(KEYWORD, paramKeyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("APP RESUME", "YES LIST");
        keyword = (String) getArguments().getSerializable(KEYWORD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_findit, container, false);

        //Google Analytics
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(view.getContext());
        Tracker tracker = analytics.newTracker("UA-00000000-0");
        tracker.setScreenName("Businesses Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        //Admob
        AdsUtil.LoadBannerAd(view, R.id.adView);

        listSearch = (ListView) view.findViewById(R.id.listFindit);
        progressSearch = (ProgressBar) view.findViewById(R.id.progressFindit);
        emptyResult = view.findViewById(R.id.emptyResultText);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Location nwLocation = CSALocationManager.getInstance().getLocation();
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // With no location yet, the GPS settings alert appears only when fine location
            // permission is granted and GPS is off. The search still runs either way.
            if (nwLocation == null) {
                if (PermissionsChecker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, activity)) {
                    if (!LocationUtil.isGpsEnabled()) {
                        CSALocationManager.getInstance().showSettingsAlert(activity);
                    }
                }
                bIsLocation = false;
            } else
                bIsLocation = true;
            // These run on every resume, so the list setup and the hidden empty text are reset
            // before each new search.
            listSearch.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listSearch.setOnItemClickListener(this);
            emptyResult.setVisibility(View.GONE);

            // A new operation is made and started on each resume, so returning to this fragment
            // repeats the search.
            mOperationSearch = new OperationSearch();
            mOperationSearch.setCallback(new BaseOperation.Callback<List<Detail>>() {
                @Override
                public void onSuccess(boolean status, List<Detail> detailsResponse) {
                    if (status) {
                        // The result can arrive after the fragment has left its activity; isAdded
                        // skips the view work in that case.
                        if (isAdded()) {
                            detailList = new ArrayList<>();
                            float distance;
                            CSALocationManager locationManager = CSALocationManager.getInstance();
                            for (Detail row : detailsResponse) {
                                // The distance runs from the location manager's coordinates to the
                                // row's coordinates and is stored as text. For example, a float of
                                // 1523.4 becomes "1523.4".
                                distance = LocationUtil.distanceLocation(locationManager.getLatitude(), locationManager.getLongitude(), row.getLatitude(), row.getLongitude());
                                row.setDistance(String.valueOf(distance));
                                row.setIsLocation(bIsLocation);
                                detailList.add(row);
                            }

                            // An empty result shows the empty text, but the list is still made
                            // visible with an empty adapter.
                            if (detailList.size() == 0)
                                emptyResult.setVisibility(View.VISIBLE);
                            progressSearch.setVisibility(View.GONE);
                            listSearch.setVisibility(View.VISIBLE);
                            // The adapter gets the activity captured in onResume, not a fresh
                            // getActivity call.
                            listSearch.setAdapter(new MapAdapter(detailList, activity));
                        }
                    } else if (isAdded()) {
                        emptyResult.setVisibility(View.VISIBLE);
                        progressSearch.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if (isAdded()) {
                        emptyResult.setVisibility(View.VISIBLE);
                        progressSearch.setVisibility(View.GONE);
                    }
                }
            });
            mOperationSearch.execute(keyword);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The callback is cleared before cancel, so this fragment no longer receives the result.
        if (mOperationSearch != null) {
            mOperationSearch.setCallback(null);
            mOperationSearch.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's Detail comes from the adapter by position. It is logged and, on the map path,
        // handed whole to MapItemFragment.
        Detail mapRow = (Detail) parent.getAdapter().getItem(position);
        Log.d("detail dto", mapRow.getLatitude() + "," + mapRow.getLongitude() + "," + mapRow.getName());

        // The clicked row view's id decides the target. txtViewInMap opens the map item, and any
        // other id opens the business by its listing id. Both are added over this list and put on
        // the back stack.
        if (view.getId() != R.id.txtViewInMap) {
            String listingId = ((Detail) parent.getAdapter().getItem(position)).getListingId();
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameContainer, BusinessFragment.newInstance(listingId), "BusinessFragment")
                    .addToBackStack("BusinessFragment")
                    .commit();
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameContainer, MapItemFragment.newInstance(mapRow), "MapItemFragment")
                    .addToBackStack("MapItemFragment")
                    .commit();
        }
    }
}
