/*
 * A JUnit rule that starts the test ad platform server before each test and stops it afterwards.
 * Tests read the server's recorded hits, filtered by action or path. They use await, which runs
 * the main looper in a loop, to wait for work the SDK does on other threads. initSdk combines the
 * two to start PtgAdSdk with chosen providers.
 */
package com.torvalia.adsdk.lib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.elledor.webtv.R;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import adplatform.AdPlatformServer;

/**
 * Runs the ad platform stand-in at the app's ptg_platform_url for one test, and waits for what
 * the SDK does off the main thread.
 */
public class AdPlatformRule extends ExternalResource {

    public static final String MEDIA_ID = "145";
    public static final String OAID = "oaid-test";
    public AdPlatformServer server;

    @Override
    protected void before() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        // The port comes from the app's ptg_platform_url resource, so the app's own requests reach
        // this server.
        server = new AdPlatformServer().start(Uri.parse(context.getString(R.string.ptg_platform_url)).getPort());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * PtgAdSdk.init for media 145 as the app calls it, then waits for the policies. The app's own
     * start queues its init on the main thread; it runs first, so the test's providers stay.
     */
    public void initSdk(boolean debug, Object... providers) {
        shadowOf(Looper.getMainLooper()).idle();
        PtgSDKConfig config = new PtgSDKConfig.Builder()
                .setAppName("webtv")
                .setMediaId(MEDIA_ID)
                .setMediaSecret("secret")
                .setDebug(debug)
                .setOAIDProvider(callback -> callback.onUpdate(OAID))
                .build();
        PtgAdSdk.init(RuntimeEnvironment.getApplication(), config, providers);
        // The gdt_splash policy is taken as the sign that the policies have loaded.
        await(() -> PtgAdSdk.getDispatchManager().dispatchPolicy("gdt_splash") != null);
    }

    public List<Map<String, String>> hits(String action) {
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> hit : server.hits()) {
            // A hit matches when either its action or its path equals the given name.
            if (action.equals(hit.get("action")) || action.equals(hit.get("path"))) {
                hits.add(hit);
            }
        }
        return hits;
    }

    /**
     * The hits of the action (or path) once there are at least count of them.
     */
    public List<Map<String, String>> awaitHits(String action, int count) {
        await(() -> hits(action).size() >= count);
        // Filters again after the wait, so the list may hold more than count hits.
        return hits(action);
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds.
     */
    public static void await(BooleanSupplier condition) {
        // The deadline is five seconds of wall-clock time from the call.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling on each round runs the main-thread callbacks that the SDK posts from its own
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            try {
                // A short sleep lets background threads make progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
