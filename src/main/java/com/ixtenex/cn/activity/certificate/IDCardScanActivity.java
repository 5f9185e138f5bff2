/*
 * Captures one side of an ID card without any button. loadData checks the ID-card licence on a
 * background thread. onLicenseChecked, back on the UI thread, opens the system camera only when
 * the licence is granted and the camera permission is already held; otherwise it shows a hint and
 * the screen stays open. onActivityResult compresses the returned thumbnail to JPEG and returns it
 * with the side to the caller, finishing in every case.
 */
package com.ixtenex.cn.activity.certificate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.util.CommonUtils;
import com.megvii.a.b_2;
import com.megvii.idcardquality.IDCardQualityLicenseManager;

import java.io.ByteArrayOutputStream;

/**
 * Shoots one side of the ID card (extra "side": 0 front, 1 back) once the ID-card licence has been
 * granted, and returns it as JPEG bytes in "idcardImg" with the same "side".
 */
public class IDCardScanActivity extends BaseActivity {

    private static final int REQUEST_CAPTURE = 1;

    private int side;
    private TextView hintText;

    @Override
    public void readIntentData() {
        // Any value other than 0 gets the back-side title, and the value is sent back unchanged in
        // the result.
        side = getIntent().getIntExtra("side", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_idcard_scan;
    }

    @Override
    public void initView() {
        setTitleLabel(getString(side == 0 ? R.string.idcard_scan_front : R.string.idcard_scan_back));
        hintText = (TextView) findViewById(R.id.idcard_scan_hint);
    }

    /**
     * The screen has no button: capture is started from loadData through onLicenseChecked.
     */
    @Override
    public void initListeners() {
    }

    @Override
    public void loadData() {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                b_2 licenseUtils = new b_2(IDCardScanActivity.this);
                IDCardQualityLicenseManager quality = new IDCardQualityLicenseManager(IDCardScanActivity.this);
                licenseUtils.a(quality);
                licenseUtils.c(CommonUtils.getUniqueId(IDCardScanActivity.this));
                // Only this boolean is carried to the UI thread, where onLicenseChecked decides
                // whether the camera opens.
                final boolean granted = quality.b() > 0;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLicenseChecked(granted);
                    }
                });
            }
        }).start();
    }

    private void onLicenseChecked(boolean granted) {
        hideLoadingDelayed();
        if (!granted) {
            hintText.setText(R.string.idcard_license_failed);
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            hintText.setText(R.string.camera_permission_needed);
        } else {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, missing data or a missing bitmap all give null. The screen then
        // finishes without setResult, so the caller sees the default cancelled result.
        Bitmap image = resultCode == RESULT_OK && data != null ? (Bitmap) data.getParcelableExtra("data") : null;
        if (requestCode != REQUEST_CAPTURE || image == null) {
            finish();
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // 100 is the highest JPEG quality. The resulting bytes travel back inside the result
        // Intent.
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        Intent result = new Intent();
        result.putExtra("side", side);
        result.putExtra("idcardImg", out.toByteArray());
        setResult(RESULT_OK, result);
        finish();
    }
}
