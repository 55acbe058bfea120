/*
 * Declares how consumer-rendered ads are loaded: a provider names itself, and each ad type has its
 * own load method and listener, all of which also receive errors through Error. The
 * implementations here either stand in before init, dispatch by policy, or wrap a provider with
 * tracking.
 */
package com.torvalia.adsdk.lib.provider;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;

/**
 * Loads the consumer-rendered ads. Each ad type has its own listener type.
 */
public interface PtgAdNative {

    /**
     * PtgDispatchNativeProvider registers providers under this name, so it has to match the
     * consumer type in dispatch policies.
     */
    String getName();

    interface SplashAdListener extends Error {
        void onTimeout();

        void onSplashAdLoad(PtgSplashAd ad);
    }

    /**
     * Shows in the slot's ad container.
     */
    void loadSplashAd(Activity activity, AdSlot slot, SplashAdListener listener);

    interface RewardVideoAdListener extends Error {
        void onRewardVideoAdLoad(PtgRewardVideoAd ad);

        /**
         * Arrives separately from onRewardVideoAdLoad; the tracking wrapper passes it on without
         * reporting anything.
         */
        void onRewardVideoCached();
    }

    void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener);

    interface NativeExpressAdListener extends Error {
        void onNativeExpressAdLoad(PtgNativeExpressAd ad);
    }

    /**
     * Banner, native and draw-feed loads share one listener type, and the tracking wrapper serves
     * all three from one per-slot cache.
     */
    void loadBannerExpressAd(Activity activity, AdSlot slot, NativeExpressAdListener listener);

    void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener);

    void loadDrawFeedExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener);

    interface InteractionExpressAdListener extends Error {
        void onInteractionAdLoad(PtgInteractionAd ad);
    }

    void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener);
}
