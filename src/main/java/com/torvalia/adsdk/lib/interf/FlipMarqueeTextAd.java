package com.torvalia.adsdk.lib.interf;

/**
 * 翻页跑马灯的接口
 */
public interface FlipMarqueeTextAd extends PtgSelfRenderAd, FlipMarquessTextStyle {

}
