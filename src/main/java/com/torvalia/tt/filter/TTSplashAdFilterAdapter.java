/*
 * Wraps a TT splash ad and its slot so the ad filter can ask for the ad's details, which are
 * parsed only when getAdInfo is called.
 */
package com.torvalia.tt.filter;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.tt.utils.TTAdInfoUtils;

public class TTSplashAdFilterAdapter implements AdFilterAdapter {

    private final AdSlot adSlot;
    private final TTSplashAd ad;

    public TTSplashAdFilterAdapter(AdSlot adSlot, TTSplashAd ad) {
        this.adSlot = adSlot;
        this.ad = ad;
    }

    @Override
    public AdInfo getAdInfo() {
        // Parses on every call and keeps nothing, so each call reads the ad afresh.
        return TTAdInfoUtils.parseTTSplashAd(adSlot, ad);
    }
}
