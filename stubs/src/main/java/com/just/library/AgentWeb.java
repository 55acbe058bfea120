// Stand-in for AgentWeb (com.just.library): C(activity) starts the builder, S gives the parent, and the last call, a(url), adds a WebView to the parent and loads the URL.
package com.just.library;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder C(Activity activity) {
        return new AgentBuilder(activity);
    }

    public static class AgentBuilder {

        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;

        private AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public AgentBuilder S(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        // c() default indicator, a() its colour, d() create, b() ready: the stand-in draws no
        // indicator and makes the WebView in the last call.
        public AgentBuilder c() {
            return this;
        }

        public AgentBuilder a() {
            return this;
        }

        public AgentBuilder d() {
            return this;
        }

        public AgentBuilder b() {
            return this;
        }

        public AgentWeb a(String url) {
            // The WebView keeps Android's defaults here: JavaScript off and no WebViewClient, so a
            // tapped link leaves for a browser. AgentWeb sets up both, so pages load inside the
            // view.
            WebView webView = new WebView(activity);
            parent.addView(webView, layoutParams);
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
