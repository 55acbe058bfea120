/*
 * Loads a rewarded video ad through a TTAdNative created from the given context, and relays the
 * SDK callbacks to the caller's listener. SDK no-ad codes become 10000, the cached event is passed
 * through unchanged, and a loaded ad is wrapped in a TTRewardVideoAdAdaptor together with a filter
 * adapter built from the same slot.
 */
package com.torvalia.tt.loader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.tt.adapter.TTRewardVideoAdAdaptor;
import com.torvalia.tt.config.TTAdManagerHolder;
import com.torvalia.tt.filter.TTRewardVideoAdFilterAdapter;
import com.torvalia.tt.utils.TTErrorUtils;
import com.torvalia.tt.utils.TTSlotBuilder;

/**
 * 激励视频广告
 */
public class TTRewardVideoAdLoader {

    public static final String TAG = "TTRewardVideoAdManager";
    /**
     * Null when the holder could not create a native loader, which makes every load fail with
     * 50003.
     */
    private TTAdNative mTTAdNative;

    public TTRewardVideoAdLoader(Context context) {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    }

    private boolean checkRequirement() {
        if (mTTAdNative == null) {
            Logger.e("sdk not init");
            return false;
        }
        return true;
    }

    public void loadRewardVideoAd(AdSlot adSlot, @NonNull PtgAdNative.RewardVideoAdListener listener) {

        if (!checkRequirement()) {
            listener.onError(50003, "Provider\u4e0d\u53ef\u7528");
            return;
        }

        // Rewarded video uses the same express slot builder as the interstitial loader.
        com.bytedance.sdk.openadsdk.AdSlot ttAdSlot = TTSlotBuilder.buildExpressSlot(adSlot);
        mTTAdNative.loadRewardVideoAd(ttAdSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // Folds the SDK no-ad codes into 10000 so callers need to check only one code.
                if (TTErrorUtils.isNoAd(code)) {
                    listener.onError(10000, "no ad");
                } else {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoCached() {
                listener.onRewardVideoCached();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // A null ad is reported as no ad, so the listener never receives an adaptor that
                // wraps null.
                if (ttRewardVideoAd == null) {
                    listener.onError(10000, "loadRewardVideoAd no ad");
                    return;
                }
                TTRewardVideoAdAdaptor adaptor = new TTRewardVideoAdAdaptor(ttRewardVideoAd, adSlot, new TTRewardVideoAdFilterAdapter(adSlot, ttRewardVideoAd));
                listener.onRewardVideoAdLoad(adaptor);

            }
        });
    }
}
