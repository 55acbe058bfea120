package com.torvalia.adsdk.lib.provider.nativead.tracking;

import android.app.Activity;

import com.torvalia.adsdk.lib.constants.PtgAdconstant;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

import java.util.Map;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 激励视频
 */
public class PtgTrackingRewardVideoAdAdapter implements PtgRewardVideoAd {
    private PtgRewardVideoAd proxy;
    private AdInteractionListenerProvider tracker;

    /**
     * Show and click are tracked from the start, even if the caller never sets a listener.
     */
    public PtgTrackingRewardVideoAdAdapter(PtgRewardVideoAd proxy, AdInteractionListenerProvider tracker) {
        this.proxy = proxy;
        this.tracker = tracker;
        proxy.setRewardAdInteractionListener(tracker.reward(proxy, null));
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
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

    @Override
    public void destroy() {
        proxy.destroy();
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return proxy.getAdFilterAdapter();
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        proxy.setAdFilterAdapter(adFilterAdapter);
    }

    @Override
    public int getInteractionType() {
        return proxy.getInteractionType();
    }

    @Override
    public String getAdId() {
        return proxy.getAdId();
    }

    @Override
    public Consumer getConsumer() {
        return proxy.getConsumer();
    }
}
