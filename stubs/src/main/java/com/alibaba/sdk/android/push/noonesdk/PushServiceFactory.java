// Stand-in for Alibaba push's PushServiceFactory: init makes the process's one CloudPushService.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static CloudPushService cloudPushService;

    public static void init(Context context) {
        cloudPushService = new CloudPushService();
    }

    /**
     * Null before init.
     */
    public static CloudPushService getCloudPushService() {
        return cloudPushService;
    }
}
