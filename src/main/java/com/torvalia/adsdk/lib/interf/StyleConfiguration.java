package com.torvalia.adsdk.lib.interf;

/**
 * The style a self-rendered ad is drawn with.
 */
public interface StyleConfiguration {
}
