/*
 * Shows one own-API ad as a splash screen. The constructor wires the SplashSwipeView: a rendered
 * picture reports the load to the SplashAdListener and calls load, which puts the view in the
 * container and reports the show; a failed picture reports the error. render starts that chain by
 * handing the ad to the view. The show can come before the caller's interaction listener is set,
 * so needCallShow remembers a show that did not reach the caller, and setSplashInteractionListener
 * replays it once.
 */
package com.torvalia.ptgapi.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.interf.AdClickListener;
import com.torvalia.adsdk.lib.interf.AdRenderListener;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.ptgapi.component.SplashSwipeView;

/**
 * Renders the ad on a SplashSwipeView; once its picture is in, the ad is loaded and shown in the
 * container. A failed picture is the load's error (50009). A show that finds no caller's listener
 * yet is replayed when one is set.
 */
public class PtgApiSplashAd extends PtgApiAd implements PtgSplashAd {

    private final ViewGroup container;
    private final SplashSwipeView view;
    private AdInteractionListener interactionListener;
    /**
     * True only between a show that missed the caller and the next listener that reaches it.
     */
    private boolean needCallShow;

    public PtgApiSplashAd(Activity activity, ViewGroup container, Ad ad, final PtgAdNative.SplashAdListener listener) {
        super(ad);
        this.container = container;
        view = new SplashSwipeView(activity);
        view.setAdRenderListener(new AdRenderListener() {
            @Override
            public void onAdRenderSuccess(View v) {
                // The caller gets the ad before load runs, so it can set its interaction listener
                // before the show is reported.
                listener.onSplashAdLoad(PtgApiSplashAd.this);
                load();
            }

            @Override
            public void onAdRenderFail(View v, int code, Exception error) {
                // String.valueOf turns a null error into "null".
                listener.onError(code, String.valueOf(error));
            }
        });
        view.setAdClickListener(new AdClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped while no interaction listener is set.
                if (interactionListener != null) {
                    interactionListener.onAdClicked(v, getInteractionType());
                }
            }
        });
    }

    /**
     * Fetches the picture; the ad is shown once it is in.
     */
    public void render() {
        view.setAd(ad);
    }

    /**
     * Shows the ad in the container, once.
     */
    @Override
    public void load() {
        // A view that already has a parent was shown before, so a second load, from the render
        // callback or from the caller, does nothing; with no container nothing is ever shown.
        if (container == null || view.getParent() != null) {
            return;
        }
        // Clears whatever the container held, so the ad fills it alone.
        container.removeAllViews();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.startAnimation();
        if (interactionListener != null) {
            interactionListener.onAdShow(view, getInteractionType());
        }
        // Set after the attempt: a null listener, or a delegate without the caller's listener,
        // leaves the show pending.
        needCallShow = !reachesCaller(interactionListener);
    }

    /**
     * Nothing more to fetch: the ad is loaded when the caller has it.
     */
    @Override
    public void preload() {
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
        // Replays at most once, and only when the new listener reaches the caller; a listener set
        // before any show changes nothing here.
        if (needCallShow && reachesCaller(listener)) {
            needCallShow = false;
            listener.onAdShow(view, getInteractionType());
        }
    }

    private static boolean reachesCaller(AdInteractionListener listener) {
        // A delegate counts only when it wraps a caller's listener; a bare delegate has no one to
        // pass the show on to.
        if (listener instanceof AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) {
            return ((AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) listener).getOriginalListener() != null;
        }
        return listener != null;
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        Logger.e("ptgapi not support method setDownloadListener");
    }

    @Override
    public void destroy() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
