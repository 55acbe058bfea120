/*
 * Runs the app's start under Robolectric with the test ad platform server up. It waits for the ad
 * SDK to load its policies, then prints each entry of the start report and the server's recorded
 * hits.
 */
package com.elledor.webtv;

import com.torvalia.adsdk.lib.AdPlatformRule;
import com.torvalia.adsdk.lib.PtgAdSdk;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * Starts the program: the ad platform stand-in, then the app as Android creates it (here in
 * Robolectric), and prints what the start set up. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();

    @Test
    public void start() {
        // The ad SDK starts once the device's OAID arrives on the main thread.
        AdPlatformRule.await(() -> !platform.hits("policy").isEmpty()
                && PtgAdSdk.getDispatchManager().dispatchPolicy("gdt_splash") != null);
        // StartReport keeps insertion order, so the lines always print in the same order.
        for (Map.Entry<String, Object> entry : StartReport.read(RuntimeEnvironment.getApplication()).entrySet()) {
            System.out.println(entry.getKey() + ": " + entry.getValue());
        }
        System.out.println("ad platform requests: " + platform.server.hits());
    }
}
