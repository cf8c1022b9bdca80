/*
 * Shows the user's favourite businesses as a tappable list and opens a BusinessFragment for the
 * chosen one. onCreateView inflates the layout, sends one screen view, loads the banner and finds
 * the views. onActivityCreated reads the favourites from DataManager and turns each Business into
 * a Detail through a Gson JSON tree, so DetailAdapter can show them. A tap reads the listing id
 * back from that Detail.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.alvalix.shared.R;
import com.alvalix.shared.adapters.DetailAdapter;
import com.alvalix.shared.models.local.find.Business;
import com.alvalix.shared.models.local.search.Detail;
import com.alvalix.shared.utils.AdsUtil;
import com.alvalix.shared.utils.JsonUtil;
import com.alvalix.shared.utils.storage.DataManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private ListView listFavorite;
    private FrameLayout frameFavorites;
    private ArrayList<Detail> detailList;

    public static FavoritesFragment newInstance()
    {
        return new FavoritesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        Tracker tracker = GoogleAnalytics.getInstance(view.getContext()).newTracker("UA-00000000-0");
        tracker.setScreenName("Favorite Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        AdsUtil.LoadBannerAd(view, R.id.adView);
        listFavorite = (ListView)view.findViewById(R.id.listFavorite);
        frameFavorites = (FrameLayout)view.findViewById(R.id.frameFavorites);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // detailList is rebuilt from the stored favourites on every activity creation.
        detailList = new ArrayList<>();
        // A null list leads to an empty adapter rather than an error.
        List<Business> favorites = DataManager.getInstance().getUserFavoriteBusinessList();
        if (favorites != null) {
            for (Business business : favorites) {
                // Business and Detail share their other keys; only the id and the name differ.
                JsonObject json = JsonUtil.GSON.toJsonTree(business).getAsJsonObject();
                // addProperty replaces any member of the same name already in the tree, so both
                // keys hold the Business id and title when fromJson builds the Detail.
                json.addProperty("listing_ID", business.getId());
                json.addProperty("name", business.getTitle());
                detailList.add(JsonUtil.GSON.fromJson(json, Detail.class));
            }
        }
        listFavorite.setAdapter(new DetailAdapter(detailList, getActivity()));
        // Single choice mode lets one row stay checked after a tap.
        listFavorite.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listFavorite.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // add with a back-stack entry keeps the favourites list under the business page, so Back
        // returns to it.
        String listingId = ((Detail)parent.getAdapter().getItem(position)).getListingId();
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.frameContainer, BusinessFragment.newInstance(listingId), "BusinessFragment")
                .addToBackStack("BusinessFragment")
                .commit();
    }
}
