/*
 * Adapts a GDT RewardVideoAD to the aggregation SDK's reward video interfaces. The constructor
 * creates the SDK ad with this object as its listener, and loadAD starts the request. When the SDK
 * reports a load, onADLoad wraps the ad in a PtgRewardVideoAd and passes it to the load listener.
 * That listener may then register an interaction listener, which the later playback callbacks
 * forward to. onADExpose, onVideoComplete and onReward share timing fields, so the reward callback
 * can report a play duration and send tracking before confirming the reward.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.constants.PtgAdconstant;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.tracking.TrackingManager;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.gdt.filter.GdtRewardVideoAdFilterAdapter;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 功能描述：聚合 激励视频
 * 平台：gdt
 */
public class GdtRewardVideoADLoader implements RewardVideoADListener {

    /**
     * SDK ad object, created once in the constructor and later shown through the wrapper that
     * onADLoad hands out.
     */
    private RewardVideoAD rewardVideoAD;
    private AdSlot adSlot;
    private PtgAdNative.RewardVideoAdListener listener;
    /**
     * Set only through the wrapper's setRewardAdInteractionListener and null until then, so every
     * forwarding callback checks it and drops events that arrive before registration.
     */
    private PtgRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener;

    /**
     * Wall-clock millis of exposure; the default 0 tells onReward that no exposure was seen, so no
     * duration is measured.
     */
    private long startPlayTime;
    private long endPlayTime;

    /**
     * Set by onVideoComplete; decides whether onReward measures up to the completion time or up to
     * the moment of the reward.
     */
    private boolean hasPlayCompleted;

    public GdtRewardVideoADLoader(Context context, final AdSlot adSlot, final PtgAdNative.RewardVideoAdListener listener) {
        this.adSlot = adSlot;
        this.listener = listener;
        // Passing this registers the loader as the SDK listener, so every callback below returns
        // to this instance.
        this.rewardVideoAD = new RewardVideoAD(context, adSlot.getCodeId(), this);
    }

    public void loadAD() {
        rewardVideoAD.loadAD();
    }

    /**
     * 广告被点击时调用
     */
    @Override
    public void onADClick() {
        if (rewardAdInteractionListener != null) {
            rewardAdInteractionListener.onAdVideoBarClick();
        }
    }

    /**
     * 广告关闭时调用
     */
    @Override
    public void onADClose() {
        if (rewardAdInteractionListener != null) {
            rewardAdInteractionListener.onAdClose();
        }
    }

    /**
     * 广告曝光时调用
     */
    @Override
    public void onADExpose() {
        startPlayTime = System.currentTimeMillis();
    }

    /**
     * 广告加载成功，可在此回调后进行广告展示
     */
    @Override
    public void onADLoad() {
        PtgRewardVideoAd rewardVideoAd = new PtgRewardVideoAd() {
            // Defaults to the GDT-specific filter adapter built from the slot and this ad; the
            // setter ignores null, so the default is kept unless a real replacement is given.
            private AdFilterAdapter mAdFilterAdapter = new GdtRewardVideoAdFilterAdapter(adSlot, rewardVideoAD);
            private String mAdId;

            @Override
            public void setAdFilterAdapter(AdFilterAdapter adapter) {
                if (adapter != null) {
                    mAdFilterAdapter = adapter;
                }
            }

            @Override
            public AdFilterAdapter getAdFilterAdapter() {
                return mAdFilterAdapter;
            }

            @Override
            public String getAdId() {
                // The id is filled lazily from the adapter's AdInfo request id and retried on each
                // call while still empty, so a call made before the info exists returns null or
                // empty and a later call can succeed.
                if (TextUtils.isEmpty(mAdId)) {
                    AdInfo adInfo = mAdFilterAdapter.getAdInfo();
                    if (adInfo != null) {
                        mAdId = adInfo.getRequestId();
                    }
                }
                return mAdId;
            }

            @Override
            public Consumer getConsumer() {
                return Consumer.GDT;
            }

            @Override
            public int getRewardVideoAdType() {
                return 0;
            }

            @Override
            public void showRewardVideoAd(Activity activity, PtgAdconstant.RitScenes ritScenes, String customScenes) {
                // Both overloads show the same way; the scene arguments are not used.
                rewardVideoAD.showAD(activity);
            }

            @Override
            public void showRewardVideoAd(Activity activity) {
                rewardVideoAD.showAD(activity);
            }

            @Override
            public void setRewardAdInteractionListener(PtgRewardVideoAd.RewardAdInteractionListener interactionListener) {
                // Writes the outer loader's field, which makes the outer callbacks start
                // forwarding to this listener.
                rewardAdInteractionListener = interactionListener;
            }

            @Override
            public int getInteractionType() {
                return -1;
            }

            @Override
            public void destroy() {

            }

            @Override
            public void setShowDownLoadBar(boolean show) {

            }

            @Override
            public Map<String, Object> getMediaExtraInfo() {
                return null;
            }

            @Override
            public void setDownloadListener(PtgAppDownloadListener ptgAppDownloadListener) {
                Logger.e("gdt not support method setDownloadListener");
            }
        };
        listener.onRewardVideoAdLoad(rewardVideoAd);
    }

