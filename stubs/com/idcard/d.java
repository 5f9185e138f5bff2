// Stand-in for the Turui OCR SDK's field ids (vendor SDK, not served; name kept as the code calls it).
package com.idcard;

public enum d { TBANK_NUM }
