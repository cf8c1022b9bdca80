/*
 * Fills a business overview screen from the Business held in DataManager rather than from fragment
 * arguments. It shows title, image, rating, review count, favorite state, email and website, and
 * adds one LocationView per business location. Each LocationView gets callbacks that place a phone
 * call or open directions. The device position is captured once in onActivityCreated and used as
 * the directions start point. onClick handles the favorite checkbox and launches the website and
 * email intents from values cached during setup.
 */
package com.alvalix.shared.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvalix.shared.R;
import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.models.local.find.BusinessLocation;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.PermissionsChecker;
import com.alvalix.shared.utils.gps.CSALocationManager;
import com.alvalix.shared.utils.storage.DataManager;
import com.alvalix.shared.views.LocationView;

import java.util.List;

public class OverviewFragment extends Fragment implements View.OnClickListener {


    private ImageView listingOverviewImage;

    private TextView listingOverviewTitle;
    private TextView listingOverviewReviews;
    private RatingBar listingOverviewRatingBar;
    private CheckBox listingOverviewFavorite;

    private TextView txtEmail;
    private TextView txtUrl;

    private LinearLayout linearWebsite;
    private LinearLayout linearEmail;
    private LinearLayout linearLocations;

    private String website;
    private String email;

    private Business business;

    /**
     * Stays null when no device location was available at setup; it is also concatenated into the
     * directions URL.
     */
    private String tempLatitude; ///user latitude
    private String tempLongitude; ///user longitude


    /**
     * Set in onActivityCreated and copied into every BusinessLocation so each LocationView knows
     * whether a device position exists.
     */
    private Boolean bIsLocation;

    /**
     * Takes no arguments; the business to show must already be stored in DataManager before this
     * fragment's activity is created.
     */
    public static OverviewFragment newInstance() {

        return new OverviewFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_overview, container, false);

        listingOverviewImage = (ImageView) view.findViewById(R.id.listingOverviewImage);

        listingOverviewTitle = (TextView) view.findViewById(R.id.listingOverviewTitle);
        listingOverviewReviews = (TextView) view.findViewById(R.id.listingOverviewReviews);
        listingOverviewRatingBar = (RatingBar) view.findViewById(R.id.listingOverviewRatingBar);
        listingOverviewFavorite = (CheckBox) view.findViewById(R.id.listingOverviewFavorite);

        txtEmail = (TextView) view.findViewById(R.id.txtEmail);
        txtUrl = (TextView) view.findViewById(R.id.txtUrl);

        AdsUtil.LoadBannerAd(view, R.id.adView);

