/*
 * Reads two facts about the device's network, both static and stateless: a local IP address taken
 * from the network interfaces, and the operator's name from the telephony service.
 */
package com.elledor.webtv.basiclib.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetUtil {

    /**
     * The first address of this device that is not a loopback one, IPv4 or IPv6 as asked; "" when
     * there is none.
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The instanceof test picks the address family: with useIPv4 true only IPv4
                    // addresses match, and with false only non-IPv4 ones; the first match in
                    // interface order wins.
                    if (!address.isLoopbackAddress() && (address instanceof Inet4Address) == useIPv4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket failure is printed and then ends in the same empty result as finding no
            // address.
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The name of the mobile network's operator.
     */
    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getNetworkOperatorName();
    }
}
