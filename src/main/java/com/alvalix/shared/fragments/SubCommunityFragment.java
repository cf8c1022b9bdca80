/*
 * Loads one community record by the id passed to newInstance and fills an image, a title, a long
 * description and two link rows from its data. The fetch starts in onActivityCreated, and its
 * callback updates views only while the fragment is added. Both link texts act the same on click.
 * If the record gave a web address, it opens in WebViewActivity; otherwise a SubFindItFragment for
 * the record's listing id is stacked on top. onDestroy detaches the callback and cancels the
 * fetch.
 */
package com.alvalix.shared.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alvalix.shared.R;
import com.alvalix.shared.activities.WebViewActivity;
import com.alvalix.shared.models.local.community.DetailCommunity;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.community.OperationDetailCommunity;
import com.alvalix.shared.utils.AdsUtil;

/**
 * Fragment to show a specific community information
 */
public class SubCommunityFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the id of the community to load.
     */
    public static final String FATHER_ID = "father_id";
    private String id;
    private ImageView imageCommunity;
    private TextView nameCommunity;
    private TextView descriptionCommunity;
    private TextView linkCommunity;
    private TextView otherLinkCommunity;
    private LinearLayout linearLink, linearOtherLink;
    /**
     * These start empty. onClick opens the web view only when webUrl is non-empty, and otherwise
     * uses listingId.
     */
    private String webUrl = "";
    private String listingId = "";
    private OperationDetailCommunity mDetailsOperation;

    public static SubCommunityFragment newInstance(String paramId) {
        SubCommunityFragment fragment = new SubCommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FATHER_ID, paramId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once in onCreate; the fetch in onActivityCreated depends on it.
        id = getArguments().getString(FATHER_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subcommunity, container, false);
        imageCommunity = (ImageView) view.findViewById(R.id.imageCommunity);
        nameCommunity = (TextView) view.findViewById(R.id.nameCommunity);
        descriptionCommunity = (TextView) view.findViewById(R.id.descriptionCommunity);
        linkCommunity = (TextView) view.findViewById(R.id.linkCommunity);
        otherLinkCommunity = (TextView) view.findViewById(R.id.otherLinkCommunity);
        //Admob
        AdsUtil.LoadBannerAd(view, R.id.adView);

        linearLink = (LinearLayout) view.findViewById(R.id.linearLink);
        linearOtherLink = (LinearLayout) view.findViewById(R.id.linearOtherLink);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDetailsOperation = new OperationDetailCommunity();
        mDetailsOperation.setCallback(new BaseOperation.Callback<DetailCommunity>() {
            @Override
            public void onSuccess(boolean status, DetailCommunity community) {
                if (status) {
                    if (isAdded()) {
                        // Glide shows the placeholder until the image loads, then center-crops it
                        // into the view.
                        Glide.with(getActivity())
                                .load(community.getImageUrl())
                                .placeholder(R.drawable.image_placeholder)
                                .centerCrop()
                                .into(imageCommunity);
                        imageCommunity.setVisibility(View.VISIBLE);
                        nameCommunity.setText(community.getTitle());
                        descriptionCommunity.setText(community.getLongDescription());
                        String lisId = community.getListingId();
                        // A listing id wins over a listing URL. When the id is set, webUrl stays
                        // empty and both links lead to SubFindItFragment, even if a URL is also
                        // given.
                        if (!TextUtils.isEmpty(lisId)) {
                            listingId = lisId;
                            linearLink.setVisibility(View.VISIBLE);
                            linearOtherLink.setVisibility(View.VISIBLE);
                        } else {
                            String link = community.getListingUrl();
                            // webUrl is set only when there is no listing id and the URL is
                            // non-empty. With neither value, the link rows' visibility is left
                            // unchanged.
                            if (!TextUtils.isEmpty(link)) {
                                webUrl = link;
                                linearLink.setVisibility(View.VISIBLE);
                                linearOtherLink.setVisibility(View.VISIBLE);
                            }
                        }
                        // A missing name falls back to an empty string, so the links then show
                        // just a leading space.
                        String listingName = "";
                        if (!TextUtils.isEmpty(community.getListingName()))
                            listingName = community.getListingName();
                        linkCommunity.setText(" " + listingName);
                        otherLinkCommunity.setText(" " + listingName);
                        nameCommunity.setVisibility(View.VISIBLE);
                        descriptionCommunity.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
        mDetailsOperation.execute(id);
        // Both link texts share this fragment's onClick, which tells them apart by view id.
        linkCommunity.setOnClickListener(this);
        otherLinkCommunity.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDetailsOperation != null) {
            // The callback is cleared before cancel, so this fragment no longer receives the
            // result.
            mDetailsOperation.setCallback(null);
            mDetailsOperation.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The switch uses the clicked view's id; views other than the two links do nothing.
        switch (v.getId()) {
            case R.id.linkCommunity:
                // A web address opens in WebViewActivity as a separate activity. Otherwise the
                // listing is added over this fragment and can be left with Back.
                if (webUrl.length() > 0) {
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra(WebViewActivity.WEB_URL, webUrl);
                    getActivity().startActivity(i);
                } else
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.frameContainer, SubFindItFragment.newInstance(listingId), "SubFindItFragment")
                            .addToBackStack("SubFindItFragment")
                            .commit();
                break;
            case R.id.otherLinkCommunity:
                // Same routing as the first link, so either row leads to the same place.
                if (webUrl.length() > 0) {
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra(WebViewActivity.WEB_URL, webUrl);
                    getActivity().startActivity(i);
                } else
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .add(R.id.frameContainer, SubFindItFragment.newInstance(listingId), "SubFindItFragment")
                            .addToBackStack("SubFindItFragment")
                            .commit();
                break;
        }
    }


}
