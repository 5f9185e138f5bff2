// Stand-in for the Turui bank-card OCR screen (vendor SDK, not served): there is no OCR engine, so it closes at once, cancelled.
package com.turui.bank.ocr;

import android.app.Activity;
import android.os.Bundle;

import com.idcard.h;

public class CaptureActivity extends Activity {
    public static h b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
