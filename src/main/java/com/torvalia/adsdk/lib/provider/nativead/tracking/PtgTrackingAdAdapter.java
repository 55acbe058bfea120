/*
 * Base for the typed tracking adapters. It holds the consumer's ad and forwards every common PtgAd
 * call to it unchanged, so subclasses only add listener wrapping and their type's own methods.
 */
package com.torvalia.adsdk.lib.provider.nativead.tracking;

import com.torvalia.adsdk.lib.interf.PtgAd;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

/**
 * What every native tracking adapter hands straight to the consumer's ad.
 */
abstract class PtgTrackingAdAdapter<T extends PtgAd> implements PtgAd {

    /**
     * Must be non-null, since every forwarding method dereferences it without a check.
     */
    protected final T proxy;

    PtgTrackingAdAdapter(T proxy) {
        this.proxy = proxy;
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
