/*
 * Interaction listener whose click, error and show callbacks all do nothing, for places that need
 * a listener object but no reaction.
 */
package com.torvalia.adsdk.lib.provider.render.tracking;

import com.torvalia.adsdk.lib.interf.PtgSelfRenderAd;

/**
 * @ Description 广告交互接口
 */
public class DefaultRenderAdInteractionListener implements PtgSelfRenderAd.RenderAdInteractionListener {

    @Override
    public void onAdClicked() {
        // no-ops
    }

    @Override
    public void onAdError(int code, String message) {
        // no-ops
    }

    @Override
    public void onAdShow() {
        // no-ops
    }
}
