/*
 * Finds the current process's name by matching its pid, and on Android P and later gives each
 * process not named after the package its own WebView data directory.
 */
package com.torvalia.adsdk.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.webkit.WebView;

public class WebviewUtil {
    public static String TAG = "WebviewUtil";

    public static String getProcessName(Context context) {
        // Returns null when the context is null or when no running process matches this pid.
        if (context == null) {
            return null;
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    public static void initWebview(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Logger.e("initWebview");
            // Give each non-main process its own WebView data directory
            String processName = getProcessName(context);
            String packageName = context.getPackageName();
            if (!packageName.equals(processName)) {
                // Android requires this call before any WebView is created in the process, so
                // initWebview must run early.
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }
}
