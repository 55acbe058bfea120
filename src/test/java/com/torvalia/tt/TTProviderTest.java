/*
 * Drives the TT provider adaptor through each ad format it serves: banner express with a cached
 * second ad and a custom dislike dialog, draw feed express, interaction express, reward video,
 * splash, and the error paths. setUp initialises the SDK with a TTProvider and gives a fresh
 * activity a FrameLayout container before every test. Every listener appends a short string to the
 * shared events list, and the tests compare that list whole, so both which callbacks fire and
 * their order are asserted. The TT classes are steered through static hooks such as
 * TTAdNative.failNextLoad and timed through constants such as TTSplashAd.COUNTDOWN_MILLIS, with
 * the main looper advanced by hand.
 */
package com.torvalia.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.elledor.webtv.R;
import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.component.PtgDislikeDialogAbstract;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.tt.config.TTAdManagerHolder;
import com.torvalia.tt.config.TTConfig;
import com.torvalia.tt.config.TTDislikeConfig;
import com.torvalia.tt.download.TTDownloadListener;
import com.torvalia.tt.provider.TTProvider;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TTProviderTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();

    /**
     * JUnit makes a new instance for each test, so this record starts empty in every test. The
     * listeners built by bannerSlot, expressListener and splashListener all write here.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept so the banner test can destroy the activity and check that its ads go with it.
     */
    private ActivityController<Activity> controller;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        platform.initSdk(false, new TTProvider());
        // setup() takes the activity through create, start and resume, so it is showing before any
        // ad is loaded into it.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        container = new FrameLayout(activity);
        // Splash ads are loaded into this container through setAdContainer, and the tests find the
        // splash view as its first child.
        activity.setContentView(container);
    }

    @Test
    public void bannerExpressConfiguresFirstAdCachesTheRestAndIsDestroyedWithItsActivity() {
        List<PtgNativeExpressAd> ads = new ArrayList<>();
        // bannerSlot asks for two ads, but only one reaches the listener here; the second is kept
        // back for the next load.
        PtgAdSdk.getAdNative().loadBannerExpressAd(activity, bannerSlot(), expressListener(ads));
        AdPlatformRule.await(() -> ads.size() == 1);
        // The config's download listener reports idle once while the first ad is configured.
        assertEquals(Arrays.asList("idle"), events);

        View first = ads.get(0).getExpressAdView();
        // Clicking the view's second child is expected to open the dislike dialog. The dialog
        // shown is a TTDislikeDialogAbstract built from the custom dialog in bannerSlot, which is
        // why its layout id is the one that custom dialog returns.
        container.addView(first);
        ((ViewGroup) first).getChildAt(1).performClick();
        TTDislikeDialogAbstract dialog = (TTDislikeDialogAbstract) ShadowDialog.getLatestDialog();
        assertEquals(android.R.layout.simple_list_item_1, dialog.getLayoutId());
        // Choosing position 1 with the value "seen" reaches the slot's DislikeInteractionCallback,
        // which records it.
        dialog.select(1, "seen");
        assertEquals(Arrays.asList("idle", "disliked 1 seen"), events);

        // The second ad of the load is served from the cache at once, configured for the new slot.
        PtgAdSdk.getAdNative().loadBannerExpressAd(activity, bannerSlot(), expressListener(ads));
        // No wait is needed, because the cached ad is handed to the listener before
        // loadBannerExpressAd returns.
        assertEquals(2, ads.size());
        // The new bannerSlot brings a new config, so idle is recorded a second time while the
        // cached ad is configured.
        assertEquals(Arrays.asList("idle", "disliked 1 seen", "idle"), events);
        View second = ads.get(1).getExpressAdView();
        container.addView(second);

        // Destroying the activity must detach both ad views from the container: the first one
        // loaded and the one from the cache.
        controller.destroy();
        assertNull(first.getParent());
        assertNull(second.getParent());
    }

    @Test
    public void drawFeedExpressLoadsAndRenders() {
        List<PtgNativeExpressAd> ads = new ArrayList<>();
        // The accepted size of 300 by 400 is what onRenderSuccess is expected to report back.
        AdSlot slot = new AdSlot.Builder().setPtgSlotID("tt_draw").setExpressViewAcceptedSize(300, 400).build();
        PtgAdSdk.getAdNative().loadDrawFeedExpressAd(activity, slot, expressListener(ads));
        AdPlatformRule.await(() -> ads.size() == 1);

        ads.get(0).setExpressInteractionListener(new PtgNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Records the size and whether the rendered view is the same object the ad returns
                // from getExpressAdView, so one string checks both.
                events.add("rendered " + width + "x" + height + " " + (view == ads.get(0).getExpressAdView()));
            }
        });
        // render answers later, so the test waits for the first event.
        ads.get(0).render();
        AdPlatformRule.await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("rendered 300.0x400.0 true"), events);
    }

    @Test
    public void interactionExpressShowsAndReportsShowClickAndDismiss() {
        List<PtgInteractionAd> ads = new ArrayList<>();
        PtgAdSdk.getAdNative().loadInteractionExpressAd(activity, new AdSlot.Builder().setPtgSlotID("tt_interaction").build(),
                new PtgAdNative.InteractionExpressAdListener() {
                    @Override
                    public void onInteractionAdLoad(PtgInteractionAd ad) {
                        ads.add(ad);
                    }

                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code);
                    }
                });
        AdPlatformRule.await(() -> ads.size() == 1);

        ads.get(0).setAdInteractionListener(new PtgInteractionAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdDismiss() {
                events.add("dismiss");
            }
        });
        // The ad is shown as a dialog, and the show is awaited before the dialog is read.
        ads.get(0).showInteractionAd(activity);
        AdPlatformRule.await(() -> events.contains("show"));
        // The first child of the dialog's content frame is clicked and then the dialog is
        // dismissed, which must give click and then dismiss after show.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        AdPlatformRule.await(() -> events.contains("dismiss"));

        assertEquals(Arrays.asList("show", "click", "dismiss"), events);
        // Beyond the callbacks, the platform must receive one impression hit and one click hit.
        platform.awaitHits("inAppImp", 1);
        platform.awaitHits("inAppClick", 1);
    }

    @Test
    public void rewardVideoShowsAndReportsVerifyAndCompletion() {
        List<PtgRewardVideoAd> ads = new ArrayList<>();
        // The reward name and amount set here are what onRewardVerify is expected to hand back, as
        // "verify true 10 coin".
        AdSlot slot = new AdSlot.Builder().setPtgSlotID("tt_reward").setRewardName("coin").setRewardAmount(10).build();
        PtgAdSdk.getAdNative().loadRewardVideoAd(activity, slot, new PtgAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                ads.add(ad);
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }
        });
        AdPlatformRule.await(() -> ads.size() == 1);

        ads.get(0).setRewardAdInteractionListener(new PtgRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                events.add("verify " + rewardVerify + " " + rewardAmount + " " + rewardName);
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ads.get(0).showRewardVideoAd(activity);
        AdPlatformRule.await(() -> events.contains("show"));
        // Advancing the main looper by VIDEO_MILLIS lets the play reach its end, which gives
        // complete and then verify before the dialog is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTRewardVideoAd.VIDEO_MILLIS));
        // Dismissing the dialog is what gives close, the last event.
        ShadowDialog.getLatestDialog().dismiss();
        AdPlatformRule.await(() -> events.contains("close"));

        assertEquals(Arrays.asList("show", "complete", "verify true 10 coin", "close"), events);
        // The adaptor measures the play on the wall clock, which the looper's clock does not move.
        Map<String, String> vp = platform.awaitHits("inAppVp", 1).get(0);
        // The progress hit is expected to mark the reward as earned and the play as complete at
        // 100.
        assertEquals("1", vp.get("isInCome"));
        assertEquals("100", vp.get("videoProcess"));
        // An impression hit is also expected for the shown video.
        platform.awaitHits("inAppImp", 1);
    }

    @Test
    public void splashShowsInContainerAndReportsSkipAndTimeOverOnceEach() {
        // With setNeedSkipView(false), the skip button is still in the splash view but is GONE.
        loadSplash(new AdSlot.Builder().setNeedSkipView(false), true);
        AdPlatformRule.await(() -> events.contains("show"));
        View splash = container.getChildAt(0);
        assertEquals(View.GONE, splash.findViewById(R.id.tt_splash_skip_btn).getVisibility());
        // Twice the countdown passes, yet timeOver must be recorded only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * TTSplashAd.COUNTDOWN_MILLIS));
        assertEquals(Arrays.asList("show", "timeOver"), events);

        events.clear();
        // A default builder keeps the skip button visible.
        loadSplash(new AdSlot.Builder(), true);
        AdPlatformRule.await(() -> events.contains("show"));
        View skip = container.getChildAt(0).findViewById(R.id.tt_splash_skip_btn);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // After a skip, a full countdown must not add timeOver.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTSplashAd.COUNTDOWN_MILLIS));
        assertEquals(Arrays.asList("show", "skip"), events);
    }

    @Test
    public void splashDropsTimeOverAfterClickAndReplaysParkedShowOnce() {
        loadSplash(new AdSlot.Builder(), true);
        AdPlatformRule.await(() -> events.contains("show"));
        // Clicking the splash view itself records click, and the countdown that follows must then
        // not report timeOver.
        container.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTSplashAd.COUNTDOWN_MILLIS));
        assertEquals(Arrays.asList("show", "click"), events);

        // The second splash shows before the caller sets a listener: its show is parked.
        events.clear();
        // Without a listener the ad is still shown. The second impression hit (the first came from
        // the splash above) proves it was shown while no event was recorded.
        PtgSplashAd late = loadSplash(new AdSlot.Builder(), false);
        platform.awaitHits("inAppImp", 2);
        assertEquals(Arrays.asList(), events);
        // The first listener set receives the parked show, and setting a second listener must not
        // replay it again.
        late.setSplashInteractionListener(splashListener());
        late.setSplashInteractionListener(splashListener());
        assertEquals(Arrays.asList("show"), events);
    }

    @Test
    public void errorsNoAdAndEmptyResultsAndSdkNotSetUp() throws Exception {
        List<PtgNativeExpressAd> ads = new ArrayList<>();
        // Each failNextLoad makes the next load fail with that code. Both 20001 and -3 are
        // expected to come out as 10000, while 40006 is passed on unchanged.
        TTAdNative.failNextLoad(20001, "no ad");
        PtgAdSdk.getAdNative().loadBannerExpressAd(activity, new AdSlot.Builder().setPtgSlotID("tt_banner").build(), expressListener(ads));
        TTAdNative.failNextLoad(-3, "no ad");
        PtgAdSdk.getAdNative().loadDrawFeedExpressAd(activity, new AdSlot.Builder().setPtgSlotID("tt_draw").build(), expressListener(ads));
        TTAdNative.failNextLoad(40006, "bad code id");
        PtgAdSdk.getAdNative().loadDrawFeedExpressAd(activity, new AdSlot.Builder().setPtgSlotID("tt_draw").build(), expressListener(ads));
        // The three loads answer asynchronously, so the test waits for all three errors.
        AdPlatformRule.await(() -> events.size() == 3);
        assertEquals(Arrays.asList("error 10000", "error 10000", "error 40006"), events);

        events.clear();
        // answerNextLoadNull is called once before two loads: the banner's null result and the
        // draw load asking for zero ads are both expected to fail with 10000.
        TTAdNative.answerNextLoadNull();
        PtgAdSdk.getAdNative().loadBannerExpressAd(activity, new AdSlot.Builder().setPtgSlotID("tt_banner").build(), expressListener(ads));
        PtgAdSdk.getAdNative().loadDrawFeedExpressAd(activity, new AdSlot.Builder().setPtgSlotID("tt_draw").setAdCount(0).build(), expressListener(ads));
        // The splash load is also given a null answer and reports 10000; loadSplash returns once
        // that error is recorded.
        TTAdNative.answerNextLoadNull();
        loadSplash(new AdSlot.Builder(), true);
        AdPlatformRule.await(() -> events.size() == 3);
        assertEquals(Arrays.asList("error 10000", "error 10000", "error 10000"), events);

        // Before the TT SDK is set up, and a policy item without an app id cannot set it up.
        Field initialized = TTAdManagerHolder.class.getDeclaredField("initialized");
        // Clearing the holder's private initialized flag by reflection makes the adaptor treat the
        // TT SDK as not set up.
        initialized.setAccessible(true);
        initialized.set(TTAdManagerHolder.get(), false);
        events.clear();
        AdSlot slot = new AdSlot.Builder().setPtgSlotID("tt_banner").build();
        // The policy item names the tt consumer and a consumer slot but no app id, so the adaptor
        // cannot set the SDK up from it.
        slot.setDispatchPolicyCustomerItem(new DispatchPolicyCustomerItem(new JSONObject("{\"consumerType\":\"tt\",\"consumerSlotId\":\"tt-banner-1\"}")));
        // Calling a new TTProvider directly skips the dispatcher. The 50003 error is expected at
        // once, without a wait, and no ad is delivered.
        new TTProvider().loadBannerExpressAd(activity, slot, expressListener(ads));
        assertEquals(Arrays.asList("error 50003"), events);
        assertEquals(0, ads.size());
    }

    /**
     * Builds the banner slot that the first test uses twice. It asks for two ads at 320 by 50,
     * adds a TTConfig whose download listener records idle, and adds a TTDislikeConfig that
     * supplies the custom dialog and records selections. Each call makes new listeners and a new
     * dialog, so every load configures its ad afresh.
     */
    private AdSlot bannerSlot() {
        TTConfig.Builder config = new TTConfig.Builder();
        config.setDownloadListener(new TTDownloadListener() {
            @Override
            public void onIdle() {
                events.add("idle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
        // The test checks only getLayoutId; the null layout params and the text1 list id are what
        // the adaptor receives along with it.
        final PtgDislikeDialogAbstract dialog = new PtgDislikeDialogAbstract(activity) {
            @Override
            public int getLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public ViewGroup.LayoutParams getLayoutParams() {
                return null;
            }

            @Override
            public int[] getPtgDislikeListViewIds() {
                return new int[]{android.R.id.text1};
            }
        };
        return new AdSlot.Builder().setPtgSlotID("tt_banner").setAdCount(2).setExpressViewAcceptedSize(320, 50)
                .addConfig(config.build())
                .addConfig(new TTDislikeConfig() {
                    @Override
                    public void onConfigAdDislike(AdDislikeBuilder builder) {
                        builder.setCustomDialog(dialog).setInteractionCallback(activity, new DislikeInteractionCallback() {
                            @Override
                            public void onSelected(int position, String value) {
                                events.add("disliked " + position + " " + value);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                })
                .build();
    }

    /**
     * Loaded ads go into the given list, so a test counts loads by its size, and errors are
     * recorded as "error CODE" in events.
     */
    private PtgAdNative.NativeExpressAdListener expressListener(final List<PtgNativeExpressAd> ads) {
        return new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                ads.add(ad);
            }

            @Override
            public void onError(int code, String message) {
                events.add("error " + code);
            }
        };
    }

    /**
     * Builds a new listener on each call. Each callback records one word, so the splash tests
     * compare short sequences such as show then timeOver.
     */
    private PtgSplashAd.AdInteractionListener splashListener() {
        return new PtgSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                events.add("click");
            }

            @Override
            public void onAdShow(View view, int type) {
                events.add("show");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("timeOver");
            }
        };
    }

    /**
     * Loads tt_splash into the container and shows it as soon as it is loaded, setting the
     * listener first when asked.
     */
    private PtgSplashAd loadSplash(AdSlot.Builder builder, final boolean withListener) {
        // A one-slot array, so the load callback can hand its ad back to this method.
        final PtgSplashAd[] loaded = new PtgSplashAd[1];
        // The container set here is where the splash is shown, as child 0.
        PtgAdSdk.getAdNative().loadSplashAd(activity, builder.setPtgSlotID("tt_splash").setAdContainer(container).build(),
                new PtgAdNative.SplashAdListener() {
                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onSplashAdLoad(PtgSplashAd ad) {
                        loaded[0] = ad;
                        if (withListener) {
                            ad.setSplashInteractionListener(splashListener());
                        }
                        // load() runs right after the listener is set, or with no listener when
                        // withListener is false; that is how the parked-show test gets a splash
                        // shown before any listener exists.
                        ad.load();
                    }

                    @Override
                    public void onError(int code, String message) {
                        events.add("error " + code);
                    }
                });
        // Returns once either the ad arrives or an error is recorded; on an error the result is
        // null.
        AdPlatformRule.await(() -> loaded[0] != null || !events.isEmpty());
        return loaded[0];
    }
}
