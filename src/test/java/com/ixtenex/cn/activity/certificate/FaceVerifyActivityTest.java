/*
 * Checks the face verification page in two parts. Without a liveness licence, the prompt shows the
 * licence failure and the start button is not clickable. The rest does not use the camera: a
 * FaceVerifyPresenter attached to the page first calls verifyFace before anything is uploaded and
 * gets the not-uploaded toast. It then uploads a base64 64×64 bitmap as the best frame, after
 * which the page finishes with the success toast.
 */
package com.ixtenex.cn.activity.certificate;

import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import com.ixtenex.cn.R;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.presenter.certificate.FaceVerifyPresenter;
import com.ixtenex.cn.util.CommonUtils;
import com.mellelor.cn.support.Program;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Without a liveness licence the check cannot start; a detected frame is uploaded and verified. */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyActivityTest {

    @Test
    public void refusesWithoutLicenceAndVerifiesAnUploadedFrame() throws Exception {
        Program.login("s8-" + System.nanoTime());
        FaceVerifyActivity page = Robolectric.buildActivity(FaceVerifyActivity.class).setup().get();
        Program.waitUntil(() -> page.getString(R.string.face_license_failed).equals(text(page, R.id.face_verify_prompt)));
        assertFalse(page.findViewById(R.id.face_verify_start_btn).isClickable());

        // A separate presenter is attached to the page so that its toasts and finishing act on
        // this activity.
        FaceVerifyPresenter presenter = new FaceVerifyPresenter();
        presenter.attachContext(page);
        // No face file has been uploaded yet, so this verify call must be refused with a toast.
        presenter.verifyFace("F0", "F0", "r");
        Program.waitUntil(() -> "人脸照片未上传".equals(ShadowToast.getTextOfLatestToast()));
        String frame = CommonUtils.bitmapToBase64(Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        ArrayList<FileInfo> files = new ArrayList<>();
        // The size field is the length of the base64 string, not the bitmap's byte count.
        files.add(new FileInfo(frame, "best", "face_best.jpg", "byte_array", "PRIVATE", String.valueOf(frame.length())));
        presenter.uploadFiles(files);
        Program.waitUntil(page::isFinishing);
        assertEquals(page.getString(R.string.face_verify_success), ShadowToast.getTextOfLatestToast());
    }
}
