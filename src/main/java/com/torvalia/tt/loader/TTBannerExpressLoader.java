/*
 * Loads banner express ads through the platform's TTAdNative and hands them back wrapped in a
 * TTNativeExpressAdAdaptor. loadBannerExpressAd first checks that the Activity is still alive and
 * the native instance exists, then converts the AdSlot and starts the request. On success it takes
 * the first ad, applies the download and dislike settings via configTTAd, and wraps it together
 * with the remaining ads. configTTAd is applied again to a cached ad in onBeforeLoadCacheAd. Both
 * the adaptor and Activity-bound cached ads are registered with Lifecycle through
 * AdDestroyTracker.
 */
package com.torvalia.tt.loader;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.interf.AdFilterCreator;
import com.torvalia.adsdk.lib.interf.AdLoadCallback;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAdWrapper;
import com.torvalia.adsdk.lib.lifecycle.AdDestroyTracker;
import com.torvalia.adsdk.lib.lifecycle.Lifecycle;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.tt.adapter.TTNativeExpressAdAdaptor;
import com.torvalia.tt.config.TTAdManagerHolder;
import com.torvalia.tt.config.TTConfig;
import com.torvalia.tt.config.TTDislikeConfig;
import com.torvalia.tt.filter.TTBannerExpressAdFilterAdapter;
import com.torvalia.tt.utils.TTErrorUtils;
import com.torvalia.tt.utils.TTSlotBuilder;
import com.torvalia.tt.utils.Transformer;

import java.lang.ref.WeakReference;
import java.util.List;

public class TTBannerExpressLoader {

    public static final String TAG = "TTBannerExpressManager";
    /**
     * Weak so the loader does not keep the Activity alive; it is checked before the request and
     * again when results arrive.
     */
    private WeakReference<Activity> activity;
    /**
     * Created once per loader from the Activity; checkRequirement treats null as the SDK not being
     * initialised.
     */
    private TTAdNative mTTAdNative;

