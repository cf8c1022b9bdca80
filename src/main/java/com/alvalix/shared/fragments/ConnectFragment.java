/*
 * Runs a small in-app browser: a WebView with back, forward, reload and stop buttons. onCreateView
 * inflates the layout, records one screen view, loads the banner and wires each button to its
 * handler. It then calls init to configure and load the page. Every handler and both
 * MyWebViewClient callbacks end in updateActionView, which enables or dims the arrows from the
 * WebView's history, so they follow both button presses and link navigation.
 */
package com.alvalix.shared.fragments;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.alvalix.shared.R;
import com.alvalix.shared.utils.AdsUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class ConnectFragment extends Fragment
{
    private ImageButton mBackBtn = null;
    private ImageButton mNextBtn = null;
    private ImageButton mReloadBtn = null;
    private ImageButton mCancelBtn = null;
    /**
     * Set in onCreateView; every handler and updateActionView read it, so none of them may run
     * before the view exists.
     */
    WebView wv;

    public static final ConnectFragment newInstance()
    {
        return new ConnectFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        Tracker tracker = GoogleAnalytics.getInstance(view.getContext()).newTracker("UA-00000000-0");
        tracker.setScreenName("Social Screen");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(false);
        tracker.enableAutoActivityTracking(false);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        AdsUtil.LoadBannerAd(view, R.id.adView);
        wv = (WebView) view.findViewById(R.id.webview_data);
        mBackBtn = (ImageButton) view.findViewById(R.id.btn_webback);
        mNextBtn = (ImageButton) view.findViewById(R.id.btn_webnext);
        mReloadBtn = (ImageButton) view.findViewById(R.id.btn_webreload);
        mCancelBtn = (ImageButton) view.findViewById(R.id.btn_webcancel);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonBackClicked(v);
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonNextClicked(v);
            }
        });

        mReloadBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonReloadClicked(v);
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                buttonCancelClicked(v);
            }
        });
        // Must follow the findViewById calls because it dereferences wv and both arrow buttons;
        // with no history yet, both arrows start dimmed.
        updateActionView();
        init();
        return view;
    }

    public void buttonBackClicked(View v) {
        wv.goBack();
        // The history may change only once navigation begins; onPageStarted and onPageFinished
        // refresh the arrows again at that point.
        updateActionView();
    }

    public void buttonCancelClicked(View v) {
        // Stopping a load does not change the history, so this refresh normally leaves the arrows
        // as they were.
        wv.stopLoading();
        updateActionView();
    }

    public void buttonReloadClicked(View v) {
        wv.reload();
        updateActionView();
    }

    public void buttonNextClicked(View v) {
        wv.goForward();
        updateActionView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    public void init() {
        try {
            // The custom client keeps link navigation inside this WebView and routes page start
            // and finish events to updateActionView.
            wv.setWebViewClient(new MyWebViewClient());
            wv.setWebChromeClient(new WebChromeClient());
            wv.getSettings().setPluginState(WebSettings.PluginState.ON);
            wv.getSettings().setUseWideViewPort(true);
            // Wide viewport plus built-in zoom lets pages use their own viewport width and still
            // be pinch-zoomed.
            wv.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            wv.getSettings().setAllowFileAccess(false);
            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setAppCacheEnabled(true);

            // The call is made only on API levels above Honeycomb; false hides the on-screen zoom
            // buttons while pinch zoom keeps working.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                wv.getSettings().setDisplayZoomControls(false);
            }
        } catch (Exception e) {
        }
        // loadUrl sits outside the try, so the page still loads if a settings call throws.
        wv.loadUrl("http://www.city-portal.example/social/");
    }
    /*
	 * web view controller
	 */
    public class MyWebViewClient extends WebViewClient {

        /**
         * Fires as a navigation begins, so the arrows reflect the new history entry before the
         * page finishes.
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            updateActionView();
        }

        public void onPageFinished(WebView view, String url) {
            updateActionView();
        }
    }


    private void updateActionView() {

        // An available step is enabled at full opacity; an unavailable one is disabled and drawn
        // at half opacity.
        if (wv.canGoBack()) {
            mBackBtn.setEnabled(true);
            mBackBtn.setAlpha(1.0f);
        } else {
            mBackBtn.setEnabled(false);
            mBackBtn.setAlpha(0.5f);
        }

        if (wv.canGoForward()) {
            mNextBtn.setEnabled(true);
            mNextBtn.setAlpha(1.0f);
        } else {
            mNextBtn.setEnabled(false);
            mNextBtn.setAlpha(0.5f);
        }
    }
}
