/*
 * Shows one search result (a Detail) on a map with an info panel under it. newInstance puts the
 * Detail in the arguments, and onCreate reads it back. onCreateView inflates the layout, loads the
 * banner ad, hides the bottom bar and sets up the map: one marker, a camera move to zoom 15, and
 * the my-location layer. onActivityCreated then fills the panel with name, distance, address and
 * rating. Tapping the panel pushes a BusinessFragment for the listing onto the back stack. A
 * location-permission grant re-enters checkAndSetMyLocation.
 */
package com.alvalix.shared.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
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
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.search.Detail;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.PermissionsChecker;
import com.alvalix.shared.utils.ViewUtil;
import com.alvalix.shared.utils.gps.CSALocationManager;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapItemFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "MapItemFragment";

    private static final String DETAIL = "detail";

    public static final int LOCATION_PERMISSION_CODE = 1;

    /**
     * Null until setUpMapIfNeeded gets a map from the child SupportMapFragment; once it is
     * non-null, setup is not repeated.
     */
    private GoogleMap map;
    private Detail detail;

    private LinearLayout linearMarker;

    /**
     * The Detail travels as a Serializable argument, so it is restored with the arguments when the
     * system recreates the fragment.
     */
    public static MapItemFragment newInstance(@NonNull Detail detail) {
        MapItemFragment mapItemFragment = new MapItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(DETAIL, detail);
        mapItemFragment.setArguments(bundle);
        return mapItemFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance; without arguments getArguments() is
        // null and this line throws.
        detail = (Detail) getArguments().getSerializable(DETAIL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        linearMarker = (LinearLayout) view.findViewById(R.id.linearMarker);


        AdsUtil.LoadBannerAd(view, R.id.adView);

        ViewUtil.toggleViewVisibility(view, R.id.ln_bottomBar, false);

        // Runs after inflation because the map fragment is looked up by R.id.map inside this
        // layout through the child fragment manager.
        setUpMapIfNeeded();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        linearMarker.setVisibility(View.VISIBLE);
        ((TextView) getActivity().findViewById(R.id.mapInfoTitle)).setText(detail.getName());

        Log.d("BreakPointMap:", "1");
        // The distance is shown only when the location manager has a fix, but the number itself
        // comes from detail.getDistance(), not from that fix; 1.2345 becomes "1.23 km", and
        // String.format uses the default locale for the decimal separator.
        Location nwLocation = CSALocationManager.getInstance().getLocation();
        if (nwLocation == null) {
            ((TextView) getActivity().findViewById(R.id.mapInfoDistance)).setVisibility(View.GONE);
        } else {
            ((TextView) getActivity().findViewById(R.id.mapInfoDistance)).setText(String.format("%.2f", Double.valueOf(detail.getDistance())) + " km");
        }

        ((TextView) getActivity().findViewById(R.id.mapInfoAddress)).setText(detail.getAddress());
        ((RatingBar) getActivity().findViewById(R.id.mapInfoRatingBar)).setRating(Float.valueOf(String.valueOf(detail.getRate())));

        linearMarker.setOnClickListener(this);
    }

    /**
     * The cast requires the layout to hold a SupportMapFragment under R.id.map; if getMap()
     * returns null, no marker or camera move is applied and map stays null.
     */
    private void setUpMapIfNeeded() {
        // Do a null check to confirm that we have not already instantiated the map.
        if (map == null) {
            // Try to obtain the map from the SupportMapFragment.
            map = ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMap();
            // Check if we were successful in obtaining the map.
            if (map != null) {
                setUpMap();
            }
        }
    }

    /**
     * Disables zoom buttons, enables or requests the my-location layer, drops the custom marker at
     * the Detail's coordinates, then animates the camera there at zoom 15.
     */
    private void setUpMap() {
        map.getUiSettings().setZoomControlsEnabled(false);

        checkAndSetMyLocation();
        LatLng location = new LatLng(detail.getLatitude(), detail.getLongitude());

        CameraPosition camPos = new CameraPosition.Builder()
                .target(location)
                .zoom(15)
                .build();


        map.addMarker(new MarkerOptions()
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_old))
                        .position(location)
        );

        CameraUpdate initCam = CameraUpdateFactory.newCameraPosition(camPos);
        map.animateCamera(initCam);
    }

    private void checkAndSetMyLocation() {
        // From Android M on, fine location is a runtime permission; without it the request is made
        // with LOCATION_PERMISSION_CODE, and a later grant handled in onRequestPermissionsResult
        // calls this method again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionsChecker.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
                map.setMyLocationEnabled(true);
            } else {
                PermissionsChecker.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity(), LOCATION_PERMISSION_CODE);
            }
        } else {
            // Below M the permission is granted at install time, so the layer is enabled directly.
            map.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        // getActivity() is null once the fragment is detached, so a late tap does nothing.
        if (activity != null) {
            // add keeps this map fragment under the new one, and addToBackStack lets Back return
            // to the map.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameContainer, BusinessFragment.newInstance(detail.getListingId()), "BusinessFragment")
                    .addToBackStack("BusinessFragment")
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Activity activity = getActivity();
        if (activity == null) return;
        switch (requestCode) {
            case LOCATION_PERMISSION_CODE:
                // Only the first result is read because one permission is requested; an empty
                // array means the request was cancelled, which falls to the generic denied toast.
                if (grantResults.length > 0) {
                    int grantResult = grantResults[0];
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        // Re-running the check now finds the permission granted and turns on the
                        // my-location layer.
                        checkAndSetMyLocation();
                    } else if (grantResult == PackageManager.PERMISSION_DENIED) {
                        // On denial, the explanatory toast appears only when PermissionsChecker
                        // says a rationale is needed; otherwise the denial is silent.
                        if (PermissionsChecker.needDescriptionDialog(permissions[0], activity)) {
                            Toast.makeText(activity, getString(R.string.gps_permission_required), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, R.string.permissions_denied, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.permissions_denied, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
