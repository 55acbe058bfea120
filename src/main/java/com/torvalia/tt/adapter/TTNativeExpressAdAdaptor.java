/*
 * Wraps a TTNativeExpressAd behind PtgNativeExpressAdWrapper, forwarding rendering, listener,
 * dislike and download setup to it and converting types through Transformer. The constructor turns
 * the other ads of the same load into nested adaptors with no list of their own and keeps them in
 * cachedAds, which requestCachedAds hands out as a copy. When a cached ad is served,
 * onBeforeLoadCacheAd and onAfterLoadCacheAd report that adaptor to the shared AdLoadCallback.
 * Each adaptor gets its own filter adapter from the creator, and getAdId reads the request id from
 * it lazily.
 */
package com.torvalia.tt.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.interf.AdFilterCreator;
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
import com.torvalia.tt.utils.Transformer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Adapts one TTNativeExpressAd to PtgNativeExpressAdWrapper. The other ads of the same load become
 * adaptors of their own, handed to the SDK as cached ads; each is configured through the loader's
 * AdLoadCallback when it is served.
 */
public class TTNativeExpressAdAdaptor implements PtgNativeExpressAdWrapper {

    private AdSlot adSlot;
    private TTNativeExpressAd ttNativeExpressAd;
    /**
     * Sibling adaptors from the same load; always empty in a nested adaptor, because those are
     * built with a null rest.
     */
    private List<PtgNativeExpressAd> cachedAds = new ArrayList<>();
    private AdLoadCallback<PtgNativeExpressAd> adLoadCallback;
    private AdFilterAdapter filterAdapter;
    /**
     * Cached request id, filled on the first getAdId that finds one.
     */
    private String adId;

    public TTNativeExpressAdAdaptor(AdSlot adSlot,
                                    TTNativeExpressAd ttNativeExpressAd,
                                    List<TTNativeExpressAd> rest,
                                    AdLoadCallback<PtgNativeExpressAd> adLoadCallback,
                                    AdFilterCreator<TTNativeExpressAd> filterCreator) {
        this.adSlot = adSlot;
        this.ttNativeExpressAd = ttNativeExpressAd;
        this.adLoadCallback = adLoadCallback;
        // Each ad, nested ones included, gets its own filter adapter at construction.
        this.filterAdapter = filterCreator.create(adSlot, ttNativeExpressAd);
        if (rest != null) {
            for (TTNativeExpressAd ad : rest) {
                if (ad != null) {
                    // Passing null as rest keeps the nesting one level deep; null entries are
                    // skipped, so the list holds only real ads.
                    cachedAds.add(new TTNativeExpressAdAdaptor(adSlot, ad, null, adLoadCallback, filterCreator));
                }
            }
        }
    }

    @Override
    public Object getReference() {
        return ttNativeExpressAd;
    }

    @Override
    public Collection<PtgNativeExpressAd> requestCachedAds() {
        // A copy, so callers cannot change this adaptor's list.
        return new ArrayList<>(cachedAds);
    }

    @Override
    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot) {
        // Passes this adaptor so the callback knows which cached ad is being served.
        adLoadCallback.onBeforeLoadCacheAd(context, adSlot, this);
    }

    @Override
    public void onAfterLoadCacheAd(Context context, AdSlot adSlot) {
        adLoadCallback.onAfterLoadCacheAd(context, adSlot, this);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ttNativeExpressAd.getMediaExtraInfo();
    }

    @Override
    public View getExpressAdView() {
        return ttNativeExpressAd.getExpressAdView();
    }

    @Override
    public void render() {
        ttNativeExpressAd.render();
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        ttNativeExpressAd.setExpressInteractionListener(bridge(listener));
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        // AdInteractionListener is a kind of ExpressAdInteractionListener, so both overloads share
        // one bridge.
        ttNativeExpressAd.setExpressInteractionListener(bridge(listener));
    }

    /**
     * Dismiss reaches the listener only when its type has it.
     */
    private TTNativeExpressAd.AdInteractionListener bridge(final ExpressAdInteractionListener listener) {
        return new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Transformer converts the TT interaction type code to the SDK's code.
                listener.onAdClicked(view, Transformer.ptgInteractionType(type));
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdShow(view, Transformer.ptgInteractionType(type));
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                listener.onRenderFail(view, msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                listener.onRenderSuccess(view, width, height);
            }

            @Override
            public void onAdDismiss() {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        };
    }

    @Override
    public void setVideoAdListener(final ExpressVideoAdListener listener) {
        // Each video event is forwarded one to one with its codes unchanged.
        ttNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                listener.onVideoLoad();
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                listener.onVideoError(errorCode, extraCode);
            }

            @Override
            public void onVideoAdStartPlay() {
                listener.onVideoAdStartPlay();
            }

            @Override
            public void onVideoAdPaused() {
                listener.onVideoAdPaused();
            }

            @Override
            public void onVideoAdComplete() {
                listener.onVideoAdComplete();
            }
        });
    }

    @Override
    public void setSlideIntervalTime(int intervalTime) {
        ttNativeExpressAd.setSlideIntervalTime(intervalTime);
    }

    @Override
    public int getImageMode() {
        return ttNativeExpressAd.getImageMode();
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        ttNativeExpressAd.setCanInterruptVideoPlay(canInterruptVideoPlay);
    }

    @Override
    public void setDislikeCallback(Activity activity, final PtgAdDislike.DislikeInteractionCallback callback) {
        ttNativeExpressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                callback.onSelected(position, value);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    public void setDislikeDialog(final PtgDislikeDialogAbstract dialog) {
        // The TT dialog is built on the SDK dialog's context and takes its layout id, layout
        // params and list view ids from it.
        ttNativeExpressAd.setDislikeDialog(new TTDislikeDialogAbstract(dialog.getContext()) {
            @Override
            public int getLayoutId() {
                return dialog.getLayoutId();
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return dialog.getLayoutParams();
            }

            @Override
            public int[] getTTDislikeListViewIds() {
                return dialog.getPtgDislikeListViewIds();
            }
        });
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        ttNativeExpressAd.setDownloadListener(Transformer.ttAppDownloadListener(downloadListener));
    }

    @Override
    public List<PtgFilterWord> getFilterWords() {
        List<PtgFilterWord> words = new ArrayList<>();
        // A new list of PtgFilterWord is built from each word's id and name on every call.
        for (FilterWord word : ttNativeExpressAd.getFilterWords()) {
            words.add(new PtgFilterWord(word.getId(), word.getName()));
        }
        return words;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        ttNativeExpressAd.showInteractionExpressAd(activity);
    }

    @Override
    public void destroy() {
        ttNativeExpressAd.destroy();
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return filterAdapter;
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        // A null argument is ignored, so the adapter from construction stays.
        if (adFilterAdapter != null) {
            this.filterAdapter = adFilterAdapter;
        }
    }

    @Override
    public int getInteractionType() {
        return Transformer.ptgInteractionType(ttNativeExpressAd.getInteractionType());
    }

    @Override
    public String getAdId() {
        // Keeps retrying until the filter adapter has an AdInfo; once a non-empty id is stored,
        // later calls return it directly.
        if (TextUtils.isEmpty(adId) && filterAdapter != null) {
            AdInfo adInfo = filterAdapter.getAdInfo();
            if (adInfo != null) {
                adId = adInfo.getRequestId();
            }
        }
        return adId;
    }

    @Override
    public Consumer getConsumer() {
        // Always TT, the consumer these wrapped ads come from.
        return Consumer.TT;
    }
}
