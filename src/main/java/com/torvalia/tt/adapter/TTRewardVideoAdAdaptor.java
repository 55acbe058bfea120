/*
 * Adapts a wrapped TTRewardVideoAd to the PtgRewardVideoAd interface. Display, download and
 * listener calls are forwarded to the wrapped ad, with interaction types, download listeners and
 * scene values converted through Transformer. setRewardAdInteractionListener installs a bridging
 * listener that stores show and completion times in shared fields. A positive reward verification
 * later reads those times. At that point it writes play duration and completion into the slot's
 * tracking data and fires the slot's tracking URLs. The caller is then given the slot's configured
 * reward amount and name, not the values the wrapped ad supplied.
 */
package com.torvalia.tt.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.torvalia.adsdk.lib.constants.PtgAdconstant;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.tracking.TrackingManager;
import com.torvalia.tt.utils.Transformer;

import java.util.Map;

public class TTRewardVideoAdAdaptor implements PtgRewardVideoAd {
    private static final String TAG = "TTRewardVideoAdAdaptor";

    private TTRewardVideoAd ttRewardVideoAd;
    private AdSlot adSlot;
    private AdFilterAdapter filterAdapter;
    /**
     * Cached request id, filled lazily by getAdId from the filter adapter's AdInfo.
     */
    private String adId;

    /**
     * Stays 0 until onAdShow runs; onRewardVerify treats 0 as "never shown" and then reports a
     * duration of 0.
     */
    private long startPlayTime;
    private long endPlayTime;
    private boolean hasPlayCompleted = false;

    public TTRewardVideoAdAdaptor(TTRewardVideoAd rewardVideoAd, AdSlot adSlot, AdFilterAdapter filterAdapter) {
        this.ttRewardVideoAd = rewardVideoAd;
        this.adSlot = adSlot;
        this.filterAdapter = filterAdapter;
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return filterAdapter;
    }

    @Override
    public String getAdId() {
        // While the cache is empty, each call retries the lookup, so an AdInfo supplied later
        // through setAdFilterAdapter is still picked up; the result is null if the adapter or its
        // AdInfo is missing.
        if (TextUtils.isEmpty(adId)) {
            AdInfo adInfo = filterAdapter != null ? filterAdapter.getAdInfo() : null;
            this.adId = adInfo != null ? adInfo.getRequestId() : null;
        }
        return adId;
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.TT;
    }

    @Override
    public int getInteractionType() {
        return Transformer.ptgInteractionType(ttRewardVideoAd.getInteractionType());
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ttRewardVideoAd.getMediaExtraInfo();
    }

    @Override
    public int getRewardVideoAdType() {
        return ttRewardVideoAd.getRewardVideoAdType();
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter filterAdapter) {
        // A null argument is ignored and the current adapter is kept.
        if (filterAdapter != null) {
            this.filterAdapter = filterAdapter;
        }
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        ttRewardVideoAd.setDownloadListener(Transformer.ttAppDownloadListener(downloadListener));
    }

    @Override
    public void setRewardAdInteractionListener(PtgRewardVideoAd.RewardAdInteractionListener listener) {
        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Start time for the duration computed in onRewardVerify.
                startPlayTime = System.currentTimeMillis();

                listener.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
                listener.onAdVideoBarClick();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onVideoError() {
                listener.onVideoError();
            }

            @Override
            public void onVideoComplete() {
                // Completion freezes the end time, so a reward verified after the video ended
                // measures only the video and not time spent afterwards.
                hasPlayCompleted = true;
                endPlayTime = System.currentTimeMillis();

                listener.onVideoComplete();
            }

            // Forwards to the five-argument overload with code 0 and a null message, so both
            // signatures share one tracking path.
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                onRewardVerify(rewardVerify, rewardAmount, rewardName, 0, null);
            }

            @Override
            public void onSkippedVideo() {
                listener.onSkippedVideo();
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
                if (rewardVerify) {
                    long playDuration = 0;

                    if (hasPlayCompleted) {
                        // Example: shown at 10,000 ms and completed at 25,400 ms gives 15,400 ms,
                        // stored as 15,000 after truncation; if never completed, the span runs up
                        // to the current time instead.
                        playDuration = endPlayTime - startPlayTime;
                    } else {
                        if (startPlayTime > 0) {
                            playDuration = System.currentTimeMillis() - startPlayTime;
                        }
                    }

                    // Duration is truncated to whole seconds, expressed in milliseconds
                    adSlot.getTrackingData().getData()
                            .setVideoDuration((playDuration / 1000) * 1000)
                            .setVideoProcess(100)
                            .setIsInCome(1)
                    ;

                    // Fires the slot's vp tracking URLs under the "inAppVp" action with the
                    // tracking data just updated; this happens only when the reward is verified.
                    TrackingManager.get().doActionTracking(
                            adSlot.getDispatchPolicyCustomerItem().getVpTrackingUrls(),
                            "inAppVp",
                            adSlot.getTrackingData()
                    );
                }

                // Runs whether or not the reward was verified; the SDK's amount, name, code and
                // message are dropped in favour of the slot's own reward amount and name.
                listener.onRewardVerify(rewardVerify, adSlot.getRewardAmount(), adSlot.getRewardName());
            }
        });
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        ttRewardVideoAd.setShowDownLoadBar(show);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        ttRewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity, PtgAdconstant.RitScenes scenes, String customScenesId) {
        ttRewardVideoAd.showRewardVideoAd(activity, Transformer.ttRitScenes(scenes), customScenesId);
    }

    @Override
    public void destroy() {

    }
}
