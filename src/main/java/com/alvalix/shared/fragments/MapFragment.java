/*
 * Shows businesses on a Google map for the region on screen, a summary panel for a tapped marker,
 * and a button that opens the same results as a list. onCreateView sends an analytics screen view,
 * loads an ad and sets up the map. onActivityCreated makes a first search with the S_MAP point as
 * both corners. Each camera change copies the visible region's near-left and far-right corners
 * into lat0..long1, and searchItems replaces the running operation with a new one. Results go
 * through fillModuleMap, which redraws the markers and records each marker's business for
 * onMarkerClick. Tapping the panel opens BusinessFragment, and buttonList opens ListMapFragment
 * with the last searched corners.
 */
package com.alvalix.shared.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shared.BuildConfig;
import com.alvalix.shared.R;
import com.alvalix.shared.models.local.map.MapBusiness;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.map.OperationMapBusiness;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.LocationUtil;
import com.alvalix.shared.utils.PermissionsChecker;
import com.alvalix.shared.utils.gps.CSALocationManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapFragment extends Fragment implements
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, View.OnClickListener {

    public static final String TAG = "mapFragment";
    /**
     * Holds the latest search only; searchItems cancels and replaces it on every camera change.
     */
    private OperationMapBusiness mOperationMap;

    private GoogleMap map;
    /**
     * Marker to business for the markers now drawn, rebuilt together with them in fillModuleMap.
     */
    private Map<Marker, MapBusiness> mModuleMap = new HashMap<Marker, MapBusiness>();
    /**
     * Corners of the visible region at the last camera change, read by searchItems.
     */
    private LatLng mSearchNearLeftLatLng;
    private LatLng mSearchFarRightLatLng;

    /**
     * Corners of the last search; they stay 0.0 until the first camera change and are handed to
     * ListMapFragment by buttonList.
     */
    private double lat0, long0, lat1, long1;
    /**
     * Listing ID of the last tapped marker; stays null until a marker is tapped, and onClick
     * checks for that.
     */
    private String listingId;

    private LinearLayout linearMarker;
    private ImageButton buttonList;

    /**
     * Request code passed with the location permission request and matched in
     * onRequestPermissionsResult.
     */
    public static final int LOCATION_PERMISSION_CODE = 1;

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);

        Log.d("SEARCH_BY_MAP", "SEARCH_BY_MAP SCREEN");
        Tracker t = GoogleAnalytics.getInstance(view.getContext()).newTracker(BuildConfig.GOOGLE_ANALYTICS_ID);
        // Set screen name.
        t.setScreenName("Map Screen");
        t.enableExceptionReporting(true);
        t.enableAdvertisingIdCollection(false);
        t.enableAutoActivityTracking(false);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        AdsUtil.LoadBannerAd(view, R.id.adView);

        linearMarker = (LinearLayout) view.findViewById(R.id.linearMarker);
        buttonList = (ImageButton) view.findViewById(R.id.buttonList);
        // Runs after inflation because it looks up the fragment with ID R.id.map.
        setUpMapIfNeeded();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        linearMarker.setOnClickListener(this);
        buttonList.setOnClickListener(this);

        mOperationMap = new OperationMapBusiness();
        mOperationMap.setCallback(new BaseOperation.Callback<List<MapBusiness>>() {
            @Override
            public void onSuccess(boolean checked, List<MapBusiness> response) {
                if (checked && isAdded()) {
                    fillModuleMap(response);
                    displayProgress(false);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isAdded()) {
                    displayProgress(false);
                }
            }
        });
        // The first search gives the same point for both corners; the camera animation in setUpMap
        // later fires onCameraChange, which searches the visible region.
        mOperationMap.execute(BuildConfig.S_MAP_LAT, BuildConfig.S_MAP_LONG, BuildConfig.S_MAP_LAT, BuildConfig.S_MAP_LONG);
    }

    /**
     * In case the GoogleMap is not yet initialized {@link #map} our map reference will be null.
     * we initialize it here and call {@link #setUpMap} to complete the map initialization.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // getMap() can return null while the map is not ready; then map stays null, setUpMap
            // is skipped and the next call, from fillModuleMap, tries again.
            map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
            if (map != null) {
                setUpMap();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mOperationMap != null) {
            mOperationMap.setCallback(null);
            mOperationMap.cancel();
        }
    }

    /**
     * Configures the map's controls, listeners and initial camera position.
     */
    private void setUpMap() {
        // Zoom buttons are hidden; gestures are unaffected.
        map.getUiSettings().setZoomControlsEnabled(false);
        checkAndSetMyLocation();

        map.setOnCameraChangeListener(this);
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);

        // The camera starts at BuildConfig MAP_LAT/MAP_LONG at zoom 15. The animation fires
        // onCameraChange, which leads to the first search by region.
        CameraPosition camPos = new CameraPosition.Builder().target(new LatLng(BuildConfig.MAP_LAT, BuildConfig.MAP_LONG))
                .zoom(15)
                .build();
        CameraUpdate initCam = CameraUpdateFactory.newCameraPosition(camPos);
        map.animateCamera(initCam);
    }

    private void checkAndSetMyLocation() {
        // Below Android M the location permission is granted at install, so the my-location layer
        // is turned on without a runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsChecker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
                map.setMyLocationEnabled(true);
            } else {
                // When the permission is missing the layer stays off; onRequestPermissionsResult
                // handles LOCATION_PERMISSION_CODE and retries this method.
                PermissionsChecker.requestPermission(
                        Manifest.permission.ACCESS_FINE_LOCATION, getActivity(), LOCATION_PERMISSION_CODE);
            }
        } else {
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Activity activity = getActivity();
        if (activity != null) {
            switch (requestCode) {
                case LOCATION_PERMISSION_CODE:
                    // An empty result array, which Android gives when the request is interrupted,
                    // is treated as a denial.
                    if (grantResults.length > 0) {
                        int grantResult = grantResults[0];
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // This second call passes the permission check and turns on the
                            // my-location layer.
                            checkAndSetMyLocation();
                        } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                            // On denial a toast is shown only when PermissionsChecker says a
                            // description is needed; otherwise nothing is shown.
                            if (PermissionsChecker.needDescriptionDialog(permissions[0], activity)) {
                                Toast.makeText(activity,
                                        getString(R.string.gps_permission_required), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(activity,
                                    R.string.permissions_denied, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity,
                                R.string.permissions_denied, Toast.LENGTH_LONG).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void displayProgress(boolean display) {
        // Null check, since a search can finish after the fragment has left its activity.
        if (getActivity() != null) {
            getActivity().setProgressBarIndeterminateVisibility(display);
        }
    }

    /**
     * Replaces the markers with one per business and remembers the pair, so onMarkerClick can find
     * the business behind a marker. Distance is stored as the float's string form, e.g. 1.2345f
     * becomes "1.2345". Without a map yet the result is dropped; the camera move of its set-up
     * searches again.
     */
    private void fillModuleMap(List<MapBusiness> response) {
        setUpMapIfNeeded();
        // If the map is still not ready the result is dropped.
        if (map == null) {
            return;
        }
        // Clears every marker and the lookup map together, so each key in mModuleMap stays a
        // marker that is on the map.
        map.clear();
        mModuleMap.clear();
        CSALocationManager locationManager = CSALocationManager.getInstance();
        Marker marker;
        for (MapBusiness mapBusiness : response) {
            // Distance from the device's current position, stored as the float's string form;
            // onMarkerClick parses it back.
            float distance = LocationUtil.distanceLocation(locationManager.getLatitude(),
                    locationManager.getLongitude(),
                    mapBusiness.getLatitude(), mapBusiness.getLongitude());
            mapBusiness.setDistance(String.valueOf(distance));

            LatLng latLng = new LatLng(mapBusiness.getLatitude(), mapBusiness.getLongitude());
            marker = map.addMarker(new MarkerOptions().icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_old)).position(latLng));
            mModuleMap.put(marker, mapBusiness);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // map is non-null here because this listener is only registered in setUpMap after map is
        // set.
        Projection projection = map.getProjection();
        VisibleRegion visibleRegion = projection.getVisibleRegion();
        // nearLeft and farRight are opposite corners of the visible area: near-left (40.0, -3.8)
        // and far-right (40.5, -3.5) give lat0 40.0, long0 -3.8, lat1 40.5, long1 -3.5.
        mSearchNearLeftLatLng = visibleRegion.nearLeft;
        mSearchFarRightLatLng = visibleRegion.farRight;

        searchItems();
    }

    private void searchItems() {
        lat0 = this.mSearchNearLeftLatLng.latitude;
        long0 = this.mSearchNearLeftLatLng.longitude;
        lat1 = this.mSearchFarRightLatLng.latitude;
        long1 = this.mSearchFarRightLatLng.longitude;

        // The previous operation has its callback cleared and is cancelled before a new one
        // starts, so each camera move leaves one operation holding a callback.
        if (mOperationMap != null) {
            mOperationMap.setCallback(null);
            mOperationMap.cancel();
        }
        mOperationMap = new OperationMapBusiness();
        mOperationMap.setCallback(new BaseOperation.Callback<List<MapBusiness>>() {
            @Override
            public void onSuccess(boolean checked, List<MapBusiness> response) {
                if (checked && isAdded()) {
                    fillModuleMap(response);
                    displayProgress(false);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (isAdded()) {
                    displayProgress(false);
                }
            }
        });
        mOperationMap.execute(lat0, long0, lat1, long1);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // The summary panel is found through the activity's view tree and hidden on any tap
        // outside a marker.
        getActivity().findViewById(R.id.linearMarker).setVisibility(View.GONE);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Markers come only from fillModuleMap, so a tapped marker is expected to be a key here.
        MapBusiness mapBusiness = mModuleMap.get(marker);

        // Kept so that a later tap on the panel can open this business.
        listingId = String.valueOf(mapBusiness.getListingId());

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.findViewById(R.id.linearMarker).setVisibility(View.VISIBLE);

            ((TextView) activity.findViewById(R.id.mapInfoTitle)).
                    setText(mapBusiness.getName());

            ((TextView) activity.findViewById(R.id.mapInfoDistance)).
                    setText(String.format("%.2f", (Double.valueOf(mapBusiness.getDistance()))) + " km");

            ((TextView) activity.findViewById(R.id.mapInfoAddress)).
                    setText(mapBusiness.getAddress());

            ((RatingBar) activity.findViewById(R.id.mapInfoRatingBar)).
                    setRating(Float.valueOf(String.valueOf(mapBusiness.getRate())));
        }

        // Returning false keeps the default marker behaviour, which moves the camera to the marker
        // and so starts a new search through onCameraChange.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonList:
                // Passes the last searched corners; before any camera change they are all 0.0.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameContainer,
                                ListMapFragment.newInstance(lat0, long0, lat1, long1), "ListMapFragment")
                        .addToBackStack("ListMapFragment")
                        .commit();
                break;

            case R.id.linearMarker:
                // Does nothing until a marker has been tapped and has set listingId.
                if (listingId != null) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.frameContainer,
                                    BusinessFragment.newInstance(listingId), "BusinessFragment")
                            .addToBackStack("BusinessFragment")
                            .commit();
                }
                break;

            default:
                break;
        }
    }
}
