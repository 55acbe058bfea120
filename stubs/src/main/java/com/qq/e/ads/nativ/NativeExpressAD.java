// Stand-in for Tencent's GDT ad SDK: the native express loader, answering in-process with placeholder views.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * loadAD answers on the main thread: onNoAD(4001) without GDTAdSdk's app id or a pos id,
 * onNoAD(5004, no fill) for a pos id starting with "empty", otherwise onADLoaded with as many
 * picture ads as asked for (see NativeExpressADView).
 */
public class NativeExpressAD {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final ADSize adSize;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize adSize, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.adSize = adSize;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(final int count) {
        final AdError error = GDTAdSdk.loadError(GDTAdSdk.getAppId(), posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                } else {
                    List<NativeExpressADView> ads = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        ads.add(new NativeExpressADView(context, adSize, listener));
                    }
                    listener.onADLoaded(ads);
                }
            }
        });
    }

    public interface NativeExpressADListener {

        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> adViews);

        void onRenderFail(NativeExpressADView adView);

        void onRenderSuccess(NativeExpressADView adView);

        void onADExposure(NativeExpressADView adView);

        void onADClicked(NativeExpressADView adView);

        void onADClosed(NativeExpressADView adView);

        void onADLeftApplication(NativeExpressADView adView);

        void onADCloseOverlay(NativeExpressADView adView);
    }
}
