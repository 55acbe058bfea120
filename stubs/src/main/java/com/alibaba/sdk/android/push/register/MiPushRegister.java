// Stand-in for Alibaba push's Xiaomi channel: register keeps the Xiaomi app id and key.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    private static String appId;
    private static String appKey;

    public static void register(Context context, String appId, String appKey) {
        // Only keeps the id and key, while the real call registers the Xiaomi push channel.
        MiPushRegister.appId = appId;
        MiPushRegister.appKey = appKey;
    }

    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }
}
