/*
 * Adapts a TT express interstitial ad to the PtgInteractionAd interface, so callers can show,
 * destroy and listen to it without touching TT types. The constructor stores the TT ad, an
 * optional filter adapter and an error listener. Click, show and dismiss events go to the listener
 * passed to setAdInteractionListener. The interaction type and the download listener are converted
 * through Transformer. The ad id is read lazily from the filter adapter's AdInfo request id and
 * cached.
 */
package com.torvalia.tt.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.tt.utils.Transformer;

import java.util.Map;

public class TTInteractionExpressAdAdapter  implements PtgInteractionAd {
    private TTNativeExpressAd ttNativeExpressAd;
    private PtgAdNative.InteractionExpressAdListener listener;
    /**
     * May be null when the constructor gets null; setAdFilterAdapter can replace it but never
     * clear it.
     */
    private AdFilterAdapter adFilterAdapter;
    /**
     * Filled on first successful lookup in getAdId and kept from then on.
     */
    private String adId;


    public TTInteractionExpressAdAdapter(TTNativeExpressAd ttNativeExpressAd,
                                         AdFilterAdapter adFilterAdapter,
                                         PtgAdNative.InteractionExpressAdListener listener) {
        this.ttNativeExpressAd = ttNativeExpressAd;
        this.listener = listener;
        this.adFilterAdapter = adFilterAdapter;
    }

    @Override
    public void destroy() {
        ttNativeExpressAd.destroy();
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return adFilterAdapter;
    }

    @Override
    public String getAdId() {
        // While the cached id is empty, each call retries the lookup. The result is null if there
        // is no filter adapter or AdInfo.
        if (TextUtils.isEmpty(adId)) {
            if (adFilterAdapter != null) {
                AdInfo adInfo = adFilterAdapter.getAdInfo();
                if (adInfo != null) {
                    adId = adInfo.getRequestId();
                }
            }
        }
        return adId;
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.TT;
    }

    @Override
    public int getInteractionType() {
        // Translates TT's interaction type code into the Ptg code space, so callers never see raw
        // TT values.
        return Transformer.ptgInteractionType(ttNativeExpressAd.getInteractionType());
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return ttNativeExpressAd.getMediaExtraInfo();
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adFilterAdapter) {
        // A null argument is ignored and the current adapter is kept.
        if (adFilterAdapter != null) {
            this.adFilterAdapter = adFilterAdapter;
        }
    }

    @Override
    public void setAdInteractionListener(final PtgInteractionAd.AdInteractionListener interactionListener) {
        // A null interactionListener is allowed: the click, show and dismiss events are then
        // dropped.
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                if (interactionListener != null) {
                    interactionListener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Render failures go to the listener given to the constructor, not the
                // interaction listener. The TT message and code are passed as onError(code,
                // message).
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            // Successful renders are not reported to either listener.
            @Override
            public void onRenderSuccess(View view, float width, float height) {
            }

            @Override
            public void onAdDismiss() {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            }
        });
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener downloadListener) {
        // Wraps the Ptg download listener in a TT-compatible one before registering it.
        ttNativeExpressAd.setDownloadListener(Transformer.ttAppDownloadListener(downloadListener));
    }

    @Override
    public void showInteractionAd(Activity activity) {
        // Register the interaction listener before calling this so that show events reach the
        // caller.
        ttNativeExpressAd.showInteractionExpressAd(activity);
    }
}
