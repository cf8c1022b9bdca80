/*
 * Shows the title and long description of the Business currently held by DataManager. onCreateView
 * inflates the layout, loads the banner, records one screen view and finds the two text views.
 * onActivityCreated then fills those views, so it relies on them already being found. Nothing is
 * fetched here; the screen shows whatever Business was stored earlier.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.storage.DataManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DescriptionFragment extends Fragment
{
    private TextView textName;
    private TextView textDescription;

    public static DescriptionFragment newInstance() {
        return new DescriptionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        Tracker tracker = GoogleAnalytics.getInstance(view.getContext()).newTracker("UA-00000000-0");
        Log.d("DESCRIPTION:", "DESCRIPTION:");
        tracker.setScreenName("Business Details Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        AdsUtil.LoadBannerAd(view, R.id.adView);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        textName = (TextView)view.findViewById(R.id.textName);
        textDescription = (TextView) view.findViewById(R.id.textDescription);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A null business leaves both views with whatever text the layout defines.
        Business business = DataManager.getInstance().getBusiness();
        if(business != null)
        {
            String business_name = business.getTitle();
            String description = business.getLongDescription();
            // TextUtils.isEmpty is true for null as well as "", so a missing title or description
            // shows as an empty string.
            textName.setText(TextUtils.isEmpty(business_name) ? "" : business_name);
            textDescription.setText(TextUtils.isEmpty(description) ? "" : description);
        }
    }
}
