/*
 * Wraps one own-API ad as a feed express ad. getExpressAdView builds the view lazily and wires its
 * render, click and close events to the single listener field. render hands the ad to that view;
 * on render success the slot size is reported, and the show is reported once the view is attached
 * to a window. context and slot are read only when the view is first built, so onBeforeLoadCacheAd
 * must come before that for a cached ad to move onto a later load. Methods the API has no data for
 * only log, or return null or 0.
 */
package com.torvalia.ptgapi.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.interf.AdClickListener;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.interf.PtgAdDislike;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAdWrapper;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.ptgapi.component.feed.BaseFeedView;
import com.torvalia.ptgapi.component.feed.NativeTopImgAdView;
import com.torvalia.ptgapi.component.feed.NativeTopImgFloatAdView;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A feed ad: a NativeTopImgAdView, or a NativeTopImgFloatAdView when the ad has a description.
 * render fetches the cover and tells the listener; the ad is shown once rendered and attached.
 * The other ads of a load come with the first one, for the slot's next loads; a cached ad builds
 * its view on the context of the load that takes it.
 */
public class PtgApiNativeExpressAd extends PtgApiAd implements PtgNativeExpressAdWrapper {

    /**
     * Handed in by the loader and returned as is by requestCachedAds.
     */
    private final Collection<PtgNativeExpressAd> cachedAds;
    private Context context;
    private AdSlot slot;
    private BaseFeedView view;
    /**
     * Both setExpressInteractionListener overloads write here, so the last call wins; close
     * reports a dismiss only when this holds an AdInteractionListener.
     */
    private ExpressAdInteractionListener listener;

    public PtgApiNativeExpressAd(Context context, AdSlot slot, Ad ad, Collection<PtgNativeExpressAd> cachedAds) {
        super(ad);
        this.context = context;
        this.slot = slot;
        this.cachedAds = cachedAds;
    }

    @Override
    public View getExpressAdView() {
        // Built once; later calls and render return the same view, so context or slot changes
        // after this point do not reach it.
        if (view == null) {
            // A null or empty description picks the plain top-image layout.
            view = TextUtils.isEmpty(ad.getDesc()) ? new NativeTopImgAdView(context) : new NativeTopImgFloatAdView(context);
            // The slot's accepted size is truncated to whole pixels for the view, while the
            // listener below gets the slot's own values.
            view.setParams((int) slot.getExpressViewAcceptedWidth(), (int) slot.getExpressViewAcceptedHeight());
            view.setAdRenderListener(new AdRenderListener() {
                @Override
                public void onAdRenderSuccess(View v) {
                    if (listener != null) {
                        listener.onRenderSuccess(v, slot.getExpressViewAcceptedWidth(), slot.getExpressViewAcceptedHeight());
                    }
                    showWhenAttached();
                }

                @Override
                public void onAdRenderFail(View v, int code, Exception error) {
                    if (listener != null) {
                        // String.valueOf turns a null error into the text "null" rather than
                        // failing.
                        listener.onRenderFail(v, String.valueOf(error), code);
                    }
                }
            });
            view.setAdClickListener(new AdClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Clicks are dropped while no listener is set; nothing replays them.
                        listener.onAdClicked(v, getInteractionType());
                    }
                }
            });
            view.setOnCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view is removed from its parent before the dismiss callback, so the
                    // caller already sees it detached.
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (listener instanceof AdInteractionListener) {
                        ((AdInteractionListener) listener).onAdDismiss();
                    }
                }
            });
        }
        return view;
    }

    private void showWhenAttached() {
        // Reports the show at once when the view is already attached; otherwise it waits for the
        // next attach.
        if (view.isAttachedToWindow()) {
            if (listener != null) {
                listener.onAdShow(view, getInteractionType());
            }
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The attach listener removes itself before recursing, and the recursive call
                // finds the view attached and reports; a later detach and re-attach reports no
                // second show.
                v.removeOnAttachStateChangeListener(this);
                showWhenAttached();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * render goes through getExpressAdView, so it builds the view on the current context and slot
     * when the caller has not asked for the view yet.
     */
    @Override
    public void render() {
        ((BaseFeedView) getExpressAdView()).setAd(ad);
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getReference() {
        // The same Ad object this wrapper holds.
        return ad;
    }

    @Override
    public Collection<PtgNativeExpressAd> requestCachedAds() {
        return cachedAds;
    }

    @Override
    public void onBeforeLoadCacheAd(Context context, AdSlot adSlot) {
        // Only context and slot change here; a view that was already built keeps the old ones.
        this.context = context;
        this.slot = adSlot;
    }

    @Override
    public void onAfterLoadCacheAd(Context context, AdSlot adSlot) {
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return null;
    }

    @Override
    public void setVideoAdListener(ExpressVideoAdListener listener) {
        // Unsupported calls only log; the argument is not kept.
        Logger.e("ptgapi not support method setVideoAdListener");
    }

    @Override
    public void setSlideIntervalTime(int intervalTime) {
        Logger.e("ptgapi not support method setSlideIntervalTime");
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        Logger.e("ptgapi not support method setCanInterruptVideoPlay");
    }

    @Override
    public void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback callback) {
        Logger.e("ptgapi not support method setDislikeCallback");
    }

    @Override
    public void setDislikeDialog(PtgDislikeDialogAbstract dialog) {
        Logger.e("ptgapi not support method setDislikeDialog");
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        Logger.e("ptgapi not support method setDownloadListener");
    }

    @Override
    public List<PtgFilterWord> getFilterWords() {
        return null;
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        Logger.e("ptgapi not support method showInteractionExpressAd");
    }

    @Override
    public void destroy() {
        // Only detaches the view; the listener stays set.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
