/*
 * Tests the PTG API splash and feed ads rendered against the platform's test server. The splash
 * test loads into a container and drives the swipe view with hand-made touch events, checking that
 * a tap does nothing, that a left swipe starts the video and shows the buy button, and that
 * clicking that button reaches the caller. The second test renders a splash from an Ad parsed from
 * JSON that has no picture, with a Fake listener whose calls are read back. The feed test renders
 * three ads through renderFeed, the last with the server stopped, and checks the chosen view type,
 * the bound texts and the render success or failure callbacks.
 */
package com.torvalia.ptgapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ptgapi.R;
import com.google.gson.Gson;
import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.Fake;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.interf.PtgSplashAd;
import com.torvalia.adsdk.lib.model.Ad;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.ptgapi.ad.PtgApiSplashAd;
import com.torvalia.ptgapi.component.SplashSwipeView;
import com.torvalia.ptgapi.component.feed.NativeTopImgAdView;
import com.torvalia.ptgapi.component.feed.NativeTopImgFloatAdView;
import com.torvalia.ptgapi.provider.PtgApiProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PtgApiSplashFeedTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();

    @Test
    public void splashShowsInTheContainerASwipeLeftStartsTheVideoAndAClickReachesTheCaller() {
        platform.initSdk(false, new PtgApiProvider());
        // Registers a 3000 ms length for the served video so the shadow player can start it when
        // the swipe asks for playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(platform.server.baseUrl() + "video/ad.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // setupActivity gives a resumed activity, and the container becomes its content so the
        // splash view is attached to the window.
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        AdSlot slot = new AdSlot.Builder().setPtgSlotID("ptg_splash").setAdContainer(container).build();
        PtgAdSdk.getAdNative().loadSplashAd(activity, slot, new PtgAdNative.SplashAdListener() {
            @Override
            public void onSplashAdLoad(PtgSplashAd ad) {
                // The interaction listener is set inside the load callback, before the ad is
                // shown, so show is recorded.
                ad.setSplashInteractionListener(new PtgSplashAd.AdInteractionListener() {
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
                    }

                    @Override
                    public void onAdTimeOver() {
                    }
                });
            }

            @Override
            public void onTimeout() {
                fail();
            }

            @Override
            public void onError(int code, String message) {
                fail(message);
            }
        });
        // The splash view is added to the container asynchronously, so the test waits for it
        // before looking inside.
        AdPlatformRule.await(() -> container.getChildCount() == 1);
        SplashSwipeView view = (SplashSwipeView) container.getChildAt(0);
        // The cover image was fetched from the server and bound to the view's image.
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
        assertEquals(List.of("show"), events);
        assertEquals("ptg_splash", platform.awaitHits("inAppImp", 1).get(0).get("slotId"));

        // A tap is no swipe.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 500, 0));
        // Down and up at the same point 10 ms apart move nothing, so the buy button stays hidden.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 500, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, view.findViewById(R.id.buyNow).getVisibility());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 500, 0));
        // A move from x 300 to x 260 is a 40 pixel drag to the left, which counts as the swipe
        // that starts the video.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 260, 500, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 260, 500, 0));
        // Running the posted work starts the player and shows the buy button.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        View buyNow = view.findViewById(R.id.buyNow);
        assertEquals(View.VISIBLE, buyNow.getVisibility());
        // Clicking the buy button reports click to the caller and a click hit to the platform.
        buyNow.performClick();
        assertEquals(List.of("show", "click"), events);
        platform.awaitHits("inAppClick", 1);
    }

    @Test
    public void splashAdWithoutPictureFailsToRenderAndSetsUpNoPlayer() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        // Fake.of builds a listener whose calls, and the arguments they got, can be read back
        // later through Fake.of(listener).
        PtgAdNative.SplashAdListener listener = Fake.of(PtgAdNative.SplashAdListener.class, Map.of());
        // The ad has an id and a video source but no picture, so render fails before any view is
        // made.
        new PtgApiSplashAd(activity, container, new Gson().fromJson("{\"id\":\"a1\",\"src\":\"video.mp4\"}", Ad.class), listener).render();
        // The failure comes as onError with 50009; the load callback is never reached and the
        // container stays empty.
        assertEquals(50009, (int) Fake.of(listener).arg("onError", 0));
        assertEquals(0, Fake.of(listener).calls("onSplashAdLoad"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void feedViewsBindTitleAndCoverAndReportRenderSuccessOrAFailedCover() {
        platform.initSdk(false, new PtgApiProvider());
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<String> events = new ArrayList<>();
        // The same call yields a plain ad first and one with a description second, as the
        // view-type checks below show.
        PtgNativeExpressAd plain = renderFeed(activity, events, false);
        PtgNativeExpressAd described = renderFeed(activity, events, false);
        // Render results come back asynchronously, so the test waits for both.
        AdPlatformRule.await(() -> events.size() == 2);
        assertEquals(List.of("success", "success"), events);
        assertTrue(plain.getExpressAdView() instanceof NativeTopImgAdView);
        assertTrue(described.getExpressAdView() instanceof NativeTopImgFloatAdView);
        for (PtgNativeExpressAd ad : List.of(plain, described)) {
            View view = ad.getExpressAdView();
            assertEquals(View.VISIBLE, view.getVisibility());
            // Each ad's cover image was fetched and bound.
            assertNotNull(((ImageView) view.findViewById(R.id.ptg_img_video)).getDrawable());
        }
        assertEquals("Evening news at seven", ((TextView) plain.getExpressAdView().findViewById(R.id.ptg_tv_title)).getText().toString());
        assertEquals("Football tonight", ((TextView) described.getExpressAdView().findViewById(R.id.ptg_tv_title)).getText().toString());
        // Only the described ad has a floating title, bound to a text view of its own.
        assertEquals("Watch the match live", ((TextView) described.getExpressAdView().findViewById(R.id.ptg_tv_float_title)).getText().toString());

        // With the server stopped between load and render, the cover cannot be fetched.
        PtgNativeExpressAd failed = renderFeed(activity, events, true);
        AdPlatformRule.await(() -> events.size() == 3);
        assertEquals("fail 50009", events.get(2));
        // A failed render hides the view.
        assertEquals(View.GONE, failed.getExpressAdView().getVisibility());
    }

    /**
     * Loads a ptg_feed ad and renders it, with the platform stopped in between when asked.
     */
    private PtgNativeExpressAd renderFeed(Activity activity, final List<String> events, boolean stopPlatform) {
        // The one-element array lets the anonymous listener hand the loaded ad back to this
        // method.
        final PtgNativeExpressAd[] loaded = new PtgNativeExpressAd[1];
        PtgAdSdk.getAdNative().loadNativeExpressAd(activity, PtgApiTextAdTest.slot("ptg_feed"), new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onError(int code, String message) {
                fail(message);
            }
        });
        AdPlatformRule.await(() -> loaded[0] != null);
        // The listener is set before render so either outcome is recorded; clicks and shows are
        // ignored here.
        loaded[0].setExpressInteractionListener(new PtgNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                events.add("fail " + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                events.add("success");
            }
        });
        // Stopping after load but before render means the ad's data has already arrived and only
        // the render's fetch from the server fails.
        if (stopPlatform) {
            platform.server.stop();
        }
        loaded[0].render();
        return loaded[0];
    }
}
