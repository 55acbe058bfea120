// Stand-in for the TT ad SDK: an express (template) ad whose view is a plain placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a user (or a test) can do with it:
 * <ul>
 * <li>render(): onRenderSuccess(view, accepted width, accepted height) on the main thread.</li>
 * <li>Its view shows once it is first attached to a window: onAdShow(view, type).</li>
 * <li>performClick on getExpressAdView(): onAdClicked(view, type).</li>
 * <li>performClick on the view's close button (its child 1): closes an interstitial
 * (onAdDismiss); otherwise shows the dislike dialog, the media's (setDislikeDialog) or a plain one
 * on the activity given to setDislikeCallback, whose select(position, value) reports the pick.</li>
 * <li>showInteractionExpressAd(activity): the view in a dialog; dismissing it reports onAdDismiss.</li>
 * <li>destroy(): the view leaves the screen and the listeners are dropped.</li>
 * </ul>
 * It promotes an app (interaction type download): a download listener hears onIdle when set, as no
 * download has started. It has no video, so a video listener hears nothing.
 */
public class TTNativeExpressAd {

    private final FrameLayout expressView;
    private final float acceptedWidth;
    private final float acceptedHeight;
    private final List<FilterWord> filterWords = new ArrayList<>();
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoAdListener;
    private TTAppDownloadListener downloadListener;
    private TTDislikeDialogAbstract dislikeDialog;
    private Activity dislikeActivity;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private Dialog interactionDialog;
    private int slideIntervalTime;
    private boolean canInterruptVideoPlay = true;

    TTNativeExpressAd(Context context, AdSlot slot) {
        acceptedWidth = slot.expressViewAcceptedWidth;
        acceptedHeight = slot.expressViewAcceptedHeight;
        expressView = Placeholder.frame(context, "TT ad " + slot.codeId);
        expressView.setLayoutParams(new ViewGroup.LayoutParams(
                acceptedWidth > 0 ? Placeholder.dp(context, acceptedWidth) : ViewGroup.LayoutParams.MATCH_PARENT,
                acceptedHeight > 0 ? Placeholder.dp(context, acceptedHeight) : ViewGroup.LayoutParams.WRAP_CONTENT));
        expressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(expressView, getInteractionType());
                }
            }
        });
        Placeholder.button(expressView, "\u00d7", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Counts the ad as shown on its first attach, while the SDK waits until the view is
        // visible on screen.
        Placeholder.onShown(expressView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(expressView, getInteractionType());
                }
            }
        }, null);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdComplete();
    }

    public View getExpressAdView() {
        return expressView;
    }

    /**
     * The same for every ad, while the SDK's value depends on the ad served.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    /**
     * A large picture.
     */
    public int getImageMode() {
        // Fixed, while the SDK gives the mode of the ad it got.
        return 3;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /**
     * Always empty, so a dislike dialog gets no reasons, while the SDK gives the ad's own.
     */
    public List<FilterWord> getFilterWords() {
        return filterWords;
    }

    /**
     * Never fails and reports back the accepted size, which is 0 when none was set; the SDK
     * renders its template and reports the size it got, or calls onRenderFail.
     */
    public void render() {
        Placeholder.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(expressView, acceptedWidth, acceptedHeight);
                }
            }
        });
    }

    /**
     * An AdInteractionListener also hears onAdDismiss.
     */
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public void setSlideIntervalTime(int intervalTime) {
        // Kept but never read, as there is only one view, while the SDK rotates banner ads at this
        // interval.
        this.slideIntervalTime = intervalTime;
    }

    public void setCanInterruptVideoPlay(boolean canInterruptVideoPlay) {
        this.canInterruptVideoPlay = canInterruptVideoPlay;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        if (downloadListener != null) {
            downloadListener.onIdle();
        }
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
        this.dislikeDialog = dialog;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        this.dislikeActivity = activity;
        this.dislikeCallback = callback;
    }

    public void showInteractionExpressAd(Activity activity) {
        interactionDialog = new Dialog(activity);
        interactionDialog.setContentView(expressView);
        interactionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                interactionDialog = null;
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        interactionDialog.show();
    }

    private void close() {
        if (interactionDialog != null) {
            interactionDialog.dismiss();
            return;
        }
        TTDislikeDialogAbstract dialog = dislikeDialog;
        if (dialog == null && dislikeActivity != null) {
            dialog = new TTDislikeDialogAbstract(dislikeActivity) {
                @Override
                public int getLayoutId() {
                    return 0;
                }

                @Override
                public ViewGroup.LayoutParams getLayoutParams() {
                    return null;
                }

                @Override
                public int[] getTTDislikeListViewIds() {
                    return new int[0];
                }
            };
        }
        if (dialog != null) {
            dialog.setDislikeCallback(dislikeCallback);
            dialog.show();
        }
    }

    public void destroy() {
        listener = null;
        videoAdListener = null;
        downloadListener = null;
        dislikeCallback = null;
        if (interactionDialog != null) {
            interactionDialog.dismiss();
        }
        if (expressView.getParent() instanceof ViewGroup) {
            ((ViewGroup) expressView.getParent()).removeView(expressView);
        }
    }
}
