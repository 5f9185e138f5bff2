// Stand-in for the Meiqia chat SDK's init callback (not served by any registry; name kept as the code calls it).
package com.meiqia.core.c;

public interface l {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
