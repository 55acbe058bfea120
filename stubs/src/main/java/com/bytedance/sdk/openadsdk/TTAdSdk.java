// Stand-in for the TT ad SDK: its set-up, kept in process; nothing leaves the machine.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

/**
 * Sets the SDK up for one app id and answers the callback at once, on the caller's thread.
 */
public final class TTAdSdk {

    private static TTAdManager adManager;

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * A config without an app id fails (code 4000) and leaves the SDK as it was.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        if (TextUtils.isEmpty(config.appId)) {
            callback.fail(4000, "appId is empty");
            return;
        }
        adManager = new TTAdManager();
        callback.success();
    }

    /**
     * Null until init succeeds.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
