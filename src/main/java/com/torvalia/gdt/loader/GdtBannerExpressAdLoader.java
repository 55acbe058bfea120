/*
 * Requests a GDT unified banner for one ad slot and hands it to the caller as a
 * PtgNativeExpressAd. The constructor creates the UnifiedBannerView with this loader as its
 * listener and sizes it from the slot; loadAD then starts the request. When the SDK calls
 * onADReceive, an anonymous wrapper around the banner view is passed to the
 * NativeExpressAdListener and registered for destroy tracking under the activity. The wrapper's
 * setters write listener fields on this loader, and the SDK callbacks read those same fields to
 * forward exposure, click and close events. Load failures are reported to the listener on the UI
 * thread.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.lifecycle.AdDestroyTracker;
import com.torvalia.adsdk.lib.lifecycle.Lifecycle;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.gdt.common.GdtAdapterHelper;
import com.torvalia.gdt.filter.GdtUnifiedBannerAdFilterAdapter;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class GdtBannerExpressAdLoader implements UnifiedBannerADListener {

    /**
     * Held weakly, so the Lifecycle registration in onADReceive can receive null if the activity
     * has already been collected.
     */
    private WeakReference<Activity> activity;
    private PtgAdNative.NativeExpressAdListener listener;
    private AdSlot adSlot;
    private UnifiedBannerView bannerView;
    private PtgNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener;
    private PtgNativeExpressAd.ExpressVideoAdListener expressVideoAdListener;
    private PtgNativeExpressAd.AdInteractionListener adInteractionListener;

    public GdtBannerExpressAdLoader(Activity activity, AdSlot adSlot, PtgAdNative.NativeExpressAdListener listener) {
        this.adSlot = adSlot;
        this.activity = new WeakReference<>(activity);
        this.listener = listener;
        // The SDK reports results to this object through the UnifiedBannerADListener methods
        // below.
        bannerView = new UnifiedBannerView(activity, adSlot.getCodeId(), this);
        bannerView.setDownConfirmPolicy(DownAPPConfirmPolicy.Default);
        float expressViewAcceptedWidth = adSlot.getExpressViewAcceptedWidth();
        float expressViewAcceptedHeight = adSlot.getExpressViewAcceptedHeight();
        int width;
        int height;
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The converted slot width is used only when it is narrower than the screen; otherwise the
        // banner fills its parent. For example, on a 1080-pixel-wide screen a converted width of
        // 900 is kept, while 1200 becomes MATCH_PARENT.
        if (GdtAdapterHelper.dip2px(activity, expressViewAcceptedWidth) < dm.widthPixels) {
            width = GdtAdapterHelper.dip2px(activity, expressViewAcceptedWidth);
        } else {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // A height of zero or less means no fixed height, so the banner wraps its content.
        if (expressViewAcceptedHeight <= 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            height = GdtAdapterHelper.dip2px(activity, expressViewAcceptedHeight);
        }
        // render() casts the layout params back to FrameLayout.LayoutParams, so they must stay of
        // that type.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        bannerView.setLayoutParams(params);
    }

    public void loadAD() {
        bannerView.loadAD();
        // Refresh is set to 0 after the request starts; setSlideIntervalTime on the wrapper can
        // replace that value later.
        this.bannerView.setRefresh(0);
    }

    @Override
    public void onADReceive() {
        // Each call creates a new wrapper over the same bannerView, and every wrapper shares this
        // loader's listener fields.
        PtgNativeExpressAd nativeExpressAd = new PtgNativeExpressAd() {

            // Built from the same slot and bannerView the wrapper exposes; it can be replaced
            // through setAdFilterAdapter.
            private AdFilterAdapter mFilter = new GdtUnifiedBannerAdFilterAdapter(adSlot, bannerView);
            private String mAdId;

            @Override
            public int getInteractionType() {
                return 1;
            }

            @Override
            public Map<String, Object> getMediaExtraInfo() {
                return bannerView.getExt();
            }

            @Override
            public View getExpressAdView() {
                return bannerView;
            }

            @Override
            public void render() {
                // No SDK render call is made here. Success is reported only when an express
                // listener is already set, and it passes the stored layout width and height. These
                // are -1 for MATCH_PARENT or -2 for WRAP_CONTENT rather than pixel sizes.
                if (expressAdInteractionListener != null) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
                    expressAdInteractionListener.onRenderSuccess(bannerView, params.width, params.height);
                }
            }

            @Override
            public void setExpressInteractionListener(AdInteractionListener adInteractionListener) {
                // The unqualified name refers to the loader's field, so this overload fills both
                // loader fields: the express one used for exposure and click, and the one
                // onADClosed reads.
                expressAdInteractionListener = adInteractionListener;
                GdtBannerExpressAdLoader.this.adInteractionListener = adInteractionListener;
            }

            @Override
            public void setSlideIntervalTime(int intervalTime) {
                // Converts milliseconds to whole seconds by integer division: 30000 becomes 30,
                // and any value under 1000 becomes 0.
                bannerView.setRefresh(intervalTime / 1000);
            }

            @Override
            public void setVideoAdListener(ExpressVideoAdListener expressVideoAdListener) {
                GdtBannerExpressAdLoader.this.expressVideoAdListener = expressVideoAdListener;
            }

            @Override
            public void setExpressInteractionListener(ExpressAdInteractionListener expressAdInteractionListener) {
                // Only the express field is set here, so onADClosed is forwarded only if the
                // AdInteractionListener overload was used.
                GdtBannerExpressAdLoader.this.expressAdInteractionListener = expressAdInteractionListener;
            }

            @Override
            public int getImageMode() {
                return -1;
            }

            @Override
            public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
                Logger.e("gdt not support method setCanInterruptVideoPlay");
            }

            @Override
            public void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback dislikeInteractionCallback) {
                Logger.e("gdt not support method setDislikeCallback");
            }

            @Override
            public void setDislikeDialog(PtgDislikeDialogAbstract dialog) {
                Logger.e("gdt not support method setDislikeDialog");
            }

            @Override
            public void setDownloadListener(PtgAppDownloadListener downloadListener) {
                Logger.e("gdt not support method setDownloadListener");
            }

            @Override
            public void destroy() {
                bannerView.destroy();
            }

            @Override
            public AdFilterAdapter getAdFilterAdapter() {
                return mFilter;
            }

            @Override
            public String getAdId() {
                // Lazily caches the request id from the current filter's AdInfo, and retries on
                // each call while the id is missing or empty.
                if (TextUtils.isEmpty(mAdId)) {
                    AdInfo adInfo = mFilter.getAdInfo();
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
            public List<PtgFilterWord> getFilterWords() {
                Logger.e("gdt not support method getFilterWords");
                return null;
            }

            @Override
            public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
                if (adFilterAdapter != null) {
                    mFilter = adFilterAdapter;
                }
            }

            @Override
            public void showInteractionExpressAd(Activity activity) {
                Logger.e("gdt not support method showInteractionExpressAd");
            }
        };
        // The listener receives the ad before it is registered with Lifecycle for destroy tracking
        // under the weakly held activity.
        listener.onNativeExpressAdLoad(nativeExpressAd);
        Lifecycle.getInstance().register(this.activity.get(), new AdDestroyTracker(nativeExpressAd));
    }

    @Override
    public void onADExposure() {
        if (expressAdInteractionListener != null) {
            // Exposure and click are reported with the banner view and interaction type 1, which
            // matches getInteractionType.
            expressAdInteractionListener.onAdShow(bannerView, 1);
        }
    }

    @Override
    public void onADClosed() {
        if (adInteractionListener != null) {
            // Close goes only to the listener set through the AdInteractionListener overload.
            adInteractionListener.onAdDismiss();
        }
    }

    @Override
    public void onADClicked() {
        if (expressAdInteractionListener != null) {
            expressAdInteractionListener.onAdClicked(bannerView, 1);
        }
    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onNoAD(final AdError adError) {
        // The listener is checked for null inside the posted runnable on the UI thread, not when
        // the SDK makes the callback.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Codes 5004, 5005 and 5009 are all reported as 10000, and any other code
                    // passes through unchanged. For example, 5005 yields onError(10000, msg) and
                    // 6000 yields onError(6000, msg).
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
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }
}
