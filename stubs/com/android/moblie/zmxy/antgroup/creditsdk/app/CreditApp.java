// Stand-in for the zmxy credit SDK (vendor jar, not served): the user agrees at once, and the
// authorisation completes with the params and sign it was handed, for the server to check.
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;

public class CreditApp {
    private static CreditApp instance;

    public static synchronized CreditApp getOrCreateInstance(Context context) {
        if (instance == null) instance = new CreditApp();
        return instance;
    }

    public void authenticate(Activity activity, String merchantId, String appId, String params, String sign,
                             HashMap<String, String> extParams, ICreditListener listener) {
        Bundle result = new Bundle();
        result.putString("params", params);
        result.putString("sign", sign);
        listener.onComplete(result);
    }
}
