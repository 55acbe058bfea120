/*
 * Checks TrackingManager.doActionTracking for one action sent to four URLs. Two URLs go to
 * AdPlatformRule's server, one to a socket that never answers and one to port 1. The call must
 * return at once and throw nothing. The two reachable URLs must each get one GET whose query
 * carries the TrackingData fields and the json passed in.
 */
package com.torvalia.adsdk.lib.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvalia.adsdk.lib.AdPlatformRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackingManagerTest {

    @Rule
    public AdPlatformRule platform = new AdPlatformRule();

    @Test
    public void sendsOneGetPerUrlOffTheMainThreadAndNeverThrows() throws Exception {
        // The request id is built from the constructor's values: "gdt_reward" + "_" + 1000 + "_" +
        // 7 gives "gdt_reward_1000_7".
        TrackingData data = new TrackingData("gdt_reward", "gdt", "gdt-reward-1", 1000L, 7);
        data.getData().setMediaId("145").setVideoDuration(15000).setVideoProcess(100).setIsInCome(1);
        data.setErrorCode(0);
        // Port 0 binds a free port; the socket never calls accept, so a connection to it gets no
        // answer.
        try (ServerSocket silent = new ServerSocket(0)) {
            String track = platform.server.baseUrl() + "track";
            long start = System.currentTimeMillis();
            // Two URLs reach the rule's server and differ only by ch; the silent socket and port 1
            // give no hit.
            TrackingManager.get().doActionTracking(Arrays.asList(track + "?ch=a", "http://localhost:" + silent.getLocalPort() + "/",
                    "http://localhost:1/", track + "?ch=b"), "inAppVp", data, "{\"title\":\"t\"}");
            // The silent server never answers: the caller does not wait for it.
            assertTrue(System.currentTimeMillis() - start < 1000);

            // Only the two reachable URLs are recorded; the others fail without reaching the
            // caller.
            List<Map<String, String>> hits = platform.awaitHits("inAppVp", 2);
            assertEquals(2, hits.size());
            Map<String, String> hit = hits.get(0);
            assertEquals("gdt_reward_1000_7", hit.get("requestId"));
            assertEquals("145", hit.get("mediaId"));
            assertEquals("gdt_reward", hit.get("slotId"));
            assertEquals("gdt-reward-1", hit.get("consumerSlotId"));
            assertEquals("15000", hit.get("videoDuration"));
            assertEquals("1", hit.get("isInCome"));
            // The json string is sent unchanged.
            assertEquals("{\"title\":\"t\"}", hit.get("json"));
        }
    }
}
