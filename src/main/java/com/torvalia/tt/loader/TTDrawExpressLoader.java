/*
 * Loads draw-style express feed ads through TTAdNative.loadExpressDrawFeedAd and returns them
 * wrapped in a TTNativeExpressAdAdaptor. Unlike the banner loader, it is built from any Context
 * and checks only that the native instance exists. configTTAd runs only while the dislike Activity
 * taken from the slot is present and not finishing. A cached ad goes through the same check and
 * setup in onBeforeLoadCacheAd. This loader registers nothing with Lifecycle.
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
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.tt.adapter.TTNativeExpressAdAdaptor;
import com.torvalia.tt.config.TTAdManagerHolder;
import com.torvalia.tt.config.TTConfig;
import com.torvalia.tt.config.TTDislikeConfig;
import com.torvalia.tt.filter.TTNativeExpressAdFilterAdapter;
import com.torvalia.tt.utils.TTErrorUtils;
import com.torvalia.tt.utils.TTSlotBuilder;
import com.torvalia.tt.utils.Transformer;

import java.util.List;

public class TTDrawExpressLoader {
    public static final String TAG = "TTNativeExpressAdManager";

    /**
     * May be null when the SDK is not initialised; checkRequirement rejects every request in that
     * case.
     */
    private TTAdNative mTTAdNative;

    /**
     * Accepts any Context because this loader keeps no Activity of its own; dislike wiring relies
     * on the Activity stored in the slot's dislike config.
     */
    public TTDrawExpressLoader(Context context) {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
    }


    /**
     * Checks only the native instance; no Activity is required to start a draw request.
     */
    private boolean checkRequirement() {
        if (mTTAdNative == null) {
            Logger.e("sdk not init");
            return false;
        }
        return true;
    }

    /**
     * Same setup as the banner loader: an optional wrapped download listener, an optional
     * forwarded custom dialog, and a dislike callback bound to the configured Activity.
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
            // Forwards the layout id, layout params and list view ids from the library dialog, and
            // builds the dialog on that dialog's own context.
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

        // Null when no Activity was configured or it has been collected; the platform callback is
        // then not registered.
        Activity interactionActivity = adDislike.getInteractionActivity();

        if (interactionActivity != null) {
            ttad.setDislikeCallback(interactionActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    // Null-checked because a valid Activity may have been supplied with a null
                    // callback.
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

                // Has no counterpart in the library callback, so it is ignored.
                @Override
                public void onRefuse() {

                }
            });
        }
    }

    /**
     * Reports either onError or a single onNativeExpressAdLoad with an adaptor; a failed
     * requirement check reports 50003 synchronously.
     */
    public void loadDrawExpressAd(final AdSlot slot, final PtgAdNative.NativeExpressAdListener listener) {
        if (!checkRequirement()) {
            listener.onError(50003, "Provider\u4e0d\u53ef\u7528");
            return;
        }
        com.bytedance.sdk.openadsdk.AdSlot ttAdSlot = TTSlotBuilder.buildExpressSlot(slot);

        // Built once before the request; its Activity is read only when the ads arrive, so it may
        // be gone by then.
        final TTDislikeConfig.AdDislike adDislike = Transformer.buildAdDislike(slot);

        mTTAdNative.loadExpressDrawFeedAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Platform no-ad codes become 10000 "no ad"; other codes and messages pass through
                // unchanged.
                if (TTErrorUtils.isNoAd(code)) {
                    listener.onError(10000, "no ad");
                } else {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Nothing is built for an empty list or a null first ad; both are reported as
                // 10000.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    listener.onError(10000, "TTFeedsAdManager no ad");
                    return;
                }

                // Removes the first ad from the platform's list, so the list handed to the adaptor
                // holds only the remaining ads, for example 2 of 3.
                TTNativeExpressAd ttad = list.remove(0);

                //设置不喜欢
                Activity interactionActivity = adDislike.getInteractionActivity();
                // If the Activity is missing or finishing, configTTAd is skipped entirely, so the
                // download listener is not set either.
                if (ttad != null && interactionActivity != null && !interactionActivity.isFinishing()) {
                    configTTAd(slot, ttad);
                }

                AdLoadCallback<PtgNativeExpressAd> adLoadCallback = new AdLoadCallback<PtgNativeExpressAd>() {
                    @Override
                    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot, PtgNativeExpressAd cacheAd) {
                        if (cacheAd instanceof PtgNativeExpressAdWrapper) {
                            PtgNativeExpressAdWrapper wrapper = (PtgNativeExpressAdWrapper) cacheAd;
                            Object reference = wrapper.getReference();
                            // Rebuilt from the cached ad's own slot, so a cached ad gets that
                            // slot's settings rather than the ones captured for the first request.
                            TTDislikeConfig.AdDislike adDislike = Transformer.buildAdDislike(adSlot);
                            Activity interactionActivity = adDislike.getInteractionActivity();
                            // Unlike the banner path, the reference is type-checked before the
                            // cast, and a missing or finishing Activity skips configuration.
                            if (reference instanceof TTNativeExpressAd && interactionActivity != null && !interactionActivity.isFinishing()) {
                                configTTAd(adSlot, (TTNativeExpressAd) reference);
                            }
                        }
                    }

                    // Left empty, so cached draw ads are not registered with Lifecycle.
                    @Override
                    public void onAfterLoadCacheAd(Context context, AdSlot adSlot, PtgNativeExpressAd cacheAd) {

                    }

                };

                // Each ad gets a filter adapter built for native express ads from its slot and the
                // ad.
                TTNativeExpressAdAdaptor adaptor = new TTNativeExpressAdAdaptor(slot, ttad, list, adLoadCallback, new AdFilterCreator<TTNativeExpressAd>() {
                    @Override
                    public AdFilterAdapter create(AdSlot adSlot, TTNativeExpressAd ttNativeExpressAd) {
                        return new TTNativeExpressAdFilterAdapter(adSlot, ttNativeExpressAd);
                    }
                });
                // The adaptor is handed over without Lifecycle registration, so destruction is
                // left to the caller.
                listener.onNativeExpressAdLoad(adaptor);

            }
        });
    }
}
