/*
 * Gives the filter the AdInfo of a GDT unified banner, built from the slot and the view.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.gdt.utils.GdtAdInfoUtils;
import com.qq.e.ads.banner2.UnifiedBannerView;

public class GdtUnifiedBannerAdFilterAdapter implements AdFilterAdapter {

    private AdSlot adSlot;
    private UnifiedBannerView ad;

    public GdtUnifiedBannerAdFilterAdapter(AdSlot adSlot, UnifiedBannerView ad) {
        this.adSlot = adSlot;
        this.ad = ad;
    }

    @Override
    public AdInfo getAdInfo() {
        // Nothing is cached: each call parses the slot and banner anew.
        return GdtAdInfoUtils.parseUnifiedBannerAd(adSlot, ad);
    }
}
