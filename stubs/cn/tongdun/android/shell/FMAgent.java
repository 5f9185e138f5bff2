// Stand-in for the Tongdun risk SDK (vendor jar, not served): each event gets a locally generated session string.
package cn.tongdun.android.shell;

import android.content.Context;

import java.util.UUID;

public class FMAgent {
    public static void init(Context context, String env) {
    }

    public static String onEvent(Context context) {
        return UUID.randomUUID().toString();
    }
}
