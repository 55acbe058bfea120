/*
 * Extends PtgAd for ads whose view the consumer builds: render asks for the view, getExpressAdView
 * returns it, and the express listener reports the render result, show and click. Further
 * listeners cover video playback, the dislike choice and app downloads, and
 * showInteractionExpressAd presents the ad over an activity.
 */
package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.view.View;

import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.model.PtgFilterWord;

import java.util.List;
import java.util.Map;

/**
 * Express ad whose view the consumer renders: banner, feed, draw feed.
 */
public interface PtgNativeExpressAd extends PtgAd {

    Map<String, Object> getMediaExtraInfo();

    View getExpressAdView();

    void render();

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    /**
     * Overload for a listener that also hears dismiss.
     */
    void setExpressInteractionListener(AdInteractionListener listener);

    void setVideoAdListener(ExpressVideoAdListener listener);

    void setSlideIntervalTime(int intervalTime);

    int getImageMode();

    void setCanInterruptVideoPlay(boolean canInterruptVideoPlay);

    void setDislikeCallback(Activity activity, PtgAdDislike.DislikeInteractionCallback callback);

    void setDislikeDialog(PtgDislikeDialogAbstract dialog);

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    List<PtgFilterWord> getFilterWords();

    void showInteractionExpressAd(Activity activity);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /**
         * Success gives the rendered width and height.
         */
        void onRenderSuccess(View view, float width, float height);
    }

    interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    interface ExpressVideoAdListener {
        void onVideoLoad();

        /**
         * Two codes: the error and an extra one.
         */
        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdComplete();
    }
}
