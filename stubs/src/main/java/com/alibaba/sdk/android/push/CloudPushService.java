// Stand-in for Alibaba push's CloudPushService: register gives this device a push id and answers onSuccess with it.
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {

    private String deviceId;

    /**
     * Never fails and answers at once with a new random id, while the real service registers over
     * the network.
     */
    public void register(Context context, CommonCallback callback) {
        deviceId = UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(deviceId);
    }

    /**
     * Null until registered.
     */
    public String getDeviceId() {
        return deviceId;
    }
}
