/*
 * Wraps a TT reward video ad and its slot so the ad filter can ask for the ad's details, which are
 * parsed only when getAdInfo is called.
 */
package com.torvalia.tt.filter;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.tt.utils.TTAdInfoUtils;

public class TTRewardVideoAdFilterAdapter implements AdFilterAdapter {

    private final AdSlot adSlot;
    private final TTRewardVideoAd ad;

    public TTRewardVideoAdFilterAdapter(AdSlot adSlot, TTRewardVideoAd ad) {
        this.adSlot = adSlot;
        this.ad = ad;
    }

    @Override
    public AdInfo getAdInfo() {
        // Parses on every call and keeps nothing, so each call reads the ad afresh.
        return TTAdInfoUtils.parseTTRewardVideoAd(adSlot, ad);
    }
}
