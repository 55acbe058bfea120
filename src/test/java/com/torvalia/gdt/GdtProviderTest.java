/*
 * Drives the GDT provider end to end through the SDK facade under Robolectric, one test per ad
 * format: splash, reward video, banner, native express and interaction. Each test loads through
 * PtgAdSdk.getAdNative() with a Caller, which records callback names in order in its events list
 * and keeps the loaded ad in its ad field. The test then clicks views reached by child-index paths
 * and advances the main looper's clock with idleFor so timers fire. Recorded events are compared
 * with the expected sequence, and the platform rule's hits are checked for impressions, clicks and
 * video progress. Every test relies on setUp having started the SDK with the GDT provider and put
 * the container into the activity.
 */
package com.torvalia.gdt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgInteractionAd;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.gdt.provider.GdtProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GdtProviderTest {

    /**
     * The platform the SDK reports to; initSdk in setUp starts the SDK with a provider, and
     * reported hits are read back through awaitHits and hits.
     */
    @Rule
    public AdPlatformRule platform = new AdPlatformRule();
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() {
        // Must come before any load, since every test loads through PtgAdSdk.getAdNative() and
        // expects the GDT provider to answer.
        platform.initSdk(false, new GdtProvider());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Made the content view so views put into it sit in the window's tree: the splash attached
        // to it, and the banner and native views added later.
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    /**
     * Advances the main looper's clock by the given span and runs every task that comes due, so
     * splash countdowns and the reward video's 15000 ms pass without real waiting.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Walks down from view, taking the child at each index in turn, so child(container, 0, 1) is
     * the second child of the container's first child. Every level except the last must be a
     * ViewGroup or the cast throws; an index out of range yields null, and with no indexes the
     * view itself is returned.
     */
    private static View child(View view, int... indexes) {
        for (int index : indexes) {
            view = ((ViewGroup) view).getChildAt(index);
        }
        return view;
    }

    /**
     * Loads the gdt_splash slot into the shared container and blocks until the caller has recorded
     * show, so the splash view is already in the container when this returns.
     */
    private Caller loadSplash() {
        Caller caller = new Caller();
        PtgAdSdk.getAdNative().loadSplashAd(activity, new AdSlot.Builder().setPtgSlotID("gdt_splash").setAdContainer(container).build(), caller);
        AdPlatformRule.await(() -> caller.events.contains("show"));
        return caller;
    }

    @Test
    public void splashShowsInTheContainerAndReportsSkipAndTimeOver() {
        // The first splash ends with a click and the second by letting its countdown run out; both
        // use the same container.
        Caller skipped = loadSplash();
        assertEquals(1, container.getChildCount());
        // Two seconds in, the countdown is still running, so clicking the splash's second child is
        // reported as skip, not timeOver, and the splash removes its view.
        idleFor(2000);
        child(container, 0, 1).performClick();
        assertEquals(asList("load", "show", "skip"), skipped.events);
        assertEquals(0, container.getChildCount());

        Caller watched = loadSplash();
        // Five seconds with no click lets the countdown end, so this dismiss counts as timeOver.
        idleFor(5000);
        assertEquals(asList("load", "show", "timeOver"), watched.events);
        // Index 1 picks the second of the two awaited impressions, which belongs to the second
        // splash.
        assertEquals("gdt-splash-1", platform.awaitHits("inAppImp", 2).get(1).get("consumerSlotId"));
    }

    @Test
    public void rewardVideoPlaysAndRewardsWithThePlayTime() {
        Caller caller = new Caller();
        // The reward name and amount set here come back in the reward callback, recorded as reward
        // true 10 coin.
        AdSlot slot = new AdSlot.Builder().setPtgSlotID("gdt_reward").setRewardName("coin").setRewardAmount(10).build();
        PtgAdSdk.getAdNative().loadRewardVideoAd(activity, slot, caller);
        // Waits on ad rather than on an event, because showRewardVideoAd is called on the loaded
        // ad.
        AdPlatformRule.await(() -> caller.ad != null);
        ((PtgRewardVideoAd) caller.ad).showRewardVideoAd(activity);
        // The reward screen is the second child of the window's content root, after the container;
        // clicking its first child produces the click event.
        child(container.getRootView().findViewById(android.R.id.content), 1, 0).performClick();
        // Fifteen seconds covers the whole video, so complete and the reward follow; the same span
        // appears as videoDuration in the progress hit.
        idleFor(15000);

        assertEquals(asList("load", "cached", "show", "click", "complete", "reward true 10 coin"), caller.events);
        Map<String, String> vp = platform.awaitHits("inAppVp", 1).get(0);
        // A video played to the end reports 100 as videoProcess and 1 as isInCome.
        assertEquals("15000", vp.get("videoDuration"));
        assertEquals("100", vp.get("videoProcess"));
        assertEquals("1", vp.get("isInCome"));
        // Used only to wait for the click hit; its content is not checked.
        platform.awaitHits("inAppClick", 1);
        assertEquals("gdt-reward-1", platform.awaitHits("inAppImp", 1).get(0).get("consumerSlotId"));
    }

    @Test
    public void bannerRendersAtTheAcceptedSizeAndReportsShowAndClick() {
        Caller caller = new Caller();
        // The accepted size of 300 by 50 is what render reports back, recorded as render 300x50.
        AdSlot slot = new AdSlot.Builder().setPtgSlotID("gdt_banner").setExpressViewAcceptedSize(300, 50).build();
        PtgAdSdk.getAdNative().loadBannerExpressAd(activity, slot, caller);
        AdPlatformRule.await(() -> caller.ad != null);
        PtgNativeExpressAd ad = (PtgNativeExpressAd) caller.ad;
        ad.render();
        // The view is added to the attached container only after render, and then its first child
        // is clicked; the events show render, then show, then click.
        container.addView(ad.getExpressAdView());
        child(ad.getExpressAdView(), 0).performClick();

        assertEquals(asList("load", "render 300x50", "show", "click"), caller.events);
        platform.awaitHits("inAppClick", 1);
        assertEquals("gdt-banner-1", platform.awaitHits("inAppImp", 1).get(0).get("consumerSlotId"));
    }

    @Test
    public void nativeExpressCachesTheExtraAdsAndReportsShowClickAndDismiss() {
        Caller first = new Caller();
        // Asking for two ads while only one is handed to this caller leaves the other waiting for
        // the same slot.
        PtgAdSdk.getAdNative().loadNativeExpressAd(activity,
                new AdSlot.Builder().setPtgSlotID("gdt_native").setAdCount(2).setExpressViewAcceptedSize(320, 90).build(), first);
        AdPlatformRule.await(() -> first.ad != null);
        Caller second = new Caller();
        // The second load of gdt_native is answered at once: its load event is already recorded
        // without any await.
        PtgAdSdk.getAdNative().loadNativeExpressAd(activity, new AdSlot.Builder().setPtgSlotID("gdt_native").build(), second);
        assertEquals(asList("load"), second.events);

        // Both ads behave alike: the express view's first child is the click target and its second
        // child dismisses.
        for (Caller caller : asList(first, second)) {
            PtgNativeExpressAd ad = (PtgNativeExpressAd) caller.ad;
            ad.render();
            container.addView(ad.getExpressAdView());
            child(ad.getExpressAdView(), 0).performClick();
            child(ad.getExpressAdView(), 1).performClick();
            assertEquals(asList("load", "render 320x90", "show", "click", "dismiss"), caller.events);
        }
        // The second ad has its own view, not the first ad's.
        assertNotSame(((PtgNativeExpressAd) first.ad).getExpressAdView(), ((PtgNativeExpressAd) second.ad).getExpressAdView());
        platform.awaitHits("inAppClick", 2);
        assertEquals(2, platform.awaitHits("inAppImp", 2).size());
        // hits reads what has arrived without waiting; two bid-success hits are expected, matching
        // the two ads.
        assertEquals(2, platform.hits("inAppBidSuc").size());
    }

    @Test
    public void interactionShowsAndReportsShowClickAndDismiss() {
        Caller caller = new Caller();
        PtgAdSdk.getAdNative().loadInteractionExpressAd(activity, new AdSlot.Builder().setPtgSlotID("gdt_interaction").build(), caller);
        AdPlatformRule.await(() -> caller.ad != null);
        ((PtgInteractionAd) caller.ad).showInteractionAd(activity);
        // The interaction ad shows as a dialog, so its views are looked up in the latest dialog
        // Robolectric recorded, not in the container.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.findViewById(android.R.id.content);
        // Inside the dialog's content, the first child's first child gives click and its second
        // child gives dismiss.
        child(content, 0, 0).performClick();
        child(content, 0, 1).performClick();
        // Waits until the dialog is no longer showing before the recorded events are read.
        AdPlatformRule.await(() -> !dialog.isShowing());

        assertEquals(asList("load", "show", "click", "dismiss"), caller.events);
        platform.awaitHits("inAppClick", 1);
        assertEquals("gdt-interaction-1", platform.awaitHits("inAppImp", 1).get(0).get("consumerSlotId"));
    }
}
