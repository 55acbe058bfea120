/*
 * Exercises the PTG API reward video from load to close. The ad is loaded through the SDK facade
 * with the PTG API provider and shown from a host activity, and its screen is built from the
 * intent that show started. Robolectric's shadow media player handles playback, and the platform's
 * test server serves the video, the app package and the landing page while the platform rule
 * records impressions and clicks. A second test checks how the RewardMessageHandler instance
 * routes events to the newest listener and to a DkTmAdManage. A third checks that a download key
 * reaching outside the download folder writes nothing.
 */
package com.torvalia.ptgapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.ptgapi.activity.PtgLandingPageActivity;
import com.torvalia.ptgapi.activity.PtgRewardVideoActivity;
import com.torvalia.ptgapi.interf.RewardMessageHandler;
import com.torvalia.ptgapi.provider.PtgApiProvider;
import com.tencent.tmsecure.dksdk.ad.DkTmAdManage;
import com.tmsdk.module.ad.StyleAdEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PtgApiRewardVideoTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();

    @Test
    public void rewardVideoPlaysMutesCompletesAndItsButtonDownloadsTheAppOrOpensThePage() {
        platform.initSdk(false, new PtgApiProvider());
        // Registers a 3000 ms length for the served video URL so the shadow player can prepare and
        // play it; the close button appearing after three seconds follows from this length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(platform.server.baseUrl() + "video/ad.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // Captures every player the screen creates, so the first one's state can be checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        final PtgRewardVideoAd[] loaded = new PtgRewardVideoAd[1];
        // Loading uses the application context; the host activity is needed only for showing.
        PtgAdSdk.getAdNative().loadRewardVideoAd(RuntimeEnvironment.getApplication(), PtgApiTextAdTest.slot("ptg_reward"), new PtgAdNative.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoad(PtgRewardVideoAd ad) {
                loaded[0] = ad;
            }

            @Override
            public void onRewardVideoCached() {
            }

            @Override
            public void onError(int code, String message) {
                fail(message);
            }
        });
        AdPlatformRule.await(() -> loaded[0] != null);
        List<String> events = new ArrayList<>();
        // The listener is set after load and before show, so show is the first event recorded.
        loaded[0].setRewardAdInteractionListener(listener("", events));
        Activity host = Robolectric.setupActivity(Activity.class);
        // Showing starts the reward screen as a new activity. Robolectric only records the intent,
        // so the screen is built from that intent by hand.
        loaded[0].showRewardVideoAd(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<PtgRewardVideoActivity> started = Robolectric.buildActivity(PtgRewardVideoActivity.class, intent).setup();
        PtgRewardVideoActivity screen = started.get();
        // Running the pending main-thread tasks lets the player reach STARTED and the cover hide.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(View.GONE, screen.ptg_cover.getVisibility());
        assertEquals("WebTV Plus", screen.ptg_reward_ad_appname.getText().toString());
        // The mute button's fill colour is 0xFF43A047 before the press and 0xFFE53935 after it;
        // the test reads the mute state from this colour.
        assertEquals(0xFF43A047, ((GradientDrawable) screen.ptg_top_mute.getDrawable()).getColor().getDefaultColor());
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        // Setting the volume to 7 first makes both the drop to 0 on mute and the return to 7 on
        // pause visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        screen.ptg_top_mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0xFFE53935, ((GradientDrawable) screen.ptg_top_mute.getDrawable()).getColor().getDefaultColor());
        assertEquals("ptg_reward", platform.awaitHits("inAppImp", 1).get(0).get("slotId"));

        // APP: the button downloads the app from the platform, then offers to install it
        assertEquals("下载", screen.ptg_reward_ad_download.getText().toString());
        // The first press downloads the package from the test server, and the label switches to
        // its install text once the file is written.
        screen.ptg_reward_ad_download.performClick();
        AdPlatformRule.await(() -> "安装".equals(screen.ptg_reward_ad_download.getText().toString()));
        // The package is written under download in the app's external files folder, named from the
        // ad's key with an apk suffix.
        File apk = new File(screen.getExternalFilesDir(null), "download/ptg-reward-ad-1.apk");
        assertTrue(apk.length() > 0);
        // The second press asks the system to install the downloaded file, using an ACTION_VIEW
        // intent with the package archive MIME type that points at the same path.
        screen.ptg_reward_ad_download.performClick();
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // The download counts as a click on the platform.
        platform.awaitHits("inAppClick", 1);

        // Three seconds is the registered video length, so playback ends, complete is recorded and
        // the close button shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, screen.ptg_close.getVisibility());
        screen.ptg_close.performClick();
        assertEquals(List.of("show", "bar click", "complete", "close"), events);
        assertTrue(screen.isFinishing());
        // Pausing the screen restores the volume it had before muting.
        started.pause();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // H5: the button opens the landing page on the ad's page
        intent.putExtra("adtype", "H5");
        // The same intent with adtype switched to H5 builds a second screen, whose button opens a
        // landing page instead of downloading.
        PtgRewardVideoActivity h5 = Robolectric.buildActivity(PtgRewardVideoActivity.class, intent).setup().get();
        h5.ptg_reward_ad_download.performClick();
        Intent page = shadowOf(h5).getNextStartedActivity();
        assertEquals(PtgLandingPageActivity.class.getName(), page.getComponent().getClassName());
        PtgLandingPageActivity landing = Robolectric.buildActivity(PtgLandingPageActivity.class, page).setup().get();
        // The landing page's WebView is the first child of its content and loads the ad's page URL
        // from the test server.
        WebView webView = (WebView) ((ViewGroup) landing.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(platform.server.baseUrl() + "img/cover.png", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void rewardMessageHandlerKeepsTheNewestListenerAndDropsDkEventsWithoutEntity() {
        List<String> events = new ArrayList<>();
        // The handler is one shared instance, so state set here stays for any later user of it.
        RewardMessageHandler handler = RewardMessageHandler.getInstance();
        handler.registerRewardInteractionListener(listener("old ", events));
        // Registering again replaces the earlier listener; old never records anything.
        handler.registerRewardInteractionListener(listener("new ", events));
        handler.registerDktmdAdmanger(new DkTmAdManage() {
            @Override
            public void onAdShow(StyleAdEntity entity) {
                events.add("dk show " + entity.l);
            }

            @Override
            public void onAdDownBegin(StyleAdEntity entity) {
                events.add("dk down begin " + entity.l);
            }
        });
        // With no entity, show still reaches the listener, but neither DkTmAdManage callback runs
        // and the download-begin event is dropped altogether.
        handler.setAdEntity(null);
        handler.onAdShow();
        handler.onAdDownBegin();
        assertEquals(List.of("new show"), events);

        StyleAdEntity entity = new StyleAdEntity();
        entity.l = "e1";
        // With an entity set, show reaches both the listener and DkTmAdManage, which gets the
        // entity; download begin goes only to DkTmAdManage.
        handler.setAdEntity(entity);
        handler.onAdShow();
        handler.onAdDownBegin();
        // Clearing the entity leaves the shared handler without one for later tests.
        handler.setAdEntity(null);
        assertEquals(List.of("new show", "new show", "dk show e1", "dk down begin e1"), events);
    }

    @Test
    public void downloadPathOutsideTheDownloadFolderIsRefused() throws InterruptedException {
        // The download URL points at a file that exists on the test server, so only the key
        // decides the outcome; download/../escaped.apk would resolve to escaped.apk directly in
        // the files folder.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PtgRewardVideoActivity.class)
                .putExtra("adtype", "APP")
                .putExtra("mDownloadUrl", platform.server.baseUrl() + "img/cover.png")
                .putExtra("mUniqueKey", "../escaped");
        PtgRewardVideoActivity screen = Robolectric.buildActivity(PtgRewardVideoActivity.class, intent).setup().get();
        screen.ptg_reward_ad_download.performClick();
        // Gives any background download time to finish before the main thread's posted work runs.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The label never switches to its install text, and no file appears where the escaped path
        // would land.
        assertEquals("下载", screen.ptg_reward_ad_download.getText().toString());
        assertFalse(new File(screen.getExternalFilesDir(null), "escaped.apk").exists());
    }

    /**
     * Builds a listener that appends each callback's name, prefixed with the given name, to
     * events, so a test can tell which listener heard what; callbacks no test checks do nothing.
     */
    private static PtgRewardVideoAd.RewardAdInteractionListener listener(final String name, final List<String> events) {
        return new PtgRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                events.add(name + "show");
            }

            @Override
            public void onAdVideoBarClick() {
                events.add(name + "bar click");
            }

            @Override
            public void onAdClose() {
                events.add(name + "close");
            }

            @Override
            public void onVideoComplete() {
                events.add(name + "complete");
            }

            @Override
            public void onVideoError() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }
}
