/*
 * Three fixed values naming the network behind an ad; PTG_API is the own API.
 */
package com.torvalia.adsdk.lib.model;

/**
 * The consumer (ad network) an ad comes from.
 */
public enum Consumer {
    GDT,
    TT,
    PTG_API
}
