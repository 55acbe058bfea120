/*
 * Requests a GDT unified interstitial for one ad slot and delivers it as a PtgInteractionAd.
 * loadAD starts the request on the UnifiedInterstitialAD created with this loader as its listener,
 * and the SDK answers through onADReceive or onNoAD. Both paths deliver only while
 * hasRequestTimeOut is false, and both set hasResponse first. On success the SDK object is wrapped
 * in an anonymous PtgInteractionAd; on failure the error code is mapped. Exposure, click and close
 * callbacks are forwarded to the single interaction listener that the wrapper stores on this
 * loader.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.gdt.filter.GdtInteractionADFilterAdapter;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GdtInteractionAdLoader implements UnifiedInterstitialADListener {

    /**
     * Both flags start false; hasRequestTimeOut gates delivery in onADReceive and onNoAD, and
     * hasResponse records that a result was delivered.
     */
    private AtomicBoolean hasResponse = new AtomicBoolean();
    private AtomicBoolean hasRequestTimeOut = new AtomicBoolean();
    private AdSlot adSlot;
    private WeakReference<Activity> activity;
    private UnifiedInterstitialAD interstitialAD;
    private PtgAdNative.InteractionExpressAdListener listener;
    private PtgInteractionAd.AdInteractionListener adInteractionListener;

    public GdtInteractionAdLoader(Activity activity, AdSlot adSlot, PtgAdNative.InteractionExpressAdListener listener) {
        this.adSlot = adSlot;
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
        // This loader is the SDK listener, so all results and events arrive at the methods below.
        interstitialAD = new UnifiedInterstitialAD(activity, adSlot.getCodeId(), this);
    }

    public void loadAD() {
        interstitialAD.loadAD();
    }

    @Override
    public void onADReceive() {
        // The wrapper shares interstitialAD and adInteractionListener with the loader, so show,
        // destroy and event forwarding all act on one SDK object.
        PtgInteractionAd interactionAd = new PtgInteractionAd() {

            // The filter is built from the slot and the same interstitialAD instance that show and
            // destroy use.
            private AdFilterAdapter mFilterAdapter = new GdtInteractionADFilterAdapter(adSlot, interstitialAD);
            // Holds the request id once a lookup has succeeded.
            private String mAdId;

            @Override
            public int getInteractionType() {
                return 1;
            }

            @Override
            public Map<String, Object> getMediaExtraInfo() {
                // Extra info comes straight from the SDK object.
                return interstitialAD.getExt();
            }

            @Override
            public void showInteractionAd(final Activity activity) {
                // Shown through ThreadUtils.runMain with the activity passed in here, which may
                // differ from the one used to create the ad.
                ThreadUtils.runMain(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAD.show(activity);
                    }
                });
            }

            @Override
            public void destroy() {
                interstitialAD.destroy();
            }

            @Override
            public void setAdInteractionListener(AdInteractionListener interactionListener) {
                // Writes the loader's field, so a later call replaces the earlier listener for all
                // events.
                adInteractionListener = interactionListener;
            }

            @Override
            public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                Logger.e("gdt not support method setDownloadListener");
            }

            @Override
            public AdFilterAdapter getAdFilterAdapter() {
                return mFilterAdapter;
            }

            @Override
            public String getAdId() {
                // Retries the lookup on each call while the filter has no AdInfo or the id is
                // empty, so this can return null.
                if (TextUtils.isEmpty(mAdId)) {
                    AdInfo adInfo = mFilterAdapter.getAdInfo();
                    if (adInfo != null) {
                        mAdId = adInfo.getRequestId();
                    }
                }
                return mAdId;
            }

            @Override
            public Consumer getConsumer() {
                return Consumer.GDT;
            }

            @Override
            public void setAdFilterAdapter(AdFilterAdapter filterAdapter) {
                // Null is ignored, so the current filter stays in place.
                if (filterAdapter != null) {
                    mFilterAdapter = filterAdapter;
                }
            }
        };
        // Unlike onNoAD, the success path is checked and delivered on whatever thread the SDK
        // calls from, without posting to the UI thread.
        if (!hasRequestTimeOut.get()) {
            hasResponse.set(true);
            listener.onInteractionAdLoad(interactionAd);
        }
    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onNoAD(final AdError adError) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both the null check and the timeout check run inside the posted runnable, so
                // they see the state at the moment it runs.
                if (listener != null && !hasRequestTimeOut.get()) {
                    hasResponse.set(true);
                    // Same mapping as for banners: 5004, 5005 and 5009 become 10000, and other
                    // codes pass through unchanged.
                    switch (adError.getErrorCode()) {
                        case 5004:
                        case 5005:
                        case 5009:
                            listener.onError(10000, adError.getErrorMsg());
                            break;
                        default:
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onADExposure() {
        // Each SDK event is dropped if no interaction listener has been set yet.
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow();
        }
    }

    @Override
    public void onADClicked() {
        if (adInteractionListener != null) {
            adInteractionListener.onAdClicked();
        }
    }

    @Override
    public void onADClosed() {
        if (adInteractionListener != null) {
            adInteractionListener.onAdDismiss();
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {

    }

}
