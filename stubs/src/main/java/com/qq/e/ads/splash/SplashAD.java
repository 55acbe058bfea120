// Stand-in for Tencent's GDT ad SDK: the splash ad, fetched in-process and shown as a placeholder view.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

/**
 * A fetch answers on the main thread: onNoAD(4001) without an app id or pos id, onNoAD(5004, no
 * fill) for a pos id starting with "empty", otherwise onADLoaded with an expiry 30 minutes ahead.
 * Shown, the splash view (a FrameLayout: the ad at child 0, the skip button at child 1 unless the
 * media gave its own skip view) fills the container, reports onADPresent and onADExposure, then
 * counts down 5 seconds with onADTick every second down to 0 and dismisses. A click on the ad
 * reports onADClicked and dismisses; a click on the skip view dismisses.
 */
public class SplashAD {

    private static final long COUNTDOWN = 5000;
    private static final long EXPIRY = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final View skipContainer;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;
    private FrameLayout splashView;
    private long millisLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            listener.onADTick(millisLeft);
            if (millisLeft <= 0) {
                dismiss();
            } else {
                millisLeft -= 1000;
                handler.postDelayed(this, 1000);
            }
        }
    };

    public SplashAD(Context context, String appId, String posId, SplashADListener listener) {
        this(context, null, appId, posId, listener, 0);
    }

    /**
     * skipContainer replaces the built-in skip button; fetchDelay (the fetch time limit) does not
     * matter in process.
     */
    public SplashAD(Context context, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipContainer = skipContainer;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        fetch(null);
    }

    public void fetchAndShowIn(ViewGroup container) {
        fetch(container);
    }

    /**
     * Fetches material for later splashes; here there is none to fetch.
     */
    public void preLoad() {
    }

    public void showAd(ViewGroup container) {
        if (!loaded || splashView != null) {
            return;
        }
        splashView = new FrameLayout(context);
        TextView ad = Placeholder.ad(context, "GDT splash ad", Color.rgb(63, 81, 181), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
                dismiss();
            }
        });
        splashView.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View skip = skipContainer;
        if (skip == null) {
            skip = Placeholder.button(splashView, "Skip", null);
        }
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        container.removeAllViews();
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        millisLeft = COUNTDOWN;
        tick.run();
    }

    private void fetch(final ViewGroup container) {
        final AdError error = GDTAdSdk.loadError(appId, posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onNoAD(error);
                } else {
                    loaded = true;
                    listener.onADLoaded(SystemClock.elapsedRealtime() + EXPIRY);
                    if (container != null) {
                        showAd(container);
                    }
                }
            }
        });
    }

    private void dismiss() {
        if (splashView == null) {
            return;
        }
        handler.removeCallbacks(tick);
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        splashView = null;
        listener.onADDismissed();
    }
}
