/*
 * One provider serves one request: it holds the slot and the request's TrackingData, and each
 * factory method returns a fresh wrapper that closes over the ad and the caller's listener.
 * Impression and click URLs both come from the slot's dispatch policy item. The nested splash
 * delegate works differently: it stands between the consumer and the caller's load listener, and
 * it wraps the loaded ad in a PtgTrackingSplashAdAdapter.
 */
package com.torvalia.adsdk.lib.provider;

import android.view.View;

import com.torvalia.adsdk.lib.interf.PtgAd;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.nativead.tracking.PtgTrackingSplashAdAdapter;
import com.torvalia.adsdk.lib.tracking.TrackingData;
import com.torvalia.adsdk.lib.tracking.TrackingManager;

/**
 * Wraps the caller's interaction listeners of one ad request so that show (inAppImp, once per
 * request) and click (inAppClick) are tracked before the caller hears of them. A null caller
 * listener is allowed: the events are still tracked.
 */
public class AdInteractionListenerProvider {

    private final AdSlot slot;
    private final TrackingData trackingData;

    public AdInteractionListenerProvider(AdSlot slot, TrackingData trackingData) {
        this.slot = slot;
        this.trackingData = trackingData;
    }

    /**
     * The impression carries the ad's info as JSON when the ad is known and its filter adapter has
     * it.
     */
    private void trackShow(PtgAd ad) {
        // The first-impression flag lives on the TrackingData shared across the request, so only
        // the first show any wrapper sees is reported; for example, show, show, show sends a
        // single inAppImp.
        if (!trackingData.isFirstImp()) {
            return;
        }
        // Cleared before the tracking call, so the impression is not retried, whatever that call
        // does.
        trackingData.setFirstImp(false);
        // Null when the ad, its adapter or its info is missing; the impression is then sent
        // without the info payload.
        AdInfo adInfo = ad == null || ad.getAdFilterAdapter() == null ? null : ad.getAdFilterAdapter().getAdInfo();
        // The slot must carry a dispatch policy item by now; its impression URLs are used.
        TrackingManager.get().doActionTracking(slot.getDispatchPolicyCustomerItem().getImpTrackingUrls(), "inAppImp",
                trackingData, adInfo == null ? null : adInfo.toJSON().toString());
    }

    /**
     * Unlike show, every click is tracked, with no once-per-request flag.
     */
    private void trackClick() {
        TrackingManager.get().doActionTracking(slot.getDispatchPolicyCustomerItem().getClickTrackingUrls(), "inAppClick", trackingData);
    }

    /**
     * The wrapper is an AdInteractionListener either way; dismiss reaches the caller only when its
     * listener is one too.
     */
    public PtgNativeExpressAd.AdInteractionListener express(final PtgAd ad, final PtgNativeExpressAd.ExpressAdInteractionListener listener) {
        return new PtgNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                trackClick();
                if (listener != null) {
                    listener.onAdClicked(view, type);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                trackShow(ad);
                if (listener != null) {
                    listener.onAdShow(view, type);
                }
            }

            // Render results pass through without tracking.
            @Override
            public void onRenderFail(View view, String msg, int code) {
                if (listener != null) {
                    listener.onRenderFail(view, msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            }

            @Override
            public void onAdDismiss() {
                // The instanceof check also rules out a null listener.
                if (listener instanceof PtgNativeExpressAd.AdInteractionListener) {
                    ((PtgNativeExpressAd.AdInteractionListener) listener).onAdDismiss();
                }
            }
        };
    }

    public PtgInteractionAd.AdInteractionListener interaction(final PtgAd ad, final PtgInteractionAd.AdInteractionListener listener) {
        return new PtgInteractionAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                trackClick();
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdShow() {
                trackShow(ad);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            // Dismiss is only forwarded, not tracked.
            @Override
            public void onAdDismiss() {
                if (listener != null) {
                    listener.onAdDismiss();
                }
            }
        };
    }

    /**
     * The video bar is the reward video's click.
     */
    public PtgRewardVideoAd.RewardAdInteractionListener reward(final PtgAd ad, final PtgRewardVideoAd.RewardAdInteractionListener listener) {
        // Only show and the bar click are tracked; close, completion, error, reward check and skip
        // pass straight through.
        return new PtgRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                trackShow(ad);
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                trackClick();
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }

            @Override
            public void onAdClose() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                if (listener != null) {
                    listener.onVideoComplete();
                }
            }

            @Override
            public void onVideoError() {
                if (listener != null) {
                    listener.onVideoError();
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                if (listener != null) {
                    listener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                }
            }

            @Override
            public void onSkippedVideo() {
                if (listener != null) {
                    listener.onSkippedVideo();
                }
            }
        };
    }

    /**
     * Handed to the consumer as the splash load listener, and set on the loaded splash ad as its
     * interaction listener. Load results go on to the given load listener with the ad wrapped;
     * interaction events are tracked and go on to the caller's own interaction listener, which is
     * null until the caller sets one on the wrapped ad. A consumer that sees a null original
     * listener parks its show and replays it once the caller's listener is set.
     */
    public static class SplashAdInteractionListenerDelegate implements PtgAdNative.SplashAdListener, PtgSplashAd.AdInteractionListener {

        private final AdInteractionListenerProvider tracker;
        private final PtgAdNative.SplashAdListener loadListener;
        /**
         * Kept from onSplashAdLoad so that trackShow can read its info; if a show comes before the
         * load, trackShow gets null and sends no info.
         */
        private PtgSplashAd ad;
        /**
         * The caller's listener, null until setOriginalListener is called; events before then are
         * tracked but reach no caller listener from here.
         */
        private PtgSplashAd.AdInteractionListener originalListener;

        public SplashAdInteractionListenerDelegate(AdInteractionListenerProvider tracker, PtgAdNative.SplashAdListener loadListener) {
            this.tracker = tracker;
            this.loadListener = loadListener;
        }

        public PtgSplashAd.AdInteractionListener getOriginalListener() {
            return originalListener;
        }

        public void setOriginalListener(PtgSplashAd.AdInteractionListener originalListener) {
            this.originalListener = originalListener;
        }

        @Override
        public void onSplashAdLoad(PtgSplashAd ad) {
            // Stored before the load listener hears of it, so a show raised during that call
            // already has the ad.
            this.ad = ad;
            // The caller receives the tracking adapter built with this delegate, never the
            // consumer's own ad.
            loadListener.onSplashAdLoad(new PtgTrackingSplashAdAdapter(ad, this));
        }

        @Override
        public void onTimeout() {
            loadListener.onTimeout();
        }

        @Override
        public void onError(int code, String message) {
            loadListener.onError(code, message);
        }

        @Override
        public void onAdClicked(View view, int type) {
            // trackClick and trackShow are private to the outer class and reachable here because
            // this class is nested in it.
            tracker.trackClick();
            if (originalListener != null) {
                originalListener.onAdClicked(view, type);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            tracker.trackShow(ad);
            if (originalListener != null) {
                originalListener.onAdShow(view, type);
            }
        }

        /**
         * Skip and time-over are only forwarded.
         */
        @Override
        public void onAdSkip() {
            if (originalListener != null) {
                originalListener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (originalListener != null) {
                originalListener.onAdTimeOver();
            }
        }
    }
}
