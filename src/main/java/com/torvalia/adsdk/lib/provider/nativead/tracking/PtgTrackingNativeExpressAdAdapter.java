/*
 * Wraps a consumer's template ad, used alike for banner, feed and draw-feed loads, so that both
 * express-listener setters hand the consumer a listener made by the request's
 * AdInteractionListenerProvider. Rendering, video, dislike, download and filter-word calls pass
 * straight to the consumer's ad and get no tracking from this class. The same adapter type also
 * wraps ads served from the per-slot cache, using the tracker of the load that served them.
 */
package com.torvalia.adsdk.lib.provider.nativead.tracking;

import android.app.Activity;
import android.view.View;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;

import java.util.List;
import java.util.Map;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 模板（横幅、信息流、Draw 信息流）
 */
public class PtgTrackingNativeExpressAdAdapter extends PtgTrackingAdAdapter<PtgNativeExpressAd> implements PtgNativeExpressAd {
    /**
     * Comes from the load request that handed out this ad; for a cached ad, that is the later
     * request, not the one that first fetched it.
     */
    private AdInteractionListenerProvider tracker;

    /**
     * Show and click are tracked from the start, even if the caller never sets a listener.
     */
    public PtgTrackingNativeExpressAdAdapter(PtgNativeExpressAd proxy, AdInteractionListenerProvider tracker) {
        super(proxy);
        this.tracker = tracker;
        proxy.setExpressInteractionListener(tracker.express(proxy, null));
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        // The cast keeps the consumer's express overload, which leaves out dismiss.
        proxy.setExpressInteractionListener((ExpressAdInteractionListener) tracker.express(proxy, listener));
    }

    /**
     * Like the overload above, this wraps the caller's listener in a new tracking listener on
     * every call instead of installing it directly.
     */
    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        proxy.setExpressInteractionListener(tracker.express(proxy, listener));
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return proxy.getMediaExtraInfo();
    }

    @Override
    public View getExpressAdView() {
        return proxy.getExpressAdView();
    }

    @Override
    public void render() {
        proxy.render();
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        // Video callbacks reach the caller's listener unwrapped and are not tracked here.
        proxy.setVideoAdListener(listener);
    }

    @Override
    public void setSlideIntervalTime(int intervalTime) {
        proxy.setSlideIntervalTime(intervalTime);
    }

    @Override
    public int getImageMode() {
        return proxy.getImageMode();
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        proxy.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback callback) {
        // Dislike goes directly to the consumer, and nothing here reports it.
        proxy.setDislikeCallback(activity, callback);
    }

    @Override
    public void setDislikeDialog(PtgDislikeDialogAbstract dialog) {
        proxy.setDislikeDialog(dialog);
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        proxy.setDownloadListener(downloadListener);
    }

    @Override
    public List<PtgFilterWord> getFilterWords() {
        return proxy.getFilterWords();
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        proxy.showInteractionExpressAd(activity);
    }
}
