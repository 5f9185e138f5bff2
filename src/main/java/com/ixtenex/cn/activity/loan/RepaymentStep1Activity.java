/*
 * Shows the breakdown of a loan's current repayment from a LoanStatusInfo passed in the intent:
 * total, capital, interest, service charge, due date, and overdue interest and days. It also
 * starts the next step. Submit sends the repayment record and its full repayable amount to
 * RepaymentStep2Activity with request code 20, unless that repayment is still being processed.
 * When a result of 10086 comes back for request 4 or 20, this screen also returns 10086 and
 * finishes, passing completion back up the chain.
 */
package com.ixtenex.cn.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.channey.utils.FormatUtils;
import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.ChargesInfo;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.bean.loan.RepaymentInfo;
import com.ixtenex.cn.util.DateUtils;

public class RepaymentStep1Activity extends BaseActivity implements View.OnClickListener {

    TextView totalAmountView;
    TextView totalAmountTitleView;
    TextView overdueIconView;
    TextView capitalView;
    TextView split1;
    TextView interestView;
    TextView split2;
    TextView chargeContentView;
    TextView chargeView;
    TextView split3;
    TextView dateContentView;
    TextView dateView;
    TextView split4;
    TextView overdueInterestContentView;
    TextView overdueInterestView;
    TextView split5;
    TextView overdueDaysContentView;
    TextView overdueDaysView;
    TextView split6;

    private TextView submitButton;

    /**
     * Read from the intent. It must be present, because initView reads its repayment at once.
     */
    private LoanStatusInfo loanStatus;

    @Override
    public void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        loanStatus = bundle.getParcelable("loan_status_info");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repayment_step1;
    }

    @Override
    public void initView() {

        totalAmountView = (TextView) findViewById(R.id.repayment_total_amount);
        totalAmountTitleView = (TextView) findViewById(R.id.repayment_total_amount_title);
        overdueIconView = (TextView) findViewById(R.id.repayment_overdue_icon);

        capitalView = (TextView) findViewById(R.id.repayment_capital_tv);
        split1 = (TextView) findViewById(R.id.split_line1);
        interestView = (TextView) findViewById(R.id.repayment_interest_tv);
        split2 = (TextView) findViewById(R.id.split_line2);
        chargeContentView = (TextView) findViewById(R.id.repayment_charge_content);
        chargeView = (TextView) findViewById(R.id.repayment_charge_tv);
        split3 = (TextView) findViewById(R.id.split_line3);
        dateContentView = (TextView) findViewById(R.id.repayment_date_content);
        dateView = (TextView) findViewById(R.id.repayment_date_tv);
        split4 = (TextView) findViewById(R.id.split_line4);
        overdueInterestContentView = (TextView) findViewById(R.id.repayment_overdue_interest_content);
        overdueInterestView = (TextView) findViewById(R.id.repayment_overdue_interest_tv);
        split5 = (TextView) findViewById(R.id.split_line5);
        overdueDaysContentView = (TextView) findViewById(R.id.repayment_overdue_days_content);
        overdueDaysView = (TextView) findViewById(R.id.repayment_overdue_days_tv);
        split6 = (TextView) findViewById(R.id.split_line6);
        submitButton = (TextView) findViewById(R.id.repayment_submit);
        setTitleLabel("还款");

        RepaymentInfo repaymentInfo = loanStatus.getRepayment();
        // A missing record or an empty plan id both count as having no repayment to show.
        if (repaymentInfo == null || TextUtils.isEmpty(repaymentInfo.getPlanId())) {
            showNoRepayment();
        } else {
            fillRepaymentInfo(repaymentInfo);
        }

    }

    public void showNoRepayment() {

    }

    @Override
    public void initListeners() {
        submitButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.repayment_submit:
                // Read again at click time rather than cached from initView.
                RepaymentInfo repaymentInfo = loanStatus.getRepayment();
                // Without a repayment there is nothing to pay.
                if (repaymentInfo == null) {
                    return;
                }
                // status 1: a repayment is still being processed
                if (1 == repaymentInfo.getStatus()) {
                    showToast("您有一笔还款正在处理中，不能重复还款");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("repayment_info", repaymentInfo);
                // Always the full repayable sum; no partial amount is offered here.
                bundle.putDouble("amount", repaymentInfo.getRepayable());
                bundle.putString("service_type", "REPAYMENT");
                // No installment_stages entry goes into this bundle, because this path is marked
                // as not an installment order.
                bundle.putBoolean("is_installment_order", false);
                openPageForResultWithBundle(RepaymentStep2Activity.class, bundle, 20);
                break;
            default:
                break;
        }
    }

    public void fillRepaymentInfo(RepaymentInfo repaymentInfo) {
        String totalAmount = StringUtils.INSTANCE.formatAmount(repaymentInfo.getRepayable(),2);
        totalAmountView.setText(totalAmount);

        String repaymentDay = DateUtils.format(repaymentInfo.getRepaymentTime(), "yyyy-MM-dd");
        dateView.setText(repaymentDay);

        // Each charge line below reads from this object, so the record must carry charges.
        ChargesInfo chargesInfo = repaymentInfo.getCharges();

        capitalView.setText(StringUtils.INSTANCE.formatAmount(chargesInfo.getNoRepayCapital(),2) + "元");

        double interest = chargesInfo.getNoRepayInterest();
        // Only positive interest changes the screen. Here only the divider is made visible, and
        // the interest view just receives its text.
        if (interest > 0) {
            split1.setVisibility(View.VISIBLE);
            interestView.setText(StringUtils.INSTANCE.formatAmount(interest,2) + "元");
        }

        chargeView.setText(StringUtils.INSTANCE.formatAmount(chargesInfo.getNoRepayServiceCharge(),2) + "元");

        boolean isPrepayment = repaymentInfo.isPrepayment();
        if (isPrepayment) {
            // For a prepayment, the title starts with today's month and day in the pattern MM月dd日
            // instead of the layout's default title.
            String today = FormatUtils.INSTANCE.formatDate(repaymentInfo.getToday(), "MM月dd日");
            totalAmountTitleView.setText(today + "应还金额（元）");
        }

        Integer overdueDays = repaymentInfo.getDaysOverdue();
        // The day count is an Integer, so a null value and a zero both skip the overdue rows.
        if (overdueDays != null && overdueDays > 0) {
            showOverdue(overdueDays, chargesInfo.getNoRepayOverdueInterest());
        }

    }

    public void showOverdue(int daysOverdue, double overdueInterest) {
        overdueIconView.setVisibility(View.VISIBLE);
        // Example: 3 days overdue with 0 interest shows the icon and 3天, but not the interest row.
        // The days row appears whenever this method runs.
        if (overdueInterest > 0) {
            overdueInterestContentView.setVisibility(View.VISIBLE);
            overdueInterestView.setVisibility(View.VISIBLE);
            split5.setVisibility(View.VISIBLE);
            overdueInterestView.setText(StringUtils.INSTANCE.formatAmount(overdueInterest,2) + "元");
        }
        overdueDaysContentView.setVisibility(View.VISIBLE);
        split6.setVisibility(View.VISIBLE);
        overdueDaysView.setVisibility(View.VISIBLE);
        overdueDaysView.setText(daysOverdue + "天");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // Completion from the later screen is passed on with the same code, so the caller
                // sees 10086 whichever path finished.
                if (resultCode == 10086) {
                    setResult(10086);
                    finish();
                }
                break;
            case 20:
                if (resultCode == 10086) {
                    setResult(10086);
                    finish();
                }
                break;
            default:
                break;
        }
    }

}
