// Stand-in for Tencent's DK ad SDK: its ad manager, reporting ad events to the device log.
package com.tencent.tmsecure.dksdk.ad;

import android.util.Log;

import com.tmsdk.module.ad.StyleAdEntity;

/**
 * Reports what happened to a DK ad. The real SDK sends the events to its service; this stand-in
 * writes them to the device log, so nothing leaves the machine.
 */
public class DkTmAdManage {

    private static final String TAG = "DkTmAdManage";

    public void onAdShow(StyleAdEntity entity) {
        report("show", entity);
    }

    public void onAdClick(StyleAdEntity entity) {
        report("click", entity);
    }

    public void onAdDownBegin(StyleAdEntity entity) {
        report("download begin", entity);
    }

    public void onAdDownSucess(StyleAdEntity entity, String path) {
        report("download success " + path, entity);
    }

    public void onAdAppInstall(StyleAdEntity entity) {
        report("app install", entity);
    }

    public void onAdAppActive(StyleAdEntity entity) {
        report("app active", entity);
    }

    private static void report(String event, StyleAdEntity entity) {
        Log.i(TAG, event + ": " + (entity == null ? null : entity.l));
    }
}
