// Stand-in for Tencent Bugly's crash-report SDK: its served AAR (crashreport_upgrade 1.3.5) fails
// bytecode verification under Robolectric. No crash server is reached; init records nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean debug) {
    }
}
