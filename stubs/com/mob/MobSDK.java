// Stand-in for MobSDK (not served by any registry): nothing to initialise without the share service.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context context, String appKey, String appSecret) {
    }
}
