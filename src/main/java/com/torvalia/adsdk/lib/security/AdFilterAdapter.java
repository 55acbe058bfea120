/*
 * Interface through which each consumer's adapter supplies an AdInfo on request.
 */
package com.torvalia.adsdk.lib.security;

import com.torvalia.adsdk.lib.model.AdInfo;

/**
 * Reads what a consumer's ad shows, for tracking and filtering.
 */
public interface AdFilterAdapter {
    AdInfo getAdInfo();
}
