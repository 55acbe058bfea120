// Stand-in for Tencent's GDT ad SDK: its init, which keeps the media's app id for the ads that do not take one.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

public class GDTAdSdk {

    private static volatile String appId;

    /**
     * The context is ignored here and only the app id is kept, unlike the real SDK, whose init
     * uses that context to set itself up.
     */
    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /**
     * The app id given to init, null before it.
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * How every ad of this stand-in answers a load: 4001 without an app id or a pos id, 5004 (no
     * fill) for a pos id starting with "empty", else null, and the ad loads.
     */
    public static AdError loadError(String appId, String posId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return new AdError(4001, "app id or pos id missing");
        }
        return posId.startsWith("empty") ? new AdError(5004, "no ad") : null;
    }
}
