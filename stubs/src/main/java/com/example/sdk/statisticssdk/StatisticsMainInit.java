// Stand-in for the statistics SDK: SDKInit keeps the channel and device values it is given.
package com.example.sdk.statisticssdk;

public class StatisticsMainInit {

    private static String channelId;
    private static String device;
    private static String version;
    private static String ipAddress;
    private static String operator;

    public static void SDKInit(String channelId, String device, String version, String ipAddress, String operator) {
        StatisticsMainInit.channelId = channelId;
        StatisticsMainInit.device = device;
        StatisticsMainInit.version = version;
        StatisticsMainInit.ipAddress = ipAddress;
        StatisticsMainInit.operator = operator;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static String getDevice() {
        return device;
    }

    public static String getVersion() {
        return version;
    }

    public static String getIpAddress() {
        return ipAddress;
    }

    public static String getOperator() {
        return operator;
    }
}
