/*
 * Static facade that forwards each call to a single ILogger instance. The facade exposes only
 * debug and error output plus the debug switch. Because the instance is static, openDebug affects
 * every later call from anywhere in the SDK.
 */
package com.torvalia.adsdk.lib.utils;

/**
 * The SDK's log, written through a SimpleLogger until PtgAdSdk.init opens its debug output.
 */
public class Logger {

    /**
     * Created when the class first loads. Nothing shown replaces it, so every facade call reaches
     * this instance.
     */
    private static ILogger logger = new SimpleLogger();

    public static void openDebug() {
        logger.openDebug();
    }

    public static boolean checkDebugOpen() {
        return logger.checkDebugOpen();
    }

    public static void d(String message) {
        logger.d(message);
    }

    public static void e(String message) {
        logger.e(message);
    }

    public static void e(String tag, String message) {
        logger.e(tag, message);
    }

    /**
     * Defines more levels and overloads than the facade forwards, including verbose, info, warn,
     * throwable and varargs variants, and a setLoggerOutput hook.
     */
    public interface ILogger {
        void openDebug();

        void setLoggerOutput(Class outputClass);

        boolean checkDebugOpen();

        void v(String message);

        void d(String message);

        void i(String message);

        void w(String message);

        void e(String message);

        void v(String tag, String message);

        void d(String tag, String message);

        void i(String tag, String message);

        void w(String tag, String message);

        void e(String tag, String message);

        void d(String tag, String message, Throwable exception);

        void w(String tag, String message, Throwable exception);

        void e(String tag, String message, Throwable exception);

        void v(String tag, String message, Object... extras);

        void d(String tag, String message, Object... extras);

        void w(String tag, String message, Object... extras);

        void e(String tag, String message, Object... extras);
    }
}
