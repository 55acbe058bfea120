/*
 * Routes each render ad request to one registered consumer provider, chosen at random in
 * proportion to the weights in the dispatch policy for the slot's PTG slot ID. addProvider
 * registers providers under their getName, each wrapped in a tracking wrapper, and
 * setDispatchManager must be called before any load method, because getProvider reads the manager
 * without a null check. The chosen policy item and its consumer slot ID are written onto the
 * AdSlot before the load call is forwarded, so later tracking reads them from the slot. A missing
 * policy, no selected item or an unregistered consumer type sends the request to nullProvider.
 */
package com.torvalia.adsdk.lib.provider.render;

import android.content.Context;

import com.torvalia.adsdk.lib.dispatcher.DispatchManager;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCandidate;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.render.tracking.PtgTrackingWrapRenderProvider;
import com.torvalia.adsdk.lib.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @ Description dispatches render ad requests to consumer providers by weighted policy
 */
public class PtgDispatchRenderProvider implements PtgRenderAd {
    /**
     * Shared fallback target: a tracking wrapper built around null, used whenever dispatch cannot
     * pick a registered provider.
     */
    public static final PtgRenderAd nullProvider = new PtgTrackingWrapRenderProvider(null);
    private static final String TAG = "PtgDispatchRenderProvider";
    private DispatchManager dispatchManager;
    /**
     * Keyed by each provider's getName; a second provider with the same name replaces the first.
     */
    private Map<String, PtgRenderAd> providers = new HashMap<>();

    private PtgRenderAd getProvider(AdSlot slot) {
        // The policy is looked up by the PTG slot ID, while the code ID is overwritten during
        // selection.
        PtgRenderAd provider = getProviderByDispatchPolicy(slot, dispatchManager.dispatchPolicy(slot.getPtgSlotID()));
        // Null here means the chosen consumer type has no registered provider, since providers.get
        // returns null for an unknown key.
        if (null == provider) {
            provider = nullProvider;
        } else {
            // The logged code ID is already the consumer slot ID set during selection; this branch
            // also runs when nullProvider came back from an empty policy.
            Logger.d(TAG + String.format("请求广告位: %s, 使用消耗方: %s", slot.getCodeId(), provider.getName()));
        }
        return provider;
    }

    private PtgRenderAd getProviderByDispatchPolicy(AdSlot slot, DispatchPolicyCandidate policy) {
        if (null == policy || policy.isEmpty()) {
            Logger.e(TAG + "no candidate");
            return nullProvider;
        }
        DispatchPolicyCustomerItem item = weightedRandomSelect(policy);
        if (null != item) {
            // The slot is changed before the load call so the tracking adapters and listeners can
            // later read this item's tracking URLs from it.
            slot.setDispatchPolicyCustomerItem(item);
            slot.setCodeID(item.getConsumerSlotId());
            String providerName = item.getConsumerType();
            return providers.get(providerName);
        } else {
            // A null item means no candidate's running weight passed the random draw, or every
            // candidate was null or zero-weight.
            Logger.e(TAG + "not support async provider");
            return nullProvider;
        }
    }

    public PtgDispatchRenderProvider addProvider(PtgRenderAd provider) {
        if (null != provider) {
            // Stored under the unwrapped provider's name, but the map holds the tracking wrapper,
            // so every dispatched load goes through tracking.
            providers.put(provider.getName(), new PtgTrackingWrapRenderProvider(provider));
        }
        // Returns this so registration can be chained with setDispatchManager.
        return this;
    }

    @Override
    public void loadBrandCard(Context context, AdSlot adSlot, BrandCardAdListener listener) {
        getProvider(adSlot).loadBrandCard(context, adSlot, listener);
    }

    @Override
    public void loadFlipMarqueeText(Context context, AdSlot adSlot, FlipMarqueeAdListener listener) {
        getProvider(adSlot).loadFlipMarqueeText(context, adSlot, listener);
    }

    @Override
    public void loadScrollMarqueeText(Context context, AdSlot adSlot, ScrollMarqueeAdListener listener) {
        getProvider(adSlot).loadScrollMarqueeText(context, adSlot, listener);
    }

    public PtgDispatchRenderProvider setDispatchManager(DispatchManager dispatchManager) {
        this.dispatchManager = dispatchManager;
        return this;
    }

    /**
     * 根据权重随机选择元素的方法
     */
    public DispatchPolicyCustomerItem weightedRandomSelect(DispatchPolicyCandidate policy) {
        // 筛选非空且权重不为 0 的元素
        List<DispatchPolicyCustomerItem> filteredElements = new ArrayList<>();
        // Null entries and zero-weight entries are skipped; negative weights pass this filter.
        for (DispatchPolicyCustomerItem element : policy.getCandidates()) {
            if (null != element && 0 != element.getWeight()) {
                filteredElements.add(element);
            }
        }

        // 获取权重总和
        int totalWeight = policy.getTotalWeight();
        // A total of zero or less is clamped to 1 so nextInt gets a positive bound; the draw is
        // then always 0.
        totalWeight = (totalWeight <= 0) ? 1 : totalWeight;
        // 生成一个 0 到总权重之间的随机数
        int randomWeight = new Random().nextInt(totalWeight);

        // 根据随机数选择元素
        int accumulatedWeight = 0;
        // Example: weights 2 and 3 with total 5; draws 0 and 1 pick the first (running 2 > draw),
        // draws 2 to 4 pick the second (running 5). If getTotalWeight exceeds the sum of the kept
        // weights, a high draw passes every element and null is returned.
        for (DispatchPolicyCustomerItem element : filteredElements) {
            accumulatedWeight += element.getWeight();
            if (accumulatedWeight > randomWeight) {
                return element;
            }
        }
        // 如果没有元素被选中，返回 null
        return null;
    }

    @Override
    public String getName() {
        return "dispatch";
    }
}
