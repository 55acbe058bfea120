/*
 * Both hooks get the same arguments: the context, the slot of the new load and the cached ad of
 * type T.
 */
package com.torvalia.adsdk.lib.interf;

import android.content.Context;

import com.torvalia.adsdk.lib.model.AdSlot;

/**
 * Called around serving a cached ad to a new load of a slot.
 */
public interface AdLoadCallback<T> {

    void onBeforeLoadCacheAd(Context context, AdSlot adSlot, T cacheAd);

    void onAfterLoadCacheAd(Context context, AdSlot adSlot, T cacheAd);
}
