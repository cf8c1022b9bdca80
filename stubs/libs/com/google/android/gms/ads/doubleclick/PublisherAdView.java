// Stand-in for the ad service's PublisherAdView (no ad service here): a view that layouts inflate,
// which shows nothing, takes no room when wrap_content, and calls no network.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import java.util.Arrays;

public class PublisherAdView extends View {
    private static final String TAG = "PublisherAdView";

    private AdSize[] mAdSizes = new AdSize[0];

    public PublisherAdView(Context context) {
        super(context);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublisherAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdSizes(AdSize... adSizes) {
        mAdSizes = adSizes.clone();
    }

    /**
     * No ad is fetched; the request is only logged.
     */
    public void loadAd(PublisherAdRequest request) {
        Log.d(TAG, "loadAd " + Arrays.toString(mAdSizes) + ": no ad is shown by this stand-in");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
