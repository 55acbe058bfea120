/*
 * Wraps a consumer's reward video ad so that its reward interaction listener always comes from the
 * request's AdInteractionListenerProvider. Show and download calls are forwarded unchanged, so
 * tracking rides entirely on that listener.
 */
package com.torvalia.adsdk.lib.provider.nativead.tracking;

import android.app.Activity;

import com.torvalia.adsdk.lib.constants.PtgAdconstant;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;

import java.util.Map;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 激励视频
 */
public class PtgTrackingRewardVideoAdAdapter extends PtgTrackingAdAdapter<PtgRewardVideoAd> implements PtgRewardVideoAd {
    /**
     * Built per load request; its tracking data tags every show and click of this ad.
     */
    private AdInteractionListenerProvider tracker;

    /**
     * Show and click are tracked from the start, even if the caller never sets a listener.
     */
    public PtgTrackingRewardVideoAdAdapter(PtgRewardVideoAd proxy, AdInteractionListenerProvider tracker) {
        super(proxy);
        this.tracker = tracker;
        proxy.setRewardAdInteractionListener(tracker.reward(proxy, null));
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        // The caller's listener is wrapped and never installed directly, so replacing it keeps
        // tracking in place.
        proxy.setRewardAdInteractionListener(tracker.reward(proxy, listener));
    }

    @Override
    public int getRewardVideoAdType() {
        return proxy.getRewardVideoAdType();
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return proxy.getMediaExtraInfo();
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        proxy.showRewardVideoAd(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity, PtgAdconstant.RitScenes ritScenes, String customScenes) {
        // The scene arguments reach the consumer as given; this class adds no tracking to the show
        // call itself.
        proxy.showRewardVideoAd(activity, ritScenes, customScenes);
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        proxy.setShowDownLoadBar(show);
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        proxy.setDownloadListener(downloadListener);
    }
}
