// Stand-in for the Turui OCR engine (vendor SDK with native code, not served; names kept as the code calls them): the engine cannot start.
package com.idcard;

import android.content.Context;

import java.io.Serializable;

public class f implements Serializable {
    public void e() {
    }

    /** The engine's time key; there is no engine. */
    public String a() {
        return null;
    }

    /** Starts the engine; without the native engine it fails. */
    public g a(Context context, String timeKey) {
        return g.TR_FAIL;
    }

    /** A recognised field; nothing is ever recognised. */
    public String a(d field) {
        return null;
    }

    public void f() {
    }
}
