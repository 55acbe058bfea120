/*
 * Implements the ad SDK's provider interface for TT. Every load method except loadNativeExpressAd
 * first starts the TT SDK through TTAdManagerHolder with the slot's policy app id. Splash ads are
 * then requested here directly. Reward video, banner, draw feed and interaction ads each go to a
 * new loader built for that call. Results and errors reach the caller only through the listener
 * passed in.
 */
package com.torvalia.tt.provider;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.tt.adapter.TTSplashAdAdaptor;
import com.torvalia.tt.config.TTAdManagerHolder;
import com.torvalia.tt.filter.TTSplashAdFilterAdapter;
import com.torvalia.tt.loader.TTBannerExpressLoader;
import com.torvalia.tt.loader.TTDrawExpressLoader;
import com.torvalia.tt.loader.TTInteractionExpressLoader;
import com.torvalia.tt.loader.TTRewardVideoAdLoader;
import com.torvalia.tt.utils.TTErrorUtils;
import com.torvalia.tt.utils.TTSlotBuilder;

/**
 * The TT consumer. Each load first sets the TT SDK up with the app id of the slot's policy item
 * (once), then hands the slot to the loader of its type.
 */
public class TTProvider implements PtgAdNative {

    @Override
    public String getName() {
        // The name appears in error messages, e.g. "tt not support loadNativeExpressAd".
        return "tt";
    }

    private void initSdk(Context context, AdSlot slot) {
        // Needs the slot to carry a dispatch policy item; once an init has succeeded, the call
        // returns without using the app id.
        TTAdManagerHolder.get().init(context, slot.getDispatchPolicyCustomerItem().getAppId());
    }

    /**
     * The caller shows the loaded ad in the slot's container with load().
     */
    @Override
    public void loadSplashAd(Activity activity, final AdSlot slot, final SplashAdListener listener) {
        initSdk(activity, slot);
        // Null until the init callback has reported success; in that case the load ends with code
        // 50003.
        TTAdNative ttAdNative = TTAdManagerHolder.get().createAdNative(activity);
        if (ttAdNative == null) {
            listener.onError(50003, "Provider\u4e0d\u53ef\u7528");
            return;
        }
        ttAdNative.loadSplashAd(TTSlotBuilder.buildExpressSlot(slot), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // TT's two no-ad codes, 20001 and -3, both become 10000, so callers see one no-ad
                // code; other codes pass through unchanged.
                if (TTErrorUtils.isNoAd(code)) {
                    listener.onError(10000, "no ad");
                } else {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onTimeout() {
                listener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad is treated as no ad, with the same 10000 code.
                if (ttSplashAd == null) {
                    listener.onError(10000, "loadSplashAd no ad");
                    return;
                }
                // The filter adapter wraps the same slot and ad, so the ad's details can be parsed
                // later when the filter asks.
                listener.onSplashAdLoad(new TTSplashAdAdaptor(slot, slot.getAdContainer(), ttSplashAd,
                        new TTSplashAdFilterAdapter(slot, ttSplashAd)));
            }
        });
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) {
        initSdk(context, slot);
        new TTRewardVideoAdLoader(context).loadRewardVideoAd(slot, listener);
    }

    @Override
    public void loadBannerExpressAd(Activity activity, AdSlot slot, NativeExpressAdListener listener) {
        initSdk(activity, slot);
        new TTBannerExpressLoader(activity).loadBannerExpressAd(slot, listener);
    }

    @Override
    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        // Answers 50002 at once without starting the TT SDK.
        listener.onError(50002, getName() + " not support loadNativeExpressAd");
    }

    @Override
    public void loadDrawFeedExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        initSdk(context, slot);
        new TTDrawExpressLoader(context).loadDrawExpressAd(slot, listener);
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener) {
        initSdk(activity, slot);
        new TTInteractionExpressLoader(activity).loadInteractionExpressAd(slot, listener);
    }
}
