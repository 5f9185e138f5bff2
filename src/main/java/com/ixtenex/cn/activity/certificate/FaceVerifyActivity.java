/*
 * Runs a liveness check in three stages. loadData checks the liveness licence on a background
 * thread and enables the start button only if the licence is granted. A tap checks camera
 * permission and phone tilt, picks a random action, shows and plays its prompt, and opens the
 * system camera. The returned thumbnail is Base64-encoded and uploaded through FaceVerifyPresenter
 * under index "best". submitUploadResult then asks for face recognition, and onFaceVerified closes
 * with RESULT_OK.
 */
package com.ixtenex.cn.activity.certificate;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;
import com.ixtenex.cn.face.PhoneTiltMonitor;
import com.ixtenex.cn.face.SoundPlayer;
import com.ixtenex.cn.presenter.certificate.FaceVerifyPresenter;
import com.ixtenex.cn.util.CommonUtils;
import com.megvii.a.b_2;
import com.megvii.livenessdetection.Detector;
import com.megvii.livenessdetection.LivenessLicenseManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Liveness check. Detection starts only once the liveness licence has been granted; the face frame
 * is then uploaded and submitted for recognition.
 */
public class FaceVerifyActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_CAPTURE = 1;
    /** Same order as the string-array face_action_prompts. */
    private static final Detector.DetectionType[] ACTIONS = {Detector.DetectionType.BLINK,
            Detector.DetectionType.MOUTH, Detector.DetectionType.POS_YAW, Detector.DetectionType.POS_PITCH};

    private FaceVerifyPresenter presenter;
    /**
     * The sound player and the tilt monitor are both created in initView and released in
     * onDestroy.
     */
    private SoundPlayer soundPlayer;
    private PhoneTiltMonitor tiltMonitor;
    private TextView promptText;
    private TextView tiltText;
    private TextView startButton;

    @Override
    public void readIntentData() {
        presenter = new FaceVerifyPresenter();
        presenter.attachContext(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_face_verify;
    }

    @Override
    public void initView() {
        setTitleLabel(getString(R.string.face_verify_title));
        promptText = (TextView) findViewById(R.id.face_verify_prompt);
        tiltText = (TextView) findViewById(R.id.face_verify_tilt);
        startButton = (TextView) findViewById(R.id.face_verify_start_btn);
        soundPlayer = new SoundPlayer(this);
        tiltMonitor = new PhoneTiltMonitor(this);
    }

    @Override
    public void initListeners() {
        startButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The button stays disabled until onLicenseChecked, so no capture can start before the
        // licence outcome is known.
        setButtonEnabled(startButton, false);
        showLoading();
        // The licence check runs off the UI thread. Its boolean outcome is posted back with
        // runOnUiThread because onLicenseChecked changes views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                b_2 authManager = new b_2(FaceVerifyActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(FaceVerifyActivity.this);
                authManager.a(licenseManager);
                authManager.c(CommonUtils.getUniqueId(FaceVerifyActivity.this));
                final boolean granted = licenseManager.b() > 0;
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
        // Runs on the UI thread. On failure the button stays disabled and the prompt text shows
        // the licence message instead.
        hideLoadingDelayed();
        if (granted) {
            setButtonEnabled(startButton, true);
        } else {
            promptText.setText(R.string.face_license_failed);
        }
    }

    @Override
    public void onClick(View v) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The click ends after the permission request; capture only starts on a later tap made
            // while the permission is held.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        // The face must be shot with the phone held upright.
        if (!tiltMonitor.isTilted()) {
            tiltText.setVisibility(View.VISIBLE);
            return;
        }
        tiltText.setVisibility(View.GONE);
        // Picks an index into both ACTIONS and face_action_prompts, from 0 to 3. For example, 2
        // shows the third prompt and plays the sound for POS_YAW.
        int action = new Random().nextInt(ACTIONS.length);
        promptText.setText(getResources().getStringArray(R.array.face_action_prompts)[action]);
        soundPlayer.playRawResource(soundPlayer.getPromptResId(ACTIONS[action]));
        // With no output URI given, ACTION_IMAGE_CAPTURE returns a small bitmap in the "data"
        // extra, which onActivityResult reads.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap frame = data.getParcelableExtra("data");
        if (frame == null) {
            return;
        }
        String content = CommonUtils.bitmapToBase64(frame);
        ArrayList<FileInfo> files = new ArrayList<>();
        // The size field is the Base64 string's character count, not the byte count of the image.
        files.add(new FileInfo(content, "best", "face_best.jpg", "byte_array", "PRIVATE", String.valueOf(content.length())));
        presenter.uploadFiles(files);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
        soundPlayer.release();
        tiltMonitor.unregisterSensor();
    }

    //----------------
    //  View Interface
    //----------------

    public void submitUploadResult(ArrayList<UploadFileResponseData> results) {
        // Only the result with index "best" is used. If no such entry is present, the upload is
        // reported as failed.
        for (UploadFileResponseData result : results) {
            if ("best".equals(result.getIndex())) {
                // The single captured frame is both the best and the environment image.
                String fileCode = result.getResult().getFileCode();
                // A fresh random UUID is sent with each recognition request.
                presenter.verifyFace(fileCode, fileCode, UUID.randomUUID().toString());
                return;
            }
        }
        onVerifyFailed(getString(R.string.face_upload_failed));
    }

    public void onVerifyFailed(String msg) {
        showToast(msg);
    }

    public void onVerifyError(String msg) {
        showToast(msg);
    }

    /**
     * Recognition passed: the result is RESULT_OK, which CardsListActivity reads as success.
     */
    public void onFaceVerified() {
        showToast(getString(R.string.face_verify_success));
        setResult(RESULT_OK);
        finish();
    }
}
