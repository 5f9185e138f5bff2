// Stand-in for the Meiqia chat SDK (not served by any registry): builds the intent that opens the chat screen.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

public class MQIntentBuilder {
    private final Context context;

    public MQIntentBuilder(Context context) {
        this.context = context;
    }

    public Intent build() {
        return new Intent("com.meiqia.meiqiasdk.CONVERSATION").setPackage(context.getPackageName());
    }
}
