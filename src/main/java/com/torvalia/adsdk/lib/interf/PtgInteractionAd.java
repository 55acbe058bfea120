/*
 * Adds to PtgAd showing over an activity, the consumer's extra info map, a download listener and a
 * listener for click, show and dismiss.
 */
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;

import java.util.Map;

/**
 * Interstitial (interaction) ad, shown over an activity.
 */
public interface PtgInteractionAd extends PtgAd {

    Map<String, Object> getMediaExtraInfo();

    void showInteractionAd(Activity activity);

    void setAdInteractionListener(AdInteractionListener listener);

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdDismiss();
    }
}
