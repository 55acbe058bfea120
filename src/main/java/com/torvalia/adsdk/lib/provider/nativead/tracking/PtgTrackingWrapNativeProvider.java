/*
 * Every load goes through the shared load helper. It checks the provider and the slot's dispatch
 * item, builds a TrackingData, reports the bid, and then runs a per-type Load callback with that
 * data and a fresh tracker. The per-type callbacks wrap the caller's listener, so consumer errors
 * go through onError and successes through onLoad before the caller hears of them. Express loads
 * first poll cachedAds for the slot and only call the consumer when the queue is empty.
 */
package com.torvalia.adsdk.lib.provider.nativead.tracking;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAdWrapper;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.tracking.TrackingData;
import com.torvalia.adsdk.lib.tracking.TrackingManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The native twin of PtgTrackingWrapRenderProvider: every load reports inAppBid before the wrapped
 * call, then inAppErr or inAppBidSuc (plus bidSel when not concurrent). Loaded ads are handed back
 * inside tracking adapters, whose interaction listeners come from AdInteractionListenerProvider.
 * The other ads an express load brings are kept per slot and served to the slot's next express
 * loads before the provider is asked again.
 */
public class PtgTrackingWrapNativeProvider implements PtgAdNative {

    /**
     * Null for PtgDispatchNativeProvider.nullProvider, in which case every load stops at the first
     * check in load.
     */
    private PtgAdNative provider;
    /**
     * Queues of extra express ads keyed by Ptg slot ID, oldest first. They are touched only inside
     * the synchronized pollCachedAd and cacheAds, which lock this wrapper.
     */
    private final Map<String, LinkedList<PtgNativeExpressAd>> cachedAds = new HashMap<>();

    public PtgTrackingWrapNativeProvider(PtgAdNative provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        return null == provider ? "" : provider.getName();
    }

    private interface Load {
        void load(TrackingData trackingData, AdInteractionListenerProvider tracker);
    }

    /**
     * The checks, tracking data and inAppBid shared by every ad type, as the render wrapper does
     * them.
     */
    private void load(final AdSlot adSlot, Error listener, Load load) {
        // These two early exits happen before any TrackingData exists, so they reach the listener
        // with no inAppErr report, on the calling thread.
        if (provider == null) {
            listener.onError(50001, "可用SDK为空，请确认分发策略配置，以及是否引用该模块");
            return;
        }
        DispatchPolicyCustomerItem item = adSlot.getDispatchPolicyCustomerItem();
        if (item == null) {
            listener.onError(-1, "内部错误，无分发策略");
            return;
        }
        String consumerSlotId = item.getConsumerSlotId();
        // Writing the consumer slot ID into the slot means the consumer loads with its own ID, not
        // the caller's.
        adSlot.setCodeID(consumerSlotId);
        final TrackingData trackingData = new TrackingData(adSlot.getPtgSlotID(),
                item.getConsumerType(),
                consumerSlotId,
                adSlot.getRandomTime(),
                adSlot.getRandomToken());
        // Catches only what is thrown before the Load callback returns: while building the data,
        // reporting inAppBid, or in the consumer's synchronous part. Such a failure becomes code
        // -1 with the exception's message and is reported as inAppErr. Exceptions in later
        // asynchronous callbacks are not caught here.
        try {
            trackingData.getData().setMediaId(PtgAdSdk.getConfig().getMediaId())
                    .setSlotId(adSlot.getPtgSlotID())
                    .setUid(adSlot.getUserID())
                    .setConsumerSlotId(consumerSlotId)
                    .setConsumerType(item.getConsumerType());
            trackingData.setAdKey(item.getAdKey());
            // 请求上报
            TrackingManager.get().doActionTracking(item.getBidTrackingUrls(), "inAppBid", trackingData);
            adSlot.setTrackingData(trackingData);

            load.load(trackingData, new AdInteractionListenerProvider(adSlot, trackingData));
        } catch (Exception e) {
            onError(adSlot, trackingData, listener, -1, e.getMessage());
        }
    }

