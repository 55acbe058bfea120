/*
 * Wraps another render provider so that each load of a flip marquee, brand card or scroll marquee
 * ad is surrounded by tracking reports. Each load method checks the wrapped provider and the
 * slot's dispatch policy item, then builds one TrackingData that its wrapping listener shares. It
 * then fills the common fields, sends the request report, stores the data on the slot and
 * delegates with that listener. The listener reports an error, or a fill success plus a selection
 * report for non-concurrent slots, before forwarding to the caller. Loaded ads reach the caller
 * wrapped in tracking adapters.
 */
package com.torvalia.adsdk.lib.provider.render.tracking;

import android.content.Context;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.BrandCardAd;
import com.torvalia.adsdk.lib.interf.FlipMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.interf.ScrollMarqueeTextAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.tracking.TrackingData;
import com.torvalia.adsdk.lib.tracking.TrackingManager;

/**
 * Implements the same interface as the provider it wraps, so callers can use it in the provider's
 * place.
 */
public class PtgTrackingWrapRenderProvider implements PtgRenderAd {

    /**
     * May be null; each method checks it before use instead of failing.
     */
    private PtgRenderAd provider;

    public PtgTrackingWrapRenderProvider(PtgRenderAd provider) {
        this.provider = provider;
    }

    @Override
    public String getName() {
        // A null provider yields an empty name rather than a NullPointerException.
        return null == provider ? "" : provider.getName();
    }

    @Override
    public void loadFlipMarqueeText(Context context, AdSlot adSlot, FlipMarqueeAdListener listener) {
        // No TrackingData exists yet, so this failure reaches the caller with code 50001 and no
        // tracking report is sent.
        if (provider == null) {
            listener.onError(50001, "可用SDK为空，请确认分发策略配置，以及是否引用该模块");
            return;
        }
        // Every tracking URL list and consumer field below comes from this item, so without it the
        // load stops with code -1 and nothing is reported.
        if (adSlot.getDispatchPolicyCustomerItem() == null) {
            listener.onError(-1, "内部错误，无分发策略");
            return;
        }
        String consumerSlotId = adSlot.getDispatchPolicyCustomerItem().getConsumerSlotId();
        // The slot handed to the wrapped provider carries the consumer slot id as its code id.
        adSlot.setCodeID(consumerSlotId);
        // Final so the listener below can capture it; the request, error and success reports and
        // the ad adapter all use this one instance.
        final TrackingData trackingData = new TrackingData(adSlot.getPtgSlotID(),
                adSlot.getDispatchPolicyCustomerItem().getConsumerType(),
                consumerSlotId,
                adSlot.getRandomTime(),
                adSlot.getRandomToken());

        // Sits between the wrapped provider and the caller's listener, so every outcome is
        // reported before the caller hears of it.
        FlipMarqueeAdListener adListener = new FlipMarqueeAdListener() {
            @Override
            public void onError(int code, String message) {
                // Set before the report so the error report carries the failing code.
                trackingData.setErrorCode(code);

                // 错误上报
                TrackingManager.get().doActionTracking(adSlot.
                        getDispatchPolicyCustomerItem().getErrorTrackingUrls(), "inAppErr", trackingData);
                listener.onError(code, message);
            }

            @Override
            public void onMarqueeAdLoad(FlipMarqueeTextAd flipMarqueeTextAd) {
                // Resets the code to 0 so the success reports do not carry a code from an earlier
                // error on this instance.
                trackingData.setErrorCode(0);

                // 填充成功上报
                TrackingManager.get().doActionTracking(adSlot.
                        getDispatchPolicyCustomerItem().getBidSucTrackingUrls(), "inAppBidSuc", trackingData);
                // The selection report is sent here only for non-concurrent slots; for concurrent
                // slots this listener sends none.
                if (!adSlot.isConcurrent()) {
                    // 先到先得 bidSel
                    TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getBidSelectedTrackingUrls(), "bidSel", trackingData);
                }

                // The caller receives this adapter, not the raw ad, and the adapter holds the same
                // slot and tracking data.
                PtgTrackingFlipMarqueeAdAdapter flipMarqueeAdAdapter = new PtgTrackingFlipMarqueeAdAdapter(flipMarqueeTextAd, adSlot, trackingData);
                flipMarqueeAdAdapter.setAdInteractionListener(new DefaultRenderAdInteractionListener());
                listener.onMarqueeAdLoad(flipMarqueeAdAdapter);
            }
        };

