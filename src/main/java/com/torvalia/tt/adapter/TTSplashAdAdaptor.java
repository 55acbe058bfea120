/*
 * Adapts a wrapped TTSplashAd to the PtgSplashAd interface and also acts as that ad's own
 * interaction listener. load() places the splash view into a container and applies the slot's
 * skip-button visibility and top offset. Callbacks from the wrapped ad are relayed, with
 * interaction types translated, to the listener given to setSplashInteractionListener. If a show
 * event arrives while no usable listener is present, its view and type are stored. They are
 * replayed once a listener with an original listener is set. Click and skip flags stop a later
 * countdown-end event from being relayed.
 */
package com.torvalia.tt.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.adsdk.lib.utils.ResourceUtil;
import com.torvalia.tt.filter.TTSplashAdFilterAdapter;
import com.torvalia.tt.utils.Transformer;

public class TTSplashAdAdaptor implements PtgSplashAd, TTSplashAd.AdInteractionListener {
    private static final String TAG = "TTSplashAdAdaptor";

    private TTSplashAd ttSplashAd;
    private ViewGroup adContainer;
    private AdSlot adSlot;
    private AdFilterAdapter filterAdapter;
    private PtgSplashAd.AdInteractionListener listener;
    private String adId;

    /**
     * Registers this object as the wrapped ad's listener, so every splash callback passes through
     * the relay methods below; with a null ad nothing is registered.
     */
    public TTSplashAdAdaptor(AdSlot adSlot, ViewGroup adContainer, TTSplashAd ttSplashAd, TTSplashAdFilterAdapter filterAdapter) {
        this.adSlot = adSlot;
        this.adContainer = adContainer;
        this.ttSplashAd = ttSplashAd;
        this.filterAdapter = filterAdapter;

        if (ttSplashAd != null) {
            ttSplashAd.setSplashInteractionListener(this);
        }
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return filterAdapter;
    }

    @Override
    public String getAdId() {
        if (TextUtils.isEmpty(adId)) {
            if (filterAdapter != null) {
                AdInfo adInfo = filterAdapter.getAdInfo();
                if (adInfo != null) {
                    this.adId = adInfo.getRequestId();
                }
            }
        }
        return adId;
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.TT;
    }

    @Override
    public int getInteractionType() {
        return Transformer.ptgInteractionType(ttSplashAd.getInteractionType());
    }

    @Override
    public void load() {
        // Proceeds only while the splash view has no parent, so a repeated load after the view is
        // attached does nothing.
        if (adContainer != null
                && ttSplashAd != null
                && ttSplashAd.getSplashView() != null
                && ttSplashAd.getSplashView().getParent() == null
        ) {
            ViewGroup finalAdContainer = adContainer;
            // The slot's original container wins when it is itself attached to a parent; otherwise
            // the container given to the constructor is used.
            ViewGroup inSlotContainer = adSlot.getOriginalAdContainer();
            if (inSlotContainer != null && inSlotContainer.getParent() != null) {
                finalAdContainer = inSlotContainer;
            }

            if (finalAdContainer != null) {
                // Clears earlier children so only the splash view remains in the container.
                finalAdContainer.removeAllViews();

                try {
                    // The skip button is looked up by resource name; any exception from the
                    // lookup, the visibility change or the margin change is swallowed, so the
                    // splash view is still added.
                    int skipBtnId = ResourceUtil.getId(PtgAdSdk.getContext(), "tt_splash_skip_btn");

                    View skipButton = ttSplashAd.getSplashView().findViewById(skipBtnId);
                    if (!adSlot.needSkipView()) {
                        skipButton.setVisibility(View.GONE);
                    }

                    applySkipTopMargin(skipButton);
                } catch (Exception e) {
                    // Ignore this.
                }

                finalAdContainer.addView(ttSplashAd.getSplashView());
            }
        }
    }

    @Override
    public void preload() {

    }

