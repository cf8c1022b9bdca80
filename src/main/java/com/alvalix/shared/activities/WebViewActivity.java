package com.alvalix.shared.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvalix.shared.R;
import com.alvalix.shared.utils.CustomizedApplication;

/**
 * Shows the page named by the "webUrl" extra. Links tapped inside the page open in the same view.
 */
public class WebViewActivity extends AppCompatActivity {

    public static final String WEB_URL = "webUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra(WEB_URL));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // any activity's start and stop is counted in order to detect if the application is in background
        CustomizedApplication.activityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CustomizedApplication.activityStopped();
    }
}