    public TTBannerExpressLoader(Activity activity) {
        this.activity = new WeakReference<>(activity);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    /**
     * Returns false when the Activity is gone or the native instance is null; the caller then
     * reports error 50003 without sending a request.
     */
    private boolean checkRequirement() {
        if (this.activity == null || this.activity.get() == null) {
            Logger.e(TAG, "context is null");
            return false;
        } else if (mTTAdNative == null) {
            Logger.e(TAG, "sdk not init");
            return false;
        }
        return true;
    }

    /**
     * Wraps the TTConfig download listener only when the slot carries one. The dislike settings
     * come from Transformer.buildAdDislike(slot), so the same slot always yields the same dialog
     * and callback wiring.
     */
    private void configTTAd(@NonNull AdSlot slot, @NonNull final TTNativeExpressAd ttad) {
        final TTConfig ttConfig = slot.getConfig(TTConfig.class);
        if (ttConfig != null && ttConfig.getDownloadListener() != null) {
            ttad.setDownloadListener(Transformer
                    .wrapperAppDownloadListener(ttConfig.getDownloadListener()));
        }

        final TTDislikeConfig.AdDislike adDislike = Transformer.buildAdDislike(slot);

        final PtgDislikeDialogAbstract dislikeDialog = adDislike.getCustomDialog();
        if (dislikeDialog != null) {
            // Adapts the library dialog to the platform's dialog type by forwarding the layout id,
            // layout params and list view ids, and builds it on the custom dialog's own context.
            ttad.setDislikeDialog(new TTDislikeDialogAbstract(dislikeDialog.getContext()) {
                @Override
                public int getLayoutId() {
                    return dislikeDialog.getLayoutId();
                }

                @Override
                public ViewGroup.LayoutParams getLayoutParams() {
                    return dislikeDialog.getLayoutParams();
                }

                @Override
                public int[] getTTDislikeListViewIds() {
                    return dislikeDialog.getPtgDislikeListViewIds();
                }
            });
        }

        // The platform dislike callback is registered only while the configured Activity is still
        // reachable; otherwise the ad keeps its existing dislike behaviour.
        Activity interactionActivity = adDislike.getInteractionActivity();

        if (interactionActivity != null) {
            ttad.setDislikeCallback(interactionActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // The callback is looked up at event time and null-checked because
                    // setInteractionCallback may have been given a null callback alongside a valid
                    // Activity.
                    if (adDislike.getInteractionCallback() != null) {
                        adDislike.getInteractionCallback().onSelected(position, value);
                    }

                }

                @Override
                public void onCancel() {
                    if (adDislike.getInteractionCallback() != null) {
                        adDislike.getInteractionCallback().onCancel();
                    }

                }

                // The library's DislikeInteractionCallback has no matching method, so this event
                // is dropped.
                @Override
                public void onRefuse() {

                }
            });
        }
    }

    /**
     * Reports the result asynchronously through listener: either onError or a single
     * onNativeExpressAdLoad with an adaptor. When the requirement check fails, it reports the
     * error synchronously before any request is made.
     */
    public void loadBannerExpressAd(final AdSlot slot, final PtgAdNative.NativeExpressAdListener listener) {

        if (!checkRequirement()) {
            listener.onError(50003, "Provider\u4e0d\u53ef\u7528");
            return;
        }
        com.bytedance.sdk.openadsdk.AdSlot ttAdSlot = TTSlotBuilder.buildExpressSlot(slot);

        Transformer.buildAdDislike(slot);

        mTTAdNative.loadBannerExpressAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Platform no-ad codes are normalised to 10000 "no ad"; every other code and
                // message is passed through unchanged.
                if (TTErrorUtils.isNoAd(code)) {
                    listener.onError(10000, "no ad");
                } else {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(final List<TTNativeExpressAd> list) {
                // Read again here because the load finishes asynchronously and the Activity may
                // have been collected in the meantime.
                Activity context = activity.get();
                // An empty result, a null first ad or a lost Activity are all reported as 10000,
                // so no adaptor is created in those cases.
                if (list == null || list.isEmpty()
                        || list.get(0) == null
                        || context == null) {
                    listener.onError(10000, "TTFeedsAdManager no ad");
                    return;
                }

                // Mutates the platform's list: with 3 ads, the first becomes the primary ad and
                // the list passed on to the adaptor holds the other 2.
                TTNativeExpressAd ttad = list.remove(0);

                if (ttad != null) {
                    configTTAd(slot, ttad);
                }

                AdLoadCallback<PtgNativeExpressAd> adLoadCallback = new AdLoadCallback<PtgNativeExpressAd>() {
                    @Override
                    public void onAfterLoadCacheAd(Context context, AdSlot adSlot, PtgNativeExpressAd cacheAd) {
                        // Only Activity contexts are registered, because Lifecycle tracking here
                        // is tied to an Activity being destroyed.
                        if (context instanceof Activity) {
                            Lifecycle.getInstance().register(context, new AdDestroyTracker(cacheAd));
                        }

                    }

                    @Override
                    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, PtgNativeExpressAd cacheAd) {
                        if (cacheAd instanceof PtgNativeExpressAdWrapper) {
                            PtgNativeExpressAdWrapper wrapper = (PtgNativeExpressAdWrapper) cacheAd;
                            // The wrapped reference is cast directly, so the adaptor must only
                            // hold TTNativeExpressAd instances; this applies the same download and
                            // dislike setup to a cached ad before it is used.
                            configTTAd(adSlot, (TTNativeExpressAd) wrapper.getReference());
                        }

                    }

                };

                // The filter creator gives each ad its own banner-specific filter adapter, built
                // from the slot and the ad.
                TTNativeExpressAdAdaptor adaptor = new TTNativeExpressAdAdaptor(slot, ttad, list, adLoadCallback, new AdFilterCreator<TTNativeExpressAd>() {
                    @Override
                    public AdFilterAdapter create(AdSlot adSlot, TTNativeExpressAd ttNativeExpressAd) {
                        return new TTBannerExpressAdFilterAdapter(adSlot, ttNativeExpressAd);
                    }
                });

                // The listener receives the adaptor before it is registered for destruction
                // tracking.
                listener.onNativeExpressAdLoad(adaptor);

                if (context != null) {
                    // Ties the adaptor to the Activity so AdDestroyTracker can act when the
                    // Activity is destroyed.
                    Lifecycle.getInstance().register(context, new AdDestroyTracker(adaptor));
                }

            }
        });
    }
}
