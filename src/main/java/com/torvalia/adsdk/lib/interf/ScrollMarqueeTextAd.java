/*
 * Ad type that combines self-rendered ad behavior with scrolling-marquee styling.
 */
package com.torvalia.adsdk.lib.interf;

public interface ScrollMarqueeTextAd extends PtgSelfRenderAd, ScrollMarquessTextStyle {


}
