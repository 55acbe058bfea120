/*
 * Self-rendered ad that exposes its built view and raw render data. Show, click and error events
 * (error as a code plus a message) are reported to one interaction listener.
 */
package com.torvalia.adsdk.lib.interf;

import android.view.View;

public interface PtgSelfRenderAd extends PtgAd {

    void render();

    void setAdInteractionListener(RenderAdInteractionListener listener);

    View getAdView();

    Object getRenderData();

    interface RenderAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdError(int code, String msg);
    }
}
