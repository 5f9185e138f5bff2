// Stand-in for the Turui OCR SDK's engine ids (vendor SDK, not served; name kept as the code calls it).
package com.idcard;

public enum h { TIDBANK }
