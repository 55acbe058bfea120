/*
 * Adds to PtgAd the reward video type, the extra info map, two ways to show the ad, and listeners
 * for interaction and app downloads.
 */
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;

import com.torvalia.adsdk.lib.constants.PtgAdconstant;

import java.util.Map;

/**
 * Reward video ad, shown full screen in an activity.
 */
public interface PtgRewardVideoAd extends PtgAd {

    int getRewardVideoAdType();

    Map<String, Object> getMediaExtraInfo();

    void showRewardVideoAd(Activity activity);

    /**
     * Also names the scene, as a RitScenes value and as a free-form custom string.
     */
    void showRewardVideoAd(Activity activity, PtgAdconstant.RitScenes ritScenes, String customScenes);

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void setShowDownLoadBar(boolean show);

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        /**
         * Gives whether the reward passed verification, together with its amount and name.
         */
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
