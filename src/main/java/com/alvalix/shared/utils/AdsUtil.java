/*
 * Loads a smart banner into a publisher ad view found in a layout, using an ad request built with
 * no extra targeting.
 */
package com.alvalix.shared.utils;

import android.support.annotation.NonNull;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class AdsUtil {
    public static void LoadBannerAd(View containerView, int viewAd)
    {
        // viewAd must be the id of a PublisherAdView inside containerView, or the cast or the
        // calls after it fail.
        PublisherAdView mPublisherAdView = (PublisherAdView)containerView.findViewById(viewAd);
        PublisherAdRequest request = AdsUtil.GetAdRequest();
        mPublisherAdView.setAdSizes(AdSize.SMART_BANNER);
        mPublisherAdView.loadAd(request);
    }
    @NonNull
    public static PublisherAdRequest GetAdRequest() {
        return new PublisherAdRequest.Builder()
                .build();
    }
}
