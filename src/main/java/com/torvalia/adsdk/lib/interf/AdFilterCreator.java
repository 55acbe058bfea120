/*
 * T is the consumer's own ad type, handed in together with the slot it was loaded for.
 */
package com.torvalia.adsdk.lib.interf;

import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

/**
 * Builds the filter adapter of one consumer ad.
 */
public interface AdFilterCreator<T> {

    AdFilterAdapter create(AdSlot adSlot, T ad);
}