    /**
     * The code is stored first so that inAppErr carries it, and the report goes out before the
     * listener is told. The slot must already hold its dispatch item, which load ensures before
     * any path reaches here.
     */
    private static void onError(AdSlot adSlot, TrackingData trackingData, Error listener, int code, String message) {
        trackingData.setErrorCode(code);
        // 错误上报
        TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getErrorTrackingUrls(), "inAppErr", trackingData);
        listener.onError(code, message);
    }

    private static void onLoad(AdSlot adSlot, TrackingData trackingData) {
        trackingData.setErrorCode(0);
        // 填充成功上报
        TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getBidSucTrackingUrls(), "inAppBidSuc", trackingData);
        // For a concurrent slot, no bidSel is sent from here. For a non-concurrent slot the first
        // fill counts as selected, so inAppBidSuc and bidSel go out together.
        if (!adSlot.isConcurrent()) {
            // 先到先得 bidSel
            TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getBidSelectedTrackingUrls(), "bidSel", trackingData);
        }
    }

    @Override
    public void loadSplashAd(final Activity activity, final AdSlot adSlot, final SplashAdListener listener) {
        load(adSlot, listener, new Load() {
            @Override
            public void load(final TrackingData trackingData, AdInteractionListenerProvider tracker) {
                // Unlike the other types, the consumer gets the splash delegate itself as its
                // listener, built with this request's tracker and an inner listener that does the
                // error and success reporting. The caller receives whatever ad the delegate passes
                // to that inner listener.
                provider.loadSplashAd(activity, adSlot, new AdInteractionListenerProvider.SplashAdInteractionListenerDelegate(tracker, new SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        PtgTrackingWrapNativeProvider.onError(adSlot, trackingData, listener, code, message);
                    }

                    @Override
                    public void onTimeout() {
                        // A timeout is passed on with no tracking report at all, neither inAppErr
                        // nor inAppBidSuc.
                        listener.onTimeout();
                    }

                    @Override
                    public void onSplashAdLoad(PtgSplashAd ad) {
                        onLoad(adSlot, trackingData);
                        listener.onSplashAdLoad(ad);
                    }
                }));
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final Context context, final AdSlot adSlot, final RewardVideoAdListener listener) {
        load(adSlot, listener, new Load() {
            @Override
            public void load(final TrackingData trackingData, final AdInteractionListenerProvider tracker) {
                provider.loadRewardVideoAd(context, adSlot, new RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        PtgTrackingWrapNativeProvider.onError(adSlot, trackingData, listener, code, message);
                    }

                    @Override
                    public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                        onLoad(adSlot, trackingData);
                        // Success is reported before the caller gets the ad, which arrives wrapped
                        // so its reward listener stays tracked.
                        listener.onRewardVideoAdLoad(new PtgTrackingRewardVideoAdAdapter(ad, tracker));
                    }

                    @Override
                    public void onRewardVideoCached() {
                        listener.onRewardVideoCached();
                    }
                });
            }
        });
    }

    @Override
    public void loadInteractionExpressAd(final Activity activity, final AdSlot adSlot, final InteractionExpressAdListener listener) {
        load(adSlot, listener, new Load() {
            @Override
            public void load(final TrackingData trackingData, final AdInteractionListenerProvider tracker) {
                provider.loadInteractionExpressAd(activity, adSlot, new InteractionExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        PtgTrackingWrapNativeProvider.onError(adSlot, trackingData, listener, code, message);
                    }

                    @Override
                    public void onInteractionAdLoad(PtgInteractionAd ad) {
                        onLoad(adSlot, trackingData);
                        listener.onInteractionAdLoad(new PtgTrackingInteractionAdAdapter(ad, tracker));
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerExpressAd(final Activity activity, final AdSlot adSlot, NativeExpressAdListener listener) {
        // Banner, feed and draw feed differ only in which consumer method the ExpressLoad calls;
        // caching and tracking live in loadExpress.
        loadExpress(activity, adSlot, listener, new ExpressLoad() {
            @Override
            public void load(NativeExpressAdListener trackingListener) {
                provider.loadBannerExpressAd(activity, adSlot, trackingListener);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(final Context context, final AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(context, adSlot, listener, new ExpressLoad() {
            @Override
            public void load(NativeExpressAdListener trackingListener) {
                provider.loadNativeExpressAd(context, adSlot, trackingListener);
            }
        });
    }

    @Override
    public void loadDrawFeedExpressAd(final Context context, final AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(context, adSlot, listener, new ExpressLoad() {
            @Override
            public void load(NativeExpressAdListener trackingListener) {
                provider.loadDrawFeedExpressAd(context, adSlot, trackingListener);
            }
        });
    }

    private interface ExpressLoad {
        void load(NativeExpressAdListener trackingListener);
    }

    /**
     * The cache is checked inside the Load callback, after the shared checks and inAppBid, so a
     * cache hit is tracked like a fresh fill. The queue is keyed by Ptg slot ID only, so banner,
     * feed and draw-feed loads on one slot draw from the same queue.
     */
    private void loadExpress(final Context context, final AdSlot adSlot, final NativeExpressAdListener listener, final ExpressLoad expressLoad) {
        load(adSlot, listener, new Load() {
            @Override
            public void load(final TrackingData trackingData, final AdInteractionListenerProvider tracker) {
                // Example: a consumer load on slot S returns ad A as a PtgNativeExpressAdWrapper
                // whose requestCachedAds gives B and C. The queue for S becomes B, C, so the next
                // two express loads on S get B and then C without calling the consumer, and the
                // third load calls it again.
                PtgNativeExpressAd cachedAd = pollCachedAd(adSlot.getPtgSlotID());
                if (cachedAd != null) {
                    PtgNativeExpressAdWrapper wrapper = cachedAd instanceof PtgNativeExpressAdWrapper ? (PtgNativeExpressAdWrapper) cachedAd : null;
                    if (wrapper != null) {
                        // The wrapper hooks bracket the caller's callback: the first runs with
                        // this request's context and slot, and the second runs once
                        // onNativeExpressAdLoad has returned.
                        wrapper.onBeforeLoadCacheAd(context, adSlot);
                    }
                    // A cached ad is credited to this request: onLoad uses this request's
                    // TrackingData, and the adapter gets this request's tracker.
                    onLoad(adSlot, trackingData);
                    listener.onNativeExpressAdLoad(new PtgTrackingNativeExpressAdAdapter(cachedAd, tracker));
                    if (wrapper != null) {
                        wrapper.onAfterLoadCacheAd(context, adSlot);
                    }
                    return;
                }
                expressLoad.load(new NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        PtgTrackingWrapNativeProvider.onError(adSlot, trackingData, listener, code, message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                        if (ad instanceof PtgNativeExpressAdWrapper) {
                            // Extras are queued before the caller hears of the first ad, so a load
                            // started from inside the caller's callback can already be served from
                            // the cache.
                            cacheAds(adSlot.getPtgSlotID(), ((PtgNativeExpressAdWrapper) ad).requestCachedAds());
                        }
                        onLoad(adSlot, trackingData);
                        listener.onNativeExpressAdLoad(new PtgTrackingNativeExpressAdAdapter(ad, tracker));
                    }
                });
            }
        });
    }

    private synchronized PtgNativeExpressAd pollCachedAd(String ptgSlotId) {
        LinkedList<PtgNativeExpressAd> ads = cachedAds.get(ptgSlotId);
        // Returns null both when the slot never had a queue and when its queue is drained; drained
        // queues stay in the map.
        return ads == null ? null : ads.poll();
    }

    private synchronized void cacheAds(String ptgSlotId, Collection<PtgNativeExpressAd> ads) {
        // Null or empty collections leave the map untouched, so a slot gets a queue only once
        // there is something to put in it.
        if (ads == null || ads.isEmpty()) {
            return;
        }
        LinkedList<PtgNativeExpressAd> cached = cachedAds.get(ptgSlotId);
        if (cached == null) {
            cached = new LinkedList<>();
            cachedAds.put(ptgSlotId, cached);
        }
        // Ads are appended at the tail and poll takes from the head, so they are served in the
        // order they were cached.
        cached.addAll(ads);
    }
}
