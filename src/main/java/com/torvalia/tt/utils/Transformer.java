/*
 * Converts between the SDK's types and TT's. It covers dislike settings from a slot's config,
 * interaction types and scene enums. It also wraps download listeners, so that TT's download
 * callbacks reach the media's listener with the same arguments.
 */
package com.torvalia.tt.utils;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.torvalia.adsdk.lib.constants.PtgAdconstant;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.tt.config.TTDislikeConfig;
import com.torvalia.tt.download.TTDownloadListener;

/**
 * Turns the SDK's types into TT's and back.
 */
public class Transformer {

    /**
     * What the slot's TTDislikeConfig sets; an empty AdDislike when the slot has none.
     */
    public static TTDislikeConfig.AdDislike buildAdDislike(AdSlot slot) {
        // A fresh builder for each call, so settings from one slot never carry into another.
        TTDislikeConfig.AdDislikeBuilder builder = new TTDislikeConfig.AdDislikeBuilder();
        TTDislikeConfig config = slot.getConfig(TTDislikeConfig.class);
        if (config != null) {
            // The config fills the builder in place; with no config, the builder's defaults are
            // used.
            config.onConfigAdDislike(builder);
        }
        return new TTDislikeConfig.AdDislike(builder);
    }

    /**
     * The SDK's interaction types are TT's values (2 browser, 3 landing page, 4 download, 5 dial).
     */
    public static int ptgInteractionType(int ttInteractionType) {
        return ttInteractionType;
    }

    public static TTAdConstant.RitScenes ttRitScenes(PtgAdconstant.RitScenes scenes) {
        // Maps by constant name, and a null scene gives null. Enum.valueOf throws
        // IllegalArgumentException if TT has no constant of the same name.
        return scenes == null ? null : TTAdConstant.RitScenes.valueOf(scenes.name());
    }

    public static TTAppDownloadListener wrapperAppDownloadListener(TTDownloadListener listener) {
        // A TTDownloadListener is a PtgAppDownloadListener, so it takes the same wrapping.
        return ttAppDownloadListener(listener);
    }

    /**
     * Null for a null listener, which TT takes as none.
     */
    public static TTAppDownloadListener ttAppDownloadListener(final PtgAppDownloadListener listener) {
        if (listener == null) {
            return null;
        }
        // Each callback forwards to the listener with its arguments unchanged; the wrapper keeps
        // no state of its own.
        return new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                listener.onIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                listener.onDownloadActive(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                listener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                listener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                listener.onDownloadFinished(totalBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                listener.onInstalled(fileName, appName);
            }
        };
    }
}
