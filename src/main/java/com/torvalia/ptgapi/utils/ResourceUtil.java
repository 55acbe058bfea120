package com.torvalia.ptgapi.utils;

/**
 * The SDK's lookup of resource ids by name, for the screens of the own-API ads.
 */
public class ResourceUtil extends com.torvalia.adsdk.lib.utils.ResourceUtil {
}
