/*
 * Ad type that combines self-rendered ad behavior with brand-card styling and adds nothing else.
 */
package com.torvalia.adsdk.lib.interf;

public interface BrandCardAd extends PtgSelfRenderAd, BrandCardStyle {


}
