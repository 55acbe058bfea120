/*
 * Fetches the ads of a slot from the platform url and turns them into the ad objects each listener
 * expects. requestAds builds the url, runs the HTTP GET and the Gson parse on a background thread,
 * and returns to the main thread to call either the type-specific onAds or the listener's onError.
 * Each load method supplies an AdsCallback wrapping its listener, so error reporting is shared.
 * Banner, draw feed and interaction loads report 50002 at once, without a request.
 */
package com.torvalia.ptgapi.source;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.example.ptgapi.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Core;
import com.torvalia.adsdk.lib.utils.HttpUtils;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.ThreadUtils;
import com.torvalia.ptgapi.ad.PtgApiBrandCardAd;
import com.torvalia.ptgapi.ad.PtgApiFlipMarqueeTextAd;
import com.torvalia.ptgapi.ad.PtgApiNativeExpressAd;
import com.torvalia.ptgapi.ad.PtgApiRewardVideoAd;
import com.torvalia.ptgapi.ad.PtgApiScrollMarqueeTextAd;
import com.torvalia.ptgapi.ad.PtgApiSplashAd;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The own API's core: it asks the ad platform (the app's ptg_platform_url) for the ads of the
 * slot's consumer slot id off the main thread and answers on the main thread with the ads built
 * from them. No ad is error 10000, a failed request -1.
 */
public class InnerTextCore implements Core {

    private static final String TAG = "InnerTextCore";

    @Override
    public String getName() {
        return "ptgapi";
    }

    /**
     * Failures go straight to the load's listener.
     */
    private abstract static class AdsCallback {
        /**
         * Typed as Error so any listener that has onError can back the callback.
         */
        private final Error listener;

        AdsCallback(Error listener) {
            this.listener = listener;
        }

        abstract void onAds(List<Ad> ads);

        void onError(int code, String message) {
            listener.onError(code, message);
        }
    }

    private void requestAds(Context context, final AdSlot slot, final AdsCallback callback) {
        // Uri.Builder adds an ad path segment to the configured base and the slot's code id as an
        // encoded slotId query parameter.
        final String url = Uri.parse(context.getString(R.string.ptg_platform_url)).buildUpon()
                .appendPath("ad")
                .appendQueryParameter("slotId", slot.getCodeId())
                .build().toString();
        ThreadUtils.runBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // Gson gives null for an empty body, which is treated below like an empty
                    // list.
                    final List<Ad> ads = fetch(url);
                    ThreadUtils.runMain(new Runnable() {
                        @Override
                        public void run() {
                            // Both null and empty end in code 10000, so onAds always gets at least
                            // one ad.
                            if (ads == null || ads.isEmpty()) {
                                callback.onError(10000, "no ptgapi ad for " + slot.getCodeId());
                            } else {
                                callback.onAds(ads);
                            }
                        }
                    });
                } catch (final Exception e) {
                    Logger.e(TAG, url + ": " + e);
                    ThreadUtils.runMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(-1, String.valueOf(e));
                        }
                    });
                }
            }
        });
    }

    private static List<Ad> fetch(String url) throws IOException {
        HttpURLConnection connection = HttpUtils.openGet(url);
        // The reader is closed by try-with-resources and the connection is disconnected in
        // finally, even when parsing throws.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // The anonymous TypeToken subclass keeps the generic List<Ad> type that Gson needs to
            // build Ad elements.
            return new Gson().fromJson(reader, new TypeToken<List<Ad>>() {
            }.getType());
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void loadScrollMarqueeText(final Context context, AdSlot slot, final ScrollMarqueeAdListener listener) {
        requestAds(context, slot, new AdsCallback(listener) {
            @Override
            void onAds(List<Ad> ads) {
                // Only the first ad is used here; requestAds guarantees it exists.
                listener.onMarqueeAdLoad(new PtgApiScrollMarqueeTextAd(context, ads.get(0)));
            }
        });
    }

    @Override
    public void loadFlipMarqueeText(final Context context, AdSlot slot, final FlipMarqueeAdListener listener) {
        requestAds(context, slot, new AdsCallback(listener) {
            @Override
            void onAds(List<Ad> ads) {
                listener.onMarqueeAdLoad(new PtgApiFlipMarqueeTextAd(context, ads.get(0)));
            }
        });
    }

    @Override
    public void loadBrandCard(final Context context, AdSlot slot, final BrandCardAdListener listener) {
        requestAds(context, slot, new AdsCallback(listener) {
            @Override
            void onAds(List<Ad> ads) {
                listener.onBrandCardAdLoad(new PtgApiBrandCardAd(context, ads.get(0)));
            }
        });
    }

    @Override
    public void loadSplashAd(final Activity activity, final AdSlot slot, final SplashAdListener listener) {
        requestAds(activity, slot, new AdsCallback(listener) {
            @Override
            void onAds(List<Ad> ads) {
                // The splash ad renders itself into the slot's container and is given the
                // listener, so it reports its own events instead of this method calling one.
                new PtgApiSplashAd(activity, slot.getAdContainer(), ads.get(0), listener).render();
            }
        });
    }

    @Override
    public void loadRewardVideoAd(Context context, AdSlot slot, final RewardVideoAdListener listener) {
        requestAds(context, slot, new AdsCallback(listener) {
            @Override
            void onAds(List<Ad> ads) {
                listener.onRewardVideoAdLoad(new PtgApiRewardVideoAd(ads.get(0)));
                // The screen streams the video, so the ad can be shown at once.
                listener.onRewardVideoCached();
            }
        });
    }

    /**
     * Answers the first ad; it carries the others for the slot's next loads.
     */
    @Override
    public void loadNativeExpressAd(final Context context, final AdSlot slot, final NativeExpressAdListener listener) {
        requestAds(context, slot, new AdsCallback(listener) {
            @Override
            void onAds(List<Ad> ads) {
                List<PtgNativeExpressAd> others = new ArrayList<>();
                // For 3 ads the first is served and carries two others; for 1 ad subList(1, 1) is
                // empty. The others get null as their own list, so they never nest.
                for (Ad ad : ads.subList(1, ads.size())) {
                    others.add(new PtgApiNativeExpressAd(context, slot, ad, null));
                }
                listener.onNativeExpressAdLoad(new PtgApiNativeExpressAd(context, slot, ads.get(0), others));
            }
        });
    }

    @Override
    public void loadBannerExpressAd(Activity activity, AdSlot slot, NativeExpressAdListener listener) {
        // 50002 marks a load type this core does not support; the listener hears it synchronously.
        listener.onError(50002, getName() + " not support loadBannerExpressAd");
    }

    @Override
    public void loadDrawFeedExpressAd(Context context, AdSlot slot, NativeExpressAdListener listener) {
        listener.onError(50002, getName() + " not support loadDrawFeedExpressAd");
    }

    @Override
    public void loadInteractionExpressAd(Activity activity, AdSlot slot, InteractionExpressAdListener listener) {
        listener.onError(50002, getName() + " not support loadInteractionExpressAd");
    }
}
