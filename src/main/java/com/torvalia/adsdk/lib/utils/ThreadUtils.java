/*
 * Holds the SDK's shared background pool and a shortcut to run work on the main thread.
 */
package com.torvalia.adsdk.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    /**
     * A cached pool starts threads as needed and reuses idle ones. Daemon threads do not keep the
     * process alive, and every thread is named "PtgAdSdk".
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "PtgAdSdk");
        thread.setDaemon(true);
        return thread;
    });

    public static void runMain(Runnable runnable) {
        MainLooper.runOnUiThread(runnable);
    }

    /**
     * For network work, which must stay off the main thread.
     */
    public static void runBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
