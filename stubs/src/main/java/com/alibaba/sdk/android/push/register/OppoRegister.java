// Stand-in for Alibaba push's OPPO channel: register keeps the OPPO app key and secret.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class OppoRegister {

    private static String appKey;
    private static String appSecret;

    public static void register(Context context, String appKey, String appSecret) {
        // Only keeps the key and secret, while the real call registers the OPPO push channel.
        OppoRegister.appKey = appKey;
        OppoRegister.appSecret = appSecret;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }
}
