/*
 * The listener reports click and show with the view and a type, plus skip and time-over; downloads
 * have a separate listener.
 */
package com.torvalia.adsdk.lib.interf;

import android.view.View;

/**
 * Splash ad: load shows it in the slot's container, preload only fetches.
 */
public interface PtgSplashAd extends PtgAd {

    void load();

    void preload();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
