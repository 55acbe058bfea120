/*
 * Gives the filter the AdInfo of a GDT native express view, built from the slot and that view.
 */
package com.torvalia.gdt.filter;

import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.gdt.utils.GdtAdInfoUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

public class GdtNativeExpressADFilterAdapter implements AdFilterAdapter {

    private AdSlot adSlot;
    private NativeExpressADView ad;

    public GdtNativeExpressADFilterAdapter(AdSlot adSlot, NativeExpressADView ad) {
        this.adSlot = adSlot;
        this.ad = ad;
    }

    @Override
    public AdInfo getAdInfo() {
        // Nothing is cached: every call passes the slot and view to the parser again.
        return GdtAdInfoUtils.parseNativeExpressAD(adSlot, ad);
    }
}
