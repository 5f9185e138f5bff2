// Stand-in for the Megvii ID-card quality SDK (vendor SDK, not served): no licence is cached.
package com.megvii.idcardquality;

import android.content.Context;

public class IDCardQualityLicenseManager {
    public IDCardQualityLicenseManager(Context context) {
    }

    /** Expiry of the cached licence; 0 means none. */
    public long b() {
        return 0;
    }
}
