/*
 * Shows the community categories fetched by OperationCommunity and opens a SubCommunityFragment
 * for the tapped one. onCreateView inflates the shared find-it layout, sends one screen view,
 * loads the banner and finds the views. onActivityCreated then starts the request, and its
 * callback swaps the progress bar for the list. onDestroy detaches that callback and cancels the
 * request, so a late result has nowhere to go.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.CommunityAdapter;
import com.alvalix.shared.models.local.community.Community;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.community.OperationCommunity;
import com.alvalix.shared.utils.AdsUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class CommunityFragment extends Fragment implements AdapterView.OnItemClickListener
{
    private ListView listCommunity;
    private ProgressBar progressFindit;
    /**
     * Holds the last successful response; it starts empty and is replaced as a whole, never
     * appended to.
     */
    private List<Community> community_dtos;
    private OperationCommunity mOperationCommunity;

    public static CommunityFragment newInstance()
    {
        return new CommunityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_findit, container, false);
        // Each view creation builds a new tracker and sends one screen-view hit, with
        // advertising-id collection and automatic activity tracking turned off.
        Tracker tracker = GoogleAnalytics.getInstance(view.getContext()).newTracker("UA-00000000-0");
        tracker.setScreenName("Discover Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        AdsUtil.LoadBannerAd(view, R.id.adView);
        listCommunity = (ListView)view.findViewById(R.id.listFindit);
        progressFindit = (ProgressBar)view.findViewById(R.id.progressFindit);
        return  view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        listCommunity.setOnItemClickListener(this);
        community_dtos = new ArrayList<>();
        mOperationCommunity = new OperationCommunity();
        mOperationCommunity.setCallback(new BaseOperation.Callback<List<Community>>()
        {
            @Override
            public void onSuccess(boolean status, List<Community> response)
            {
                // A result can arrive after the fragment has left its activity, and isAdded()
                // keeps the callback from touching views or getActivity() then. A false status
                // changes nothing, so the progress bar stays shown.
                if(status && isAdded())
                {
                    community_dtos = response;
                    progressFindit.setVisibility(View.GONE);
                    listCommunity.setVisibility(View.VISIBLE);
                    listCommunity.setAdapter(new CommunityAdapter(community_dtos, getActivity()));
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                if(isAdded())
                {
                    progressFindit.setVisibility(View.GONE);
                    listCommunity.setVisibility(View.VISIBLE);
                    // On failure the list is shown with an empty adapter rather than left hidden
                    // behind the progress bar.
                    listCommunity.setAdapter(new CommunityAdapter(new ArrayList<Community>(), getActivity()));
                }
            }
        });
        mOperationCommunity.execute();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(mOperationCommunity != null)
        {
            // Clearing the callback before cancelling keeps any result delivered during
            // cancellation from reaching this fragment.
            mOperationCommunity.setCallback(null);
            mOperationCommunity.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The adapter item is cast to Community, and its category id is passed on as a String,
        // e.g. 12 becomes "12".
        int categoryId = ((Community)parent.getAdapter().getItem(position)).getCategoryId();
        // add keeps this list under the new fragment, and the back-stack entry lets Back remove
        // SubCommunityFragment and show the list again.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.frameContainer, SubCommunityFragment.newInstance(String.valueOf(categoryId)), "SubCommunityFragment")
                .addToBackStack("SubCommunityFragment")
                .commit();
    }
}
