/*
 * Robolectric tests that drive the SDK home screen through its loan states. Each test logs in with
 * Program.login, moves the account forward with Program helpers or raw call(path, body) requests,
 * then builds a new MainActivity from the same intent or uses refreshed, and polls with
 * Program.waitUntil until the status button, amount and declaration show the expected state.
 * Clicks are checked through the next started activity or the dialog they open, and results come
 * back through receiveResult.
 */
package com.ixtenex.cn.activity;

import static com.mellelor.cn.support.Program.call;
import static com.mellelor.cn.support.Program.dialogWith;
import static com.mellelor.cn.support.Program.refreshed;
import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.google.gson.Gson;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.activity.certificate.CertificateMainPageActivity;
import com.ixtenex.cn.activity.certificate.ContactInfoCertificateActivity;
import com.ixtenex.cn.activity.loan.LoanMoneyActivity;
import com.ixtenex.cn.activity.loan.RepaymentStep1Activity;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.activity.user.UserCenterActivity;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The SDK home draws each loan status the server reaches, notices, default product and location, changes the withdrawal card and dials the hotline. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Walks a new account from the admission view to a credit line: a simulated GPS fix must end
     * up as a city in AppState.locationInfo, the hotline dialog dials, and after certification the
     * review button turns into "go borrow" with 5000.00 available.
     */
    @Test
    public void homeFollowsTheCreditApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.55);
        fix.setLongitude(114.06);
        // The coordinates lie in Shenzhen (深圳市), the city later expected in the serialized
        // location.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Intent home = Program.login("s2-home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Program.waitUntil(() -> "5000".equals(text(main, R.id.amount)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.admittance_view_group).getVisibility());
        Program.waitUntil(() -> new Gson().toJson(AppState.locationInfo).contains("\"city\":\"深圳市\""));

        main.findViewById(R.id.main_footer_contact_customer_tv).performClick();
        // The confirm button of the hotline dialog must start an intent whose data is the
        // hotline's tel: URI.
        dialogWith(R.id.call_dialog_pos_btn).findViewById(R.id.call_dialog_pos_btn).performClick();
        assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());

        // Certification, the Zhima step and the status call move the account into review; a newly
        // built home must then show the "refresh review progress" button and a line ending in
        // "submitted".
        Program.certify();
        Program.zhima();
        call("certification/status", "sessionToken=s&bqsTokenKey=b");
        MainActivity reviewing = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Program.waitUntil(() -> "刷新审核进度".equals(text(reviewing, R.id.main_status_btn)));
        assertTrue(text(reviewing, R.id.main_status_declaration1).endsWith(" 提交"));
        reviewing.findViewById(R.id.main_status_btn).performClick();
        Program.waitUntil(() -> "去借款".equals(text(reviewing, R.id.main_status_btn)));
        assertEquals("5000.00", text(reviewing, R.id.loan_status_tv));
        reviewing.findViewById(R.id.main_status_btn).performClick();
        Intent loan = shadowOf(reviewing).getNextStartedActivity();
        assertEquals(LoanMoneyActivity.class.getName(), loan.getComponent().getClassName());
        // The available total reaches LoanMoneyActivity as a double extra; the zero delta demands
        // exactly 5000.0.
        assertEquals(5000.0, loan.getDoubleExtra("total_available", 0), 0);
    }

    /**
     * After the first fix, the home must have removed every location listener it registered.
     */
    @Test
    public void gpsStopsAtItsFirstFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        Robolectric.buildActivity(MainActivity.class, Program.login("s2-gps")).setup();
        assertFalse(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        shadowOf(locations).simulateLocation(fix);
        // Idling the main looper runs the work the fix posted, so the listener removal has
        // happened before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }

    /**
     * One account goes through refusal, a contact patch, approval, then a profile change that
     * voids the line and a re-certification that restores it.
     */
    @Test
    public void reviewRejectsAsksForAPatchThenApprovesAndAChangedProfileExpiresTheLine() throws Exception {
        Intent home = Program.login("s2-review");
        Program.certify();
        Program.zhima();
        // An UNEMPLOYED job makes the review refuse ("审核拒绝"), and a refused home shows no status
        // button.
        call("profile/job", "employmentStatus=UNEMPLOYED");
        call("certification/status", "sessionToken=s&bqsTokenKey=b");
        MainActivity main = refreshed(home, "刷新审核进度");
        Program.waitUntil(() -> "审核拒绝".equals(text(main, R.id.loan_status_tv)));
        assertEquals(View.GONE, main.findViewById(R.id.main_status_btn).getVisibility());

        call("profile/job", "employmentStatus=WORKER");
        // A single relative whose number the next review rejects, so the home asks for a patch
        // through a toast and a notice dialog.
        call("profile/relatives", "{\"relatives\":[{\"name\":\"李四\",\"telephone\":\"13900000000\"}]}");
        call("certification/status", "sessionToken=s&bqsTokenKey=b");
        MainActivity patching = refreshed(home, "刷新审核进度");
        Dialog prompt = dialogWith(R.id.notice_dialog_title);
        assertEquals("紧急联系人的手机号不能重复或为本人号码，请修改联系人", ShadowToast.getTextOfLatestToast());
        prompt.findViewById(R.id.notice_dialog_confirm_btn).performClick();
        // Confirming the notice must start the contact screen for a result, with the supplement
        // extra set to true.
        ShadowActivity.IntentForResult contacts = shadowOf(patching).getNextStartedActivityForResult();
        assertEquals(ContactInfoCertificateActivity.class.getName(), contacts.intent.getComponent().getClassName());
        assertTrue(contacts.intent.getBooleanExtra("supplement", false));
        call("profile/relatives", "{\"relatives\":[{\"name\":\"李四\",\"telephone\":\"13900000001\"}]}");
        // The relative gets a new number first, then RESULT_OK is fed back; this must re-run the
        // review, reach "go borrow" and close the prompt.
        shadowOf(patching).receiveResult(contacts.intent, Activity.RESULT_OK, null);
        Program.waitUntil(() -> "去借款".equals(text(patching, R.id.main_status_btn)));
        assertFalse(prompt.isShowing());

        // Changing the marital status after approval expires the line: the home offers "restore
        // line", says re-certification is needed, and still shows 5000.00.
        call("profile/base", "maritalStatus=2");
        MainActivity expired = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Program.waitUntil(() -> "恢复额度".equals(text(expired, R.id.main_status_btn)));
        assertEquals("额度已失效，恢复额度需要重新认证", text(expired, R.id.main_status_declaration1));
        assertEquals("5000.00", text(expired, R.id.loan_status_tv));
        expired.findViewById(R.id.main_status_btn).performClick();
        ShadowActivity.IntentForResult centreIntent = shadowOf(expired).getNextStartedActivityForResult();
        CertificateMainPageActivity centre = Robolectric.buildActivity(CertificateMainPageActivity.class, centreIntent.intent).setup().get();
        View apply = centre.findViewById(R.id.withdraw_btn);
        // the button is clickable from the start; the list fills once the completion status has loaded
        Program.waitUntil(() -> !Program.texts(centre.findViewById(R.id.necessary_list)).isEmpty() && apply.isClickable());
        apply.performClick();
        Program.waitUntil(centre::isFinishing);
        // The certification centre's own result code is passed back unchanged, as the activity
        // stack would deliver it.
        shadowOf(expired).receiveResult(centreIntent.intent, shadowOf(centre).getResultCode(), null);
        Program.waitUntil(() -> "刷新审核进度".equals(text(expired, R.id.main_status_btn)));
        expired.findViewById(R.id.main_status_btn).performClick();
        Program.waitUntil(() -> "去借款".equals(text(expired, R.id.main_status_btn)));
        TextView amount = expired.findViewById(R.id.loan_status_tv);
        assertEquals(0, amount.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // A restored line is drawn as an ordinary amount: no strike-through flag and the regular
        // gray text colour.
        assertEquals(expired.getResources().getColor(R.color.commonTextColorGrayColor_3), amount.getCurrentTextColor());
    }

    /**
     * Three borrows to different cards each end in a different payout failure; the last is fixed
     * by picking a bound card, after which the loan pays out, becomes repayable and shows in the
     * home's scrolling notice.
     */
    @Test
    public void payoutFailuresDrawTheirPromptAndActionAndAChangedCardIsPaidOut() throws Exception {
        Intent home = Program.login("s2-payout");
        Program.credit();
        borrow("6222020000000007", "13900000007");
        MainActivity frozen = refreshed(home, "刷新放款进度");
        // A frozen receiving account shows the failed 500.00 withdrawal and no action button.
        Program.waitUntil(() -> "500.00元提现失败".equals(text(frozen, R.id.loan_status_tv)));
        assertEquals("收款账户已冻结，放款失败", text(frozen, R.id.main_status_declaration1));
        assertEquals(View.GONE, frozen.findViewById(R.id.main_status_btn).getVisibility());

        borrow("6222020000000009", "13900000009");
        MainActivity busy = refreshed(home, "重新借款");
        assertEquals("放款通道繁忙，请重新借款", text(busy, R.id.main_status_declaration1));
        busy.findViewById(R.id.main_status_btn).performClick();
        assertEquals(LoanMoneyActivity.class.getName(), shadowOf(busy).getNextStartedActivity().getComponent().getClassName());

        borrow("6222020000000008", "13900000008");
        MainActivity main = refreshed(home, "更换收款卡");
        assertEquals("收款银行卡异常，请更换收款卡", text(main, R.id.main_status_declaration1));
        main.findViewById(R.id.main_status_btn).performClick();
        Dialog cards = dialogWith(R.id.pop_bindingcards_list);
        // Withdrawing with no card selected only raises the "please choose a bank card" toast.
        cards.findViewById(R.id.pop_bindingcards_withdraw_tv).performClick();
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        cards.cancel();
        main.findViewById(R.id.main_status_btn).performClick();
        // Waiting on the same Dialog object means the status button shows that instance again
        // rather than a new one.
        Program.waitUntil(cards::isShowing);
        Program.item(cards.findViewById(R.id.pop_bindingcards_list), 0).findViewById(R.id.item_pop_bindingcards_wrapper).performClick();
        cards.findViewById(R.id.pop_bindingcards_withdraw_tv).performClick();
        Program.waitUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        Program.waitUntil(() -> "到账银行卡 中国工商银行(0001)".equals(text(main, R.id.main_status_declaration1)));
        main.findViewById(R.id.main_status_btn).performClick();
        Program.waitUntil(() -> "提前还款".equals(text(main, R.id.main_status_btn)));
        assertEquals("506.16", text(main, R.id.loan_status_tv));
        main.findViewById(R.id.main_status_btn).performClick();
        ShadowActivity.IntentForResult repay = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RepaymentStep1Activity.class.getName(), repay.intent.getComponent().getClassName());
        // Result code 10086 from the repayment screen updates the status text at once, since no
        // wait comes before the assertion.
        shadowOf(main).receiveResult(repay.intent, 10086, null);
        assertEquals("还款处理中", text(main, R.id.loan_status_tv));

        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        TextView notice = (TextView) ((ViewSwitcher) again.findViewById(R.id.autoScrollTextView)).getCurrentView();
        // A new home instance shows the loan in the scrolling notice; the ViewSwitcher's current
        // child carries the text.
        Program.waitUntil(() -> "尾号0001用户成功借款500元".equals(notice.getText().toString()));
    }

    /**
     * A session token the server no longer accepts leads to the expiry notice; the title button
     * still opens the user centre, and confirming the notice restarts authorization and finishes
     * the home.
     */
    @Test
    public void expiredSessionLeadsBackToAuthorization() throws Exception {
        Intent home = Program.login("s2-expired");
        // Overwriting the stored token after login makes the home's first request end in the
        // expiry notice.
        AppState.tokenKey = "expired";
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Dialog dialog = dialogWith(R.id.notice_dialog_msg);
        assertEquals("您的登录身份信息已过期，请重新登录", ((TextView) dialog.findViewById(R.id.notice_dialog_msg)).getText().toString());
        main.findViewById(R.id.title_right).performClick();
        assertEquals(UserCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.notice_dialog_confirm_btn).performClick();
        assertEquals(AuthorizationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** Binds the card and borrows 500 yuan for 7 days to it over HTTP. */
    private static void borrow(String cardNumber, String phone) throws Exception {
        // bindCard runs while the body is built, and the id it returns becomes the application's
        // bankCardId.
        call("loans", "{\"application\":{\"productId\":\"500-7\",\"bankCardId\":\"" + Program.bindCard(cardNumber, phone) + "\"}}");
    }
}
