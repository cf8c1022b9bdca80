/*
 * Shows a list of categories loaded by an asynchronous operation and opens a deeper screen when
 * one is tapped. onCreateView inflates the layout, sends one analytics screen view, loads the
 * banner ad and keeps the list and progress views. onActivityCreated then starts
 * OperationFindCategories, and its callback replaces the progress bar with the filled list. A tap
 * adds SubFindItFragment or DetailFragment over this one, chosen by the category's sub-count.
 * onDestroy clears the callback before it cancels the operation.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alvalix.shared.BuildConfig;
import com.alvalix.shared.R;
import com.alvalix.shared.adapters.CategoryAdapter;
import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.find.OperationFindCategories;
import com.alvalix.shared.utils.AdsUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class FindItFragment extends Fragment implements AdapterView.OnItemClickListener {

    private OperationFindCategories mOperationFind;

    private ListView listFindit;
    private ProgressBar progressFindIt;
    /**
     * Starts as an empty list in onActivityCreated and is replaced by the response on success;
     * item lookups in onItemClick go through the list's adapter, not this field.
     */
    private List<Category> categoryList;

    public static FindItFragment newInstance() {
        return new FindItFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_findit, container, false);
        // Get tracker.
        Tracker t = GoogleAnalytics.getInstance(view.getContext()).newTracker(BuildConfig.GOOGLE_ANALYTICS_ID);
        // Set screen name.
        t.setScreenName("Find Screen");
        // Exception reporting is on, advertising ID collection is off, and automatic activity
        // tracking is off, so this screen is recorded only by the explicit screen view sent below.
        t.enableExceptionReporting(true);
        t.enableAdvertisingIdCollection(false);
        t.enableAutoActivityTracking(false);
        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        AdsUtil.LoadBannerAd(view, R.id.adView);

        // Kept in fields because onActivityCreated and the operation's callbacks, which run after
        // onCreateView, use them.
        listFindit = (ListView) view.findViewById(R.id.listFindit);
        progressFindIt = (ProgressBar) view.findViewById(R.id.progressFindit);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        listFindit.setOnItemClickListener(this);

        categoryList = new ArrayList<Category>();

        mOperationFind = new OperationFindCategories();
        mOperationFind.setCallback(new BaseOperation.Callback<List<Category>>() {
            @Override
            public void onSuccess(boolean checked, List<Category> response) {
                // A result with checked false is ignored and the progress bar stays. isAdded drops
                // results that arrive after the fragment left its activity, when getActivity()
                // would return null.
                if (checked && isAdded()) {
                    categoryList = response;
                    progressFindIt.setVisibility(View.GONE);
                    listFindit.setVisibility(View.VISIBLE);
                    listFindit.setAdapter(new CategoryAdapter(categoryList,
                            getActivity()));
                }
            }

            @Override
            public void onError(Throwable error) {
                // On error no adapter is set, so the list becomes visible with no rows.
                if (isAdded()) {
                    progressFindIt.setVisibility(View.GONE);
                    listFindit.setVisibility(View.VISIBLE);
                }
            }
        });
        mOperationFind.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mOperationFind != null) {
            // The callback is cleared before cancel so the operation keeps no reference to this
            // fragment's callback.
            mOperationFind.setCallback(null);
            mOperationFind.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the CategoryAdapter set in onSuccess, with position indexing its
        // data.
        int categoryId = ((Category) parent.getAdapter().getItem(position)).getCategoryId();
        int totalSub = ((Category) parent.getAdapter().getItem(position)).getTotalSub();
        Log.d("categoryId", "" + categoryId);
        Log.d("totalSub", "" + totalSub);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The sub-count picks the next screen: categoryId 12 with totalSub 3 opens
            // SubFindItFragment.newInstance("12"), and totalSub 0 (or a negative value) opens
            // DetailFragment.newInstance("12").
            if (totalSub > 0) {

                // add, not replace, leaves this fragment under the new one, and the back-stack
                // entry lets Back remove the new one again.
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameContainer,
                                SubFindItFragment.newInstance(String.valueOf(categoryId)), "SubFindItFragment")
                        .addToBackStack("SubFindItFragment")
                        .commit();
            } else {
                activity.getSupportFragmentManager().beginTransaction()
                        .add(R.id.frameContainer,
                                DetailFragment.newInstance(String.valueOf(categoryId)), "DetailFragment")
                        .addToBackStack("DetailFragment")
                        .commit();
            }
        }
    }
}
