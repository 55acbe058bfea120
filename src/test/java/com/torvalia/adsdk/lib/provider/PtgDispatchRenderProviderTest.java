/*
 * Exercises render ad dispatch through PtgAdSdk.getRenderProvider() with fake PtgRenderAd
 * consumers named "ptgapi". A successful load is tracked with bid, bid-success, bid-selection,
 * impression and click hits carrying the slot's and the ad's data. Failures reach the caller with
 * the consumer's code, -1, 50001 or 50006 depending on where they arise. A concurrent slot sends
 * no bidSel, and weightedRandomSelect is checked against zero, null and mixed weights.
 */
package com.torvalia.adsdk.lib.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.Fake;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCandidate;
import com.torvalia.adsdk.lib.dispatcher.policy.DispatchPolicyCustomerItem;
import com.torvalia.adsdk.lib.interf.BrandCardAd;
import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.interf.PtgSelfRenderAd;
import com.torvalia.adsdk.lib.interf.ScrollMarqueeTextAd;
import com.torvalia.adsdk.lib.model.AdInfo;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.render.DefaultPtgRenderProvider;
import com.torvalia.adsdk.lib.provider.render.PtgDispatchRenderProvider;
import com.torvalia.adsdk.lib.provider.render.tracking.PtgTrackingWrapRenderProvider;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PtgDispatchRenderProviderTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The user id "u1" comes back as uid in the bid hit.
     */
    private static AdSlot slot(String ptgSlotId) {
        return new AdSlot.Builder().setPtgSlotID(ptgSlotId).setUserID("u1").build();
    }

    @Test
    public void loadIsTrackedAndTheLoadedAdReportsOneImpressionAndClicks() {
        PtgRenderAd consumer = Fake.of(PtgRenderAd.class, Map.of("getName", "ptgapi"));
        platform.initSdk(false, consumer);
        PtgRenderAd.ScrollMarqueeAdListener caller = Fake.of(PtgRenderAd.ScrollMarqueeAdListener.class, Map.of());

        PtgAdSdk.getRenderProvider().loadScrollMarqueeText(context, slot("ptg_scroll"), caller);

        // The slot the consumer got carries the dispatched code id and tracking data.
        AdSlot given = Fake.of(consumer).arg("loadScrollMarqueeText", 1);
        assertEquals("ptg-scroll-1", given.getCodeId());
        assertNotNull(given.getTrackingData());
        // The ad's filter adapter answers an AdInfo titled "Spring sale", and that title later
        // appears in the impression hit's json.
        AdFilterAdapter filter = () -> new AdInfo("r1", null, "ptg_scroll", 0, "ptg-scroll-1", "ptgapi", "Spring sale",
                null, null, null, null, null, null, null, null, null, null, null, 0);
        ScrollMarqueeTextAd ad = Fake.of(ScrollMarqueeTextAd.class, Map.of("getAdFilterAdapter", filter));
        PtgRenderAd.ScrollMarqueeAdListener loadListener = Fake.of(consumer).arg("loadScrollMarqueeText", 2);
        // Acting as the consumer, the test reports the fake ad as loaded through the listener it
        // was handed.
        loadListener.onMarqueeAdLoad(ad);

        ScrollMarqueeTextAd loaded = Fake.of(caller).arg("onMarqueeAdLoad", 0);
        PtgSelfRenderAd.RenderAdInteractionListener interaction = Fake.of(PtgSelfRenderAd.RenderAdInteractionListener.class, Map.of());
        loaded.setAdInteractionListener(interaction);
        // The fake ad got a tracking listener, which stands between it and the caller's
        // interaction listener.
        PtgSelfRenderAd.RenderAdInteractionListener tracking = Fake.of(ad).arg("setAdInteractionListener", 0);
        // Two shows give a single impression hit and one forwarded onAdShow, so repeated shows are
        // dropped.
        tracking.onAdShow();
        tracking.onAdShow();
        tracking.onAdClicked();

        // Every field of the bid hit is taken from the dispatch: media 145, slot, consumer, code
        // id, the ad key and the user.
        Map<String, String> bid = platform.awaitHits("inAppBid", 1).get(0);
        assertEquals("145", bid.get("mediaId"));
        assertEquals("ptg_scroll", bid.get("slotId"));
        assertEquals("ptgapi", bid.get("consumerType"));
        assertEquals("ptg-scroll-1", bid.get("consumerSlotId"));
        assertEquals("k-ptg-scroll", bid.get("adKey"));
        assertEquals("u1", bid.get("uid"));
        platform.awaitHits("inAppBidSuc", 1);
        // A bidSel hit follows for this non-concurrent slot; concurrentSlotSendsNoBidSel checks
        // the opposite.
        platform.awaitHits("bidSel", 1);
        platform.awaitHits("inAppClick", 1);
        assertTrue(platform.awaitHits("inAppImp", 1).get(0).get("json").contains("Spring sale"));
        assertEquals(1, Fake.of(interaction).calls("onAdShow"));
        assertEquals(1, Fake.of(interaction).calls("onAdClicked"));
        // Read after the awaits and still exactly one impression.
        assertEquals(1, platform.hits("inAppImp").size());
    }

    @Test
    public void failuresReachTheCallerAndAreTracked() {
        // The canned exception makes every loadBrandCard on this consumer throw.
        PtgRenderAd consumer = Fake.of(PtgRenderAd.class, Map.of("getName", "ptgapi",
                "loadBrandCard", new IllegalStateException("broken")));
        platform.initSdk(false, consumer);

        // The consumer's own error keeps its code.
        PtgRenderAd.FlipMarqueeAdListener flip = Fake.of(PtgRenderAd.FlipMarqueeAdListener.class, Map.of());
        PtgAdSdk.getRenderProvider().loadFlipMarqueeText(context, slot("ptg_flip"), flip);
        PtgRenderAd.FlipMarqueeAdListener flipLoad = Fake.of(consumer).arg("loadFlipMarqueeText", 2);
        // Acting as the consumer, the test reports its own failure with code 123.
        flipLoad.onError(123, "no fill");
        assertEquals(123, (int) Fake.of(flip).arg("onError", 0));
        assertEquals("123", platform.awaitHits("inAppErr", 1).get(0).get("errorCode"));

        // An exception in the load becomes -1.
        PtgRenderAd.BrandCardAdListener brand = Fake.of(PtgRenderAd.BrandCardAdListener.class, Map.of());
        // The thrown exception is caught: the caller gets -1 with the exception's message, and the
        // error is tracked.
        PtgAdSdk.getRenderProvider().loadBrandCard(context, slot("ptg_brand"), brand);
        assertEquals(-1, (int) Fake.of(brand).arg("onError", 0));
        assertEquals("broken", Fake.of(brand).arg("onError", 1));
        // Index 1 because the first inAppErr hit was the 123 above.
        assertEquals("-1", platform.awaitHits("inAppErr", 2).get(1).get("errorCode"));

        // No candidate, and a candidate whose consumer has no provider: 50001.
        PtgRenderAd.ScrollMarqueeAdListener unknown = Fake.of(PtgRenderAd.ScrollMarqueeAdListener.class, Map.of());
        // "unknown" finds no candidate; "gdt_banner" finds one, but no render provider is
        // registered for its consumer; both give 50001.
        PtgAdSdk.getRenderProvider().loadScrollMarqueeText(context, slot("unknown"), unknown);
        assertEquals(50001, (int) Fake.of(unknown).arg("onError", 0));
        PtgRenderAd.ScrollMarqueeAdListener gdt = Fake.of(PtgRenderAd.ScrollMarqueeAdListener.class, Map.of());
        PtgAdSdk.getRenderProvider().loadScrollMarqueeText(context, slot("gdt_banner"), gdt);
        assertEquals(50001, (int) Fake.of(gdt).arg("onError", 0));

        // A slot that was not dispatched: -1.
        PtgRenderAd.ScrollMarqueeAdListener undispatched = Fake.of(PtgRenderAd.ScrollMarqueeAdListener.class, Map.of());
        // The tracking wrapper used on its own sees a slot that never went through dispatch and
        // answers -1.
        new PtgTrackingWrapRenderProvider(consumer).loadScrollMarqueeText(context, slot("ptg_scroll"), undispatched);
        assertEquals(-1, (int) Fake.of(undispatched).arg("onError", 0));

        // Before init: 50006.
        PtgRenderAd.BrandCardAdListener early = Fake.of(PtgRenderAd.BrandCardAdListener.class, Map.of());
        // A DefaultPtgRenderProvider made directly, not the SDK's own, answers 50006.
        new DefaultPtgRenderProvider().loadBrandCard(context, slot("ptg_brand"), early);
        assertEquals(50006, (int) Fake.of(early).arg("onError", 0));
    }

    @Test
    public void concurrentSlotSendsNoBidSel() throws Exception {
        PtgRenderAd consumer = Fake.of(PtgRenderAd.class, Map.of("getName", "ptgapi"));
        platform.initSdk(false, consumer);
        AdSlot slot = slot("ptg_brand");
        // With the concurrent flag set, only the bid-success hit is expected after the load.
        slot.setConcurrent(true);

        PtgAdSdk.getRenderProvider().loadBrandCard(context, slot, Fake.of(PtgRenderAd.BrandCardAdListener.class, Map.of()));
        PtgRenderAd.BrandCardAdListener load = Fake.of(consumer).arg("loadBrandCard", 2);
        load.onBrandCardAdLoad(Fake.of(BrandCardAd.class, Map.of()));

        platform.awaitHits("inAppBidSuc", 1);
        // Waits 200 ms so a bidSel hit sent after inAppBidSuc would have time to arrive before its
        // absence is checked.
        Thread.sleep(200);
        assertTrue(platform.hits("bidSel").isEmpty());
    }

    @Test
    public void weightedChoiceSkipsZeroWeightsAndNullsAndAnswersNullForATotalOfZero() throws Exception {
        PtgDispatchRenderProvider dispatcher = new PtgDispatchRenderProvider();
        DispatchPolicyCustomerItem zero = item("gdt", 0);
        DispatchPolicyCustomerItem three = item("tt", 3);
        DispatchPolicyCustomerItem seven = item("ptgapi", 7);

        for (int i = 0; i < 50; i++) {
            // Weight 0 and null entries are never chosen, so all 50 draws must give the weight-7
            // item.
            assertSame(seven, dispatcher.weightedRandomSelect(new DispatchPolicyCandidate(Arrays.asList(zero, null, seven))));
        }
        // With a total weight of 0 there is nothing to choose and the answer is null.
        assertNull(dispatcher.weightedRandomSelect(new DispatchPolicyCandidate(Arrays.asList(zero, zero))));
        Set<DispatchPolicyCustomerItem> chosen = new HashSet<>();
        // With weights 3 and 7, the chance that 200 draws never give the weight-3 item is 0.7^200,
        // about 1e-31, so both should appear.
        for (int i = 0; i < 200; i++) {
            chosen.add(dispatcher.weightedRandomSelect(new DispatchPolicyCandidate(Arrays.asList(three, seven))));
        }
        assertEquals(new HashSet<>(Arrays.asList(three, seven)), chosen);
    }

    private static DispatchPolicyCustomerItem item(String consumerType, int weight) throws Exception {
        // Items are built from JSON with just consumerType and weight.
        return new DispatchPolicyCustomerItem(new JSONObject().put("consumerType", consumerType).put("weight", weight));
    }
}
