/*
 * Holds the API root as a compile-time constant that other code reads directly.
 */
package com.elledor.webtv.commonlib.base;

/**
 * The app's API root, EasyHttp's base URL; the same as the site setting site_base_url.
 */
public class BaseUrl {
    public static final String BASE_URL = "http://testapi.example/";
}