        // Covers data filling, the request report and the delegate call, so an exception from any
        // of them goes through adListener: it is reported as inAppErr with code -1 and then
        // forwarded to the caller.
        try {
            trackingData.getData().setMediaId(PtgAdSdk.getConfig().getMediaId());
            trackingData.getData().setSlotId(adSlot.getPtgSlotID());
            trackingData.getData().setUid(adSlot.getUserID());
            trackingData.getData().setConsumerSlotId(adSlot.getDispatchPolicyCustomerItem().getConsumerSlotId());
            trackingData.getData().setConsumerType(adSlot.getDispatchPolicyCustomerItem().getConsumerType());
            // The ad key is set on the TrackingData itself, while the other fields go into its
            // inner data object.
            trackingData.setAdKey(adSlot.getDispatchPolicyCustomerItem().getAdKey());
            // 请求上报
            TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getBidTrackingUrls(), "inAppBid", trackingData);
            // Stored on the slot only after the request report has been sent and before
            // delegation.
            adSlot.setTrackingData(trackingData);

            // Results arrive through adListener, never directly at the caller's listener.
            provider.loadFlipMarqueeText(context, adSlot, adListener);
        } catch (Exception e) {
            // For example, a NullPointerException thrown inside the try sets error code -1, sends
            // the error report, and then calls listener.onError(-1, message), where message may be
            // null.
            adListener.onError(-1, e.getMessage());
        }
    }

    @Override
    public void loadBrandCard(Context context, AdSlot adSlot, BrandCardAdListener listener) {
        // Same checks and order as the flip marquee load, applied to brand cards.
        if (provider == null) {
            listener.onError(50001, "可用SDK为空，请确认分发策略配置，以及是否引用该模块");
            return;
        }
        if (adSlot.getDispatchPolicyCustomerItem() == null) {
            listener.onError(-1, "内部错误，无分发策略");
            return;
        }
        String consumerSlotId = adSlot.getDispatchPolicyCustomerItem().getConsumerSlotId();
        // As above, the slot's code id becomes the consumer slot id before delegation.
        adSlot.setCodeID(consumerSlotId);
        final TrackingData trackingData = new TrackingData(adSlot.getPtgSlotID(),
                adSlot.getDispatchPolicyCustomerItem().getConsumerType(),
                consumerSlotId,
                adSlot.getRandomTime(),
                adSlot.getRandomToken());

        BrandCardAdListener adListener = new BrandCardAdListener() {
            @Override
            public void onError(int code, String message) {

                // Records the failing code on the shared data before the inAppErr report.
                trackingData.setErrorCode(code);

                // 错误上报
                TrackingManager.get().doActionTracking(adSlot.
                        getDispatchPolicyCustomerItem().getErrorTrackingUrls(), "inAppErr", trackingData);
                listener.onError(code, message);
            }

            @Override
            public void onBrandCardAdLoad(BrandCardAd brandCardAd) {
                // The fill success report for brand cards is preceded by resetting the code to 0.
                trackingData.setErrorCode(0);

                // 填充成功上报
                TrackingManager.get().doActionTracking(adSlot.
                        getDispatchPolicyCustomerItem().getBidSucTrackingUrls(), "inAppBidSuc", trackingData);
                // Non-concurrent slots get the bidSel report as soon as a brand card loads.
                if (!adSlot.isConcurrent()) {
                    // 先到先得 bidSel
                    TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getBidSelectedTrackingUrls(), "bidSel", trackingData);
                }

                // Wraps the loaded brand card so the caller works with the tracking adapter.
                PtgTrackingBrandCardAdAdapter brandCardAdAdapter = new PtgTrackingBrandCardAdAdapter(brandCardAd, adSlot, trackingData);
                brandCardAdAdapter.setAdInteractionListener(new DefaultRenderAdInteractionListener());
                listener.onBrandCardAdLoad(brandCardAdAdapter);
            }
        };

        // Exceptions here, including ones thrown at once by provider.loadBrandCard, are reported
        // and forwarded with code -1.
        try {
            trackingData.getData().setMediaId(PtgAdSdk.getConfig().getMediaId());
            trackingData.getData().setSlotId(adSlot.getPtgSlotID());
            trackingData.getData().setUid(adSlot.getUserID());
            trackingData.getData().setConsumerSlotId(adSlot.getDispatchPolicyCustomerItem().getConsumerSlotId());
            trackingData.getData().setConsumerType(adSlot.getDispatchPolicyCustomerItem().getConsumerType());
            trackingData.setAdKey(adSlot.getDispatchPolicyCustomerItem().getAdKey());
            // 请求上报
            TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getBidTrackingUrls(), "inAppBid", trackingData);
            adSlot.setTrackingData(trackingData);

            // The wrapped provider receives the slot, which already holds the tracking data.
            provider.loadBrandCard(context, adSlot, adListener);
        } catch (Exception e) {
            adListener.onError(-1, e.getMessage());
        }
    }

    @Override
    public void loadScrollMarqueeText(Context context, AdSlot adSlot, ScrollMarqueeAdListener listener) {
        // Scroll marquee loads follow the same validation, reporting and delegation order as the
        // two methods above.
        if (provider == null) {
            listener.onError(50001, "可用SDK为空，请确认分发策略配置，以及是否引用该模块");
            return;
        }
        if (adSlot.getDispatchPolicyCustomerItem() == null) {
            listener.onError(-1, "内部错误，无分发策略");
            return;
        }
        String consumerSlotId = adSlot.getDispatchPolicyCustomerItem().getConsumerSlotId();
        // Reassigns the code id just as the other loads do.
        adSlot.setCodeID(consumerSlotId);
        final TrackingData trackingData = new TrackingData(adSlot.getPtgSlotID(),
                adSlot.getDispatchPolicyCustomerItem().getConsumerType(),
                consumerSlotId,
                adSlot.getRandomTime(),
                adSlot.getRandomToken());

        ScrollMarqueeAdListener adListener = new ScrollMarqueeAdListener() {
            @Override
            public void onError(int code, String message) {

                // Error path for scroll marquees: the code is recorded, inAppErr is reported, then
                // the caller is told.
                trackingData.setErrorCode(code);

                // 错误上报
                TrackingManager.get().doActionTracking(adSlot.
                        getDispatchPolicyCustomerItem().getErrorTrackingUrls(), "inAppErr", trackingData);
                listener.onError(code, message);
            }

            @Override
            public void onMarqueeAdLoad(ScrollMarqueeTextAd scrollMarqueeTextAd) {
                // A successful scroll marquee load clears the error code before inAppBidSuc is
                // reported.
                trackingData.setErrorCode(0);

                // 填充成功上报
                TrackingManager.get().doActionTracking(adSlot.
                        getDispatchPolicyCustomerItem().getBidSucTrackingUrls(), "inAppBidSuc", trackingData);
                // Only non-concurrent slots get the bidSel report here.
                if (!adSlot.isConcurrent()) {
                    // 先到先得 bidSel
                    TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getBidSelectedTrackingUrls(), "bidSel", trackingData);
                }

                // The caller's onMarqueeAdLoad receives this adapter instead of the provider's ad.
                PtgTrackingScrollMarqueeAdAdapter scrollMarqueeAdAdapter = new PtgTrackingScrollMarqueeAdAdapter(scrollMarqueeTextAd, adSlot, trackingData);
                scrollMarqueeAdAdapter.setAdInteractionListener(new DefaultRenderAdInteractionListener());
                listener.onMarqueeAdLoad(scrollMarqueeAdAdapter);
            }
        };

        // A missing SDK config or a failing delegate call ends in adListener.onError(-1, ...).
        try {
            trackingData.getData().setMediaId(PtgAdSdk.getConfig().getMediaId());
            trackingData.getData().setSlotId(adSlot.getPtgSlotID());
            trackingData.getData().setUid(adSlot.getUserID());
            trackingData.getData().setConsumerSlotId(adSlot.getDispatchPolicyCustomerItem().getConsumerSlotId());
            trackingData.getData().setConsumerType(adSlot.getDispatchPolicyCustomerItem().getConsumerType());
            trackingData.setAdKey(adSlot.getDispatchPolicyCustomerItem().getAdKey());
            // 请求上报
            TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getBidTrackingUrls(), "inAppBid", trackingData);
            adSlot.setTrackingData(trackingData);

            // Delegates last, after inAppBid has been reported and the slot holds the tracking
            // data.
            provider.loadScrollMarqueeText(context, adSlot, adListener);
        } catch (Exception e) {
            adListener.onError(-1, e.getMessage());
        }
    }
}
