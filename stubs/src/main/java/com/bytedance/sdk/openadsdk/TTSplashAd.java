// Stand-in for the TT ad SDK: a splash ad whose view is a plain placeholder with a skip button and a countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Its view shows once it is first attached to a window: onAdShow(view, type); then the countdown
 * of COUNTDOWN_MILLIS ends in onAdTimeOver, unless the view is detached before. performClick on the
 * view reports onAdClicked(view, type), on its skip button (id tt_splash_skip_btn, top right)
 * onAdSkip.
 */
public class TTSplashAd {

    public static final long COUNTDOWN_MILLIS = 5000;

    private final FrameLayout splashView;
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTSplashAd(Context context, AdSlot slot) {
        splashView = Placeholder.frame(context, "TT splash " + slot.codeId);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(splashView, getInteractionType());
                }
            }
        });
        TextView skip = Placeholder.button(splashView, "Skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        skip.setId(context.getResources().getIdentifier("tt_splash_skip_btn", "id", context.getPackageName()));
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdTimeOver();
                }
            }
        };
        Placeholder.onShown(splashView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(splashView, getInteractionType());
                }
                Placeholder.MAIN.postDelayed(timeOver, COUNTDOWN_MILLIS);
            }
        }, new Runnable() {
            @Override
            public void run() {
                Placeholder.MAIN.removeCallbacks(timeOver);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return splashView;
    }

    /**
     * Always the download type here; the SDK reports the interaction type of the splash ad it
     * received.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        if (downloadListener != null) {
            // Only onIdle is reported, at once, and nothing follows it here; the SDK goes on to
            // report an app download's progress and end.
            downloadListener.onIdle();
        }
    }
}
