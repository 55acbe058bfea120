/*
 * Checks what ComminApplication sets up at start for the shipped site 145, and how its init
 * behaves for other sites. Each test first waits for the app's own ad SDK init. It then reads the
 * start through StartReport, drives the providers through PtgAdSdk, or swaps CommonUtils'
 * configService and calls initComponents again. The shipped service is restored afterwards.
 */
package com.elledor.webtv.commonlib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.elledor.webtv.StartReport;
import com.elledor.webtv.basiclib.utils.NetUtil;
import com.elledor.webtv.commonlib.common.CommonUtils;
import com.elledor.webtv.commonlib.service.ChannelConfigService;
import com.elledor.webtv.commonlib.service.impl.ChannelConfigServiceImpl;
import com.elledor.webtv.commonlib.utils.CustomUserProvider;
import com.example.sdk.statisticssdk.StatisticsMainInit;
import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.dispatcher.DispatchManager;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.interf.PtgNativeExpressAd;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oaid.OaidService;

@RunWith(RobolectricTestRunner.class)
public class ComminApplicationTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();
    /**
     * The Robolectric application is the app's own class, so its start has already run when a test
     * begins.
     */
    private final ComminApplication app = (ComminApplication) RuntimeEnvironment.getApplication();

    /**
     * Waits for the policy request of the app's own PtgAdSdk.init, which carries the device's OAID.
     */
    private void awaitAppAdSdk() {
        // Only a policy request carrying the device's OAID counts, which tells the app's own init
        // apart from any other init.
        AdPlatformRule.await(() -> {
            for (Map<String, String> hit : platform.hits("policy")) {
                // The first matching hit decides; the wait goes on until the gdt_splash policy is
                // also in place.
                if (OaidService.getOaid().equals(hit.get("oaid"))) {
                    return PtgAdSdk.getDispatchManager().dispatchPolicy("gdt_splash") != null;
                }
            }
            return false;
        });
    }

    @Test
    public void startsForSite145() {
        awaitAppAdSdk();
        Map<String, Object> start = StartReport.read(app);
        assertEquals("145 WebTV", start.get("notification channel"));
        assertNotNull(start.get("push device id"));
        assertEquals("bannerNum=3 globalStyle=false linkUrlShare=0", start.get("app config"));
        // Timeouts are in milliseconds: 60 seconds to read, 6 seconds to write and to connect.
        assertEquals(BaseUrl.BASE_URL + " read=60000 write=6000 connect=6000", start.get("EasyHttp"));
        assertEquals("lc-appid-145 lc-appkey-145 " + CustomUserProvider.getInstance(), start.get("LeanCloud"));
        assertEquals("wx-appid-145 wx-secret-145 qq-appid-145 qq-secret-145", start.get("share"));
        assertEquals("media 145 render dispatch native dispatch", start.get("ad SDK"));
        // Only the prefix is checked, because the IP and the operator that follow depend on the
        // machine.
        assertTrue(((String) start.get("statistics")).startsWith("0322 device= version=1.0 "));

        // Each provider of the app answers for its own policy: a type it does not load.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        PtgAdNative.NativeExpressAdListener listener = new PtgAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(PtgNativeExpressAd ad) {
            }

            @Override
            public void onError(int code, String message) {
                answers.add(code + " " + message);
            }
        };
        // Each slot id is dispatched to a provider that does not load that ad type, so every call
        // fails with 50002 and the provider's name. For example, tt_draw goes to TT's
        // loadNativeExpressAd, which answers "50002 tt not support loadNativeExpressAd".
        PtgAdSdk.getAdNative().loadDrawFeedExpressAd(activity, new AdSlot.Builder().setPtgSlotID("gdt_native").build(), listener);
        PtgAdSdk.getAdNative().loadNativeExpressAd(activity, new AdSlot.Builder().setPtgSlotID("tt_draw").build(), listener);
        PtgAdSdk.getAdNative().loadBannerExpressAd(activity, new AdSlot.Builder().setPtgSlotID("ptg_feed").build(), listener);
        // Runs any answers posted to the main thread before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Answers arrive in call order: gdt, then tt, then ptgapi.
        assertEquals(3, answers.size());
        assertTrue(answers.get(0).startsWith("50002 gdt"));
        assertTrue(answers.get(1).startsWith("50002 tt"));
        assertTrue(answers.get(2).startsWith("50002 ptgapi"));

        // With the phone state and internet granted, the statistics get the device id and the IP.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
        // initComponents runs again so the statistics are set up anew, now with the granted
        // permissions and the device id.
        app.initComponents(app);
        assertEquals("device-1", StatisticsMainInit.getDevice());
        assertEquals(NetUtil.getIpAddress(true), StatisticsMainInit.getIpAddress());
        assertEquals(NetUtil.getOperatorName(app), StatisticsMainInit.getOperator());
    }

    @Test
    public void site148StartsWithoutTheAdSdkAndOtherSitesWithNeither() {
        awaitAppAdSdk();
        CommonUtils utils = CommonUtils.getInstance();
        // The shipped service is kept and restored in finally, so a failing assertion does not
        // leave another site in place for later tests.
        ChannelConfigService shipped = utils.configService;
        try {
            DispatchManager dispatchManager = PtgAdSdk.getDispatchManager();
            // Site 148 sets up the statistics, with channel 1321, but does not start the ad SDK.
            utils.configService = site(148);
            app.initComponents(app);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("1321", StatisticsMainInit.getChannelId());

            // Resets the channel id to a marker, so the next step shows whether the statistics
            // were set up again.
            StatisticsMainInit.SDKInit("unset", "", "", "", "");
            utils.configService = site(150);
            app.initComponents(app);
            shadowOf(Looper.getMainLooper()).idle();
            // The marker survives, so site 150 set up no statistics. The unchanged dispatch
            // manager shows that the ad SDK was not started again either.
            assertEquals("unset", StatisticsMainInit.getChannelId());
            assertSame(dispatchManager, PtgAdSdk.getDispatchManager());
        } finally {
            utils.configService = shipped;
        }
    }

    private ChannelConfigService site(final int siteId) {
        // Only the site id is overridden; everything else comes from ChannelConfigServiceImpl as
        // init sets it up.
        ChannelConfigServiceImpl site = new ChannelConfigServiceImpl() {
            @Override
            public int getSiteId() {
                return siteId;
            }
        };
        site.init(app);
        return site;
    }
}
