/*
 * Runs the two-step card binding from start to finish. Step 1 collects the card number, a bank
 * picked from a popup list, the reserved phone and agreement consent, then starts step 2 for a
 * result with the card number reduced to digits. Step 2 is built from that same intent and checks
 * the SMS code, which the test reads through Program.loan; it finishes with result code 10086.
 * Handing step 2's result intent back to step 1 makes step 1 finish too, carrying a CardInfo
 * parcel with the number and the phone.
 */
package com.ixtenex.cn.activity.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.mellelor.cn.support.Program;
import com.turui.bank.ocr.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Bank list, card capture, SMS code (a wrong one is refused), bind; both steps close with the card. */
@RunWith(RobolectricTestRunner.class)
public class BindCardStep1ActivityTest {

    @Test
    public void bindsACardWithTheSmsCode() throws Exception {
        // The nanoTime suffix means no two runs share a login name.
        Program.login("bind-" + System.nanoTime());
        BindCardStep1Activity step1 = Robolectric.buildActivity(BindCardStep1Activity.class).setup().get();
        step1.findViewById(R.id.bind_card_number_wrapper).performClick();
        IntentForResult capture = shadowOf(step1).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // The OCR scanner is only checked for being launched and is then cancelled; the number is
        // typed in instead.
        shadowOf(step1).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);

        ((TextView) step1.findViewById(R.id.bind_card_number)).setText("6222 0212 3456 7890");
        step1.findViewById(R.id.bind_card_bank_group).performClick();
        // The bank chooser is a popup window, so its list is reached through the application's
        // latest popup rather than through the activity's views.
        RecyclerView banks = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.cards_list_recyclerview);
        // Waiting for five items and for position 1 to be bound keeps the tap from happening
        // before the list has loaded and been laid out.
        Program.waitUntil(() -> banks.getAdapter().getItemCount() == 5 && banks.findViewHolderForAdapterPosition(1) != null);
        banks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_pop_bindingcards_wrapper).performClick();
        assertEquals("中国农业银行", ((TextView) step1.findViewById(R.id.bind_card_bank)).getText().toString());
        ((TextView) step1.findViewById(R.id.bind_card_phone)).setText("13800001111");
        CheckBox agree = step1.findViewById(R.id.bind_card_note_link_cb);
        // Cleared explicitly so that the refusal path runs whatever state the checkbox starts in.
        agree.setChecked(false);
        step1.findViewById(R.id.bind_card_btn).performClick();
        Program.waitUntil(() -> "请先阅读并同意相关协议".equals(ShadowToast.getTextOfLatestToast()));
        agree.setChecked(true);
        step1.findViewById(R.id.bind_card_btn).performClick();
        // Step 2 may not be started at once, so the test waits until a for-result intent is queued
        // before taking it with get.
        Program.waitUntil(() -> shadowOf(step1).peekNextStartedActivityForResult() != null);
        IntentForResult next = shadowOf(step1).getNextStartedActivityForResult();
        // The spaces typed in the number are dropped: "6222 0212 3456 7890" becomes
        // "6222021234567890".
        assertEquals("6222021234567890", next.intent.getStringExtra("card_number"));

        BindCardStep2Activity step2 = Robolectric.buildActivity(BindCardStep2Activity.class, next.intent).setup().get();
        String code = Program.loan.lastSmsCode("13800001111");
        ((TextView) step2.findViewById(R.id.bindcard_step2_authcode_ed)).setText(code.equals("000000") ? "111111" : "000000");
        step2.findViewById(R.id.bindcard_step2_btn_confirm).performClick();
        Program.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code shows the error toast but leaves step 2 open for another try.
        assertFalse(step2.isFinishing());
        ((TextView) step2.findViewById(R.id.bindcard_step2_authcode_ed)).setText(code);
        step2.findViewById(R.id.bindcard_step2_btn_confirm).performClick();
        Program.waitUntil(step2::isFinishing);
        assertEquals(10086, shadowOf(step2).getResultCode());

        // Step 2's result is not routed back automatically, so it is handed to step 1 with the
        // same request intent and result code.
        shadowOf(step1).receiveResult(next.intent, 10086, shadowOf(step2).getResultIntent());
        assertTrue(step1.isFinishing());
        CardInfo card = shadowOf(step1).getResultIntent().getParcelableExtra("card_info");
        assertEquals("6222021234567890", card.getBankCardNo());
        assertEquals("13800001111", card.getReservedPhone());
    }
}
