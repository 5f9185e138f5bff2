/*
 * Reports the active network's ConnectivityManager type, or -1 when nothing is connected.
 */
package com.ixtenex.cn.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class DeviceHelper {

    /**
     * 当前网络类型（ConnectivityManager.TYPE_*），无网络连接时返回-1
     */
    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also yields -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
