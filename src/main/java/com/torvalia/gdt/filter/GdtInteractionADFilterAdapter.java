/*
 * Gives the filter the AdInfo of a GDT interstitial, built from the slot and the ad it holds.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.gdt.utils.GdtAdInfoUtils;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public class GdtInteractionADFilterAdapter implements AdFilterAdapter {

    private AdSlot adSlot;
    private UnifiedInterstitialAD ad;

    public GdtInteractionADFilterAdapter(AdSlot adSlot, UnifiedInterstitialAD ad) {
        this.adSlot = adSlot;
        this.ad = ad;
    }

    @Override
    public AdInfo getAdInfo() {
        // Nothing is cached: every call passes the slot and ad to the parser again.
        return GdtAdInfoUtils.parseInteractionAD(adSlot, ad);
    }
}
