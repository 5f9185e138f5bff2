// Stand-in for the Meiqia chat SDK (not served by any registry): there is no chat service here, so init fails.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

import com.meiqia.core.c.l;

public class MQConfig {
    public static void init(Context context, String appKey, l callback) {
        callback.onFailure(-1, "chat service unavailable");
    }
}