        linearWebsite = (LinearLayout) view.findViewById(R.id.linearWebsite);
        linearEmail = (LinearLayout) view.findViewById(R.id.linearEmail);
        linearLocations = (LinearLayout) view.findViewById(R.id.linearLocations);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);


        // The location is read once here; later position changes are not reflected in the
        // directions start point.
        Location nwLocation = CSALocationManager.getInstance().getLocation();
        if (nwLocation == null) {
            bIsLocation = false;
        } else {
            tempLatitude = String.valueOf(nwLocation.getLatitude());
            tempLongitude = String.valueOf(nwLocation.getLongitude());
            Log.d("geopoints", tempLatitude + "," + tempLongitude);
            bIsLocation = true;
        }


        business = DataManager.getInstance().getBusiness();

        // Without a business and an id nothing is filled and no click listeners are attached, so
        // the layout keeps its defaults and taps do nothing.
        if (business != null && business.getId() != null) {

            try {
                listingOverviewTitle.setText(business.getTitle());
            } catch (Exception e) {
                Log.e("Overview fragment", "excepton listingOverviewTitle", e);
            }


            if (business != null && business.getImageUrl() != null && !TextUtils.isEmpty(business.getImageUrl())) {

                Glide.with(getActivity()).
                        load(business.getImageUrl())
                        .placeholder(R.drawable.image_placeholder)
                        .centerCrop()
                        .into(listingOverviewImage);
            } else {
                // With no image, the image view is hidden and the right margins of the favorite
                // box and title shrink to 5 and 30 pixels, since setMargins takes pixel values.
                listingOverviewImage.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) listingOverviewFavorite.getLayoutParams();
                p.setMargins(0, 0, 5, 0);
                ViewGroup.MarginLayoutParams p2 = (ViewGroup.MarginLayoutParams) listingOverviewTitle.getLayoutParams();
                p2.setMargins(0, 0, 30, 0);
            }


            listingOverviewRatingBar.setRating((float) business.getRate());
            // The count is shown with a fixed English suffix, for example 12 becomes "12 reviews".
            listingOverviewReviews.setText(business.getTotalReviews() + " reviews");
            // The checkbox starts from whether the favorites store already holds this business id.
            listingOverviewFavorite.setChecked(DataManager.getInstance().containsBusinessInFavorites(business.getId()));


            txtEmail.setText(business.getEmail());
            txtUrl.setText(business.getUrl());

            // Cached for onClick, which runs after this method and reads these fields instead of
            // the business.
            website = business.getUrl();
            email = business.getEmail();

            linearWebsite.setOnClickListener(this);
            linearEmail.setOnClickListener(this);
            listingOverviewFavorite.setOnClickListener(this);

            List<BusinessLocation> locationList = business.getLocationList();
            if (locationList != null && !locationList.isEmpty()) {
                for (BusinessLocation businessLocation : locationList) {
                    // Each location is flagged before its view is built, since LocationView
                    // receives the location in its constructor.
                    businessLocation.setLocation(bIsLocation);

                    LocationView locationView = new LocationView(getActivity(), businessLocation);
                    linearLocations.addView(locationView);
                    locationView.setCallback(new LocationView.Callback() {
                        @Override
                        public void getLocation(final BusinessLocation location) {
                            Activity activity = getActivity();
                            // The callback can fire after the fragment is detached or the activity
                            // is closing, so it returns early then.
                            if (activity == null || activity.isFinishing()) return;
                            PackageManager packageManager = activity.getPackageManager();
                            /*location - called number*/
                            if (PermissionsChecker.checkPermission(Manifest.permission.CALL_PHONE, activity)) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + location.getPhone()));
                                // resolveActivity guards against devices with no dialer, where
                                // startActivity would throw.
                                if (callIntent.resolveActivity(packageManager) != null) {
                                    activity.startActivity(callIntent);
                                }
                            } else {
                                requestPermissions(
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        100);
                            }

                        }

                        // Shows a confirmation dialog; "Go" opens a maps URL with saddr set to the
                        // captured user latitude and longitude and daddr set to this location's
                        // coordinates.
                        @Override
                        public void getDirection(final BusinessLocation location) {
                            /* `get direction` dialog*/

                            // get alert dialog
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                            // set Title
                            alertDialog.setTitle("Get Direction");
                            // set MEssage
                            alertDialog.setMessage(getActivity().getString(R.string.get_direction));

                            // set the buttons on Dialog and set the listeners
                            alertDialog.setPositiveButton("Go", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Activity activity = getActivity();
                                    // The dialog can outlive the fragment, so the activity is
                                    // checked again when the button is pressed.
                                    if (activity == null || activity.isFinishing()) return;
                            /*Directions*/
                                    PackageManager packageManager = activity.getPackageManager();

                                    Intent i = new Intent(android.content.Intent.ACTION_VIEW,
                                            Uri.parse("http://maps.google.com/maps?" +
                                                    "saddr=" + tempLatitude + "," + tempLongitude + "&daddr=" + location.getLatitude() + "," + location.getLongitude()));


                                    // If no app can handle the URL, nothing happens instead of an
                                    // exception.
                                    if (i.resolveActivity(packageManager) != null) {
                                        activity.startActivity(i);
                                    }
                                }
                            });


                            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });


                            // create and show the alert dialog
                            AlertDialog alert = alertDialog.create();
                            alert.show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Handles the three views that were given this listener in onActivityCreated. For the
     * checkbox, the checked state has already toggled when onClick fires, so isChecked() is the
     * new state.
     */
    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        if (activity == null) return;
        PackageManager packageManager = activity.getPackageManager();

        switch (v.getId()) {
            case R.id.listingOverviewFavorite:

                boolean checked = ((CheckBox) v).isChecked();
                changeFavorites(checked);

                break;
            case R.id.linearWebsite:

				/*Website*/
                if (TextUtils.isEmpty(website)) break;
                // The website string is parsed as is; a value without a scheme may match no app,
                // and then resolveActivity returns null and nothing opens.
                Intent implicit = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(website));

                if (implicit.resolveActivity(packageManager) != null) {
                    activity.startActivity(implicit);
                }

                break;
            case R.id.linearEmail:
				/*E-mail*/
                if (TextUtils.isEmpty(email)) break;
                // ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
                Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                intentEmail.setData(Uri.parse("mailto:" + email));
                if (intentEmail.resolveActivity(packageManager) != null) {
                    activity.startActivity(intentEmail);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Adds the whole cached Business object to the user's favorites or removes it, matching the
     * new checkbox state.
     */
    private void changeFavorites(boolean checked) {
        if (checked) {
            Log.d("state checkbox", "favorite add");

            DataManager.getInstance().addBusinessToUserFavorites(business);
        } else {
            Log.d("state checkbox", "favorite remove");
            DataManager.getInstance().removeBusinessFromFavorites(business);
        }
    }
}
