/*
 * Adapts one GDT NativeExpressADView, already loaded by GdtNativeExpressADLoader, to the
 * PtgNativeExpressAdWrapper interface the ad SDK works with. The view itself is returned as the
 * express view and as the reference object. Listener registration and the render-success notice go
 * to the loader together with that view, so the loader handles event dispatch. A filter adapter
 * built from the slot and view supplies the AdInfo that getAdId reads the request id from. Cache
 * hooks are forwarded to the load callback with this wrapper as an argument, and the cached ads
 * passed in are kept in a private list.
 */
package com.torvalia.gdt.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.interf.AdLoadCallback;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAdWrapper;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.gdt.common.GdtAdapterHelper;
import com.torvalia.gdt.filter.GdtNativeExpressADFilterAdapter;
import com.torvalia.gdt.loader.GdtNativeExpressADLoader;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class GdtNativeExpressADAdapter implements PtgNativeExpressAdWrapper {

    private GdtNativeExpressADLoader adHolder;
    private AdSlot adSlot;
    private NativeExpressADView nativeExpressADView;
    /**
     * Starts empty, so requestCachedAds returns an empty list rather than null when the
     * constructor receives a null list.
     */
    private List<PtgNativeExpressAd> cachedAds = new ArrayList<>();
    private AdData adData;
    private AdFilterAdapter mFilter;
    private AdLoadCallback<PtgNativeExpressAd> adLoadCallback;
    private String mAdId;

    public GdtNativeExpressADAdapter(GdtNativeExpressADLoader nativeExpressADLoader,
                                     AdSlot adSlot,
                                     NativeExpressADView nativeExpressADView,
                                     AdData adData,
                                     List<PtgNativeExpressAd> cachedAds,
                                     AdLoadCallback<PtgNativeExpressAd> adLoadCallback) {
        this.adHolder = nativeExpressADLoader;
        this.adSlot = adSlot;
        this.nativeExpressADView = nativeExpressADView;
        this.adData = adData;
        // Built from the same slot and view this wrapper exposes; setAdFilterAdapter may replace
        // it later, and getAdId reads whichever filter is current at the time.
        mFilter = new GdtNativeExpressADFilterAdapter(adSlot, nativeExpressADView);
        this.adLoadCallback = adLoadCallback;
        if (cachedAds != null) {
            // Elements are copied into this wrapper's own list, so later changes to the caller's
            // list do not show up here.
            this.cachedAds.addAll(cachedAds);
        }
    }

    @Override
    public void destroy() {
        nativeExpressADView.destroy();
    }

    @Override
    public int getInteractionType() {
        return 1;
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return null;
    }

    @Override
    public View getExpressAdView() {
        return nativeExpressADView;
    }

    @Override
    public void render() {
        ThreadUtils.runMain(new Runnable() {
            @Override
            public void run() {
                // Render success is reported to the loader right after render() returns, inside
                // the same runnable, not from a separate SDK callback.
                nativeExpressADView.render();
                adHolder.onRenderSuccess(nativeExpressADView);
            }
        });
    }

    @Override
    public void setExpressInteractionListener(PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener) {
        adHolder.setExpressInteractionListener(nativeExpressADView, expressAdInteractionListener);
    }

    @Override
    public void setSlideIntervalTime(int intervalTime) {

    }

    @Override
    public void setVideoAdListener(PtgNativeExpressAd.ExpressVideoAdListener expressVideoAdListener) {
        adHolder.setVideoAdListener(nativeExpressADView, expressVideoAdListener);
    }

    @Override
    public int getImageMode() {
        // The image mode is derived from the ad data's pattern type, so adData must be non-null
        // when this is called.
        return GdtAdapterHelper.transformAdPatternType2ImageMode(adData.getAdPatternType());
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {

    }

    @Override
    public void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {

    }

    @Override
    public void setDislikeDialog(PtgDislikeDialogAbstract dialog) {

    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        Logger.e("gdt not support method setDownloadListener");
    }

    @Override
    public void setExpressInteractionListener(PtgNativeExpressAd.AdInteractionListener adInteractionListener) {
        adHolder.setExpressInteractionListener(nativeExpressADView, adInteractionListener);
        // Registers the same object a second time through the ExpressAdInteractionListener
        // overload; the cast only selects that overload, so the loader receives the listener under
        // both types.
        adHolder.setExpressInteractionListener(nativeExpressADView, (PtgNativeExpressAd.ExpressAdInteractionListener) adInteractionListener);
    }

    @Override
    public Object getReference() {
        return nativeExpressADView;
    }

    @Override
    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot) {
        // Both cache hooks hand the callback this wrapper along with the context and slot they
        // were given.
        adLoadCallback.onBeforeLoadCacheAd(context, adSlot, this);
    }

    @Override
    public void onAfterLoadCacheAd(Context context, AdSlot adSlot) {
        adLoadCallback.onAfterLoadCacheAd(context, adSlot, this);
    }

    @Override
    public Collection<PtgNativeExpressAd> requestCachedAds() {
        // A fresh list is built on each call, so callers can change the result without touching
        // cachedAds.
        List<PtgNativeExpressAd> cache = new ArrayList<>();
        cache.addAll(cachedAds);
        return cache;
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return this.mFilter;
    }

    @Override
    public String getAdId() {
        // The request id is fetched lazily and then cached; while the filter has no AdInfo or the
        // id is empty, each call tries again and may return null.
        if (TextUtils.isEmpty(mAdId)) {
            AdInfo adInfo = mFilter.getAdInfo();
            if (adInfo != null) {
                mAdId = adInfo.getRequestId();
            }
        }
        return mAdId;
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        // A null argument is ignored, and the current filter is kept.
        if (adFilterAdapter != null) {
            mFilter = adFilterAdapter;
        }
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.GDT;
    }

    @Override
    public List<PtgFilterWord> getFilterWords() {
        return null;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {

    }
}