    /**
     * Changes the skip button's top margin only when the slot's dp offset is positive and the
     * button uses FrameLayout params; the dp value is converted to pixels with MeasureUtil.
     */
    private void applySkipTopMargin(View skipView) {
        if (adSlot == null) {
            return;
        }

        if (adSlot.getSkipButtonOffsetTopDp() > 0 && skipView != null) {
            try {
                if (skipView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) skipView.getLayoutParams();
                    lp.topMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), adSlot.getSkipButtonOffsetTopDp());
                    skipView.setLayoutParams(lp);
                }
            } catch (Exception e) {
                // Ignore this.
                e.printStackTrace();
            }
        }
    }

    private TTSplashAd.AdInteractionListener createAdInteractionListener(PtgSplashAd.AdInteractionListener listener) {
        return new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClicked(view, Transformer.ptgInteractionType(type));
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdShow(view, Transformer.ptgInteractionType(type));
            }

            @Override
            public void onAdSkip() {
                listener.onAdSkip();
            }

            @Override
            public void onAdTimeOver() {
                listener.onAdTimeOver();
            }
        };
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter filterAdapter) {
        if (filterAdapter != null) {
            this.filterAdapter = filterAdapter;
        }
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        ttSplashAd.setDownloadListener(Transformer.ttAppDownloadListener(downloadListener));
    }

    @Override
    public void setSplashInteractionListener(PtgSplashAd.AdInteractionListener listener) {
        // The listener is stored even when null; a null listener simply makes later callbacks go
        // unrelayed.
        this.listener = listener;

        // Deliver a show event that arrived before a usable listener was set
        if (needCallShow && listener != null) {
            // The pending show is replayed to the delegate's original listener, or to the listener
            // itself when it is not a delegate; if a delegate has no original yet, the event stays
            // pending for a later call.
            PtgSplashAd.AdInteractionListener originalListener = null;

            if (listener instanceof AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) {
                AdInteractionListenerProvider.SplashAdInteractionListenerDelegate delegate = (AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) listener;
                originalListener = delegate.getOriginalListener();
            } else {
                originalListener = listener;
            }

            if (originalListener != null) {
                // The flag is cleared before the callback, so the pending show is not delivered a
                // second time.
                needCallShow = false;
                originalListener.onAdShow(lazyView, Transformer.ptgInteractionType(lazyType));
                needCallShow = false;
            }
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Set when a click is relayed; it suppresses a later time-over event.
     */
    private volatile boolean hasCallClicked;
    /**
     * Set when a skip or time-over is relayed, so only one finishing event reaches the listener.
     */
    private volatile boolean hasCallFinished;
    /**
     * needCallShow, lazyView and lazyType hold a show event that could not yet reach an original
     * listener; volatile makes writes from SDK callback threads visible to the thread that later
     * sets the listener.
     */
    private volatile boolean needCallShow;
    private volatile View lazyView;
    private volatile int lazyType;

    @Override
    public void onAdClicked(View view, int type) {
        if (listener != null) {
            // Recorded only when there is a listener to relay to, so clicks that are not relayed
            // do not block time-over.
            hasCallClicked = true;

            listener.onAdClicked(view, Transformer.ptgInteractionType(type));
        }
    }

    @Override
    public void onAdShow(View view, int type) {
        if (listener != null) {
            listener.onAdShow(view, Transformer.ptgInteractionType(type));
        }

        // A delegate may receive the show now while lacking an original listener; the event is
        // then also stored, so the original gets it when setSplashInteractionListener later
        // supplies one.
        if (listener == null
                || (
                listener instanceof AdInteractionListenerProvider.SplashAdInteractionListenerDelegate
                        && ((AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) listener).getOriginalListener() == null
        )
        ) {
            this.lazyView = view;
            this.lazyType = type;
            this.needCallShow = true;
        }
    }

    /**
     * 用户点击了跳过按钮
     */
    @Override
    public void onAdSkip() {
        if (listener != null) {
            // Marks the ad finished so a countdown ending after the skip is not reported.
            hasCallFinished = true;
            listener.onAdSkip();
        }
    }

    /**
     * SDK倒计时结束
     */
    @Override
    public void onAdTimeOver() {
        // Example: if the user clicks and the countdown then ends, no time-over is relayed;
        // likewise after a relayed skip or an earlier time-over.
        if (!hasCallClicked && listener != null && !hasCallFinished) {
            hasCallFinished = true;
            listener.onAdTimeOver();
        }
    }
}
