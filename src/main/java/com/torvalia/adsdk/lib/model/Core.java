package com.torvalia.adsdk.lib.model;

import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

/**
 * The own-API consumer's engine, loaded at run time: it answers both the render and the native
 * loads.
 */
public interface Core extends PtgRenderAd, PtgAdNative {
}
