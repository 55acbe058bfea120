// Stand-in for LeanCloud's PushService: keeps the auto-wake-up switch.
package com.avos.avoscloud;

public class PushService {

    private static boolean autoWakeUp;

    public static void setAutoWakeUp(boolean autoWakeUp) {
        PushService.autoWakeUp = autoWakeUp;
    }

    public static boolean isAutoWakeUp() {
        return autoWakeUp;
    }
}
