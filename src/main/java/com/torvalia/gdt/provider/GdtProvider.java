/*
 * Routes each ad request of a slot to the matching GDT loader. Every type except splash first
 * initialises GDT with the slot's app id, and that happens on every load. Loaders receive the slot
 * and the caller's listener and report results through it. Native express ads are requested
 * directly from GDT's NativeExpressAD, with the loader as its listener. Draw-feed ads are refused
 * at once with an error.
 */
package com.torvalia.gdt.provider;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.interf.AdLoadCallback;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.lifecycle.AdDestroyTracker;
import com.torvalia.adsdk.lib.lifecycle.Lifecycle;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.gdt.loader.GdtBannerExpressAdLoader;
import com.torvalia.gdt.loader.GdtInteractionAdLoader;
import com.torvalia.gdt.loader.GdtNativeExpressADLoader;
import com.torvalia.gdt.loader.GdtRewardVideoADLoader;
import com.torvalia.gdt.loader.GdtSplashADLoader;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.comm.managers.GDTAdSdk;

/**
 * The GDT consumer: each ad type goes to its GDT loader. The app id comes from the dispatch
 * policy item; the splash takes it directly, the other ads from GDT's init.
 */
public class GdtProvider implements PtgAdNative {

    @Override
    public String getName() {
        // This name also appears in the draw-feed error message.
        return "gdt";
    }

    private static void init(Context context, AdSlot slot) {
        // Uses the application context so GDT never holds the caller's activity.
        GDTAdSdk.init(context.getApplicationContext(), slot.getDispatchPolicyCustomerItem().getAppId());
    }

    /**
     * With a container the ad shows there as soon as it is fetched; without one it is only
     * fetched, and the loaded ad's load() shows it.
     */
    @Override
    public void loadSplashAd(Activity activity, AdSlot slot, SplashAdListener listener) {
        // The splash loader receives the app id and code id itself, which is why no init call
        // happens here.
        GdtSplashADLoader loader = new GdtSplashADLoader(slot, slot.getAdContainer(), listener, activity,
                slot.getDispatchPolicyCustomerItem().getAppId(), slot.getCodeId());
        // The slot's container decides the path: shown on fetch, or fetched only.
        if (slot.getAdContainer() != null) {
            loader.fetchAndShow();
        } else {
            loader.fetchAdOnly();
        }
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) {
        // Initialisation runs before the loader is built, on every reward video load.
        init(context, slot);
        new GdtRewardVideoADLoader(context, slot, listener).loadAD();
    }

    @Override
    public void loadBannerExpressAd(Activity activity, AdSlot slot, NativeExpressAdListener listener) {
        // The activity also serves as the context for initialisation.
        init(activity, slot);
        new GdtBannerExpressAdLoader(activity, slot, listener).loadAD();
    }

    /**
     * The extra ads of a load are served to the slot's later loads; each is then destroyed with
     * the activity it is loaded for.
     */
    @Override
    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        init(context, slot);
        // onBeforeLoadCacheAd does nothing. onAfterLoadCacheAd ties each cached ad to the context
        // it is served to through Lifecycle.
        GdtNativeExpressADLoader loader = new GdtNativeExpressADLoader(context, slot, new AdLoadCallback<PtgNativeExpressAd>() {
            @Override
            public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, PtgNativeExpressAd cacheAd) {
            }

            @Override
            public void onAfterLoadCacheAd(Context context, AdSlot adSlot, PtgNativeExpressAd cacheAd) {
                Lifecycle.getInstance().register(context, new AdDestroyTracker(cacheAd));
            }
        }, listener);
        float width = slot.getExpressViewAcceptedWidth();
        float height = slot.getExpressViewAcceptedHeight();
        // A positive width or height is truncated to int, so 320.7 becomes 320. Zero or less falls
        // back to GDT's full width or auto height. For example, width 0 and height 250 give
        // FULL_WIDTH by 250.
        ADSize adSize = new ADSize(width > 0 ? (int) width : ADSize.FULL_WIDTH, height > 0 ? (int) height : ADSize.AUTO_HEIGHT);
        // The loader is GDT's listener for this request, which asks for the slot's ad count.
        new NativeExpressAD(context, adSize, slot.getCodeId(), loader).loadAD(slot.getAdCount());
    }

    @Override
    public void loadDrawFeedExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        // Fails at once with 50002 through the listener, and nothing is loaded.
        listener.onError(50002, getName() + " not support loadDrawFeedExpressAd");
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener) {
        init(activity, slot);
        // Initialised before the interstitial loader, as for the other ad types.
        new GdtInteractionAdLoader(activity, slot, listener).loadAD();
    }
}
