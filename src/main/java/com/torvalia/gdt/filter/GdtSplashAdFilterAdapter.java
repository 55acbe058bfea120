/*
 * Gives the filter the AdInfo of a GDT splash ad, built from the slot and the ad.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.gdt.utils.GdtAdInfoUtils;
import com.qq.e.ads.splash.SplashAD;

public class GdtSplashAdFilterAdapter implements AdFilterAdapter {

    private AdSlot adSlot;
    private SplashAD ad;

    public GdtSplashAdFilterAdapter(AdSlot adSlot, SplashAD ad) {
        this.adSlot = adSlot;
        this.ad = ad;
    }

    @Override
    public AdInfo getAdInfo() {
        // Nothing is cached: each call parses the slot and ad anew.
        return GdtAdInfoUtils.parseSplashAd(adSlot, ad);
    }
}
