package com.mellelor.cn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Device facts for DeviceInfo and the offline cache interceptor.
 */
public class DeviceHelper {

    /**
     * MAC of wlan0 as "aa:bb:cc:dd:ee:ff", or "" when the interface or its address is not readable.
     */
    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * "WIFI", the mobile subtype name (e.g. "LTE"), or "NONE" when offline.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        return info.getSubtypeName();
    }

    public static boolean isNetworkConnected(Context context) {
        return com.ixtenex.cn.util.DeviceHelper.getNetworkState(context) >= 0;
    }
}
