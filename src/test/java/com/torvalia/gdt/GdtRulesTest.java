/*
 * Checks the GDT loaders' own rules by calling their callbacks by hand, with no real GDT response:
 * how error codes are mapped, how a splash dismiss is classed from its countdown and any click,
 * how a show that comes before the caller listens is replayed, and how an already expired splash
 * is dropped. The slot helper builds an AdSlot carrying a code ID and a dispatch item with the app
 * ID, and the loaders are constructed from it. A Caller records the resulting events for
 * comparison.
 */
package com.torvalia.gdt;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.gdt.loader.GdtBannerExpressAdLoader;
import com.torvalia.gdt.loader.GdtInteractionAdLoader;
import com.torvalia.gdt.loader.GdtNativeExpressADLoader;
import com.torvalia.gdt.loader.GdtRewardVideoADLoader;
import com.torvalia.gdt.loader.GdtSplashADLoader;
import com.torvalia.gdt.provider.GdtProvider;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GdtRulesTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a slot the loaders accept directly: the code ID is set on the slot, and the app ID
     * travels in a dispatch item built from a JSON object with an appId key.
     */
    private static AdSlot slot(String codeId) throws Exception {
        AdSlot slot = new AdSlot.Builder().build();
        slot.setCodeID(codeId);
        slot.setDispatchPolicyCustomerItem(new DispatchPolicyCustomerItem(new JSONObject().put("appId", "gdt-app-145")));
        return slot;
    }

    /**
     * GDT's no-fill codes become 10000, any other code goes on as it is; draw feed is not GDT's.
     */
    @Test
    public void noFillCodesBecome10000AndOtherCodesStay() throws Exception {
        // One caller collects the results of all six loads, so its list is in the order the errors
        // arrive.
        Caller caller = new Caller();
        AdSlot empty = slot("empty-1");
        GdtProvider provider = new GdtProvider();
        provider.loadSplashAd(activity, empty, caller);
        provider.loadRewardVideoAd(activity, empty, caller);
        provider.loadBannerExpressAd(activity, empty, caller);
        provider.loadNativeExpressAd(activity, empty, caller);
        provider.loadInteractionExpressAd(activity, empty, caller);
        provider.loadDrawFeedExpressAd(activity, empty, caller);
        // Waits for all six, since they need not arrive during the calls; the list expects the
        // single 50002 first and the five 10000s after it.
        AdPlatformRule.await(() -> caller.events.size() == 6);
        assertEquals(asList("error 50002", "error 10000", "error 10000", "error 10000", "error 10000", "error 10000"), caller.events);

        // Cleared so the second half counts only the direct callbacks below.
        caller.events.clear();
        AdSlot slot = slot("gdt-1");
        // The loaders are built directly and given errors through their callbacks; the splash
        // loader gets no container.
        GdtSplashADLoader splash = new GdtSplashADLoader(slot, null, caller, activity, "gdt-app-145", "gdt-1");
        GdtRewardVideoADLoader reward = new GdtRewardVideoADLoader(activity, slot, caller);
        GdtBannerExpressAdLoader banner = new GdtBannerExpressAdLoader(activity, slot, caller);
        GdtNativeExpressADLoader feed = new GdtNativeExpressADLoader(activity, slot, null, caller);
        GdtInteractionAdLoader interaction = new GdtInteractionAdLoader(activity, slot, caller);
        List<String> expected = new ArrayList<>();
        // Each code goes to all five loaders. 5005 and 5009 count as no-fill, so each adds five
        // error 10000 entries, while 4001 passes through as five error 4001 entries, fifteen
        // entries in all.
        for (int code : new int[]{5005, 5009, 4001}) {
            AdError error = new AdError(code, "e");
            splash.onNoAD(error);
            reward.onError(error);
            banner.onNoAD(error);
            feed.onNoAD(error);
            interaction.onNoAD(error);
            for (int i = 0; i < 5; i++) {
                expected.add("error " + (code == 4001 ? 4001 : 10000));
            }
        }
        assertEquals(expected, caller.events);
    }

    /**
     * Plays one splash lifetime: load with an expiry a minute ahead, an optional tick of 5000, the
     * given idle time, an optional click, then the dismiss. With a tick and 4999 ms the countdown
     * has 1 ms left at dismiss, so it is a skip; at 5000 ms it has run out, so it is a time-over.
     */
    private Caller dismissSplash(boolean tick, long millis, boolean click) throws Exception {
        Caller caller = new Caller();
        GdtSplashADLoader loader = new GdtSplashADLoader(slot("gdt-1"), null, caller, activity, "gdt-app-145", "gdt-1");
        loader.onADLoaded(SystemClock.elapsedRealtime() + 60000);
        if (tick) {
            loader.onADTick(5000);
        }
        // Under Robolectric, advancing the main looper also moves SystemClock.elapsedRealtime,
        // which is what separates the 4999 and 5000 cases.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        if (click) {
            loader.onADClicked();
        }
        loader.onADDismissed();
        return caller;
    }

    /**
     * A dismiss before the first tick's countdown has run out is a skip, one after it (or with no
     * tick) a time-over; a dismiss that follows a click is neither, and only that one.
     */
    @Test
    public void splashDismissIsSkipBeforeTheCountdownEndsAndNothingAfterAClick() throws Exception {
        assertEquals(asList("load", "skip"), dismissSplash(true, 4999, false).events);
        assertEquals(asList("load", "timeOver"), dismissSplash(true, 5000, false).events);
        assertEquals(asList("load", "timeOver"), dismissSplash(false, 0, false).events);
        assertEquals(asList("load", "click"), dismissSplash(true, 1000, true).events);
    }

    @Test
    public void splashShownBeforeTheCallerListensIsReplayedOnce() throws Exception {
        // Only this test starts the SDK; the others build loaders directly.
        platform.initSdk(false, new GdtProvider());
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Caller caller = new Caller();
        // With listen turned off, nothing past load is recorded at load time: show appears only
        // once the listener is set by hand below.
        caller.listen = false;
        PtgAdSdk.getAdNative().loadSplashAd(activity, new AdSlot.Builder().setPtgSlotID("gdt_splash").setAdContainer(container).build(), caller);
        // The splash view in the container shows the ad was presented even though the caller has
        // heard nothing yet.
        AdPlatformRule.await(() -> container.getChildCount() == 1);
        assertEquals(asList("load"), caller.events);

        ((PtgSplashAd) caller.ad).setSplashInteractionListener(caller);
        ((PtgSplashAd) caller.ad).setSplashInteractionListener(caller);
        // Setting the same listener twice replays the earlier show only once, and only one
        // impression is reported.
        assertEquals(asList("load", "show"), caller.events);
        assertEquals(1, platform.awaitHits("inAppImp", 1).size());

        Caller direct = new Caller();
        direct.listen = false;
        // The same replay through a loader built directly: onADPresent comes before any listener,
        // and the listener set afterwards still gets show.
        GdtSplashADLoader loader = new GdtSplashADLoader(slot("gdt-1"), container, direct, activity, "gdt-app-145", "gdt-1");
        // An expiry one second ahead keeps this load valid.
        loader.onADLoaded(SystemClock.elapsedRealtime() + 1000);
        loader.onADPresent();
        ((PtgSplashAd) direct.ad).setSplashInteractionListener(direct);
        assertEquals(asList("load", "show"), direct.events);
    }

    @Test
    public void splashLoadedAfterItsExpiryTimesOut() throws Exception {
        Caller caller = new Caller();
        // An expiry equal to the current time already counts as expired, so the load reports
        // timeout and never load.
        new GdtSplashADLoader(slot("gdt-1"), null, caller, activity, "gdt-app-145", "gdt-1").onADLoaded(SystemClock.elapsedRealtime());
        assertEquals(asList("timeout"), caller.events);
    }
}
