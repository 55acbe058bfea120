// Stand-in for Alibaba push's vivo channel: register keeps that it was registered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class VivoRegister {

    private static boolean registered;

    public static void register(Context context) {
        // Only sets a flag, while the real call registers the vivo push channel.
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
