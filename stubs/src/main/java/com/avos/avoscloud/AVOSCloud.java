// Stand-in for LeanCloud's AVOSCloud: keeps the debug-log switch.
package com.avos.avoscloud;

public class AVOSCloud {

    private static boolean debugLogEnabled;

    public static void setDebugLogEnabled(boolean enabled) {
        // Only stored here, while LeanCloud's switch turns its debug logging on.
        debugLogEnabled = enabled;
    }

    public static boolean isDebugLogEnabled() {
        return debugLogEnabled;
    }
}
