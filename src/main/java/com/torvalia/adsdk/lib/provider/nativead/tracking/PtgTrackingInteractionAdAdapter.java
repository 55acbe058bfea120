/*
 * Wraps a consumer's interstitial so that every interaction listener set on it first passes
 * through the request's AdInteractionListenerProvider. Showing and the other calls go straight
 * through.
 */
package com.torvalia.adsdk.lib.provider.nativead.tracking;

import android.app.Activity;

import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;

import java.util.Map;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 插屏
 */
public class PtgTrackingInteractionAdAdapter extends PtgTrackingAdAdapter<PtgInteractionAd> implements PtgInteractionAd {
    /**
     * Belongs to the load request that produced this ad, so it tracks against that request's data.
     */
    private AdInteractionListenerProvider tracker;

    /**
     * Show and click are tracked from the start, even if the caller never sets a listener.
     */
    public PtgTrackingInteractionAdAdapter(PtgInteractionAd proxy, AdInteractionListenerProvider tracker) {
        super(proxy);
        this.tracker = tracker;
        proxy.setAdInteractionListener(tracker.interaction(proxy, null));
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        // Each call builds a new tracking listener around the caller's one, so tracking stays in
        // place when the caller changes listeners.
        proxy.setAdInteractionListener(tracker.interaction(proxy, listener));
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return proxy.getMediaExtraInfo();
    }

    @Override
    public void showInteractionAd(Activity activity) {
        proxy.showInteractionAd(activity);
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        proxy.setDownloadListener(downloadListener);
    }
}
