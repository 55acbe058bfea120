/*
 * Shows a web page in a WebView that fills the activity and is released when the activity is
 * destroyed.
 */
package com.torvalia.ptgapi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The ad's page: a WebView on the "url" extra, links opening in it.
 */
public class PtgLandingPageActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Without a WebViewClient, a tapped link would leave the app for an external browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView releases its resources while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
