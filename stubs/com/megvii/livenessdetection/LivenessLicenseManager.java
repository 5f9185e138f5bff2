// Stand-in for the Megvii liveness SDK (vendor SDK, not served): no licence is cached.
package com.megvii.livenessdetection;

import android.content.Context;

public class LivenessLicenseManager {
    public LivenessLicenseManager(Context context) {
    }

    /** Expiry of the cached licence; 0 means none. */
    public long b() {
        return 0;
    }
}
