/*
 * Tests borrowing, borrow records, loan detail and both repayment paths against the loan server
 * through Program helpers. Products are named "amount-days", for example "500-7". Every test first
 * calls session, which clears the static checked list and logs in with a host check that records
 * each product id and lets the loan go on. The main looper is driven by clock, seek and settle,
 * and dialogs are read through dialogTexts and notice. The borrow helper creates loans over HTTP
 * for tests that need existing loans. Screens are chained by hand, by building each next activity
 * from the intent the previous one started and passing results back with receiveResult.
 */
package com.ixtenex.cn.activity.loan;

import static com.mellelor.cn.support.Program.call;
import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixtenex.cn.R;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.bean.loan.RepaymentInfo;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.widget.recyclerview.LRecyclerView;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Borrow, borrow records and loan detail, repayment; with the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class LoanActivitiesTest {

    /** The card Program.credit binds. */
    private static final String CARD = "6222020000000001";
    /**
     * Holds the product ids that reached the host's check. It is static and shared by all tests,
     * so it is correct only after session has cleared it.
     */
    private static final List<String> checked = new ArrayList<>();

    @Test
    public void borrowsTheChosenProductAfterTheHostsCheck() throws Exception {
        session("borrow");
        double available = Program.credit();
        LoanMoneyActivity money = Robolectric.buildActivity(LoanMoneyActivity.class,
                new Intent().putExtra("total_available", available)).setup().get();
        // The maximum amount comes from the server, so the test waits for "5000" before reading
        // anything else.
        Program.waitUntil(() -> "5000".equals(text(money, R.id.max_amount)));
        clock(300);
        // The default choice shows 506.16, the same amount due on a 500-7 loan in the last test.
        assertEquals("506.16", text(money, R.id.apply_should_pay));
        seek(money, 4);
        RecyclerView periods = money.findViewById(R.id.apply_money_period_list);
        periods.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_date_list_date).performClick();
        // Amount group 4 with the fourth period gives "5000-30", with 5099.5 due. The fee dialog
        // lists 5000, 49, 50 and 5099 in whole yuan, and 5000 + 49 + 50 = 5099.
        assertEquals("5099.5", text(money, R.id.apply_should_pay));
        money.findViewById(R.id.apply_question).performClick();
        assertTrue(dialogTexts().containsAll(List.of("5000元", "49元", "50元", "5099元")));
        money.findViewById(R.id.loan_btn).performClick();
        // The host's check saw exactly one product, built from the chosen amount and period.
        assertEquals(List.of("5000-30"), checked);
        assertTrue(money.isFinishing());

        Intent confirmIntent = shadowOf(money).getNextStartedActivity();
        // Coordinates are set before the confirm page starts. The wait then checks that an address
        // for them has been filled into AppState.locationInfo.
        AppState.locationInfo.setLatitude("31.2304");
        AppState.locationInfo.setLongitude("121.4737");
        LoanConfirmActivity confirm = Robolectric.buildActivity(LoanConfirmActivity.class, confirmIntent).setup().get();
        // The card is shown as the bank name plus the last four digits of CARD, which are "0001".
        Program.waitUntil(() -> "中国工商银行(0001)".equals(text(confirm, R.id.loan_confirm_card))
                && new Gson().toJson(AppState.locationInfo).contains("上海市黄浦区南京东路"));
        assertEquals(List.of("30天", "5099.50元"), List.of(text(confirm, R.id.loan_confirm_period), text(confirm, R.id.loan_confirm_repay)));
        confirm.findViewById(R.id.loan_confirm_btn).performClick();
        assertEquals("请选择借款用途", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.loan_confirm_purpose).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the purpose dialog without choosing anything else leaves "装修" selected.
        assertEquals("装修", text(confirm, R.id.loan_confirm_purpose));
        confirm.findViewById(R.id.loan_confirm_btn).performClick();
        Program.waitUntil(() -> "借款5000元申请已提交，将打入中国工商银行(0001)".equals(notice()));
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_dialog_confirm_btn).performClick();
        Program.waitUntil(confirm::isFinishing);
        // The server's loan status must now hold the 5000 principal.
        assertEquals(5000, call("loan/status", null).getAsJsonObject("content")
                .getAsJsonObject("loanApplication").get("loanAmount").getAsInt());
    }

    @Test
    public void refusesAnAmountAboveTheCreditLine() throws Exception {
        // Only 1000 is available, and the amount at group 2 is above that. The test expects the
        // credit-shortage toast, and the host's check is never reached.
        session("bounds");
        LoanMoneyActivity money = Robolectric.buildActivity(LoanMoneyActivity.class,
                new Intent().putExtra("total_available", 1000.0)).setup().get();
        Program.waitUntil(() -> "5000".equals(text(money, R.id.max_amount)));
        clock(300);
        seek(money, 2);
        money.findViewById(R.id.loan_btn).performClick();
        assertEquals("可借额度不足", ShadowToast.getTextOfLatestToast());
        assertTrue(checked.isEmpty());
    }

    @Test
    public void buttonsWithNothingLoadedToActOnDoNothing() throws Exception {
        session("nothing");
        RepaymentStep1Activity step1 = Robolectric.buildActivity(RepaymentStep1Activity.class,
                new Intent().putExtra("loan_status_info", new Gson().fromJson("{}", LoanStatusInfo.class))).setup().get();
        // An empty LoanStatusInfo gives the submit button nothing to repay, so no activity may
        // start.
        step1.findViewById(R.id.repayment_submit).performClick();
        assertNull(shadowOf(step1).getNextStartedActivity());

        // An expired token makes the money page show a notice dialog instead of data. Both buttons
        // must then do nothing, and no check is made.
        AppState.tokenKey = "expired";
        LoanMoneyActivity money = Robolectric.buildActivity(LoanMoneyActivity.class,
                new Intent().putExtra("total_available", 1000.0)).setup().get();
        Program.dialogWith(R.id.notice_dialog_msg);
        money.findViewById(R.id.apply_question).performClick();
        money.findViewById(R.id.loan_btn).performClick();
        assertTrue(checked.isEmpty());
    }

    @Test
    public void pagesRefreshesAndOpensALoansDetail() throws Exception {
        session("records");
        Program.credit();
        // 21 loans are created and each repaid in full. The first is "1000-14" and the others are
        // "500-7".
        for (int i = 0; i < 21; i++) {
            JsonObject repayment = borrow(i == 0 ? "1000-14" : "500-7");
            call("repayment/confirm", "{\"loanNo\":\"" + repayment.get("applyId").getAsString()
                    + "\",\"repayAmount\":" + repayment.get("repayable") + "}");
        }
        BorrowRecordsActivity records = Robolectric.buildActivity(BorrowRecordsActivity.class).setup().get();
        LRecyclerView list = records.findViewById(R.id.activity_borrow_record_list);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // The adapter count for 21 loans is expected to be 22, and rows are read from position 1.
        Program.waitUntil(() -> list.getAdapter().getItemCount() == 22 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("已结清", status(list, 1));
        // A load error reported while records are already shown must leave the list visible.
        records.onLoadError("网络出现波动，请重试-_-!");
        assertEquals(View.VISIBLE, list.getVisibility());
        list.scrollToPosition(21);
        Program.waitUntil(() -> layout.findLastVisibleItemPosition() >= 20);
        // Scrolling the last rows into view and going idle should load the next page. That raises
        // the count to 23, and the oldest loan, the 1000 one, appears at position 21.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Program.waitUntil(() -> list.getAdapter().getItemCount() == 23);
        list.scrollToPosition(21);
        Program.waitUntil(() -> list.findViewHolderForAdapterPosition(21) != null);
        assertEquals("1000", Program.texts(list.findViewHolderForAdapterPosition(21).itemView).get(0));

        String applyId = borrow("2000-21").get("applyId").getAsString();
        list.scrollToPosition(0);
        Program.waitUntil(() -> !list.canScrollVertically(-1));
        // A 500-pixel pull down from the top of the list triggers a refresh. The count must come
        // back to 22, with the new unpaid "2000-21" loan at position 1.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 600, 0));
        Program.waitUntil(() -> list.getAdapter().getItemCount() == 22 && list.findViewHolderForAdapterPosition(1) != null
                && "未结清".equals(status(list, 1)));
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_borrow_wrapper).performClick();

        LoanDetailActivity detail = Robolectric.buildActivity(LoanDetailActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
        Program.waitUntil(() -> detail.findViewById(R.id.borrow_detail_show_charge_btn).getVisibility() == View.VISIBLE);
        // A "2000-21" loan has 2033.86 due. The fee dialog lists 13 and 20, and 2000 + 13 + 20 =
        // 2033.
        assertEquals(List.of(applyId, "2000", "2033.86元"), List.of(text(detail, R.id.borrow_detail_agreement_number),
                text(detail, R.id.borrow_detail_amount), text(detail, R.id.borrow_detail_should_pay)));
        detail.findViewById(R.id.borrow_detail_show_charge_btn).performClick();
        assertTrue(dialogTexts().containsAll(List.of("13元", "20元", "2033元")));
        detail.findViewById(R.id.borrow_detail_link).performClick();
        RecyclerView agreements = Program.dialogWith(R.id.pop_agreements_list).findViewById(R.id.pop_agreements_list);
        Program.waitUntil(() -> agreements.findViewHolderForAdapterPosition(1) != null);
        assertTrue(dialogTexts().containsAll(List.of("借款协议", "代扣授权书")));
        agreements.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_agreement_content).performClick();
        // The first agreement's HTML is passed Base64-encoded in "base64_content". It must name
        // the loan's applyId, principal and term.
        String html = new String(Base64.getDecoder().decode(shadowOf(detail).getNextStartedActivity().getStringExtra("base64_content")), "UTF-8");
        assertTrue(html, html.contains("协议编号：" + applyId) && html.contains("借款本金：2000元，期限：21天"));
    }

    @Test
    public void repaysQuicklyWithTheChosenCardsSmsCode() throws Exception {
        session("repay");
        Program.credit();
        Program.bindCard("6217000012345678", "13800007777");
        borrow("1000-14");
        RepaymentStep1Activity step1 = Robolectric.buildActivity(RepaymentStep1Activity.class, new Intent().putExtra("loan_status_info",
                new Gson().fromJson(call("loan/status", null).get("content"), LoanStatusInfo.class))).setup().get();
        // The 1014.62 total is 1000.00 principal + 4.62 interest + 10.00 charge.
        assertEquals(List.of("1014.62", "1000.00元", "4.62元", "10.00元"), List.of(text(step1, R.id.repayment_total_amount),
                text(step1, R.id.repayment_capital_tv), text(step1, R.id.repayment_interest_tv), text(step1, R.id.repayment_charge_tv)));
        step1.findViewById(R.id.repayment_submit).performClick();
        IntentForResult toStep2 = shadowOf(step1).getNextStartedActivityForResult();

        RepaymentStep2Activity step2 = Robolectric.buildActivity(RepaymentStep2Activity.class, toStep2.intent).setup().get();
        RecyclerView modes = step2.findViewById(R.id.activity_repay2_modes_recyclerview);
        Program.waitUntil(() -> modes.findViewHolderForAdapterPosition(1) != null);
        assertEquals("1014.62", text(step2, R.id.activity_repay2_amount_tv));
        modes.findViewHolderForAdapterPosition(0).itemView.performClick();
        IntentForResult toQuick = shadowOf(step2).getNextStartedActivityForResult();

        QuickRepaymentActivity quick = Robolectric.buildActivity(QuickRepaymentActivity.class, toQuick.intent).setup().get();
        assertEquals(List.of("1014.62", "中国工商银行(0001)"), List.of(text(quick, R.id.activity_quick_pay_header_amount),
                text(quick, R.id.activity_quick_pay_main_bank_info)));
        quick.findViewById(R.id.activity_quick_pay_main_captcha_btn).performClick();
        settle();
        // The first code goes to 13900000000, the phone behind the card shown as "中国工商银行(0001)".
        String firstCode = Program.loan.lastSmsCode("13900000000");
        quick.findViewById(R.id.activity_quick_pay_main_bank_info).performClick();
        Program.item(Program.dialogWith(R.id.pop_bindingcards_list).findViewById(R.id.pop_bindingcards_list), 1)
                .findViewById(R.id.item_pop_bindingcards_wrapper).performClick();
        assertEquals("中国建设银行(5678)", text(quick, R.id.activity_quick_pay_main_bank_info));
        ((TextView) quick.findViewById(R.id.activity_quick_pay_main_captcha_ed)).setText(firstCode);
        // After switching to the second card, the first card's code is not accepted, and a new
        // code must be requested.
        quick.findViewById(R.id.activity_quick_pay_submit_btn).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // Running the clock on by 60 s lets the code button's countdown end, so the button can
        // request again.
        clock(60_000);
        quick.findViewById(R.id.activity_quick_pay_main_captcha_btn).performClick();
        settle();
        String code = Program.loan.lastSmsCode("13800007777");
        ((TextView) quick.findViewById(R.id.activity_quick_pay_main_captcha_ed)).setText(code.equals("000000") ? "111111" : "000000");
        quick.findViewById(R.id.activity_quick_pay_submit_btn).performClick();
        Program.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) quick.findViewById(R.id.activity_quick_pay_main_captcha_ed)).setText(code);
        quick.findViewById(R.id.activity_quick_pay_submit_btn).performClick();
        Program.waitUntil(() -> "还款申请已提交，请稍后查看还款结果".equals(notice()));
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_dialog_confirm_btn).performClick();
        // A successful repayment finishes the screen with result code 10086. That code is then
        // passed up through step2 and step1, and each of them finishes.
        assertEquals(10086, shadowOf(quick).getResultCode());

        shadowOf(step2).receiveResult(toQuick.intent, 10086, null);
        assertTrue(step2.isFinishing());
        shadowOf(step1).receiveResult(toStep2.intent, shadowOf(step2).getResultCode(), null);
        assertTrue(step1.isFinishing());
        assertTrue(!call("loan/status", null).getAsJsonObject("content").has("repayment"));
    }

    @Test
    public void refusesToRepayMoreThanIsDueThenRepaysFromTheRepaymentCard() throws Exception {
        session("confirm");
        Program.credit();
        RepaymentInfo repayment = new Gson().fromJson(borrow("500-7"), RepaymentInfo.class);
        RepaymentStep2Activity step2 = Robolectric.buildActivity(RepaymentStep2Activity.class, new Intent()
                .putExtra("repayment_info", repayment).putExtra("amount", repayment.getRepayable())).setup().get();
        RecyclerView modes = step2.findViewById(R.id.activity_repay2_modes_recyclerview);
        Program.waitUntil(() -> modes.findViewHolderForAdapterPosition(1) != null);
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        IntentForResult toConfirm = shadowOf(step2).getNextStartedActivityForResult();

        // A copy of the started intent with an amount of 600 exceeds the 506.16 due and must be
        // refused. The original intent is then used for the real confirm page.
        RepayConfirmActivity tooMuch = Robolectric.buildActivity(RepayConfirmActivity.class,
                new Intent(toConfirm.intent).putExtra("amount", 600.0)).setup().get();
        tooMuch.findViewById(R.id.dialog_repay_pos_btn).performClick();
        Program.waitUntil(() -> "还款金额应大于0且不超过应还金额506.16元".equals(ShadowToast.getTextOfLatestToast()));
        RepayConfirmActivity confirm = Robolectric.buildActivity(RepayConfirmActivity.class, toConfirm.intent).setup().get();
        assertEquals(List.of("506.16", "中国工商银行(0001)"), List.of(text(confirm, R.id.dialog_repay_amount), text(confirm, R.id.dialog_repay_bank)));
        confirm.findViewById(R.id.dialog_repay_pos_btn).performClick();
        Program.waitUntil(confirm::isFinishing);
        // The confirm page's result is handed to step2. Step2 then shows the submitted notice and
        // sets 10086.
        shadowOf(step2).receiveResult(toConfirm.intent, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        Program.waitUntil(() -> "还款申请已提交，请稍后查看还款结果".equals(notice()));
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_dialog_confirm_btn).performClick();
        assertEquals(10086, shadowOf(step2).getResultCode());
        assertTrue(!call("loan/status", null).getAsJsonObject("content").has("repayment"));
    }

    private static String status(RecyclerView list, int position) {
        // Reads the status text of the row at the given adapter position. It assumes that row's
        // view holder is bound.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_borrow_status)).getText().toString();
    }

    private static void seek(LoanMoneyActivity money, int amountGroup) {
        ((SeekBar) ((ViewGroup) money.findViewById(R.id.activity_loan_money_seekbar)).getChildAt(1)).setProgress(amountGroup);
        clock(300);
    }

    private static List<String> dialogTexts() {
        // Collects every text in the latest dialog's window.
        return Program.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String notice() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null ? null : dialog.findViewById(R.id.notice_dialog_msg);
        // Returns null when no dialog exists, the dialog has no notice message, or it is not
        // showing. A null dialog gives a null msg, which returns before isShowing is called.
        return msg == null || !dialog.isShowing() ? null : msg.getText().toString();
    }

    /** Runs the clock on until no dialog shows: a screen hides its loading dialog a second after the answer. */
    private static void settle() {
        // Each poll advances the clock by a full second before checking that no shown dialog is
        // still visible.
        Program.waitUntil(() -> {
            clock(1000);
            return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
        });
    }

    private static void clock(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the SDK as the host does for a merchant user of its own; the host's check lets every loan go on. */
    private static void session(String name) throws Exception {
        // Clearing first makes checked reflect only this test's loans.
        checked.clear();
        // The host check records the product id and at once reports the loan as available.
        Program.login(name + System.nanoTime(), (productId, listener) -> {
            checked.add(productId);
            listener.loanAvailable();
        });
    }

    /** Borrows the product over HTTP; the second status query completes the lending. Returns the repayment due. */
    private static JsonObject borrow(String product) throws Exception {
        // The loan is applied for on the fixed CARD, so every loan created here uses that card.
        call("loans", "{\"application\":{\"productId\":\"" + product + "\",\"bankCardId\":\"" + CARD + "\"}}");
        // The first status query's answer is not used.
        call("loan/status", null);
        return call("loan/status", null).getAsJsonObject("content").getAsJsonObject("repayment");
    }
}
