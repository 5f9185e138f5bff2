package com.mellelor.cn.util;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils {

    /**
     * Falls back to "mellelor" when the Walle channel is null or empty.
     */
    public static String getChannel(Context ctx) {
        String channel = WalleChannelReader.getChannel(ctx);
        if (TextUtils.isEmpty(channel))
            channel = "mellelor";
        return channel;
    }
}
