/*
 * Fallback render provider that loads nothing: each load method passes error code 50006 and a
 * message saying init was not run to a non-null listener, and returns without any callback when
 * the listener is null. No ad object is ever created, so nothing needs to be destroyed afterwards.
 */
package com.torvalia.adsdk.lib.provider.render;

import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.model.AdSlot;

/**
 * @ Description default empty provider
 */
public class DefaultPtgRenderProvider implements PtgRenderAd {

    @Override
    public void loadBrandCard(Context context, AdSlot adSlot, BrandCardAdListener listener) {
        // With a null listener the request is dropped silently, so callers that pass null get no
        // signal at all.
        if (null != listener) {
            listener.onError(50006, "PtgAdSdk.init is not executed, skip PtgRenderProvider.loadBrandCard(Context, AdSlot, BrandCardAdListener)");
        }
    }

    @Override
    public void loadFlipMarqueeText(Context context, AdSlot adSlot, FlipMarqueeAdListener listener) {
        if (null != listener) {
            listener.onError(50006, "PtgAdSdk.init is not executed, skip loadFlipMarqueeText.loadBrandCard(Context, AdSlot, FlipMarqueeAdListener)");
        }
    }

    @Override
    public void loadScrollMarqueeText(Context context, AdSlot adSlot, ScrollMarqueeAdListener listener) {
        if (null != listener) {
            listener.onError(50006, "PtgAdSdk.init is not executed, skip PtgRenderProvider.loadScrollMarqueeText(Context, AdSlot, ScrollMarqueeAdListener)");
        }
    }

    @Override
    public String getName() {
        return "";
    }
}
