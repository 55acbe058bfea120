/*
 * Exercises the native ad dispatcher through PtgAdSdk.getAdNative() with a fake PtgAdNative
 * consumer named "gdt". Each test loads a slot, takes the listener the consumer was handed and
 * calls it, acting as the consumer. It then checks that the caller's listener is answered and that
 * tracking hits reach AdPlatformRule's server. Covered are the splash delegate, the wrapping of
 * reward and interaction listeners, cached express ads served on the next load, forwarded errors,
 * and the error codes for no provider and for the default provider.
 */
package com.torvalia.adsdk.lib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;

import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.Fake;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAdWrapper;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.nativead.DefaultPtgNativeProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PtgDispatchNativeProviderTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * getName answers "gdt", so dispatch can match this consumer; every other call is only
     * recorded.
     */
    private final PtgAdNative consumer = Fake.of(PtgAdNative.class, Map.of("getName", "gdt"));

    /**
     * The reward amount of 5 is the same amount the reward test later passes to onRewardVerify.
     */
    private static AdSlot slot(String ptgSlotId) {
        return new AdSlot.Builder().setPtgSlotID(ptgSlotId).setRewardAmount(5).build();
    }

    @Test
    public void splashGoesThroughTheDelegateAndItsShowAndClickAreTracked() {
        platform.initSdk(false, consumer);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PtgAdNative.SplashAdListener caller = Fake.of(PtgAdNative.SplashAdListener.class, Map.of());

        PtgAdSdk.getAdNative().loadSplashAd(activity, slot("gdt_splash"), caller);

        // Argument 1 of the consumer's load is the AdSlot after dispatch, with code id, tracking
        // data and the chosen policy item filled in.
        AdSlot given = Fake.of(consumer).arg("loadSplashAd", 1);
        assertEquals("gdt-splash-1", given.getCodeId());
        assertNotNull(given.getTrackingData());
        assertEquals("gdt", given.getDispatchPolicyCustomerItem().getConsumerType());
        // Argument 2 is not the caller's listener but a delegate that sits between the consumer
        // and the caller.
        AdInteractionListenerProvider.SplashAdInteractionListenerDelegate delegate = Fake.of(consumer).arg("loadSplashAd", 2);
        PtgSplashAd ad = Fake.of(PtgSplashAd.class, Map.of());
        // On load the delegate sets itself as the ad's interaction listener at once, before the
        // caller has given one, so its original listener is still null.
        delegate.onSplashAdLoad(ad);
        assertSame(delegate, Fake.of(ad).arg("setSplashInteractionListener", 0));
        assertNull(delegate.getOriginalListener());

        // The caller receives a wrapper: setting a listener on it records that listener in the
        // delegate and also calls the ad's setter a second time, so the count reaches 2.
        PtgSplashAd loaded = Fake.of(caller).arg("onSplashAdLoad", 0);
        PtgSplashAd.AdInteractionListener interaction = Fake.of(PtgSplashAd.AdInteractionListener.class, Map.of());
        loaded.setSplashInteractionListener(interaction);
        assertSame(interaction, delegate.getOriginalListener());
        assertEquals(2, Fake.of(ad).calls("setSplashInteractionListener"));
        // Show and click are tracked as inAppImp and inAppClick and, like skip, forwarded to the
        // caller's listener.
        delegate.onAdShow(null, 1);
        delegate.onAdClicked(null, 1);
        delegate.onAdSkip();

        // inAppBidSuc comes from the successful load, not from the interactions.
        platform.awaitHits("inAppBidSuc", 1);
        platform.awaitHits("inAppImp", 1);
        platform.awaitHits("inAppClick", 1);
        assertEquals(1, Fake.of(interaction).calls("onAdShow"));
        assertEquals(1, Fake.of(interaction).calls("onAdClicked"));
        assertEquals(1, Fake.of(interaction).calls("onAdSkip"));
    }

    @Test
    public void rewardAndInteractionListenersAreWrappedForTracking() {
        platform.initSdk(false, consumer);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        PtgAdNative.RewardVideoAdListener rewardCaller = Fake.of(PtgAdNative.RewardVideoAdListener.class, Map.of());
        PtgAdSdk.getAdNative().loadRewardVideoAd(context, slot("gdt_reward"), rewardCaller);
        PtgRewardVideoAd reward = Fake.of(PtgRewardVideoAd.class, Map.of());
        ((PtgAdNative.RewardVideoAdListener) Fake.of(consumer).arg("loadRewardVideoAd", 2)).onRewardVideoAdLoad(reward);
        PtgRewardVideoAd.RewardAdInteractionListener rewardListener = Fake.of(PtgRewardVideoAd.RewardAdInteractionListener.class, Map.of());
        ((PtgRewardVideoAd) Fake.of(rewardCaller).arg("onRewardVideoAdLoad", 0)).setRewardAdInteractionListener(rewardListener);
        // The fake ad was given a tracking listener, not rewardListener, and the events go to it
        // as the ad would send them.
        PtgRewardVideoAd.RewardAdInteractionListener rewardTracking = Fake.of(reward).arg("setRewardAdInteractionListener", 0);
        rewardTracking.onAdShow();
        rewardTracking.onAdVideoBarClick();
        // Arguments are forwarded unchanged, so the caller's listener sees "coin" at index 2.
        rewardTracking.onRewardVerify(true, 5, "coin");

        PtgAdNative.InteractionExpressAdListener interactionCaller = Fake.of(PtgAdNative.InteractionExpressAdListener.class, Map.of());
        PtgAdSdk.getAdNative().loadInteractionExpressAd(activity, slot("gdt_interaction"), interactionCaller);
        PtgInteractionAd interaction = Fake.of(PtgInteractionAd.class, Map.of());
        ((PtgAdNative.InteractionExpressAdListener) Fake.of(consumer).arg("loadInteractionExpressAd", 2)).onInteractionAdLoad(interaction);
        PtgInteractionAd.AdInteractionListener interactionListener = Fake.of(PtgInteractionAd.AdInteractionListener.class, Map.of());
        ((PtgInteractionAd) Fake.of(interactionCaller).arg("onInteractionAdLoad", 0)).setAdInteractionListener(interactionListener);
        PtgInteractionAd.AdInteractionListener interactionTracking = Fake.of(interaction).arg("setAdInteractionListener", 0);
        interactionTracking.onAdShow();
        interactionTracking.onAdClicked();
        interactionTracking.onAdDismiss();

        // Each ad type adds one show and one click; the reward's video-bar click counts as a
        // click, so 1 + 1 = 2 of each.
        assertEquals(2, platform.awaitHits("inAppImp", 2).size());
        assertEquals(2, platform.awaitHits("inAppClick", 2).size());
        assertEquals(1, Fake.of(rewardListener).calls("onAdVideoBarClick"));
        assertEquals("coin", Fake.of(rewardListener).arg("onRewardVerify", 2));
        assertEquals(1, Fake.of(interactionListener).calls("onAdDismiss"));
    }

    @Test
    public void theOtherAdsOfAnExpressLoadServeTheSlotsNextLoad() {
        platform.initSdk(false, consumer);
        // The first ad answers requestCachedAds with one more ad, which the slot keeps for its
        // next load.
        PtgNativeExpressAdWrapper cached = Fake.of(PtgNativeExpressAdWrapper.class, Map.of());
        PtgNativeExpressAdWrapper first = Fake.of(PtgNativeExpressAdWrapper.class,
                Map.of("requestCachedAds", Collections.singletonList(cached)));

        PtgAdNative.NativeExpressAdListener caller = Fake.of(PtgAdNative.NativeExpressAdListener.class, Map.of());
        PtgAdSdk.getAdNative().loadNativeExpressAd(context, slot("gdt_native"), caller);
        ((PtgAdNative.NativeExpressAdListener) Fake.of(consumer).arg("loadNativeExpressAd", 2)).onNativeExpressAdLoad(first);
        AdSlot second = slot("gdt_native");
        // A second load for the same slot id, with a fresh AdSlot object.
        PtgAdSdk.getAdNative().loadNativeExpressAd(context, second, caller);

        // The consumer is still called only once, so the second load is served from the cached ad.
        assertEquals(1, Fake.of(consumer).calls("loadNativeExpressAd"));
        // Both cache hooks get the new slot as argument 1, not the slot of the load that fetched
        // the ad.
        assertSame(second, Fake.of(cached).arg("onBeforeLoadCacheAd", 1));
        assertSame(second, Fake.of(cached).arg("onAfterLoadCacheAd", 1));
        PtgNativeExpressAd served = Fake.of(caller).arg("onNativeExpressAdLoad", 0);
        // Destroying what the caller got reaches the cached ad.
        served.destroy();
        assertEquals(1, Fake.of(cached).calls("destroy"));
        // Two bid successes, one per load, including the load served from the cache.
        assertEquals(2, platform.awaitHits("inAppBidSuc", 2).size());
    }

    @Test
    public void failuresAndTheDefaultProviderAnswerTheCaller() {
        platform.initSdk(false, consumer);
        PtgAdNative.NativeExpressAdListener caller = Fake.of(PtgAdNative.NativeExpressAdListener.class, Map.of());

        // A null context is passed on, and the load still reaches the consumer.
        PtgAdSdk.getAdNative().loadBannerExpressAd(null, slot("gdt_banner"), caller);
        ((PtgAdNative.NativeExpressAdListener) Fake.of(consumer).arg("loadBannerExpressAd", 2)).onError(10000, "no ad");
        assertEquals(10000, (int) Fake.of(caller).arg("onError", 0));
        assertEquals("10000", platform.awaitHits("inAppErr", 1).get(0).get("errorCode"));

        // This slot's dispatch ends in 50001 before this line returns; arg reads the last onError,
        // so the earlier 10000 is replaced.
        PtgAdSdk.getAdNative().loadDrawFeedExpressAd(context, slot("tt_draw"), caller);
        assertEquals(50001, (int) Fake.of(caller).arg("onError", 0));

        PtgAdNative.RewardVideoAdListener early = Fake.of(PtgAdNative.RewardVideoAdListener.class, Map.of());
        // A DefaultPtgNativeProvider made directly, not the one the SDK hands out, answers 50006.
        new DefaultPtgNativeProvider().loadRewardVideoAd(context, slot("gdt_reward"), early);
        assertEquals(50006, (int) Fake.of(early).arg("onError", 0));
    }
}
