/*
 * Wraps an interaction listener so each click, error and show event first sends a tracking action
 * with the URLs from the slot's dispatch policy item, then forwards to the wrapped listener when
 * it is not null. The slot must carry a dispatch policy item by the time any callback fires.
 * Impressions are reported once per TrackingData object, guarded by its first-impression flag.
 */
package com.torvalia.adsdk.lib.provider.render.tracking;

import com.torvalia.adsdk.lib.interf.PtgSelfRenderAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.tracking.TrackingData;
import com.torvalia.adsdk.lib.tracking.TrackingManager;

/**
 * @ Description 广告交互接口 - 带上报
 */
public class PtgRenderAdInteractionTrackingListener implements PtgSelfRenderAd.RenderAdInteractionListener {
    private PtgSelfRenderAd.RenderAdInteractionListener proxy;
    private TrackingData trackingData;
    private AdSlot slot;
    private PtgSelfRenderAd ad;

    public PtgRenderAdInteractionTrackingListener(PtgSelfRenderAd.RenderAdInteractionListener listener, PtgSelfRenderAd ad, AdSlot slot, TrackingData trackingData) {
        this.proxy = listener;
        this.trackingData = trackingData;
        this.ad = ad;
        this.slot = slot;
    }

    @Override
    public void onAdClicked() {
        TrackingManager.get().doActionTracking(slot.getDispatchPolicyCustomerItem().getClickTrackingUrls(), "inAppClick", trackingData);
        if (null != proxy) {
            proxy.onAdClicked();
        }
    }

    @Override
    public void onAdError(int code, String message) {
        // The code is stored on the shared tracking data before the report so the report carries
        // it, and it stays set for later reports using the same object.
        trackingData.setErrorCode(code);
        TrackingManager.get().doActionTracking(slot.getDispatchPolicyCustomerItem().getErrorTrackingUrls(), "inAppErr", trackingData);

        if (null != proxy) {
            proxy.onAdError(code, message);
        }
    }

    @Override
    public void onAdShow() {
        // Only the first show is reported and forwarded; later shows return here, so the wrapped
        // listener's onAdShow runs at most once per TrackingData.
        if (!trackingData.isFirstImp()) {
            return;
        }

        // 广告样式有json
        if (null != ad.getAdFilterAdapter() && null != ad.getAdFilterAdapter().getAdInfo()) {
            TrackingManager.get().doActionTracking(slot.getDispatchPolicyCustomerItem().getImpTrackingUrls(), "inAppImp", trackingData, ad.getAdFilterAdapter().getAdInfo().toJSON().toString());
        } else {
            TrackingManager.get().doActionTracking(slot.getDispatchPolicyCustomerItem().getImpTrackingUrls(), "inAppImp", trackingData);
        }
        // The flag is cleared after the report and before forwarding, so a show fired from inside
        // the wrapped callback is not reported again.
        trackingData.setFirstImp(false);

        if (null != proxy) {
            proxy.onAdShow();
        }
    }
}
