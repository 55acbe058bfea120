/*
 * getReference exposes the wrapped consumer object and requestCachedAds the other ads of its load,
 * while the two hooks bracket serving one of those ads to a new load of the slot.
 */
package com.torvalia.adsdk.lib.interf;

import android.content.Context;

import com.torvalia.adsdk.lib.model.AdSlot;

import java.util.Collection;

/**
 * Express ad that wraps a consumer's own ad object and carries the other ads of the same load, which
 * the SDK serves to later loads of the slot.
 */
public interface PtgNativeExpressAdWrapper extends PtgNativeExpressAd {

    Object getReference();

    Collection<PtgNativeExpressAd> requestCachedAds();

    void onBeforeLoadCacheAd(Context context, AdSlot adSlot);

    void onAfterLoadCacheAd(Context context, AdSlot adSlot);
}
