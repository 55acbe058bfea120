/*
 * Adapts a GDT SplashAD to the aggregation SDK's splash interface, both directly as a PtgSplashAd
 * and through a wrapper handed out in onADLoaded. There are two ways to show the ad. fetchAndShow
 * fetches straight into adContainer. Alternatively, fetchAdOnly can be followed by load(), which
 * calls show(); if that happens before onADLoaded, show records a request that onADLoaded replays.
 * The fetch, show, load and request flags track this progress so load() neither fetches nor shows
 * again once showFlag is set. Countdown ticks record a start time and total length, which let
 * onADDismissed tell a timeout from a skip; a present event that arrives with no listener is
 * replayed when one is registered through the wrapper.
 */
package com.torvalia.gdt.loader;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgAppDownloadListener;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.model.Consumer;
import com.torvalia.adsdk.lib.provider.AdInteractionListenerProvider;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;
import com.torvalia.adsdk.lib.utils.Logger;
import com.torvalia.adsdk.lib.utils.MainLooper;
import com.torvalia.adsdk.lib.utils.MeasureUtil;
import com.torvalia.adsdk.lib.utils.ReflectionUtils;
import com.torvalia.adsdk.lib.utils.ResourceUtil;
import com.torvalia.gdt.filter.GdtSplashAdFilterAdapter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 功能描述：聚合 开屏
 * 平台：gdt
 */
public class GdtSplashADLoader implements SplashADListener, PtgSplashAd {

    private ViewGroup adContainer;
    private SplashAD splashAD;
    private PtgAdNative.SplashAdListener listener;
    private AdSlot adSlot;
    private PtgSplashAd.AdInteractionListener adInteractionListener;

    /**
     * Both stay -1 until the first onADTick fills them.
     */
    private volatile long startCountDownTime = -1;
    private volatile long countDownTime = -1;
    private volatile boolean hasCallFinishAd = false;
    /**
     * Set when onADPresent finds no usable interaction listener; the wrapper's
     * setSplashInteractionListener replays the show event and clears it.
     */
    private volatile boolean needCallShow = false;
    private volatile boolean hasCallClicked = false;

    private volatile boolean requestShowFlag;
    private volatile boolean loadFlag;
    private volatile boolean fetchFlag;
    private volatile boolean showFlag;

    private volatile long millisUntilFinished;

    public GdtSplashADLoader(AdSlot adSlot, ViewGroup adContainer, PtgAdNative.SplashAdListener listener,
                             Activity context, String appID, String posID) {
        this.adSlot = adSlot;
        this.adContainer = adContainer;
        this.listener = listener;
        // When the slot needs a skip view, the SDK's default constructor is used. Otherwise a new
        // FrameLayout, built from the SDK context and never attached to a window in this class, is
        // passed as the skip container.
        if (adSlot.needSkipView()) {
            splashAD = new SplashAD(context, appID, posID, this);
        } else {
            FrameLayout skipContainer = new FrameLayout(PtgAdSdk.getContext());
            splashAD = new SplashAD(context, skipContainer, appID, posID, this, 0);
        }
    }

    public void fetchAdOnly() {
        // Only fetchFlag is set, so a later load() takes the show() path instead of fetching
        // again.
        splashAD.fetchAdOnly();
        fetchFlag = true;
    }

    public void fetchAndShow() {
        splashAD.fetchAndShowIn(adContainer);
        // Both flags are set, so a later load() does nothing.
        showFlag = true;
        fetchFlag = true;
    }

    private boolean show() {
        // The slot's original container is used only while it is still attached to a parent;
        // otherwise adContainer is used. false is returned only when both are unusable, which
        // leaves showFlag unset so load() can be retried.
        ViewGroup showTargetContainer = adSlot.getOriginalAdContainer();
        if (showTargetContainer == null || showTargetContainer.getParent() == null) {
            showTargetContainer = adContainer;
        }
        if (showTargetContainer == null) {
            return false;
        }
        // If the ad has not loaded yet, the request is recorded for onADLoaded to replay. true is
        // returned in that case too, so load() marks the ad as shown even though showing is
        // deferred.
        if (loadFlag) {
            if (adSlot != null && adSlot.getSkipButtonOffsetTopDp() > 0) {
                setSkipTopPadding(splashAD);
            }
            splashAD.showAd(showTargetContainer);
        } else {
            requestShowFlag = true;
        }
        return true;
    }

