/*
 * Sends one GET per tracking URL on background threads, each carrying the action, the request's
 * tracking values and optionally the ad's json. The parameters are read once per call, and every
 * URL in that call gets the same values. Each hit is a separate background task. A hit's outcome
 * goes only to the log, and nothing is retried or returned to the caller.
 */
package com.torvalia.adsdk.lib.tracking;

import android.net.Uri;

import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Sends tracking hits: one GET per URL, off the main thread, with the action and the tracking data
 * in the query. A failed hit is logged and dropped.
 */
public class TrackingManager {

    private static final String TAG = "TrackingManager";
    /**
     * Created eagerly at class load, so get() never returns null.
     */
    private static final TrackingManager instance = new TrackingManager();

    public static TrackingManager get() {
        return instance;
    }

    public void doActionTracking(List<String> urls, String action, TrackingData trackingData) {
        doActionTracking(urls, action, trackingData, null);
    }

    /**
     * The json, when given, is the ad's info and goes along as the "json" parameter.
     */
    public void doActionTracking(List<String> urls, String action, TrackingData trackingData, String json) {
        // With no URLs the call returns before touching trackingData, so nothing is read or sent.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Read now: the data is shared and later reports change it.
        Map<String, String> params = trackingData.toParams();
        for (String url : urls) {
            // buildUpon keeps any query already in the URL. The action comes first, and
            // appendQueryParameter encodes each value.
            Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("action", action);
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Values that are still unset, such as a null uid or adKey, are left out rather
                // than sent empty.
                if (param.getValue() != null) {
                    builder.appendQueryParameter(param.getKey(), param.getValue());
                }
            }
            if (json != null) {
                builder.appendQueryParameter("json", json);
            }
            // Final so the anonymous Runnable can capture the finished URL.
            final String hit = builder.build().toString();
            // One task per URL with no ordering between them, so hits of one call may arrive in
            // any order.
            ThreadUtils.runBackground(new Runnable() {
                @Override
                public void run() {
                    send(hit);
                }
            });
        }
    }

    private static void send(String hit) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(hit).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // getResponseCode sends the GET and waits for the status. The body is never read.
            int code = connection.getResponseCode();
            // Only 4xx and 5xx answers are logged. Other codes pass silently.
            if (code >= 400) {
                Logger.e(TAG, "tracking answered " + code + ": " + hit);
            }
        } catch (Exception e) {
            // Timeouts, bad URLs and I/O errors end up here. They are logged and not rethrown, so
            // the background thread carries on.
            Logger.e(TAG, "tracking failed: " + hit + " " + e);
        } finally {
            if (connection != null) {
                // Runs on success and on failure, and is skipped only when openConnection itself
                // threw.
                connection.disconnect();
            }
        }
    }
}
