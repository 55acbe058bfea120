// Stand-in for the TT ad SDK: the ad loader, answering on the main thread with placeholder ads; nothing leaves the machine.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Each load answers on a later turn of the main loop: the slot's ad count of express ads, or one
 * reward video or splash ad. Tests set another answer for the next load with failNextLoad or
 * answerNextLoadNull.
 */
public class TTAdNative {

    private static int nextCode;
    private static String nextMessage;
    private static boolean nextNull;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The next load answers onError(code, message), e.g. 20001, TT's "no ad".
     */
    public static void failNextLoad(int code, String message) {
        nextCode = code;
        nextMessage = message;
    }

    /**
     * The next load answers a null list (express ads) or a null ad (reward video, splash).
     */
    public static void answerNextLoadNull() {
        nextNull = true;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        new Answer() {
            @Override
            void error(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void answer(boolean asNull) {
                List<TTNativeExpressAd> ads = null;
                if (!asNull) {
                    ads = new ArrayList<>();
                    // Always gives exactly adCount ads, e.g. 3 for a count of 3, and none for 0;
                    // the real SDK may fill fewer or none.
                    for (int i = 0; i < slot.adCount; i++) {
                        ads.add(new TTNativeExpressAd(context, slot));
                    }
                }
                listener.onNativeExpressAdLoad(ads);
            }
        };
    }

    public void loadRewardVideoAd(final AdSlot slot, final RewardVideoAdListener listener) {
        new Answer() {
            @Override
            void error(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void answer(boolean asNull) {
                listener.onRewardVideoAdLoad(asNull ? null : new TTRewardVideoAd(slot));
                if (!asNull) {
                    // Cached follows the load at once because nothing is downloaded, while the SDK
                    // reports it only once the video file is stored.
                    listener.onRewardVideoCached();
                }
            }
        };
    }

    /**
     * Takes no timeout and never calls onTimeout, though the SDK's splash load can time out.
     */
    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener) {
        new Answer() {
            @Override
            void error(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            void answer(boolean asNull) {
                listener.onSplashAdLoad(asNull ? null : new TTSplashAd(context, slot));
            }
        };
    }

    /**
     * Takes the answer set for this load, clears it for the next one, and runs on a later turn of
     * the main loop.
     */
    private abstract static class Answer implements Runnable {
        /**
         * A load fails only when a test has called failNextLoad, while real loads fail on network
         * or fill.
         */
        private final int code = nextCode;
        private final String message = nextMessage;
        private final boolean asNull = nextNull;

        Answer() {
            nextCode = 0;
            nextMessage = null;
            nextNull = false;
            Placeholder.MAIN.post(this);
        }

        @Override
        public void run() {
            if (code != 0) {
                error(code, message);
            } else {
                answer(asNull);
            }
        }

        abstract void error(int code, String message);

        abstract void answer(boolean asNull);
    }
}
