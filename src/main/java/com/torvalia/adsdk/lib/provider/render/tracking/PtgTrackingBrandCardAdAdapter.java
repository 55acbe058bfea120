/*
 * Decorates a consumer's brand card ad so its interactions are tracked: setAdInteractionListener
 * wraps the caller's listener in a PtgRenderAdInteractionTrackingListener built from this
 * adapter's slot and tracking data and hands it to the wrapped ad. Every other call goes straight
 * to the wrapped ad. The style setters forward the value and return this adapter instead of the
 * wrapped ad's result, so a chain of style calls stays on the tracking decorator.
 */
package com.torvalia.adsdk.lib.provider.render.tracking;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.torvalia.adsdk.lib.interf.BrandCardAd;
import com.torvalia.adsdk.lib.interf.PtgSelfRenderAd;
import com.torvalia.adsdk.lib.interf.StyleConfiguration;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.tracking.TrackingData;

/**
 * @ Description 消耗方回包 - 投放上报适配 - 品牌打底卡（图片 + 文字组合）
 */
public class PtgTrackingBrandCardAdAdapter implements BrandCardAd {
    /**
     * Consumer ad that does the real rendering; every method dereferences it, so it must not be
     * null.
     */
    private BrandCardAd proxy;
    /**
     * Slot whose dispatch policy item supplies the tracking URLs; passed to each tracking
     * listener.
     */
    private AdSlot adSlot;
    /**
     * Shared with every tracking listener this adapter creates, so they all see one
     * first-impression flag and one error code.
     */
    private TrackingData trackingData;

    public PtgTrackingBrandCardAdAdapter(BrandCardAd proxy, AdSlot adSlot, TrackingData trackingData) {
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
        // The tracking listener gets the wrapped ad, not this adapter, so the impression JSON is
        // read from the wrapped ad's filter adapter. Repeated calls build new tracking listeners
        // that still share the TrackingData, so an impression reported through one stops the
        // others.
        proxy.setAdInteractionListener(new PtgRenderAdInteractionTrackingListener(listener, proxy, adSlot, trackingData));
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return proxy.getAdFilterAdapter();
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        // The filter adapter set here is what the tracking listener later reads ad info from for
        // the impression payload.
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
    public StyleConfiguration getStyleConfiguration() {
        return proxy.getStyleConfiguration();
    }

    @Override
    public BrandCardAd setBackgroundColor(int color) {
        // Style setters return this adapter, so chained calls keep the tracking.
        proxy.setBackgroundColor(color);
        return this;
    }

    @Override
    public BrandCardAd setBackgroundResource(int resId) {
        proxy.setBackgroundResource(resId);
        // Returns this adapter for the same chaining reason as the other setters.
        return this;
    }

    @Override
    public BrandCardAd setBackgroundDrawable(Drawable background) {
        proxy.setBackgroundDrawable(background);
        return this;
    }

    @Override
    public BrandCardAd setTitleSize(int titleSizeInDp) {
        proxy.setTitleSize(titleSizeInDp);
        return this;
    }

    @Override
    public BrandCardAd setTitleColor(int color) {
        proxy.setTitleColor(color);
        return this;
    }

    @Override
    public BrandCardAd setTitleMargin(float start, float top, float end, float bottom) {
        proxy.setTitleMargin(start, top, end, bottom);
        return this;
    }

    @Override
    public BrandCardAd setDescriptionSize(int descriptionSizeInDp) {
        proxy.setDescriptionSize(descriptionSizeInDp);
        return this;
    }

    @Override
    public BrandCardAd setDescriptionColor(int color) {
        proxy.setDescriptionColor(color);
        return this;
    }

    @Override
    public BrandCardAd setDescriptionMargin(float start, float top, float end, float bottom) {
        proxy.setDescriptionMargin(start, top, end, bottom);
        return this;
    }

    @Override
    public BrandCardAd setRectCorner(int radius) {
        proxy.setRectCorner(radius);
        return this;
    }

    @Override
    public BrandCardAd setRectCorner(int topLeft, int topRight, int bottomRight, int bottomLeft) {
        // Per-corner radii are passed in the order topLeft, topRight, bottomRight, bottomLeft,
        // going clockwise from the top left.
        proxy.setRectCorner(topLeft, topRight, bottomRight, bottomLeft);
        return this;
    }
}
