// Stand-in for the BQS device-fingerprint SDK's parameters (vendor SDK, not served; names kept as the code calls them).
package com.a.a.a.a;

public class k {
    String partnerId;

    public void a(String partnerId) {
        this.partnerId = partnerId;
    }

    /** Test-environment switch; the local stand-in has one environment only. */
    public void a(boolean testing) {
    }
}
