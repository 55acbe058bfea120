/*
 * Loads an interstitial express ad through a TTAdNative created once in the constructor from
 * TTAdManagerHolder, and hands the result to the caller's listener. loadInteractionExpressAd turns
 * the caller's AdSlot into an SDK slot and starts the load. SDK errors are passed on, except no-ad
 * codes, which become 10000. On success it takes the first ad of the list. It applies the download
 * listener and dislike setup through configTTAd only while the dislike activity is alive, then
 * renders the ad and delivers it wrapped in an adapter and a filter adapter.
 */
package com.torvalia.tt.loader;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.tt.adapter.TTInteractionExpressAdAdapter;
import com.torvalia.tt.config.TTAdManagerHolder;
import com.torvalia.tt.config.TTConfig;
import com.torvalia.tt.config.TTDislikeConfig;
import com.torvalia.tt.filter.TTInteractionExpressAdFilterAdapter;
import com.torvalia.tt.utils.TTErrorUtils;
import com.torvalia.tt.utils.TTSlotBuilder;
import com.torvalia.tt.utils.Transformer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 插屏
 */
public class TTInteractionExpressLoader {

    /**
     * Null when the holder could not create a native loader; checkRequirement tests it before
     * every load.
     */
    private TTAdNative mTTAdNative;
    private WeakReference<Activity> activity;

    public TTInteractionExpressLoader(Activity activity) {
        this.activity = new WeakReference<>(activity);
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    /**
     * Lets a missing native loader be reported through the listener instead of failing with a
     * NullPointerException.
     */
    private boolean checkRequirement() {
        if (mTTAdNative == null) {
            Logger.e("sdk not init");
            return false;
        }
        return true;
    }

    /**
     * Copies caller settings from the slot onto the loaded SDK ad: a download listener if a
     * TTConfig supplies one, a custom dislike dialog, and dislike callbacks.
     */
    private void configTTAd(@NonNull AdSlot slot, @NonNull TTNativeExpressAd ttad) {
        // 设置下载状态监听
        TTConfig ttConfig = slot.getConfig(TTConfig.class);
        // The slot may carry no TTConfig; the ad then keeps no download listener.
        if (ttConfig != null) {
            if (ttConfig.getDownloadListener() != null) {
                ttad.setDownloadListener(Transformer.wrapperAppDownloadListener(ttConfig.getDownloadListener()));
            }
        }

        // 设置自定义dislike
        final TTDislikeConfig.AdDislike adDislike = Transformer.buildAdDislike(slot);

        // When the caller supplies a dialog, an SDK dialog is built on its Context and reads its
        // layout id, layout params and list view ids from it on each call.
        final PtgDislikeDialogAbstract dislikeDialog = adDislike.getCustomDialog();
        if (dislikeDialog != null) {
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

        // The callback is bound to the dislike's activity, and the caller's callback is looked up
        // again on each event, so selections and cancels are dropped when none is set.
        if (adDislike.getInteractionActivity() != null) {
            ttad.setDislikeCallback(adDislike.getInteractionActivity(), new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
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

                @Override
                public void onRefuse() {

                }
            });
        }

    }

    /**
     * The listener must be non-null, since every path, including the early failure, calls it.
     */
    public void loadInteractionExpressAd(AdSlot adSlot, PtgAdNative.InteractionExpressAdListener listener) {

        if (!checkRequirement()) {
            listener.onError(50003, "Provider\u4e0d\u53ef\u7528");
            return;
        }

        com.bytedance.sdk.openadsdk.AdSlot ttAdSlot = TTSlotBuilder.buildExpressSlot(adSlot);
        // Built here so the success callback can check the activity before configTTAd runs.
        final TTDislikeConfig.AdDislike adDislike = Transformer.buildAdDislike(adSlot);
        mTTAdNative.loadInteractionExpressAd(ttAdSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // Folds every SDK no-ad code into 10000 "no ad", so callers see one code for that
                // case.
                if (TTErrorUtils.isNoAd(code)) {
                    listener.onError(10000, "no ad");
                } else {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is used; a null list, an empty list or a null first element
                // are all reported as no ad.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    listener.onError(10000, "TTFeedsAdManager no ad");
                    return;
                }

                TTNativeExpressAd ttad = list.get(0);
                // Setup is skipped when the activity is missing or finishing, so no dialog is tied
                // to a dying activity; the ad is still rendered and delivered.
                if (ttad != null && adDislike.getInteractionActivity() != null
                        && !adDislike.getInteractionActivity().isFinishing()) {
                    configTTAd(adSlot, ttad);
                }

                // render is called before the handoff, so the adapter receives an ad that is
                // already rendering.
                ttad.render();
                listener.onInteractionAdLoad(new TTInteractionExpressAdAdapter(ttad, new TTInteractionExpressAdFilterAdapter(adSlot, ttad), listener));
            }
        });
    }
}