    /**
     * Reaches the SDK's splash view by reflection through the member path "a","a". It registers a
     * pre-draw listener that locates the skip container and pushes it down by the slot's dp
     * offset. Reflection or registration failures are printed and the offset is skipped.
     */
    private void setSkipTopPadding(final SplashAD splashAD) {
        try {
            final ViewGroup splashView = (ViewGroup) ReflectionUtils.getAccessibleObject(null, splashAD, "a", "a");
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                private boolean handled = false;

                @Override
                public boolean onPreDraw() {
                    // The flag stops any further work if a draw pass reaches the listener after it
                    // has removed itself.
                    if (handled) {
                        return true;
                    }
                    try {
                        boolean updateSkipStyle = false;
                        View skipContainerView = null;
                        int childCount = splashView.getChildCount();
                        // With fewer than two children the listener stays registered and returns
                        // true, so the search is retried on the next frame.
                        if (childCount > 1) {
                            handled = true;
                            splashView.getViewTreeObserver().removeOnPreDrawListener(this);
                            for (int i = 0; i < childCount; i++) {
                                View child = splashView.getChildAt(i);
                                if (child instanceof LinearLayout) {
                                    LinearLayout childLayout = (LinearLayout) child;
                                    int grandChildCount = childLayout.getChildCount();
                                    if (grandChildCount > 1) {
                                        for (int j = 0; j < grandChildCount; j++) {
                                            View grandChild = childLayout.getChildAt(j);
                                            if (grandChild instanceof TextView) {
                                                // A LinearLayout qualifies as the skip container
                                                // when one of its TextView children carries this
                                                // fixed label text.
                                                if ("\u8df3\u8fc7".equals(((TextView) grandChild).getText())) {
                                                    skipContainerView = child;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Only the first LinearLayout child is examined, whether or
                                    // not it matched.
                                    break;
                                }
                            }
                        }

                        if (skipContainerView != null) {
                            ViewGroup.LayoutParams layoutParams = skipContainerView.getLayoutParams();
                            if (layoutParams instanceof FrameLayout.LayoutParams) {
                                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) layoutParams;
                                // dp2px
                                frameLayoutParams.topMargin = MeasureUtil.dip2px(PtgAdSdk.getContext(), adSlot.getSkipButtonOffsetTopDp());
                                skipContainerView.setLayoutParams(frameLayoutParams);
                                updateSkipStyle = true;
                            }
                        }

                        int skipViewId = ResourceUtil.getId(PtgAdSdk.getContext(), "0x2");
                        if (skipViewId != -1) {
                            View skipView = splashView.findViewById(skipViewId);
                            if (skipView != null) {
                                skipView.getLayoutParams();
                            }
                        }

                        // Returning false cancels the current draw, so the frame is redrawn with
                        // the new margin applied.
                        if (updateSkipStyle) {
                            return false;
                        }
                    } catch (Exception e) {
                        // On failure the listener removes itself, so the exception is not raised
                        // again on every frame.
                        handled = true;
                        e.printStackTrace();
                        splashView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                    return true;
                }
            };
            splashView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setSplashInteractionListener(PtgSplashAd.AdInteractionListener interactionListener) {
        Logger.e("gdt not support method setSplashInteractionListener");
    }

    @Override
    public void load() {
        // Fetched but not shown leads to show(); nothing fetched yet leads to fetchAndShow;
        // already shown leads to no action.
        if (fetchFlag && !showFlag) {
            if (show()) {
                showFlag = true;
            }
        } else if (!fetchFlag && !showFlag) {
            fetchAndShow();
        }
    }

    @Override
    public void preload() {
        splashAD.preLoad();
    }

    @Override
    public int getInteractionType() {
        return 0;
    }

    @Override
    public Consumer getConsumer() {
        return Consumer.GDT;
    }

    @Override
    public AdFilterAdapter getAdFilterAdapter() {
        return null;
    }

    @Override
    public void setAdFilterAdapter(AdFilterAdapter adapter) {

    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public void setDownloadListener(PtgAppDownloadListener ptgAppDownloadListener) {
        Logger.e("gdt not support method setDownloadListener");
    }

    @Override
    public void onADPresent() {
        // The show is forwarded at once if a listener exists. needCallShow is set when there is no
        // listener, or only a delegate without an original listener, so the wrapper can replay the
        // event later.
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow(adContainer, 1);
        }
        if (adInteractionListener == null || (adInteractionListener instanceof AdInteractionListenerProvider.SplashAdInteractionListenerDelegate
                && ((AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) adInteractionListener).getOriginalListener() == null)) {
            needCallShow = true;
        }
    }

    @Override
    public void onADDismissed() {
        // A dismissal right after a click is reported neither as skip nor as timeout, and the
        // reset below limits that suppression to one dismissal. Example: the first tick shows 5000
        // ms left at uptime 1000. Dismissal at 3000 gives 2000 < 5000, a skip; dismissal at 6200
        // gives a timeout unless onADTick already reported one. If no tick arrived, both values
        // are -1, so elapsed time is far above -1 and counts as a timeout.
        if (!hasCallClicked) {
            if (adInteractionListener != null) {
                long elapsedTime = SystemClock.uptimeMillis() - startCountDownTime;
                if (elapsedTime >= countDownTime) {
                    if (!hasCallFinishAd) {
                        hasCallFinishAd = true;
                        adInteractionListener.onAdTimeOver();
                    }
                } else {
                    hasCallFinishAd = true;
                    adInteractionListener.onAdSkip();
                }
            }
        }
        hasCallClicked = false;
    }

    @Override
    public void onADTick(long millisLeft) {
        // Only the first tick captures the total countdown length and its start time.
        if (startCountDownTime < 0) {
            countDownTime = millisLeft;
            startCountDownTime = SystemClock.uptimeMillis();
        }

        millisUntilFinished = millisLeft;

        // hasCallFinishAd is shared with onADDismissed, so a timeout is reported at most once
        // through either path.
        if (!hasCallFinishAd && millisLeft <= 0) {
            if (adInteractionListener != null) {
                hasCallFinishAd = true;
                adInteractionListener.onAdTimeOver();
            }
        }
    }

    @Override
    public void onNoAD(final AdError adError) {
        // Errors are posted to the UI thread, and codes 5004, 5005 and 5009 are collapsed to
        // 10000, as in the reward video loader.
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    switch (adError.getErrorCode()) {
                        case 5004:
                        case 5005:
                        case 5009:
                            listener.onError(10000, adError.getErrorMsg());
                            break;
                        default:
                            listener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        // An ad whose expiry is already past on the elapsed-realtime clock is not handed out;
        // loadFlag is cleared and the listener gets onTimeout.
        if (SystemClock.elapsedRealtime() < expireTimestamp) {
            listener.onSplashAdLoad(new PtgSplashAd() {
                // Defaults to the GDT splash filter adapter built from the slot and the SDK ad;
                // null replacements are ignored.
                private AdFilterAdapter mFilterAdapter = new GdtSplashAdFilterAdapter(adSlot, splashAD);
                private String mAdId;

                @Override
                public void setAdFilterAdapter(AdFilterAdapter adapter) {
                    if (adapter != null) {
                        mFilterAdapter = adapter;
                    }
                }

                @Override
                public AdFilterAdapter getAdFilterAdapter() {
                    return mFilterAdapter;
                }

                @Override
                public String getAdId() {
                    if (TextUtils.isEmpty(mAdId)) {
                        AdInfo adInfo = mFilterAdapter.getAdInfo();
                        if (adInfo != null) {
                            mAdId = adInfo.getRequestId();
                        }
                    }
                    return mAdId;
                }

                @Override
                public void setDownloadListener(PtgAppDownloadListener ptgAppDownloadListener) {
                    Logger.e("gdt not support method setDownloadListener");
                }

                @Override
                public Consumer getConsumer() {
                    return Consumer.GDT;
                }

                @Override
                public void load() {
                    // Delegates to the outer load(), so the wrapper and the loader share one set
                    // of progress flags.
                    GdtSplashADLoader.this.load();
                }

                @Override
                public void preload() {
                    splashAD.preLoad();
                }

                @Override
                public int getInteractionType() {
                    return 1;
                }

                @Override
                public void destroy() {
                    Logger.e("gdt not support method destroy");
                }

                @Override
                public void setSplashInteractionListener(PtgSplashAd.AdInteractionListener interactionListener) {
                    // The listener is stored as given, possibly a delegate. For a pending show, a
                    // delegate is unwrapped only to check that a real original listener exists; if
                    // one does, the flag is cleared and the show is replayed to the stored
                    // listener.
                    adInteractionListener = interactionListener;
                    if (needCallShow && interactionListener != null) {
                        if (interactionListener instanceof AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) {
                            AdInteractionListenerProvider.SplashAdInteractionListenerDelegate delegate = (AdInteractionListenerProvider.SplashAdInteractionListenerDelegate) interactionListener;
                            if (delegate.getOriginalListener() != null) {
                                interactionListener = delegate.getOriginalListener();
                            } else {
                                interactionListener = null;
                            }
                        }
                        if (interactionListener != null) {
                            needCallShow = false;
                            adInteractionListener.onAdShow(adContainer, 1);
                        }
                    }
                }
            });
            // loadFlag is set only after the wrapper is delivered. So if onSplashAdLoad calls
            // load() synchronously, show() still records a request, and the next lines replay it
            // at once.
            loadFlag = true;
            if (requestShowFlag) {
                requestShowFlag = false;
                show();
            }
        } else {
            loadFlag = false;
            listener.onTimeout();
        }
    }

    @Override
    public void onADClicked() {
        if (adInteractionListener != null) {
            // The flag is set before forwarding and only when a listener exists, so the following
            // dismissal skips the skip or timeout classification.
            hasCallClicked = true;
            adInteractionListener.onAdClicked(adContainer, 1);
        }
    }

    @Override
    public void onADExposure() {

    }
}
