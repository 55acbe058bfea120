// Stand-in for the TT ad SDK: a reward video, played as a plain placeholder for a fixed time.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * showRewardVideoAd opens a full-screen dialog on the activity: onAdShow, then after VIDEO_MILLIS of
 * play onVideoComplete and onRewardVerify(true, the slot's reward amount and name, 0, ""). The
 * download bar at its bottom (child 1 of the dialog's content view, there unless
 * setShowDownLoadBar(false)) reports onAdVideoBarClick when clicked. Closing the dialog (back, or
 * dismiss()) stops the play and reports onAdClose.
 */
public class TTRewardVideoAd {

    public static final long VIDEO_MILLIS = 15000;

    private final AdSlot slot;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private boolean showDownLoadBar = true;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg);

        void onSkippedVideo();
    }

    /**
     * Always the download type here, whatever the slot; the SDK reports the interaction type of
     * the ad it actually received, such as a landing page or an app download.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    /**
     * A plain video.
     */
    public int getRewardVideoAdType() {
        return 0;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        if (downloadListener != null) {
            // Only onIdle is reported, at once, and no other state ever follows, since nothing
            // downloads here; the SDK goes on to report the app download's progress and its end.
            downloadListener.onIdle();
        }
    }

    public void setShowDownLoadBar(boolean show) {
        this.showDownLoadBar = show;
    }

    public void showRewardVideoAd(Activity activity) {
        showRewardVideoAd(activity, null, null);
    }

    /**
     * Here the ad shows in a Dialog over the given activity and ignores ritScenes and
     * customScenes; the SDK opens an activity of its own to play a real video.
     */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes ritScenes, String customScenes) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout video = Placeholder.frame(activity, "TT reward video " + slot.codeId);
        if (showDownLoadBar) {
            TextView bar = new TextView(activity);
            bar.setText("Download");
            bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdVideoBarClick();
                    }
                }
            });
            video.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        final Runnable complete = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
                }
            }
        };
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Placeholder.MAIN.removeCallbacks(complete);
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        dialog.setContentView(video);
        dialog.show();
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
                Placeholder.MAIN.postDelayed(complete, VIDEO_MILLIS);
            }
        });
    }
}
