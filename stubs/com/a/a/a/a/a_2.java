// Stand-in for the BQS device-fingerprint SDK (vendor SDK, not served; names kept as the code calls them): the token key is computed locally.
package com.a.a.a.a;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class a_2 {
    private static l listener;

    public static void a(l l) {
        listener = l;
    }

    public static void a(Context context, k params) {
        if (listener == null) return;
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = params.partnerId + "/" + context.getPackageName() + "/" + device;
        listener.a(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
