/*
 * Static helpers that read addresses from the network interfaces and the wifi service, plus the
 * app version and the time zone. Each address lookup catches its own failure and answers an empty
 * string, and getIpAddress falls back to getLocalIpAddress when wifi gives no address.
 */
package com.zy.advert.polymers.polymer.network;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.zy.advert.basics.utils.AppUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device addresses and app facts for the ad server's requests and reports. Each answers "" when
 * the device does not tell.
 */
public class MacUtils {

    /**
     * Hardware address of wlan0, or of the first interface that has one, as "aa:bb:cc:dd:ee:ff".
     */
    public static String getMacAddress(Context context) {
        try {
            String found = "";
            // getNetworkInterfaces may return null, which makes Collections.list throw; the catch
            // below turns that into "".
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = face.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // Joins the bytes with colons; for example, bytes 02 00 00 00 00 00 become
                    // "02:00:00:00:00:00".
                    builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                }
                if ("wlan0".equals(face.getName())) {
                    return builder.toString();
                }
                // Only the first address from another interface is kept, so a later wlan0 still
                // wins but later non-wlan0 interfaces are ignored.
                if (found.isEmpty()) {
                    found = builder.toString();
                }
            }
            return found;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The first IPv4 address of an interface that is up and not the loopback.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!face.isUp() || face.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    // IPv6 addresses are passed over, so an interface with only IPv6 yields
                    // nothing.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The address wifi gave this device, else the local interface address.
     */
    public static String getIpAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // 0 means no wifi address, and it also covers a missing wifi manager or connection
            // info; all of these lead to the fallback.
            int ip = wifi != null && wifi.getConnectionInfo() != null ? wifi.getConnectionInfo().getIpAddress() : 0;
            if (ip != 0) {
                // The int holds the address's bytes lowest first.
                return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getLocalIpAddress(context);
    }

    public static String getAppVersion(Context context) {
        return AppUtils.getVersionName(context);
    }

    /**
     * The device's time zone id, e.g. "Asia/Shanghai".
     */
    public static String getTimeZone() {
        // Reads the JVM default zone, which follows the device setting.
        return TimeZone.getDefault().getID();
    }
}
