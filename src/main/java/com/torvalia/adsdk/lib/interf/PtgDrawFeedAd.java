/*
 * Contract for a draw-feed native ad. The caller renders it and registers a container and click
 * views, and can set a download listener. Show, click and render success or failure are reported
 * through a dedicated draw-feed listener, which is separate from the interaction listener passed
 * at registration.
 */
package com.torvalia.adsdk.lib.interf;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

public interface PtgDrawFeedAd extends PtgNativeAd {

    void render();

    @Override
    void setDownloadListener(PtgAppDownloadListener downloadListener);

    void setDrawFeedAdInteractionListener(DrawFeedAdInteractionListener listener);

    @Override
    void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, AdInteractionListener listener);

    @Override
    void destroy();

    interface DrawFeedAdInteractionListener {
        void onAdShow(View view, int type);

        void onAdClicked(View view, int type);

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }
}
