/*
 * Implements every load listener and interaction listener of the native ads as one object for
 * tests in this package. Each callback appends a short word to events in arrival order, and each
 * load keeps the ad. Each load also sets this object as the ad's interaction listener, so the ad's
 * later show, click and close events land in the same list. For splash only, clearing listen skips
 * that last step.
 */
package com.torvalia.gdt;

import android.view.View;

import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * A media's listeners for every GDT ad type: records what it hears and, unless told not to, sets
 * itself as the loaded ad's interaction listener.
 */
class Caller implements PtgAdNative.SplashAdListener, PtgAdNative.RewardVideoAdListener, PtgAdNative.NativeExpressAdListener,
        PtgAdNative.InteractionExpressAdListener, PtgSplashAd.AdInteractionListener, PtgNativeExpressAd.AdInteractionListener,
        PtgInteractionAd.AdInteractionListener, PtgRewardVideoAd.RewardAdInteractionListener {

    /**
     * Kept in arrival order; several callbacks share a word, so "click" and "show" do not tell
     * which interface they came from.
     */
    final List<String> events = new ArrayList<>();
    /**
     * Read only by onSplashAdLoad; the other loads always set this object as listener.
     */
    boolean listen = true;
    /**
     * The last loaded ad, of whichever type, replaced on each load.
     */
    Object ad;

    @Override
    public void onError(int code, String message) {
        events.add("error " + code);
    }

    @Override
    public void onTimeout() {
        events.add("timeout");
    }

    @Override
    public void onSplashAdLoad(PtgSplashAd ad) {
        loaded(ad);
        if (listen) {
            ad.setSplashInteractionListener(this);
        }
    }

    @Override
    public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
        loaded(ad);
        ad.setRewardAdInteractionListener(this);
    }

    @Override
    public void onRewardVideoCached() {
        events.add("cached");
    }

    @Override
    public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
        loaded(ad);
        // The cast fixes which listener type is passed, as this class implements several
        // AdInteractionListener interfaces.
        ad.setExpressInteractionListener((PtgNativeExpressAd.AdInteractionListener) this);
    }

    @Override
    public void onInteractionAdLoad(PtgInteractionAd ad) {
        loaded(ad);
        ad.setAdInteractionListener(this);
    }

    private void loaded(Object ad) {
        this.ad = ad;
        events.add("load");
    }

    /**
     * Writes the same "click" as onAdClicked() and onAdVideoBarClick, so the list does not show
     * which one fired.
     */
    @Override
    public void onAdClicked(View view, int type) {
        events.add("click");
    }

    @Override
    public void onAdShow(View view, int type) {
        events.add("show");
    }

    @Override
    public void onAdSkip() {
        events.add("skip");
    }

    @Override
    public void onAdTimeOver() {
        events.add("timeOver");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        events.add("renderFail");
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // Sizes are cut to whole numbers, so 320.7 by 50.2 is recorded as "render 320x50".
        events.add("render " + (int) width + "x" + (int) height);
    }

    @Override
    public void onAdDismiss() {
        events.add("dismiss");
    }

    @Override
    public void onAdClicked() {
        events.add("click");
    }

    @Override
    public void onAdShow() {
        events.add("show");
    }

    @Override
    public void onAdVideoBarClick() {
        events.add("click");
    }

    @Override
    public void onAdClose() {
        events.add("close");
    }

    @Override
    public void onVideoComplete() {
        events.add("complete");
    }

    @Override
    public void onVideoError() {
        events.add("videoError");
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        // The three arguments are joined with spaces, so a verified reward of 5 "coin" is recorded
        // as "reward true 5 coin".
        events.add("reward " + rewardVerify + " " + rewardAmount + " " + rewardName);
    }

    @Override
    public void onSkippedVideo() {
        events.add("skippedVideo");
    }
}