    /**
     * 广告展示回调
     */
    @Override
    public void onADShow() {
        if (rewardAdInteractionListener != null) {
            rewardAdInteractionListener.onAdShow();
        }
    }

    /**
     * 错误回调
     */
    @Override
    public void onError(final AdError adError) {
        // The error is posted to the UI thread, so the listener receives it asynchronously, after
        // this callback returns.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    switch (adError.getErrorCode()) {
                        // Codes 5004, 5005 and 5009 are all reported as the single code 10000,
                        // keeping the SDK message; any other code passes through unchanged.
                        case 5004:
                        case 5005:
                        case 5009:
                            listener.onError(10000, adError.getErrorMsg());
                            break;
                        default:
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            break;
                    }
                }
            }
        });
    }

    /**
     * 视频有效观看结束
     */
    @Override
    public void onReward() {
        // Example: exposure at 10000 and completion at 25300 gives 15300. Without completion but
        // with exposure, it is measured to now. With neither, it stays 0.
        long playDuration = 0;
        if (hasPlayCompleted) {
            playDuration = endPlayTime - startPlayTime;
        } else if (startPlayTime > 0) {
            playDuration = System.currentTimeMillis() - startPlayTime;
        }
        // Integer division truncates to whole seconds, so 15300 becomes 15000. Progress is fixed
        // at 100 and the income flag at 1, whatever the real progress was.
        adSlot.getTrackingData().getData().setVideoDuration(playDuration / 1000 * 1000)
                .setVideoProcess(100).setIsInCome(1);
        // Tracking is sent under the tag inAppVp to the slot's dispatch-policy URLs before the
        // reward is confirmed to the app.
        TrackingManager.get().doActionTracking(adSlot.getDispatchPolicyCustomerItem().getVpTrackingUrls(), "inAppVp", adSlot.getTrackingData());

        if (rewardAdInteractionListener != null) {
            // Verification is always reported as true, with the amount and name taken from the
            // slot rather than from the SDK.
            rewardAdInteractionListener.onRewardVerify(true, adSlot.getRewardAmount(), adSlot.getRewardName());
        }
    }

    /**
     * 广告视频文件下载完成
     */
    @Override
    public void onVideoCached() {
        listener.onRewardVideoCached();
    }

    /**
     * 视频播放完毕
     */
    @Override
    public void onVideoComplete() {
        hasPlayCompleted = true;
        // This timestamp is the end point onReward uses when completion arrives before the reward.
        endPlayTime = System.currentTimeMillis();
        if (rewardAdInteractionListener != null) {
            rewardAdInteractionListener.onVideoComplete();
        }
    }
}
