/*
 * Base for the text ads. Subclasses supply the view, its TrackingView and bind; render here turns
 * bind's result either into an error or into show and click reports to the single listener. texts
 * picks the ad's strings for bind.
 */
package com.torvalia.ptgapi.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.interf.PtgSelfRenderAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.ptgapi.component.TrackingView;

import java.util.ArrayList;
import java.util.List;

/**
 * A text ad of the own API. render binds the ad's text to the view; the view's first attach
 * after that is the ad's show, a click on it the ad's click, and an ad without text is a render
 * error (50009).
 */
public abstract class PtgApiSelfRenderAd extends PtgApiAd implements PtgSelfRenderAd {

    /**
     * Checked before every callback, so events that come while no listener is set are dropped.
     */
    private RenderAdInteractionListener listener;

    protected PtgApiSelfRenderAd(Ad ad) {
        super(ad);
    }

    /**
     * Shows the ad's text; false when there is none.
     */
    protected abstract boolean bind();

    protected abstract TrackingView getTrackingView();

    /**
     * The ad's texts of the given types ("title", "desc"), the empty ones left out.
     */
    protected List<String> texts(String... types) {
        // Example: types {"desc", "title"} with title "Sale" and an empty description give
        // ["Sale"]. The order follows the types, and a type listed twice adds its text twice.
        List<String> texts = new ArrayList<>();
        for (String type : types) {
            // Types other than "title" and "desc" give null and are skipped like empty texts.
            String text = "title".equals(type) ? ad.getTitle() : "desc".equals(type) ? ad.getDesc() : null;
            if (!TextUtils.isEmpty(text)) {
                texts.add(text);
            }
        }
        return texts;
    }

    @Override
    public void render() {
        if (!bind()) {
            if (listener != null) {
                listener.onAdError(50009, "ptgapi ad " + ad.getId() + " has no text");
            }
            // Returns before wiring show and click, so an ad without text never reports either of
            // them.
            return;
        }
        getTrackingView().setShowCallback(new TrackingView.ShowCallback() {
            @Override
            public void onShowSuccess() {
                if (listener != null) {
                    listener.onAdShow();
                }
            }
        });
        // The click is set on the whole ad view and replaces any click listener set on it before.
        getAdView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    @Override
    public void setAdInteractionListener(RenderAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getRenderData() {
        return ad;
    }

    @Override
    public void destroy() {
        // Cleared first so nothing reaches the caller after destroy.
        listener = null;
        View view = getAdView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
