/*
 * Loads the three text ad formats (scroll marquee, flip marquee and brand card) through the SDK's
 * render provider with the PtgApiProvider, renders each into one layout and checks the text each
 * view shows. Loads answer through listeners, so each ad is put in its own array slot and the test
 * waits until all three are set. After the main looper is advanced, the platform must hold one
 * impression hit per slot id, and after every view is clicked, one click hit per slot id, while
 * only the brand card's listener sees a click.
 */
package com.torvalia.ptgapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;

import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.Fake;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.BrandCardAd;
import com.torvalia.adsdk.lib.interf.FlipMarqueeTextAd;
import com.torvalia.adsdk.lib.interf.PtgRenderAd;
import com.torvalia.adsdk.lib.interf.PtgSelfRenderAd;
import com.torvalia.adsdk.lib.interf.ScrollMarqueeTextAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ptgapi.component.text.BrandCardView;
import com.torvalia.ptgapi.component.text.FlipMarqueeView;
import com.torvalia.ptgapi.component.text.ScrollMarqueeView;
import com.torvalia.ptgapi.provider.PtgApiProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class PtgApiTextAdTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();

    @Test
    public void textAdsLoadThroughTheRenderDispatcherShowTheirTextAndTrackShowAndClick() {
        platform.initSdk(false, new PtgApiProvider());
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Anonymous listeners can only write into an effectively final local, so the loads fill
        // this array: index 0 is the scroll marquee, 1 the flip marquee and 2 the brand card, and
        // the casts below depend on that order.
        final PtgSelfRenderAd[] ads = new PtgSelfRenderAd[3];
        PtgRenderAd render = PtgAdSdk.getRenderProvider();
        render.loadScrollMarqueeText(activity, slot("ptg_scroll"), new PtgRenderAd.ScrollMarqueeAdListener() {
            @Override
            public void onMarqueeAdLoad(ScrollMarqueeTextAd ad) {
                ads[0] = ad;
            }

            @Override
            public void onError(int code, String message) {
                // Any load error fails the test with the message the provider gives.
                fail(message);
            }
        });
        render.loadFlipMarqueeText(activity, slot("ptg_flip"), new PtgRenderAd.FlipMarqueeAdListener() {
            @Override
            public void onMarqueeAdLoad(FlipMarqueeTextAd ad) {
                ads[1] = ad;
            }

            @Override
            public void onError(int code, String message) {
                fail(message);
            }
        });
        render.loadBrandCard(activity, slot("ptg_brand"), new PtgRenderAd.BrandCardAdListener() {
            @Override
            public void onBrandCardAdLoad(BrandCardAd ad) {
                ads[2] = ad;
            }

            @Override
            public void onError(int code, String message) {
                fail(message);
            }
        });
        // Loads may finish in any order, so the wait is for all three slots to be filled rather
        // than for a count.
        AdPlatformRule.await(() -> ads[0] != null && ads[1] != null && ads[2] != null);
        // The fake listener is given no answers and is read back at the end through
        // Fake.of(listener).calls. It and the red title colour are set on the brand card before
        // render, and the colour is then checked on the rendered title.
        PtgSelfRenderAd.RenderAdInteractionListener listener = Fake.of(PtgSelfRenderAd.RenderAdInteractionListener.class, Map.of());
        ((BrandCardAd) ((BrandCardAd) ads[2]).setTitleColor(Color.RED)).setAdInteractionListener(listener);

        LinearLayout content = new LinearLayout(activity);
        activity.setContentView(content);
        // Each ad is rendered before its view is taken, so getAdView returns the built view, which
        // is added to the activity's content.
        for (PtgSelfRenderAd ad : ads) {
            ad.render();
            content.addView(ad.getAdView());
        }
        assertEquals("Evening news at seven    Every channel live on WebTV", ((ScrollMarqueeView) ads[0].getAdView()).getText());
        // This is read before the main looper is advanced below, so it is the line the flip
        // marquee starts with.
        assertEquals("Football tonight", ((FlipMarqueeView) ads[1].getAdView()).getCurrentLine());
        BrandCardView card = (BrandCardView) ads[2].getAdView();
        assertEquals("WebTV Plus", card.title.getText().toString());
        assertEquals("Films and series without ads", card.description.getText().toString());
        assertEquals(Color.RED, card.title.getCurrentTextColor());

        // Advancing the main looper by one second runs the work posted for showing the ads, and
        // the impression hits are awaited only after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Hits are compared as a set of slot ids, so their arrival order does not matter and each
        // of the three slots must appear.
        assertEquals(Set.of("ptg_scroll", "ptg_flip", "ptg_brand"), slotIds(platform, "inAppImp", 3));
        for (PtgSelfRenderAd ad : ads) {
            ad.getAdView().performClick();
        }
        assertEquals(Set.of("ptg_scroll", "ptg_flip", "ptg_brand"), slotIds(platform, "inAppClick", 3));
        // All three views were clicked, but only the brand card carries this listener, so exactly
        // one onAdClicked is expected.
        assertEquals(1, Fake.of(listener).calls("onAdClicked"));
    }

    static AdSlot slot(String ptgSlotId) {
        return new AdSlot.Builder().setPtgSlotID(ptgSlotId).build();
    }

    /**
     * Collects the slotId query parameter of the hits that awaitHits returns for the action. The
     * TreeSet drops duplicates, so two hits from one slot count as a single id.
     */
    static Set<String> slotIds(AdPlatformRule platform, String action, int count) {
        Set<String> slotIds = new TreeSet<>();
        for (Map<String, String> hit : platform.awaitHits(action, count)) {
            slotIds.add(hit.get("slotId"));
        }
        return slotIds;
    }
}
