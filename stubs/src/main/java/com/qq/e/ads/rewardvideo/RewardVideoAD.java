// Stand-in for Tencent's GDT ad SDK: the reward video, loaded in-process and played as a placeholder view.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;

/**
 * loadAD answers on the main thread: onError(4001) without GDTAdSdk's app id or a pos id,
 * onError(5004, no fill) for a pos id starting with "empty", otherwise onADLoad and onVideoCached.
 * showAD lays the video (a FrameLayout: the video at child 0, the close button at child 1) over
 * the activity, reports onADShow and onADExpose, and after 15 seconds of play onVideoComplete and
 * onReward. A click on the video reports onADClick; the close button removes it with onADClose.
 */
public class RewardVideoAD {

    private static final long VIDEO_LENGTH = 15000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private FrameLayout videoView;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            listener.onVideoComplete();
            listener.onReward();
        }
    };

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.loadError(GDTAdSdk.getAppId(), posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(error);
                } else {
                    loaded = true;
                    listener.onADLoad();
                    listener.onVideoCached();
                }
            }
        });
    }

    public void showAD(Activity activity) {
        if (!loaded || videoView != null) {
            return;
        }
        videoView = new FrameLayout(activity);
        TextView video = Placeholder.ad(activity, "GDT reward video", Color.rgb(0, 150, 136), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClick();
            }
        });
        videoView.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Placeholder.button(videoView, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacks(complete);
                ((ViewGroup) videoView.getParent()).removeView(videoView);
                listener.onADClose();
            }
        });
        activity.addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(complete, VIDEO_LENGTH);
    }
}
