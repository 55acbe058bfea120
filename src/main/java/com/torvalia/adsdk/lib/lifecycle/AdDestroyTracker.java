/*
 * Holds one ad for its whole life; Lifecycle calls onDestroy, which forwards straight to the ad's
 * destroy.
 */
package com.torvalia.adsdk.lib.lifecycle;

import com.torvalia.adsdk.lib.interf.PtgAd;

/**
 * Destroys an ad when the activity it was registered with is destroyed.
 */
public class AdDestroyTracker {

    private final PtgAd ad;

    public AdDestroyTracker(PtgAd ad) {
        this.ad = ad;
    }

    public void onDestroy() {
        ad.destroy();
    }
}
