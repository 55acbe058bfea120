/*
 * Keeps one process-wide holder that starts the TT SDK and hands out TTAdNative instances. init
 * builds a TTAdConfig from the given app id and from PtgAdSdk's app name and debug flag. The SDK's
 * success callback then sets the shared initialized flag. createAdNative reads that flag, so it
 * yields an instance only after a successful init has reported back.
 */
package com.torvalia.tt.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.utils.Logger;

/**
 * Sets the TT SDK up once, for the app id of the first TT policy item it is given, and makes the
 * loaders' TTAdNative.
 */
public class TTAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";
    private static final TTAdManagerHolder instance = new TTAdManagerHolder();

    /**
     * Volatile because the SDK callback writes it while createAdNative reads it without taking the
     * lock.
     */
    private volatile boolean initialized;

    public static TTAdManagerHolder get() {
        return instance;
    }

    /**
     * A failed set-up is tried again on the next call.
     */
    public synchronized void init(Context context, String appId) {
        // Once success has been reported, later calls return at once, so an app id passed later is
        // ignored.
        if (initialized) {
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(appId)
                .appName(PtgAdSdk.getConfig().getAppName())
                .debug(PtgAdSdk.getConfig().isDebug())
                .build();
        TTAdSdk.init(context.getApplicationContext(), config, new TTAdSdk.InitCallback() {
            @Override
            public void success() {
                // Only success sets the flag, so after a fail callback the next init call starts
                // the SDK again.
                initialized = true;
            }

            @Override
            public void fail(int code, String msg) {
                Logger.e(TAG, "tt init failed: " + code + " " + msg);
            }
        });
    }

    /**
     * Null before the SDK is set up.
     */
    public TTAdNative createAdNative(Context context) {
        return initialized ? TTAdSdk.getAdManager().createAdNative(context) : null;
    }
}
