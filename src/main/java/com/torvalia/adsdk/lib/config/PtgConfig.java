package com.torvalia.adsdk.lib.config;

/**
 * A consumer's own settings carried by an AdSlot and read back with AdSlot.getConfig(Class).
 */
public interface PtgConfig {
}
