// Stand-in for Tencent's GDT ad SDK: its init, which keeps the media's app id for the ads that do not take one.
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static volatile String appId;

    public static void init(Context context, String appId) {
        GDTAdSdk.appId = appId;
    }

    /**
     * The app id given to init, null before it.
     */
    public static String getAppId() {
        return appId;
    }
}
