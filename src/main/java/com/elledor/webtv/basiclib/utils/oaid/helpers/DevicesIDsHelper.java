/*
 * getOaid returns at once, and the id reaches the updater later from the service's listener.
 * Callers therefore wait for onIdsAvailable rather than reading a result.
 */
package com.elledor.webtv.basiclib.utils.oaid.helpers;

import android.content.Context;

import androidx.annotation.NonNull;

import oaid.OaidService;

/**
 * Asks the device's advertising-id (OAID) service for the id and hands it to the updater.
 */
public class DevicesIDsHelper {

    private final AppIdsUpdater appIdsUpdater;

    public DevicesIDsHelper(AppIdsUpdater appIdsUpdater) {
        this.appIdsUpdater = appIdsUpdater;
    }

    public void getOaid(Context context) {
        OaidService.requestOaid(new OaidService.Listener() {
            @Override
            public void onOaid(String oaid) {
                appIdsUpdater.onIdsAvailable(oaid);
            }
        });
    }

    /**
     * Callers implement this to receive the id, which the annotation marks as non-null.
     */
    public interface AppIdsUpdater {
        void onIdsAvailable(@NonNull String oaid);
    }
}
