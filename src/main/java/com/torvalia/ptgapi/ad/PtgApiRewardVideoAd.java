/*
 * Launches the reward video screen for one ad and routes that screen's callbacks to the caller. A
 * show registers the listener with the RewardMessageHandler singleton, then starts
 * PtgRewardVideoActivity with the ad's fields packed as extras. The activity reports through the
 * handler, not through this object.
 */
package com.torvalia.ptgapi.ad;

import android.app.Activity;
import android.content.Intent;

import com.torvalia.adsdk.lib.constants.PtgAdconstant;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.ptgapi.activity.PtgRewardVideoActivity;
import com.torvalia.ptgapi.interf.RewardMessageHandler;

import java.util.Map;

/**
 * Shows the ad on PtgRewardVideoActivity, which reports to the listener through
 * RewardMessageHandler.
 */
public class PtgApiRewardVideoAd extends PtgApiAd implements PtgRewardVideoAd {

    /**
     * Read only at show time, so the listener must be set before showRewardVideoAd.
     */
    private RewardAdInteractionListener listener;

    public PtgApiRewardVideoAd(Ad ad) {
        super(ad);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        // Registered before startActivity, so the handler already holds the listener when the
        // screen opens.
        RewardMessageHandler.getInstance().registerRewardInteractionListener(listener);
        Intent intent = new Intent(activity, PtgRewardVideoActivity.class);
        // The activity reads these extras back by key, so the key strings here and there must stay
        // the same.
        intent.putExtra("adtype", ad.getAdtype());
        intent.putExtra("btnText", ad.getBtn_text());
        intent.putExtra("mDownloadUrl", ad.getDownload_url());
        intent.putExtra("mIconUrl", ad.getIcon_url());
        intent.putExtra("mMainTitle", ad.getTitle());
        intent.putExtra("mPkgName", ad.getPkg_name());
        intent.putExtra("mSubTitle", ad.getDesc());
        intent.putExtra("mVideoUrl", ad.getSrc());
        intent.putExtra("mJumpUrl", ad.getJump_url());
        intent.putExtra("mUniqueKey", ad.getId());
        // Only the first extra URL is passed as the big picture; a null or empty list sends null.
        intent.putExtra("mBigPicUrl", ad.getExt_urls() == null || ad.getExt_urls().isEmpty() ? null : ad.getExt_urls().get(0));
        activity.startActivity(intent);
    }

    @Override
    public void showRewardVideoAd(Activity activity, PtgAdconstant.RitScenes ritScenes, String customScenes) {
        // The scene arguments are ignored, so this show is the same as the one-argument form.
        showRewardVideoAd(activity);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        // Goes straight to the shared handler, unlike the interaction listener, which is only
        // registered at show time.
        RewardMessageHandler.getInstance().registerPtgAppDownloadListener(downloadListener);
    }

    @Override
    public void setShowDownLoadBar(boolean show) {
        Logger.e("ptgapi not support method setShowDownLoadBar");
    }

    @Override
    public int getRewardVideoAdType() {
        return 0;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return null;
    }

    @Override
    public void destroy() {
    }
}
