/*
 * Routes every ad load to one Core obtained lazily from Loader.load and kept for the provider's
 * life. It serves both the PtgRenderAd and PtgAdNative contracts. Each load method passes its
 * context or activity, slot and listener through unchanged, so the Core alone decides what is
 * supported and which errors to report.
 */
package com.torvalia.ptgapi.provider;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Core;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.ptgapi.Loader;

/**
 * The SDK's own-API consumer, for both dispatchers: every load goes to the Core that Loader
 * gives, taken at the first load.
 */
public class PtgApiProvider implements PtgRenderAd, PtgAdNative {

    private Core core;

    /**
     * synchronized so that concurrent first loads build only one Core; the first caller's context
     * is the one given to Loader, and later contexts are only passed to the Core's methods.
     */
    private synchronized Core core(Context context) {
        if (core == null) {
            core = Loader.load(context);
        }
        return core;
    }

    @Override
    public String getName() {
        return "ptgapi";
    }

    @Override
    public void loadScrollMarqueeText(Context context, AdSlot slot, ScrollMarqueeAdListener listener) {
        core(context).loadScrollMarqueeText(context, slot, listener);
    }

    @Override
    public void loadFlipMarqueeText(Context context, AdSlot slot, FlipMarqueeAdListener listener) {
        core(context).loadFlipMarqueeText(context, slot, listener);
    }

    @Override
    public void loadBrandCard(Context context, AdSlot slot, BrandCardAdListener listener) {
        core(context).loadBrandCard(context, slot, listener);
    }

    @Override
    public void loadSplashAd(Activity activity, AdSlot slot, SplashAdListener listener) {
        // The activity serves as the context for the Core lookup and is also passed on as an
        // activity.
        core(activity).loadSplashAd(activity, slot, listener);
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) {
        core(context).loadRewardVideoAd(context, slot, listener);
    }

    @Override
    public void loadBannerExpressAd(Activity activity, AdSlot slot, NativeExpressAdListener listener) {
        core(activity).loadBannerExpressAd(activity, slot, listener);
    }

    @Override
    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        core(context).loadNativeExpressAd(context, slot, listener);
    }

    @Override
    public void loadDrawFeedExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        core(context).loadDrawFeedExpressAd(context, slot, listener);
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener) {
        core(activity).loadInteractionExpressAd(activity, slot, listener);
    }
}
