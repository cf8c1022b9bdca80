/*
 * Shows one flip page made of two halves, each either a news teaser in a child NewsTeaserFragment
 * or a publisher ad view. The two teasers come from arguments in onCreate or from setDtos when the
 * adapter reuses the page. onCreateView puts a child fragment in both halves and then lays them
 * out through updateUi. updateUIHalf shows the fragment or the ad according to each teaser's type.
 */
package com.alvalix.shared.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvalix.shared.R;
import com.alvalix.shared.models.local.teaser.NewsTeaser;
import com.alvalix.shared.models.local.teaser.Teaser;
import com.alvalix.shared.utils.ViewUtil;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public abstract class BaseNewsListPageFragment extends Fragment {
    protected static final String ARG_DTO1 = "dto1";
    protected static final String ARG_DTO2 = "dto2";

    protected Teaser mDto1;
    protected Teaser mDto2;

    protected NewsTeaserFragment topFragment;
    protected NewsTeaserFragment bottomFragment;

    protected PublisherAdView topAd;
    protected PublisherAdView bottomAd;

    public void setDtos(Teaser dto1, Teaser dto2){
        mDto1 = dto1;
        mDto2 = dto2;

        updateUi(getView());
    }

    /**
     * The top half always follows mDto1 and the bottom half mDto2.
     */
    private void updateUi(View view){
        updateUIHalf(view, mDto1, R.id.topHalf, R.id.topAd, R.id.topAdScrollView, topFragment);
        updateUIHalf(view, mDto2, R.id.bottomHalf, R.id.bottomAd, R.id.bottomAdScrollView, bottomFragment);
    }

    private void updateUIHalf(View view, Teaser dto, int frameId, int adId, int adScrollViewId, NewsTeaserFragment fragment){
        // Any teaser that is not a NewsTeaser, including null, is treated as an ad slot.
        boolean isNews = dto instanceof NewsTeaser;
        ViewUtil.toggleViewVisibility(view, frameId, isNews);
        ViewUtil.toggleViewVisibility(view, adId, !isNews);
        ViewUtil.toggleViewVisibility(view, adScrollViewId, !isNews);
        if (isNews) {
            // A child fragment that is not yet attached is skipped here.
            if (fragment != null && fragment.isAdded()) {
                updateFragmentData(fragment);
                fragment.updateUI((NewsTeaser) dto);
            }
        }else {
            PublisherAdView ad = (PublisherAdView) view.findViewById(adId);
            // Each time a half shows an ad, a new medium-rectangle ad request is made for it.
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            ad.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            ad.loadAd(adRequest);
        }
    }

    /**
     * A hook that lets subclasses adjust the child fragment just before it gets new teaser data.
     */
    protected void updateFragmentData(NewsTeaserFragment fragment) {
        // NOOP
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            mDto1 = (Teaser)getArguments().getSerializable(ARG_DTO1);
            mDto2 = (Teaser)getArguments().getSerializable(ARG_DTO2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news_list_page, container, false);

        // An ad slot still gets a blank teaser fragment, so the half has a fragment to fill if a
        // later setDtos puts news there.
        if(mDto1 instanceof NewsTeaser) {
            this.topFragment = getFragment((NewsTeaser) mDto1);
        } else {
            this.topFragment = new NewsTeaserFragment();
        }

        if(mDto2 instanceof NewsTeaser) {
            this.bottomFragment = getFragment((NewsTeaser) mDto2);
        } else {
            this.bottomFragment = new NewsTeaserFragment();
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Replace drops the children a recreated page got back from its saved state.
        fragmentTransaction.replace(R.id.topHalf, topFragment);
        fragmentTransaction.replace(R.id.bottomHalf, bottomFragment);
        // commit runs the transaction later on the main thread, so the updateUi call below only
        // sets visibility and ads, and skips the child fragments that are not yet added.
        fragmentTransaction.commit();

        topAd=(PublisherAdView)view.findViewById(R.id.topAd) ;
        bottomAd=(PublisherAdView)view.findViewById(R.id.bottomAd);

        updateUi(view);
        return view;
    }

    /**
     * Subclasses build the teaser fragment for a news half.
     */
    protected abstract NewsTeaserFragment getFragment(NewsTeaser dto);
}
