/*
 * A process-wide singleton that relays reward-video ad events to one reward listener and to one
 * DkTmAdManage. Each register method clears its list before adding, so only the most recent
 * registration of each kind gets events. Events for the manager carry the stored StyleAdEntity, so
 * setAdEntity must be called first. All events except onAdClick are skipped while that entity is
 * null. The lists are plain ArrayLists with no locking, and the download listener list is stored
 * but no method here reads it.
 */
package com.torvalia.ptgapi.interf;

import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.utils.Logger;
import com.tencent.tmsecure.dksdk.ad.DkTmAdManage;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.ArrayList;
import java.util.List;

public class RewardMessageHandler {
    public List<PtgRewardVideoAd.RewardAdInteractionListener> rewardAdInteractionListeners=new ArrayList<PtgRewardVideoAd.RewardAdInteractionListener>();

    public List<PtgAppDownloadListener> downloadListeners=new ArrayList<PtgAppDownloadListener>();


    public List<DkTmAdManage> dkTmAdManages=new ArrayList<DkTmAdManage>();

    public StyleAdEntity adEntity;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile RewardMessageHandler ourInstance;

    private RewardMessageHandler() {
    }

    /**
     * The first null check avoids the lock once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static RewardMessageHandler getInstance() {
        if (ourInstance == null) {
            synchronized (RewardMessageHandler.class) {
                if (ourInstance == null) {
                    ourInstance = new RewardMessageHandler();
                }
            }
        }
        return ourInstance;
    }

    public void setAdEntity(StyleAdEntity adEntity) {
        this.adEntity = adEntity;
    }

    public StyleAdEntity getAdEntity() {
        return adEntity;
    }

    /**
     * Registering replaces any earlier listener: registering A and then B leaves only B in the
     * list.
     */
    public void registerRewardInteractionListener(PtgRewardVideoAd.RewardAdInteractionListener listener){
        if (rewardAdInteractionListeners.size()>0){
            rewardAdInteractionListeners.clear();
        }

        if (!rewardAdInteractionListeners.contains(listener)){
            rewardAdInteractionListeners.add(listener);
        }
    }

    public void registerPtgAppDownloadListener(PtgAppDownloadListener listener){
        if (downloadListeners.size()>0){
            downloadListeners.clear();
        }

        if (!downloadListeners.contains(listener)){
            downloadListeners.add(listener);
        }
    }

    /**
     * Replaces any earlier manager, so every forwarding method below loops over at most one entry.
     */
    public void registerDktmdAdmanger(DkTmAdManage dkTmAdManage){
        if (dkTmAdManages.size()>0){
            dkTmAdManages.clear();
        }

        if (!dkTmAdManages.contains(dkTmAdManage)){
            dkTmAdManages.add(dkTmAdManage);
        }
    }

    /**
     * Nothing is forwarded while adEntity is null.
     */
    public void onAdAppActive() {
        for (DkTmAdManage dkTmAdManage : dkTmAdManages) {
            if (adEntity != null) {
                dkTmAdManage.onAdAppActive(adEntity);
            }
        }
    }

    public void onAdAppInstall() {
        for (DkTmAdManage dkTmAdManage : dkTmAdManages) {
            if (adEntity != null) {
                // The entity's field l is logged at error level before the install is forwarded.
                Logger.e(adEntity.l);
                dkTmAdManage.onAdAppInstall(adEntity);
            }
        }
    }

    public void onAdClick() {
        for (DkTmAdManage dkTmAdManage : dkTmAdManages) {
            // Unlike the other manager events, this call has no null check, so the manager
            // receives adEntity even when it is null.
            dkTmAdManage.onAdClick(adEntity);
        }
    }

    public void onAdClose() {
        for (PtgRewardVideoAd.RewardAdInteractionListener adInteractionListener : rewardAdInteractionListeners) {
            adInteractionListener.onAdClose();
        }
    }

    public void onAdDownBegin() {
        for (DkTmAdManage dkTmAdManage : dkTmAdManages) {
            if (adEntity != null) {
                dkTmAdManage.onAdDownBegin(adEntity);
            }
        }
    }

    /**
     * The path is passed to the manager unchanged, together with the stored entity.
     */
    public void onAdDownSucess(String path) {
        for (DkTmAdManage dkTmAdManage : dkTmAdManages) {
            if (adEntity != null) {
                dkTmAdManage.onAdDownSucess(adEntity, path);
            }
        }
    }

    /**
     * Reward listeners are told first, and then the manager, which is reached only when an entity
     * is set.
     */
    public void onAdShow() {
        for (PtgRewardVideoAd.RewardAdInteractionListener adInteractionListener : rewardAdInteractionListeners) {
            adInteractionListener.onAdShow();
        }
        for (DkTmAdManage dkTmAdManage : dkTmAdManages) {
            if (adEntity != null) {
                dkTmAdManage.onAdShow(adEntity);
            }
        }
    }

    public void onAdVideoBarClick() {
        for (PtgRewardVideoAd.RewardAdInteractionListener adInteractionListener : rewardAdInteractionListeners) {
            adInteractionListener.onAdVideoBarClick();
        }
    }

    public void onSkippedVideo() {
        for (PtgRewardVideoAd.RewardAdInteractionListener adInteractionListener : rewardAdInteractionListeners) {
            adInteractionListener.onSkippedVideo();
        }
    }

    public void onVideoComplete() {
        for (PtgRewardVideoAd.RewardAdInteractionListener adInteractionListener : rewardAdInteractionListeners) {
            adInteractionListener.onVideoComplete();
        }
    }
}
