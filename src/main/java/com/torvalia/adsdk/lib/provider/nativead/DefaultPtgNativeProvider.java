/*
 * Implements every load as an immediate, synchronous onError call with code 50006 and a message
 * naming the skipped method. The Activity or Context and the slot are ignored, and no tracking is
 * sent.
 */
package com.torvalia.adsdk.lib.provider.nativead;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

/**
 * @ Description default empty provider
 */
public class DefaultPtgNativeProvider implements PtgAdNative {

    /**
     * Stands in before PtgAdSdk.init runs. Every load reports error 50006 to the listener and
     * loads nothing.
     */
    @Override
    public void loadSplashAd(Activity activity, AdSlot slot, SplashAdListener listener) {
        // A null listener turns the call into a no-op rather than a failure; the same guard
        // repeats in every load below.
        if (null != listener) {
            // The error comes back on the calling thread before loadSplashAd returns, so callers
            // must be ready for onError during the call.
            listener.onError(50006, "PtgAdSdk.init is not executed, skip PtgAdNative.loadSplashAd(Activity, AdSlot, SplashAdListener)");
        }
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) {
        if (null != listener) {
            // A reward video load here never yields onRewardVideoCached, only this error.
            listener.onError(50006, "PtgAdSdk.init is not executed, skip PtgAdNative.loadRewardVideoAd(Context, AdSlot, RewardVideoAdListener)");
        }
    }

    @Override
    public void loadBannerExpressAd(Activity activity, AdSlot slot, NativeExpressAdListener listener) {
        if (null != listener) {
            listener.onError(50006, "PtgAdSdk.init is not executed, skip PtgAdNative.loadBannerExpressAd(Activity, AdSlot, NativeExpressAdListener)");
        }
    }

    @Override
    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        if (null != listener) {
            listener.onError(50006, "PtgAdSdk.init is not executed, skip PtgAdNative.loadNativeExpressAd(Context, AdSlot, NativeExpressAdListener)");
        }
    }

    @Override
    public void loadDrawFeedExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        if (null != listener) {
            listener.onError(50006, "PtgAdSdk.init is not executed, skip PtgAdNative.loadDrawFeedExpressAd(Context, AdSlot, NativeExpressAdListener)");
        }
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener) {
        // Interstitials are refused the same way, so no PtgInteractionAd is ever produced.
        if (null != listener) {
            listener.onError(50006, "PtgAdSdk.init is not executed, skip PtgAdNative.loadInteractionExpressAd(Activity, AdSlot, InteractionExpressAdListener)");
        }
    }

    @Override
    public String getName() {
        return "";
    }
}
