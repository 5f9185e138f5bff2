// Stand-in for the Turui OCR SDK's status codes (vendor SDK, not served; name kept as the code calls it).
package com.idcard;

public enum g { TR_FAIL, TR_TIME_OUT }
