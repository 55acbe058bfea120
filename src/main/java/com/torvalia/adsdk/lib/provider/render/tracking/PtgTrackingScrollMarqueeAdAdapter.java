/*
 * Decorates a consumer's scroll marquee text ad so its interactions are tracked:
 * setAdInteractionListener wraps the caller's listener in a PtgRenderAdInteractionTrackingListener
 * built from this adapter's slot and tracking data. Rendering, lookups, destroy and every style
 * setter go straight to the wrapped ad. Unlike the brand card and flip adapters, the style setters
 * return whatever the wrapped ad returns, so a chain of style calls continues on that object
 * rather than on this adapter.
 */
package com.torvalia.adsdk.lib.provider.render.tracking;

import android.view.View;

import com.torvalia.adsdk.lib.interf.PtgSelfRenderAd;
import com.torvalia.adsdk.lib.interf.ScrollMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.ScrollMarquessTextStyle;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.tracking.TrackingData;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 滚动字
 */
public class PtgTrackingScrollMarqueeAdAdapter implements ScrollMarqueeTextAd {
    /**
     * Wrapped consumer ad; every method dereferences it, so it must be non-null.
     */
    private ScrollMarqueeTextAd proxy;
    /**
     * Its dispatch policy item supplies the click, error and impression tracking URLs.
     */
    private AdSlot adSlot;
    /**
     * Shared by all tracking listeners created here, carrying one first-impression flag for the
     * ad.
     */
    private TrackingData trackingData;

    public PtgTrackingScrollMarqueeAdAdapter(ScrollMarqueeTextAd proxy, AdSlot adSlot, TrackingData trackingData) {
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
        // The tracking listener receives the wrapped ad, so impression JSON comes from the wrapped
        // ad's filter adapter; repeated calls share the same TrackingData.
        proxy.setAdInteractionListener(new PtgRenderAdInteractionTrackingListener(listener, proxy, adSlot, trackingData));
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return proxy.getAdFilterAdapter();
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        // Ad info from the filter adapter set here is what the impression report attaches as JSON.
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
    public ScrollMarquessTextStyle setTextSize(int size) {
        // The wrapped ad's return value is passed back as-is, so further chained setters go to
        // that object, not to this adapter.
        return proxy.setTextSize(size);
    }

    @Override
    public ScrollMarquessTextStyle setTextColor(int color) {
        return proxy.setTextColor(color);
    }

    @Override
    public ScrollMarquessTextStyle setTextDistance(int distance) {
        return proxy.setTextDistance(distance);
    }

    @Override
    public ScrollMarquessTextStyle setTextSpeed(float speed) {
        return proxy.setTextSpeed(speed);
    }

    @Override
    public ScrollMarquessTextStyle setIsClickStop(boolean isClickStop) {
        return proxy.setIsClickStop(isClickStop);
    }

    @Override
    public ScrollMarquessTextStyle setTextMargin(float start, float top, float end, float bottom) {
        return proxy.setTextMargin(start, top, end, bottom);
    }

    @Override
    public ScrollMarquessTextStyle setStartLocationDistance(float distance) {
        return proxy.setStartLocationDistance(distance);
    }

    @Override
    public ScrollMarquessTextStyle setTextTypes(String... types) {
        // The varargs array is forwarded unchanged and the wrapped ad's result is returned.
        return proxy.setTextTypes(types);
    }

    @Override
    public ScrollMarquessTextStyle setIsResetLocation(boolean isReset) {
        return proxy.setIsResetLocation(isReset);
    }

    @Override
    public ScrollMarquessTextStyle setRepeatType(int repeatType) {
        // Like every setter here, this returns the wrapped ad's result rather than this adapter.
        return proxy.setRepeatType(repeatType);
    }
}
