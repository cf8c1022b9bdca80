/*
 * Shows one business listing as tabs under a title indicator, with a banner ad and an analytics
 * screen view. newInstance puts the listing id in the arguments, and onCreate reads it back.
 * onActivityCreated starts the lookup once the views bound in onCreateView exist. On success the
 * business is stored in the shared DataManager before a TabAdapter is set on the pager. onDestroy
 * detaches and cancels a lookup still running.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.TabAdapter;
import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.find.OperationFindBusiness;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.storage.DataManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.viewpagerindicator.TitlePageIndicator;

public class BusinessFragment extends Fragment {

    public static final String LISTING_ID = "listing_id";
    private String listingId;
    private OperationFindBusiness mOperationFind;

    ViewPager viewPager;
    TitlePageIndicator titlePageIndicator;
    TabAdapter tabAdapter;
    private ProgressBar progressBusiness;



    /**
     * The id is stored as a Serializable, and onCreate reads it back with getSerializable.
     */
    public static BusinessFragment newInstance(String listingId) {
        BusinessFragment businessFragment = new BusinessFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(LISTING_ID, listingId);
        businessFragment.setArguments(bundle);
        return businessFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu below to be called for this fragment.
        setHasOptionsMenu(true);
        // getArguments is used without a null check, so the fragment must be created through
        // newInstance.
        listingId = (String) getArguments().getSerializable(LISTING_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_business, container, false);

        // The screen view is sent on every view creation, including ones rebuilt from saved state.
        Tracker tracker = GoogleAnalytics.getInstance(view.getContext()).newTracker("UA-00000000-0");
        tracker.setScreenName("Businesses Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        AdsUtil.LoadBannerAd(view, R.id.adView);

        titlePageIndicator = (TitlePageIndicator) view.findViewById(R.id.indicator);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        progressBusiness = (ProgressBar) view.findViewById(R.id.progressBusiness);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Started here rather than in onCreateView so the callback finds viewPager, the indicator
        // and the progress bar already bound.
        mOperationFind = new OperationFindBusiness();
        mOperationFind.setCallback(new BaseOperation.Callback< Business >() {
            @Override
            public void onSuccess(boolean status, Business response) {

                // The business goes into DataManager before the TabAdapter is created and set on
                // the pager.
                if (status && isAdded()) {
                    DataManager.getInstance().setBusiness(response);
                    progressBusiness.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                    titlePageIndicator.setVisibility(View.VISIBLE);
                    tabAdapter = new TabAdapter(getChildFragmentManager());
                    viewPager.setAdapter(tabAdapter);
                    titlePageIndicator.setViewPager(viewPager);

                } else {
                    // A failed status only logs, so the progress bar stays visible and the tabs
                    // stay hidden.
                    Log.e("errorBusiness", "false");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // On error the progress bar is hidden and the pager is shown without an adapter,
                // and the title indicator stays hidden.
                if (isAdded()) {
                    progressBusiness.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                }
            }
        });

        mOperationFind.execute(listingId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu inflated from R.menu.hide is added to whatever the activity already shows.
        inflater.inflate(R.menu.hide, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOperationFind != null) {
            // The callback is cleared before cancelling so a late result does not reach views that
            // no longer exist.
            mOperationFind.setCallback(null);
            mOperationFind.cancel();
        }
    }

}
