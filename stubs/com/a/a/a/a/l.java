// Stand-in for the BQS device-fingerprint SDK's listener (vendor SDK, not served; names kept as the code calls them).
package com.a.a.a.a;

public interface l {
    void a(String code, String message);

    void a(String tokenKey);
}
