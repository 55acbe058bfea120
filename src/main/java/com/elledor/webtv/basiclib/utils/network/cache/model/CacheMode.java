/*
 * Lists the cache modes a request can use; only NO_CACHE exists.
 */
package com.elledor.webtv.basiclib.utils.network.cache.model;

/**
 * How EasyHttp's requests use the cache.
 */
public enum CacheMode {
    NO_CACHE
}
