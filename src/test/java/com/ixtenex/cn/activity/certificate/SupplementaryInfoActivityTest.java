/*
 * Runs the self-employed photo supplement end to end under Robolectric. It logs in a fresh user
 * and takes them through certification, the zhima step, the job profile and the certification
 * status. It then refreshes the home screen so the patch prompt appears and follows the prompt
 * into the photos page. A gallery photo is added through the capture dialog and submitted, and the
 * test waits for the home status button to read "去借款". Results between activities are handed over
 * by hand with shadow receiveResult, so each screen's result is copied into the screen that
 * started it.
 */
package com.ixtenex.cn.activity.certificate;

import static com.mellelor.cn.support.Program.jpeg;
import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.ViewGroup;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.MainActivity;
import com.ixtenex.cn.activity.common.CaptureDialogActivity;
import com.mellelor.cn.support.Program;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The home's patch prompt opens the page; a photo picked through the capture dialog is uploaded and saved, and the review ends. */
@RunWith(RobolectricTestRunner.class)
public class SupplementaryInfoActivityTest {

    @Test
    public void thePatchPromptOpensThePhotosPageAndTheSubmittedPhotosEndTheReview() throws Exception {
        // The nanoTime suffix makes the login name unique on every run, so nothing done for an
        // earlier user carries into this one.
        Intent home = Program.login("s10-" + System.nanoTime());
        Program.certify();
        Program.zhima();
        // The INDIVIDUAL employment status is what leads to the prompt's toast, which asks
        // self-employed users for business-proof photos.
        Program.call("profile/job", "employmentStatus=INDIVIDUAL");
        Program.call("certification/status", "sessionToken=s&bqsTokenKey=b");
        MainActivity main = Program.refreshed(home, "刷新审核进度");
        Dialog prompt = Program.dialogWith(R.id.notice_dialog_title);
        assertEquals("个体经营者请补充经营证明照片", ShadowToast.getTextOfLatestToast());
        prompt.findViewById(R.id.notice_dialog_confirm_btn).performClick();
        ShadowActivity.IntentForResult photos = shadowOf(main).getNextStartedActivityForResult();
        // The page is expected to start for result with request code 25. The same intent is later
        // fed back to the home screen to stand for the page's result.
        assertEquals(25, photos.requestCode);

        SupplementaryInfoActivity page = Robolectric.buildActivity(SupplementaryInfoActivity.class, photos.intent).setup().get();
        page.findViewById(R.id.supplementary_btn).performClick();
        // Submitting before any photo is added only shows the supplementary_empty message.
        assertEquals(page.getString(R.string.supplementary_empty), ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.supplementary_add).performClick();
        Intent dialog = shadowOf(page).getNextStartedActivityForResult().intent;
        CaptureDialogActivity capture = Robolectric.buildActivity(CaptureDialogActivity.class, dialog).setup().get();
        capture.findViewById(R.id.photo_select_takephoto).performClick();
        // The camera button is refused with the permission toast, because this test grants no
        // camera permission.
        assertEquals("请打开拍照权限", ShadowToast.getTextOfLatestToast());
        capture.findViewById(R.id.photo_select_search).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/9");
        // The JPEG bytes are registered under the content URI so that the dialog's content
        // resolver can read the picked photo.
        shadowOf(capture.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(jpeg(Color.GREEN)));
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertTrue(capture.isFinishing());
        // The dialog's result code and intent are copied into the page by hand, as if the dialog
        // had returned to it.
        shadowOf(page).receiveResult(dialog, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // After one photo is added, the image container is expected to hold exactly two children.
        assertEquals(2, ((ViewGroup) page.findViewById(R.id.supplementary_images)).getChildCount());

        page.findViewById(R.id.supplementary_btn).performClick();
        // The upload and save happen off the test thread, so the test polls until the page
        // finishes rather than checking once.
        Program.waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(main).receiveResult(photos.intent, Activity.RESULT_OK, null);
        Program.waitUntil(() -> "去借款".equals(text(main, R.id.main_status_btn)));
        // Once the review has ended, the earlier prompt dialog must no longer be showing.
        assertFalse(prompt.isShowing());
    }
}
