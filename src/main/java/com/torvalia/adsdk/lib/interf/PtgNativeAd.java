/*
 * The media lays out the views itself, then passes the container and the views meant to take
 * clicks to registerViewForInteraction; both are marked non-null.
 */
package com.torvalia.adsdk.lib.interf;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Native ad whose views the media lays out and registers for interaction.
 */
public interface PtgNativeAd extends PtgAd {

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    void registerViewForInteraction(@NonNull ViewGroup container, @NonNull List<View> clickViews, AdInteractionListener listener);

    interface AdInteractionListener {
    }
}
