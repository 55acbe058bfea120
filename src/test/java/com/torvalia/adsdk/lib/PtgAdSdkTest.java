/*
 * Checks SDK start-up end to end through AdPlatformRule. initSdk is called with the debug flag and
 * a render provider named "ptgapi", and the test then reads the config, the logger and the
 * recorded policy requests. It also checks that a scroll-marquee load through the SDK's render
 * provider reaches that provider with the dispatched code id and is followed by a bid hit.
 */
package com.torvalia.adsdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.utils.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PtgAdSdkTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();

    @Test
    public void initKeepsConfigAsksOaidFetchesPoliciesAndHandsOnProviders() {
        // A one-element array lets the anonymous provider hand the slot it was given back to the
        // test.
        final AdSlot[] loaded = new AdSlot[1];
        PtgRenderAd provider = new PtgRenderAd() {
            @Override
            public String getName() {
                return "ptgapi";
            }

            @Override
            public void loadScrollMarqueeText(Context context, AdSlot slot, ScrollMarqueeAdListener listener) {
                loaded[0] = slot;
            }

            @Override
            public void loadFlipMarqueeText(Context context, AdSlot slot, FlipMarqueeAdListener listener) {
            }

            @Override
            public void loadBrandCard(Context context, AdSlot slot, BrandCardAdListener listener) {
            }
        };
        // After initSdk(true, ...) the test expects the logger to report debug as open.
        platform.initSdk(true, provider);

        assertEquals("145", PtgAdSdk.getConfig().getMediaId());
        assertTrue(Logger.checkDebugOpen());
        // The policy request carries the media and the OAID the config's provider gave.
        Map<String, String> policy = null;
        // Keeps the last policy hit carrying the rule's OAID; if none matches, policy stays null
        // and the next assertion fails with NullPointerException.
        for (Map<String, String> hit : platform.hits("policy")) {
            if (AdPlatformRule.OAID.equals(hit.get("oaid"))) {
                policy = hit;
            }
        }
        assertEquals("145", policy.get("mediaId"));

        AdSlot slot = new AdSlot.Builder().setPtgSlotID("ptg_scroll").build();
        // The listener is null; the provider above ignores it and only records the slot.
        PtgAdSdk.getRenderProvider().loadScrollMarqueeText(RuntimeEnvironment.getApplication(), slot, null);
        assertEquals("ptg-scroll-1", loaded[0].getCodeId());
        // awaitHits waits because the bid hit is sent asynchronously after the load.
        assertEquals("145", platform.awaitHits("inAppBid", 1).get(0).get("mediaId"));
    }
}
