// Stand-in for LeanCloud's AVIMClient: keeps the auto-open switch.
package com.avos.avoscloud.im.v2;

public class AVIMClient {

    private static boolean autoOpen;

    public static void setAutoOpen(boolean autoOpen) {
        AVIMClient.autoOpen = autoOpen;
    }

    public static boolean isAutoOpen() {
        return autoOpen;
    }
}
