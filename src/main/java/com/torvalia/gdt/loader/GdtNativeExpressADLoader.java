/*
 * Bridges the GDT NativeExpressAD SDK to the torvalia native express ad listeners. When a load
 * succeeds, onADLoaded keeps the first returned view as the primary ad, wraps every view in a
 * GdtNativeExpressADAdapter that points back to this loader, and hands the primary adapter to the
 * load listener. Callers then register per-view listeners through the setters. Each later SDK
 * event looks up the listener stored for its view and forwards to it, or does nothing if none is
 * stored. Load failures go to the load listener on the UI thread.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.interf.AdLoadCallback;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.lifecycle.AdDestroyTracker;
import com.torvalia.adsdk.lib.lifecycle.Lifecycle;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.AdSlotLazier;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.gdt.adapter.GdtNativeExpressADAdapter;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GdtNativeExpressADLoader implements NativeExpressAD.NativeExpressADListener, NativeExpressMediaListener {
    private static String TAG = "TrackingManager:";
    /**
     * The Context is held weakly, so the loader does not keep it alive. If it has been collected,
     * onADLoaded skips lifecycle registration.
     */
    private WeakReference<Context> context;
    private AdSlot adSlot;
    private PtgAdNative.NativeExpressAdListener listener;
    private AdLoadCallback<PtgNativeExpressAd> adLoadCallback;
    /**
     * The primary view from the latest load. The next successful load destroys it and replaces it.
     */
    private NativeExpressADView nativeExpressADView;


    /**
     * Keyed weakly by view, so an entry can drop out once its view is no longer strongly
     * reachable. Click, exposure and render events read this map.
     */
    private Map<NativeExpressADView, PtgNativeExpressAd.ExpressAdInteractionListener> expressAdInteractionListeners = new WeakHashMap<>();
    /**
     * Only the AdInteractionListener overload of setExpressInteractionListener fills this map, and
     * only onADClosed reads it.
     */
    private Map<NativeExpressADView, PtgNativeExpressAd.AdInteractionListener> adInteractionListeners = new WeakHashMap<>();
    /**
     * Filled by setVideoAdListener and read by the video callbacks.
     */
    private Map<NativeExpressADView, PtgNativeExpressAd.ExpressVideoAdListener> videoAdListeners = new WeakHashMap<>();

    public GdtNativeExpressADLoader(Context context, AdSlot adSlot, AdLoadCallback<PtgNativeExpressAd> adLoadCallback,
                                    PtgAdNative.NativeExpressAdListener listener) {
        this.adSlot = adSlot;
        this.context = new WeakReference<>(context);
        this.listener = listener;
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        PtgNativeExpressAd.ExpressAdInteractionListener listener = expressAdInteractionListeners.get(adView);
        if (listener != null) {
            listener.onAdClicked(adView, 1);
        }
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Logger.e(TAG, "onADClosed--");
        PtgNativeExpressAd.AdInteractionListener listener = adInteractionListeners.get(adView);
        if (listener != null) {
            listener.onAdDismiss();
        }
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        PtgNativeExpressAd.ExpressAdInteractionListener listener = expressAdInteractionListeners.get(adView);
        if (listener != null) {
            listener.onAdShow(adView, 1);
        }
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {

    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adViews) {
        // A null or empty result is ignored: the listener hears nothing, and the previous view is
        // neither destroyed nor replaced.
        if (adViews == null || adViews.isEmpty()) {
            return;
        }

        // The previous primary view is destroyed before the new one takes its place, so only one
        // primary is held at a time.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
        }

        // remove(0) changes the SDK's list, so what is left is exactly the extra views. For
        // example, three views give one primary and two extras.
        nativeExpressADView = adViews.remove(0);
        AdData adData = nativeExpressADView.getBoundData();
        // pattern type 2: native video
        if (adData.getAdPatternType() == 2) {
            // Only the primary view gets this loader as its media listener here.
            nativeExpressADView.setMediaListener(this);
        }
        List<PtgNativeExpressAd> extraAds = new ArrayList<>();

        if (!adViews.isEmpty()) {
            for (NativeExpressADView adView : adViews) {
                // Each extra gets a fresh AdSlotLazier and an empty extras list, so extras never
                // carry extras of their own.
                extraAds.add(new GdtNativeExpressADAdapter(this, new AdSlotLazier(), adView, adView.getBoundData(), Collections.EMPTY_LIST,
                        adLoadCallback));
            }
        }

        GdtNativeExpressADAdapter nativeExpressADAdapter = new GdtNativeExpressADAdapter(this, adSlot, nativeExpressADView, adData, extraAds,
                adLoadCallback);

        // Called directly on the SDK callback thread, while onNoAD posts to the UI thread. There
        // is no null check on the listener here.
        listener.onNativeExpressAdLoad(nativeExpressADAdapter);
        Context context = this.context.get();
        // instanceof is false for null, so a collected Context or a non-Activity Context skips
        // registering the destroy tracker for the primary adapter.
        if (context instanceof Activity) {
            Lifecycle.getInstance().register(context, new AdDestroyTracker(nativeExpressADAdapter));
        }
    }

    @Override
    public void onNoAD(final AdError adError) {
        // The error is delivered on the UI thread. adError is final so the Runnable can capture
        // it.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    int errorCode = adError.getErrorCode();
                    // no-fill codes are reported as 10000
                    if (errorCode == 5004 || errorCode == 5005 || errorCode == 5009) {
                        listener.onError(10000, adError.getErrorMsg());
                    } else {
                        listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        PtgNativeExpressAd.ExpressAdInteractionListener listener = expressAdInteractionListeners.get(adView);
        if (listener != null) {
            // A fixed message and code 5011 are reported, since this callback gives no SDK error.
            listener.onRenderFail(adView, "渲染广告失败", 5011);
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        PtgNativeExpressAd.ExpressAdInteractionListener listener = expressAdInteractionListeners.get(adView);
        if (listener != null) {
            // Width and height are read from the view at the moment rendering succeeds.
            listener.onRenderSuccess(adView, adView.getWidth(), adView.getHeight());
        }
    }

    @Override
    public void onVideoCached(NativeExpressADView adView) {

    }

    @Override
    public void onVideoComplete(NativeExpressADView adView) {
        PtgNativeExpressAd.ExpressVideoAdListener listener = videoAdListeners.get(adView);
        if (listener != null) {
            listener.onVideoAdComplete();
        }
    }

    @Override
    public void onVideoError(NativeExpressADView adView, AdError adError) {
        PtgNativeExpressAd.ExpressVideoAdListener listener = videoAdListeners.get(adView);
        if (listener != null) {
            // The SDK error code is forwarded, and the second argument is always 0.
            listener.onVideoError(adError.getErrorCode(), 0);
        }
    }

    @Override
    public void onVideoInit(NativeExpressADView adView) {

    }

    @Override
    public void onVideoLoading(NativeExpressADView adView) {

    }

    @Override
    public void onVideoPageClose(NativeExpressADView adView) {

    }

    @Override
    public void onVideoPageOpen(NativeExpressADView adView) {

    }

    @Override
    public void onVideoPause(NativeExpressADView adView) {
        PtgNativeExpressAd.ExpressVideoAdListener listener = videoAdListeners.get(adView);
        if (listener != null) {
            listener.onVideoAdPaused();
        }
    }

    @Override
    public void onVideoReady(NativeExpressADView adView, long videoDuration) {
        PtgNativeExpressAd.ExpressVideoAdListener listener = videoAdListeners.get(adView);
        if (listener != null) {
            listener.onVideoLoad();
        }
    }

    @Override
    public void onVideoStart(NativeExpressADView adView) {
        PtgNativeExpressAd.ExpressVideoAdListener listener = videoAdListeners.get(adView);
        if (listener != null) {
            listener.onVideoAdStartPlay();
        }
    }

    public void setExpressInteractionListener(NativeExpressADView adView, PtgNativeExpressAd.ExpressAdInteractionListener listener) {
        // Writes lock on the map itself.
        synchronized (expressAdInteractionListeners) {
            expressAdInteractionListeners.put(adView, listener);
        }
    }

    public void setVideoAdListener(NativeExpressADView adView, PtgNativeExpressAd.ExpressVideoAdListener listener) {
        synchronized (videoAdListeners) {
            videoAdListeners.put(adView, listener);
        }
    }

    /**
     * The same listener goes into both maps, so it gets click, exposure and render events through
     * the express map and close events through adInteractionListeners. This compiles only because
     * AdInteractionListener is a subtype of ExpressAdInteractionListener.
     */
    public void setExpressInteractionListener(NativeExpressADView adView, PtgNativeExpressAd.AdInteractionListener listener) {
        synchronized (expressAdInteractionListeners) {
            expressAdInteractionListeners.put(adView, listener);
        }

        synchronized (adInteractionListeners) {
            adInteractionListeners.put(adView, listener);
        }
    }
}
