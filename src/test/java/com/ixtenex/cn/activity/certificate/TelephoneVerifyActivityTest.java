/*
 * Covers carrier verification and the service-password reset on the phone-verify screen. The first
 * test submits a ten-digit number to get the invalid-phone message, then a valid number with the
 * agreement checked. It idles the main looper until the SMS-code dialog appears and keeps that
 * dialog. While the dialog is open, it runs the reset page to completion with the code read from
 * the loan server. It then requests a code, sends a wrong one that must be refused, and sends the
 * right one so the page finishes with RESULT_OK. The second test checks that an unknown reset task
 * leaves no loading dialog showing.
 */
package com.ixtenex.cn.activity.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.mellelor.cn.support.Program;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Carrier verification (the task is polled until it asks for the SMS code; a wrong code is refused) and the service-password reset. */
@RunWith(RobolectricTestRunner.class)
public class TelephoneVerifyActivityTest {

    @Test
    public void verifiesTheCarrierAndResetsTheServicePassword() throws Exception {
        Program.login("s9-" + System.nanoTime());
        String phone = "13912340009";
        TelephoneVerifyActivity page = Robolectric.buildActivity(TelephoneVerifyActivity.class).setup().get();
        TextView phoneEdit = page.findViewById(R.id.telephone_verify_phone);
        // The first ten of the eleven digits make a number one digit short, which must be rejected
        // with phone_invalid.
        phoneEdit.setText(phone.substring(0, 10));
        page.findViewById(R.id.telephone_verify_btn).performClick();
        assertEquals(page.getString(R.string.phone_invalid), ShadowToast.getTextOfLatestToast());
        phoneEdit.setText(phone);
        ((CheckBox) page.findViewById(R.id.telephone_verify_agree_cb)).setChecked(true);
        page.findViewById(R.id.telephone_verify_btn).performClick();
        // Each poll advances the main looper by 500 ms, so that the page's delayed work runs.
        // Polling stops once the latest dialog is showing and contains the confirm button of the
        // SMS-code dialog.
        Program.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.dialog_records_confirm) != null;
        });
        // The code dialog is kept here because the reset flow that follows starts other dialogs,
        // and getLatestDialog would then return one of those instead.
        Dialog code = ShadowDialog.getLatestDialog();

        // The forgot-password link is expected to start the reset page. That started intent is
        // then used to build FindServicePwdActivity.
        page.findViewById(R.id.telephone_verify_forgot_pwd).performClick();
        Program.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent reset = shadowOf(page).getNextStartedActivity();
        FindServicePwdActivity find = Robolectric.buildActivity(FindServicePwdActivity.class, reset).setup().get();
        ((TextView) find.findViewById(R.id.find_servicepwd_authcode_ed)).setText(Program.loan.lastSmsCode(phone));
        // With an SMS code entered but no new password, submitting must ask for the new password.
        find.findViewById(R.id.find_servicepwd_btn).performClick();
        assertEquals("请输入新服务密码", ShadowToast.getTextOfLatestToast());
        ((TextView) find.findViewById(R.id.find_servicepwd_new_pwd_ed)).setText("246810");
        find.findViewById(R.id.find_servicepwd_btn).performClick();
        Program.waitUntil(find::isFinishing);

        // The timer button asks the server for a new code. Only after the "验证码已发送" toast is the
        // last code for this phone read back.
        code.findViewById(R.id.dialog_records_timerbtn).performClick();
        Program.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sms = Program.loan.lastSmsCode(phone);
        TextView codeEdit = code.findViewById(R.id.dialog_records_autncodeinput_ed);
        // A code is chosen that surely differs from the one sent: "111111" when the sent code is
        // "000000", otherwise "000000".
        codeEdit.setText(sms.equals("000000") ? "111111" : "000000");
        code.findViewById(R.id.dialog_records_confirm).performClick();
        Program.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        codeEdit.setText(sms);
        code.findViewById(R.id.dialog_records_confirm).performClick();
        Program.waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(page.getString(R.string.telephone_verify_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedResetQueryClosesTheLoadingDialog() throws Exception {
        Program.login("s9-" + System.nanoTime());
        FindServicePwdActivity find = Robolectric.buildActivity(FindServicePwdActivity.class,
                new Intent().putExtra("task_id", "T-unknown")).setup().get();
        Program.waitUntil(() -> "未找到重置任务".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is hidden after a delay, so the looper is run on by a second before
        // checking that it is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
