/*
 * Menu screen that reacts to EventBus events by stacking fragments in frameContainer. When a news
 * detail opens, it may fetch a full-screen slider ad and show it through FullScreenSliderActivity.
 * Registration with the default bus happens in onCreate and is undone in onDestroy, each guarded
 * by isRegistered so neither runs twice. isAdsLoading lets only one slider request run at a time
 * and is cleared on both success and error. onStart checks the app-wide background state before
 * counting this activity as started.
 */
package com.alvalix.shared.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.alvalix.shared.R;
import com.alvalix.shared.events.OpenNewsDetailEvent;
import com.alvalix.shared.events.OpenTickerCategoryEvent;
import com.alvalix.shared.fragments.NewsDetailFragment;
import com.alvalix.shared.fragments.SubFindItFragment;
import com.alvalix.shared.models.local.find.Category;
import com.alvalix.shared.models.local.general.Slider;
import com.alvalix.shared.operations.BaseOperation;
import com.alvalix.shared.operations.general.OperationFullScreenSlidersHome;
import com.alvalix.shared.utils.AdsManager;
import com.alvalix.shared.utils.CustomizedApplication;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuActivity extends BaseMenuActivity {

    private OperationFullScreenSlidersHome mOperationSlidersHome;
    /**
     * True from execute() until the operation reports success or error. Further ad requests are
     * ignored meanwhile.
     */
    private boolean isAdsLoading = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked before activityStarted(), so a return from background is still seen. Click
        // counts reset only then, not on in-app navigation.
        if (CustomizedApplication.isApplicationOnBackground()) {
            AdsManager.getInstance().resetClickCounts();
        }
        // any activity's start and stop is counted in order to detect if the application is in background
        CustomizedApplication.activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CustomizedApplication.activityStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOperationSlidersHome != null) {
            // The callback is detached before cancelling, so a late result cannot open an ad from
            // a destroyed activity.
            mOperationSlidersHome.setCallback(null);
            mOperationSlidersHome.cancel();
        }
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    private void loadFullScreenAd() {
        if (!isAdsLoading) {
            isAdsLoading = true;
            mOperationSlidersHome = new OperationFullScreenSlidersHome();
            // The callback runs after the request completes and clears the loading flag on either
            // outcome.
            mOperationSlidersHome.setCallback(new BaseOperation.Callback<List<Slider>>() {
                @Override
                public void onSuccess(boolean status, List<Slider> response) {
                    isAdsLoading = false;
                    // show ads only when activity is not finishing
                    if (status && !isFinishing() && response != null && !response.isEmpty()) {
                        // Only the first slider's portrait image is used. A null or empty URL
                        // shows nothing, because TextUtils.isEmpty covers both.
                        Slider slider = response.get(0);
                        String interstitialAdUrl = slider.getPortraitImageUrl();
                        if (!TextUtils.isEmpty(interstitialAdUrl)) {
                            FullScreenSliderActivity.open(MenuActivity.this, interstitialAdUrl);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    isAdsLoading = false;
                }
            });
            mOperationSlidersHome.execute();
        }
    }

    /**
     * MAIN delivery runs fragment transactions on the UI thread whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenNewsDetailEvent(OpenNewsDetailEvent event) {
        // Hides the drawer indicator while the detail fragment is on top.
        actionBarDraweToggleMenu.setDrawerIndicatorEnabled(false);
        NewsDetailFragment newFragment = NewsDetailFragment.newInstance(event.getArticleUrl(), event.getTickerCategory());
        // Add the fragment to the container
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameContainer, newFragment, "newsDetailFragment")
                .addToBackStack("newsDetailFragment")
                .commitAllowingStateLoss();

        // AdsManager decides whether this click should show a full screen ad
        boolean needTrack = AdsManager.getInstance().trackNewClick();
        // The ad fetch starts only after the fragment is added, so the ad opens over the detail
        // screen.
        if (needTrack) {
            loadFullScreenAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTickerCategoryEvent(OpenTickerCategoryEvent tickerCategoryEvent) {
        Category tickerCategory = tickerCategoryEvent.getTickerCategory();
        // Unlike the news detail, this uses commit(), which throws IllegalStateException if it
        // runs after the activity state has been saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frameContainer, SubFindItFragment.newInstance(String.valueOf(tickerCategory.getCategoryId())), "SubFindItFragment")
                .addToBackStack("SubFindItFragment")
                .commit();
    }

}
