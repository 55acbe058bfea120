/*
 * Routes each load to one registered consumer provider. getProvider asks the DispatchManager for
 * the slot's candidate policy, picks one item by weight, and writes that item and its consumer
 * slot ID into the AdSlot. It then looks the provider up by the item's consumer type. Every
 * registered provider is wrapped in PtgTrackingWrapNativeProvider, and each failure along the way
 * falls back to nullProvider, so a load always reaches a listener-facing object.
 * setDispatchManager must run before the first load, because getProvider dereferences
 * dispatchManager without a check.
 */
package com.torvalia.adsdk.lib.provider.nativead;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.dispatcher.DispatchManager;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCandidate;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.provider.nativead.tracking.PtgTrackingWrapNativeProvider;
import com.torvalia.adsdk.lib.provider.render.PtgDispatchRenderProvider;
import com.torvalia.adsdk.lib.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * @ Description dispatches native ad requests to consumer providers by weighted policy, as
 * PtgDispatchRenderProvider does for render ads
 */
public class PtgDispatchNativeProvider implements PtgAdNative {
    /**
     * Wraps no provider, so every load through it answers the listener with error 50001 and sends
     * no tracking.
     */
    public static final PtgAdNative nullProvider = new PtgTrackingWrapNativeProvider(null);
    private static final String TAG = "PtgDispatchNativeProvider";
    /**
     * Only its weighted choice is used, so both dispatchers pick alike.
     */
    private final PtgDispatchRenderProvider selector = new PtgDispatchRenderProvider();
    private DispatchManager dispatchManager;
    /**
     * Keyed by provider name; addProvider fills it and the load path reads it.
     */
    private Map<String, PtgAdNative> providers = new HashMap<>();

    private PtgAdNative getProvider(AdSlot slot) {
        PtgAdNative provider = getProviderByDispatchPolicy(slot, dispatchManager.dispatchPolicy(slot.getPtgSlotID()));
        // A null here means the chosen consumer type has no registered provider; it is replaced by
        // nullProvider.
        if (null == provider) {
            provider = nullProvider;
        } else {
            Logger.d(TAG + String.format("请求广告位: %s, 使用消耗方: %s", slot.getCodeId(), provider.getName()));
        }
        return provider;
    }

    private PtgAdNative getProviderByDispatchPolicy(AdSlot slot, DispatchPolicyCandidate policy) {
        if (null == policy || policy.isEmpty()) {
            Logger.e(TAG + "no candidate");
            return nullProvider;
        }
        // A null pick is logged and ends in nullProvider, just like an empty policy.
        DispatchPolicyCustomerItem item = selector.weightedRandomSelect(policy);
        if (null != item) {
            // The tracking wrapper reads this item and its tracking URLs later. Without it, a load
            // reports -1 instead of reaching the consumer.
            slot.setDispatchPolicyCustomerItem(item);
            slot.setCodeID(item.getConsumerSlotId());
            return providers.get(item.getConsumerType());
        } else {
            Logger.e(TAG + "not support async provider");
            return nullProvider;
        }
    }

    public PtgDispatchNativeProvider addProvider(PtgAdNative provider) {
        if (null != provider) {
            // A second provider with the same name replaces the first. Each one gets its own
            // tracking wrapper, and so its own cache of extra express ads.
            providers.put(provider.getName(), new PtgTrackingWrapNativeProvider(provider));
        }
        return this;
    }

    public PtgDispatchNativeProvider setDispatchManager(DispatchManager dispatchManager) {
        this.dispatchManager = dispatchManager;
        return this;
    }

    @Override
    public void loadSplashAd(Activity activity, AdSlot slot, SplashAdListener listener) {
        getProvider(slot).loadSplashAd(activity, slot, listener);
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot slot, RewardVideoAdListener listener) {
        getProvider(slot).loadRewardVideoAd(context, slot, listener);
    }

    @Override
    public void loadBannerExpressAd(Activity activity, AdSlot slot, NativeExpressAdListener listener) {
        getProvider(slot).loadBannerExpressAd(activity, slot, listener);
    }

    @Override
    public void loadNativeExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        getProvider(slot).loadNativeExpressAd(context, slot, listener);
    }

    @Override
    public void loadDrawFeedExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        getProvider(slot).loadDrawFeedExpressAd(context, slot, listener);
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener) {
        getProvider(slot).loadInteractionExpressAd(activity, slot, listener);
    }

    @Override
    public String getName() {
        return "dispatch";
    }
}
