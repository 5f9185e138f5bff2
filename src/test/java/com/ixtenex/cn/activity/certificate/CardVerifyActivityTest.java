/*
 * Walks the ID card verification page. The scanner's network licence is refused, so the page
 * toasts at start, and the next button refuses while no photos are present. Each side is then
 * supplied by delivering a result intent with side 0 or 1 and a JPEG from Program.jpeg. After both
 * sides arrive, the page fills in an 18-character ID number. A copy with its last character
 * changed must fail the check, while the scanned number lets the page finish and stores the
 * displayed name as the user centre's name.
 */
package com.ixtenex.cn.activity.certificate;

import static com.mellelor.cn.support.Program.jpeg;
import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Both sides scanned (the scanner's licence is refused, so its result is delivered as it would return it), OCR, upload, verify. */
@RunWith(RobolectricTestRunner.class)
public class CardVerifyActivityTest {

    @Test
    public void scansBothSidesAndVerifies() throws Exception {
        Program.login("s7-" + System.nanoTime());
        CardVerifyActivity page = Robolectric.buildActivity(CardVerifyActivity.class).setup().get();
        // The licence failure toast comes after creation has started its work, so the test waits
        // for it instead of asserting at once.
        Program.waitUntil(() -> "联网授权失败，无法进行身份识别".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.card_verify_next_btn).performClick();
        assertEquals("请先上传身份证照片", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.card_verify_pos_img).performClick();
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        // The scanner activity is built only to confirm that its hint reports the licence failure;
        // it produces no image here.
        IDCardScanActivity scanner = Robolectric.buildActivity(IDCardScanActivity.class, scan).setup().get();
        Program.waitUntil(() -> scanner.getString(R.string.idcard_license_failed).equals(text(scanner, R.id.idcard_scan_hint)));
        // After side 0 arrives, the page asks for the back, which is side 1 below.
        shadowOf(page).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("side", 0).putExtra("idcardImg", jpeg(Color.RED)));
        Program.waitUntil(() -> "请继续扫描身份证背面".equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.card_verify_nag_img).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("side", 1).putExtra("idcardImg", jpeg(Color.BLUE)));
        // OCR runs once both sides are in; the test waits until the number field holds all 18
        // characters.
        Program.waitUntil(() -> text(page, R.id.card_verify_number).length() == 18);

        TextView number = page.findViewById(R.id.card_verify_number);
        String scanned = number.getText().toString();
        // Changes only the last character: a number ending in 0 gets 1, any other ending gets 0,
        // so the result always differs from the scanned number and must be rejected.
        number.setText(scanned.substring(0, 17) + (scanned.charAt(17) == '0' ? '1' : '0'));
        page.findViewById(R.id.card_verify_next_btn).performClick();
        assertEquals("身份证号校验失败，请仔细核对", ShadowToast.getTextOfLatestToast());
        number.setText(scanned);
        page.findViewById(R.id.card_verify_next_btn).performClick();
        Program.waitUntil(page::isFinishing);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // The user centre call is made blocking so that the stored name can be compared with the
        // name the page showed.
        assertEquals(text(page, R.id.card_verify_name), page.repository.getUserCenter().toBlocking().single()
                .getContent().getName());
    }
}
