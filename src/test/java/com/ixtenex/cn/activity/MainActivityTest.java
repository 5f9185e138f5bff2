package com.ixtenex.cn.activity;

import static com.mellelor.cn.support.Program.call;
import static com.mellelor.cn.support.Program.dialogWith;
import static com.mellelor.cn.support.Program.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.activity.loan.LoanMoneyActivity;
import com.ixtenex.cn.activity.loan.RepaymentStep1Activity;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.config.AppState;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** S2: the SDK home draws the loan status, notices, default product and location, changes the withdrawal card and dials the hotline. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeFollowsTheCreditApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.55);
        fix.setLongitude(114.06);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        Intent home = Program.login("s2-home");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Program.waitUntil(() -> "5000".equals(text(main, R.id.amount)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.admittance_view_group).getVisibility());
        Program.waitUntil(() -> new Gson().toJson(AppState.locationInfo).contains("\"city\":\"深圳市\""));

        main.findViewById(R.id.main_footer_contact_customer_tv).performClick();
        dialogWith(R.id.call_dialog_pos_btn).findViewById(R.id.call_dialog_pos_btn).performClick();
        assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());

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
        assertEquals(5000.0, loan.getDoubleExtra("total_available", 0), 0);
    }

    @Test
    public void drawsEachLoanStatus() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Program.login("s2-states")
                .putExtra("loan_status_info", status("{creditLine:{status:3}}"))).setup().get();
        assertEquals("审核拒绝", text(main, R.id.loan_status_tv));
        assertEquals(View.GONE, main.findViewById(R.id.main_status_btn).getVisibility());

        main.refreshStatus(status("{creditLine:{status:4,available:3000}}"));
        assertEquals("额度已失效，恢复额度需要重新认证", text(main, R.id.main_status_declaration1));
        assertEquals("恢复额度", text(main, R.id.main_status_btn));

        String card = "bankName:'中国银行',bankCardNo:'6216610000001234'";
        main.refreshStatus(status("{creditLine:{status:9,available:3000},loanApplication:{status:0,loanAmount:500," + card + "}}"));
        assertEquals("500.00元提现中...", text(main, R.id.loan_status_tv));
        assertEquals("到账银行卡 中国银行(1234)", text(main, R.id.main_status_declaration1));

        main.refreshStatus(status("{creditLine:{status:9,available:3000},loanApplication:{status:2,loanAmount:500,failure:{status:3,prompt:'放款失败'}}}"));
        assertEquals("500.00元提现失败", text(main, R.id.loan_status_tv));
        assertEquals("重新借款", text(main, R.id.main_status_btn));

        main.refreshStatus(status("{creditLine:{status:9,available:2500},loanApplication:{status:1}}"));
        assertEquals("2500.00", text(main, R.id.loan_status_tv));

        main.refreshStatus(status("{creditLine:{status:9},loanApplication:{status:1},repayment:{status:0,repayableOnDue:515.5,daysOverdue:2}}"));
        assertEquals("已逾期，应还（元）", text(main, R.id.main_status_title_tv));
        assertEquals("515.50", text(main, R.id.loan_status_tv));
        assertEquals("立即还款", text(main, R.id.main_status_btn));
        main.findViewById(R.id.main_status_btn).performClick();
        assertEquals(RepaymentStep1Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.refreshStatus(status("{repayment:{status:1,repayable:515.5,repaymentCard:{" + card + "}}}"));
        assertEquals("还款处理中", text(main, R.id.loan_status_tv));
        assertEquals("还款银行卡 中国银行(1234)", text(main, R.id.main_status_declaration2));
    }

    @Test
    public void changesTheWithdrawalCardOfAFailedLoan() throws Exception {
        Intent home = Program.login("s2-card");
        Program.credit();
        String first = call("bank-cards", null).getAsJsonObject("content").getAsJsonArray("bindings").get(0)
                .getAsJsonObject().get("bankCardId").getAsString();
        call("loans", "{\"application\":{\"productId\":\"500-7\",\"bankCardId\":\"" + first + "\"}}");
        String applyId = call("loan/status", null).getAsJsonObject("content").getAsJsonObject("loanApplication").get("applyId").getAsString();
        Program.bindCard("6228480000000002", "13900000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home.putExtra("loan_status_info", status("{creditLine:{status:9},"
                + "loanApplication:{applyId:" + applyId + ",status:2,loanAmount:500,bankName:'中国工商银行',bankCardNo:'6222020000000001',"
                + "failure:{status:2,prompt:'收款卡异常'}}}"))).setup().get();
        assertEquals("更换收款卡", text(main, R.id.main_status_btn));

        main.findViewById(R.id.main_status_btn).performClick();
        Dialog cards = dialogWith(R.id.pop_bindingcards_list);
        Program.item(cards.findViewById(R.id.pop_bindingcards_list), 1).findViewById(R.id.item_pop_bindingcards_wrapper).performClick();
        cards.findViewById(R.id.pop_bindingcards_withdraw_tv).performClick();
        Program.waitUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("6228480000000002", call("loan/status", null).getAsJsonObject("content")
                .getAsJsonObject("repayment").getAsJsonObject("repaymentCard").get("bankCardNo").getAsString());

        MainActivity again = Robolectric.buildActivity(MainActivity.class, new Intent(main, MainActivity.class)).setup().get();
        TextView notice = (TextView) ((android.widget.ViewSwitcher) again.findViewById(R.id.autoScrollTextView)).getCurrentView();
        Program.waitUntil(() -> "尾号0002用户成功借款500元".equals(notice.getText().toString()));
    }

    @Test
    public void expiredSessionLeadsBackToAuthorization() throws Exception {
        Intent home = Program.login("s2-expired");
        AppState.tokenKey = "expired";
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        Dialog dialog = dialogWith(R.id.notice_dialog_msg);
        assertEquals("您的登录身份信息已过期，请重新登录", ((TextView) dialog.findViewById(R.id.notice_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.notice_dialog_confirm_btn).performClick();
        assertEquals(AuthorizationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    static LoanStatusInfo status(String json) {
        return new Gson().fromJson(json, LoanStatusInfo.class);
    }
}
