/*
 * Decorates a consumer's flip marquee text ad so its interactions are tracked:
 * setAdInteractionListener wraps the caller's listener in a PtgRenderAdInteractionTrackingListener
 * built from this adapter's slot and tracking data before passing it to the wrapped ad. Rendering,
 * lookups and destroy go straight to the wrapped ad. Each style setter forwards its argument and
 * returns this adapter, discarding the wrapped ad's return value, so chained style calls keep
 * going through the decorator.
 */
package com.torvalia.adsdk.lib.provider.render.tracking;

import android.view.View;

import com.torvalia.adsdk.lib.interf.FlipMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.FlipMarquessTextStyle;
import com.torvalia.adsdk.lib.interf.PtgSelfRenderAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.tracking.TrackingData;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 翻转字
 */
public class PtgTrackingFlipMarqueeAdAdapter implements FlipMarqueeTextAd {
    /**
     * Wrapped consumer ad; must not be null, since every method calls it directly.
     */
    private FlipMarqueeTextAd proxy;
    /**
     * Source of the dispatch policy item whose tracking URLs the listener reports to.
     */
    private AdSlot adSlot;
    /**
     * One object shared by all tracking listeners made here, so the impression is reported once
     * across them.
     */
    private TrackingData trackingData;

    public PtgTrackingFlipMarqueeAdAdapter(FlipMarqueeTextAd proxy, AdSlot adSlot, TrackingData trackingData) {
        this.proxy = proxy;
        this.adSlot = adSlot;
        this.trackingData = trackingData;
    }

    @Override
    public Object getRenderData() {
        return proxy.getRenderData();
    }

    @Override
    public void destroy() {
        proxy.destroy();
    }

    @Override
    public void render() {
        proxy.render();
    }

    @Override
    public void setAdInteractionListener(PtgSelfRenderAd.RenderAdInteractionListener listener) {
        // The wrapped ad, not this adapter, is given to the tracking listener, so impression ad
        // info comes from the wrapped ad's filter adapter.
        proxy.setAdInteractionListener(new PtgRenderAdInteractionTrackingListener(listener, proxy, adSlot, trackingData));
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return proxy.getAdFilterAdapter();
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        // Ad info from this filter adapter is attached as JSON to the impression report when
        // present.
        proxy.setAdFilterAdapter(adFilterAdapter);
    }

    @Override
    public View getAdView() {
        return proxy.getAdView();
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

    @Override
    public FlipMarquessTextStyle setTextSize(int textSize) {
        proxy.setTextSize(textSize);
        // Returns this rather than the wrapped ad's result, keeping chained calls on the tracking
        // adapter.
        return this;
    }

    @Override
    public FlipMarquessTextStyle setTextColor(int color) {
        proxy.setTextColor(color);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setTextMargin(float start, float top, float end, float bottom) {
        proxy.setTextMargin(start, top, end, bottom);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setFlipInterval(long interval) {
        proxy.setFlipInterval(interval);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setFlipAnimDuration(long duration) {
        proxy.setFlipAnimDuration(duration);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setSingleLine(boolean singleLine) {
        proxy.setSingleLine(singleLine);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setGravity(int gravity) {
        proxy.setGravity(gravity);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setDirection(int direction) {
        proxy.setDirection(direction);
        return this;
    }

    @Override
    public FlipMarquessTextStyle setFont() {
        // Takes no argument; it only forwards the call and returns this.
        proxy.setFont();
        return this;
    }

    @Override
    public FlipMarquessTextStyle setTextTypes(String... types) {
        // The varargs array is passed to the wrapped ad unchanged, as one array.
        proxy.setTextTypes(types);
        return this;
    }
}
