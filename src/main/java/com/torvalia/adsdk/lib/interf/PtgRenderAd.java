/*
 * Entry point for loading three self-rendered ad styles: scrolling marquee, flipping marquee and
 * brand card. Each load method takes a context, an ad slot and a listener of its own type, and
 * returns nothing. The loaded ad comes back only through that listener's load callback, typed to
 * the matching ad interface.
 */
package com.torvalia.adsdk.lib.interf;

import android.content.Context;

import com.torvalia.adsdk.lib.model.AdSlot;

public interface PtgRenderAd {

    String getName();

    /*
     * 加载各种风格的广告
     * */

    interface ScrollMarqueeAdListener extends Error {
        void onMarqueeAdLoad(ScrollMarqueeTextAd ad);
    }

    void loadScrollMarqueeText(Context context, AdSlot slot, ScrollMarqueeAdListener listener);

    interface FlipMarqueeAdListener extends Error {

        void onMarqueeAdLoad(FlipMarqueeTextAd ad);
    }

    void loadFlipMarqueeText(Context context, AdSlot slot, FlipMarqueeAdListener listener);

    interface BrandCardAdListener extends Error {

        void onBrandCardAdLoad(BrandCardAd ad);
    }

    void loadBrandCard(Context context, AdSlot slot, BrandCardAdListener listener);

}
