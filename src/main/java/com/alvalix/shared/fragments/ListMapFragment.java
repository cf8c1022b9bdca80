/*
 * Lists the businesses inside a rectangle given by two corner points, with each one's distance
 * from the device, and opens a business screen on tap. newInstance stores the four coordinates in
 * the arguments bundle and onCreate reads them back. onCreateView reuses the find-it layout and
 * its view IDs. onActivityCreated runs OperationMapBusiness with lat0, long0, lat1, long1 in that
 * order. Its callback computes the distances and sets a MapBusinessAdapter, or an empty one on
 * error, and onDestroy clears the callback and cancels the operation.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.MapBusinessAdapter;
import com.alvalix.shared.models.local.map.MapBusiness;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.map.OperationMapBusiness;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.LocationUtil;
import com.alvalix.shared.utils.gps.CSALocationManager;

import java.util.ArrayList;
import java.util.List;

public class ListMapFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle keys, so the coordinates survive the framework recreating the fragment from its
     * arguments.
     */
    private static final String LAT0 = "lat0";
    private static final String LAT1 = "lat1";
    private static final String LONG0 = "long0";
    private static final String LONG1 = "long1";

    private List<MapBusiness> mapBusinessList;
    /**
     * lat0/long0 is one corner and lat1/long1 the opposite one; MapFragment passes its visible
     * region's near-left then far-right corner.
     */
    private double lat0, lat1, long0, long1;
    private OperationMapBusiness mOperationMap;
    private ListView listMap;
    private ProgressBar progressFindIt;

    /**
     * Parameters arrive as lat0, long0, lat1, long1 and each is stored under its own key, so the
     * order of the puts does not matter.
     */
    public static ListMapFragment newInstance(double lat0, double long0, double lat1, double long1) {
        ListMapFragment fragment = new ListMapFragment();
        Bundle args = new Bundle();
        args.putDouble(LAT0, lat0);
        args.putDouble(LAT1, lat1);
        args.putDouble(LONG0, long0);
        args.putDouble(LONG1, long1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments set by newInstance; Bundle.getDouble gives 0.0 for a missing key.
        lat0 = getArguments().getDouble(LAT0);
        lat1 = getArguments().getDouble(LAT1);
        long0 = getArguments().getDouble(LONG0);
        long1 = getArguments().getDouble(LONG1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses FindItFragment's layout, which is why the IDs read listFindit and progressFindit.
        View view = inflater.inflate(R.layout.fragment_findit, container, false);

        listMap = (ListView) view.findViewById(R.id.listFindit);
        progressFindIt = (ProgressBar) view.findViewById(R.id.progressFindit);

        AdsUtil.LoadBannerAd(view, R.id.adView);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listMap.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listMap.setOnItemClickListener(this);

        mOperationMap = new OperationMapBusiness();
        mOperationMap.setCallback(new BaseOperation.Callback<List<MapBusiness>>() {
            @Override
            public void onSuccess(boolean checked, List<MapBusiness> response) {
                if (checked && isAdded()) {
                    // Current device position, read once per result and used for every business.
                    CSALocationManager locationManager = CSALocationManager.getInstance();
                    // A new list on each success; it holds the response's own objects, each given
                    // its distance in place through setDistance.
                    mapBusinessList = new ArrayList<MapBusiness>();
                    for (MapBusiness mapBusiness : response) {
                        float distance = LocationUtil.distanceLocation(locationManager.getLatitude(),
                                locationManager.getLongitude(),
                                mapBusiness.getLatitude(), mapBusiness.getLongitude());
                        // Distance is stored as the float's string form, e.g. 2.5f becomes "2.5".
                        mapBusiness.setDistance(String.valueOf(distance));
                        mapBusinessList.add(mapBusiness);
                    }
                    progressFindIt.setVisibility(View.GONE);
                    listMap.setVisibility(View.VISIBLE);
                    listMap.setAdapter(new MapBusinessAdapter(mapBusinessList,
                            getActivity()));
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isAdded()) {
                    progressFindIt.setVisibility(View.GONE);
                    listMap.setVisibility(View.VISIBLE);
                    // On error an empty adapter is set, so the list shows no rows.
                    listMap.setAdapter(new MapBusinessAdapter(new ArrayList<MapBusiness>(),
                            getActivity()));
                }
            }
        });
        // Corner order matches MapFragment's searchItems: near-left latitude and longitude, then
        // far-right.
        mOperationMap.execute(lat0, long0, lat1, long1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mOperationMap != null) {
            mOperationMap.setCallback(null);
            mOperationMap.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listing ID comes from the MapBusinessAdapter item at the tapped position.
        String listingId = ((MapBusiness) parent.getAdapter().getItem(position)).getListingId();

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Added over this list with a back-stack entry, so Back returns to the list.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameContainer,
                            BusinessFragment.newInstance(listingId), "BusinessFragment")
                    .addToBackStack("BusinessFragment")
                    .commit();
        }
    }
}
