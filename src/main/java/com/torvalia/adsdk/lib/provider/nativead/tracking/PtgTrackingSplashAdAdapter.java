package com.torvalia.adsdk.lib.provider.nativead.tracking;

import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 开屏
 */
public class PtgTrackingSplashAdAdapter implements PtgSplashAd {
    /**
     * The consumer's splash ad keeps the delegate as its interaction listener; the caller's
     * listener becomes the delegate's original listener.
     */
    private PtgSplashAd proxy;
    private AdInteractionListenerProvider.SplashAdInteractionListenerDelegate delegate;

    public PtgTrackingSplashAdAdapter(PtgSplashAd proxy, AdInteractionListenerProvider.SplashAdInteractionListenerDelegate delegate) {
        this.proxy = proxy;
        this.delegate = delegate;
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
