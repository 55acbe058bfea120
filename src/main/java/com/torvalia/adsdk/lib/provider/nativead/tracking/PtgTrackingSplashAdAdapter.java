/*
 * Wraps a consumer's splash ad around one SplashAdInteractionListenerDelegate instead of building
 * a new tracking listener per call. The delegate stays installed on the consumer's ad, and only
 * its original listener changes.
 */
package com.torvalia.adsdk.lib.provider.nativead.tracking;

import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 开屏
 */
public class PtgTrackingSplashAdAdapter extends PtgTrackingAdAdapter<PtgSplashAd> implements PtgSplashAd {
    /**
     * The consumer's splash ad keeps the delegate as its interaction listener; the caller's
     * listener becomes the delegate's original listener.
     */
    private AdInteractionListenerProvider.SplashAdInteractionListenerDelegate delegate;

    public PtgTrackingSplashAdAdapter(PtgSplashAd proxy, AdInteractionListenerProvider.SplashAdInteractionListenerDelegate delegate) {
        super(proxy);
        this.delegate = delegate;
        // Installed at construction, before any caller listener exists, so the delegate sees
        // interactions from the start.
        proxy.setSplashInteractionListener(delegate);
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        delegate.setOriginalListener(listener);
        // Set again so that the consumer replays a show it parked while the delegate had no
        // original listener.
        proxy.setSplashInteractionListener(delegate);
    }

    @Override
    public void load() {
        // Load and preload pass straight through; this class does not track their outcome.
        proxy.load();
    }

    @Override
    public void preload() {
        proxy.preload();
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        proxy.setDownloadListener(downloadListener);
    }
}
