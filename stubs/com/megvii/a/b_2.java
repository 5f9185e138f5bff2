// Stand-in for the Megvii licence manager (vendor SDK, not served; name kept as the code calls it): the licence server refuses.
package com.megvii.a;

import android.content.Context;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.livenessdetection.LivenessLicenseManager;

public class b_2 {
    public b_2(Context context) {
    }

    public void a(IDCardQualityLicenseManager manager) {
    }

    public void a(LivenessLicenseManager manager) {
    }

    /** Asks the licence server for a licence; no licence is ever granted. */
    public void c(String uuid) {
    }
}
