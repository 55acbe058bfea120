// Stand-in for Alibaba push's Huawei channel: register keeps that it was registered.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;

public class HuaWeiRegister {

    private static boolean registered;

    public static void register(Application application) {
        // Only sets a flag, while the real call sets up the Huawei push channel.
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
