/*
 * Shows the details of one loan record handed over by start() and styles the screen by the
 * record's status. readIntentData builds a LoanDetailPresenter and reads the record, and loadData
 * requests the detail. onDetailLoaded binds the detail and only then requests the product's
 * charges, which onChargeInfoLoaded stores for the charge button. A tap on the agreement link
 * requests agreements, and showAgreements opens the chosen one in WebViewActivity. The presenter
 * is detached in onDestroy.
 */
package com.ixtenex.cn.activity.loan;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.channey.utils.FormatUtils;
import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.AgreementInfo;
import com.ixtenex.cn.bean.loan.LoanDetailContentInfo;
import com.ixtenex.cn.bean.loan.LoanRecordInfo;
import com.ixtenex.cn.bean.loan.NormalLoanDetailInfo;
import com.ixtenex.cn.bean.loan.ProductChargeInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.presenter.loan.LoanDetailPresenter;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Serves as its own click listener for the agreement link and the charge button, and onClick tells
 * the two apart by view id.
 */
public class LoanDetailActivity extends BaseActivity implements View.OnClickListener {

    /* 已还款-逾期天数布局 */
    private LinearLayout repaidOverDaysWrapper;

    /* 标题栏布局 */
    private View titleView;

    /* 借钱数目 */
    private TextView amountText;

    /* 贷款状态 */
    private TextView statusIcon;

    /* 借款合同编号 */
    private TextView agreementNumberText;

    /* 借款周期 */
    private TextView periodText;

    /* 当前应付 */
    private TextView shouldPayText;

    /* 逾期／借款天数 */
    private TextView overDaysText;

    /* 逾期／借款费用 */
    private TextView overChargeText;

    /* 已还款金额 */
    private TextView repayAmountText;

    /* 已还 本金 */
    private TextView capitalText;

    /* 已还 利息 */
    private TextView interestText;

    /* 已还款 逾期利息 */
    private TextView repayOverInterestText;

    /* 已还款-逾期天数 */
    private TextView repaidOverDaysText;

    /* 还款日期 */
    private TextView repayDateText;

    /* 服务费 */
    private TextView serviceChargeText;

    /* 已还款、逾期天数、逾期费用的布局 */
    private LinearLayout repayWrapper, overDaysWrapper,
            overChargeWrapper;

    /* 头部标题布局 */
    private RelativeLayout headView;

    /* 已还款-逾期利息布局 */
    private LinearLayout repayOverInterestWrapper;

    /* 服务费的布局 */
    private LinearLayout serviceChargeGroup;

    /* 查看收费详情 */
    private TextView showChargeButton;

    /* 借款合同链接 */
    private TextView agreementLink;

    /**
     * Created and attached in readIntentData, used for the detail, charge and agreement requests,
     * and detached in onDestroy.
     */
    private LoanDetailPresenter presenter;

    /* 借款记录 */
    private LoanRecordInfo loanRecord;

    /* 借款详情 */
    private NormalLoanDetailInfo detailInfo;

    /* 产品收费信息 */
    private ProductChargeInfo chargeInfo;

    @Override
    public void readIntentData() {
        presenter = new LoanDetailPresenter();
        presenter.attachContext(this);
        // The key must match the one start() writes. loadData and the binders dereference
        // loanRecord, so this extra has to be present when the screen opens.
        loanRecord = (LoanRecordInfo) getIntent().getSerializableExtra("loan_record");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_borrow_detail;
    }

    @Override
    public void loadData() {
        // Sends only the record id. readIntentData must have run first because it sets both
        // presenter and loanRecord.
        presenter.loadLoanDetail(loanRecord.getId());
    }

    @Override
    public void initView() {
        // findViews looks up every view. initListeners dereferences
        // agreementLink and showChargeButton, so this lookup must have run first.
        findViews();
    }

    @Override
    public void initListeners() {
        // Both listeners route to onClick, so adding another clickable view means adding a branch
        // there.
        agreementLink.setOnClickListener(this);
        showChargeButton.setOnClickListener(this);
    }

    /**
     * Each lookup is cast to the widget type its field declares. A view of another type throws
     * ClassCastException here, and an id absent from the layout leaves its field null.
     */
    public void findViews() {
        amountText = (TextView) findViewById(R.id.borrow_detail_amount);
        statusIcon = (TextView) findViewById(R.id.borrow_detail_status_icon);
        agreementNumberText = (TextView) findViewById(R.id.borrow_detail_agreement_number);
        periodText = (TextView) findViewById(R.id.borrow_detail_period);
        shouldPayText = (TextView) findViewById(R.id.borrow_detail_should_pay);
        overDaysText = (TextView) findViewById(R.id.borrow_detail_over_days);
        overChargeText = (TextView) findViewById(R.id.borrow_detail_over_charge);
        repayAmountText = (TextView) findViewById(R.id.borrow_detail_repay_amount);
        capitalText = (TextView) findViewById(R.id.borrow_detail_benjin);
        interestText = (TextView) findViewById(R.id.borrow_detail_interest);
        repaidOverDaysText = (TextView) findViewById(R.id.repay_detail_over_days);
        repayOverInterestText = (TextView) findViewById(R.id.borrow_detail_repay_over_interest);
        repayDateText = (TextView) findViewById(R.id.borrow_detail_repay_date);
        serviceChargeText = (TextView) findViewById(R.id.borrow_detail_service_charge);
        showChargeButton = (TextView) findViewById(R.id.borrow_detail_show_charge_btn);
        agreementLink = (TextView) findViewById(R.id.borrow_detail_link);
        repayWrapper = (LinearLayout) findViewById(R.id.borrow_detail_repay_wrapper);
        overDaysWrapper = (LinearLayout) findViewById(R.id.borrow_detail_over_days_wrapper);
        overChargeWrapper = (LinearLayout) findViewById(R.id.borrow_detail_over_charge_wrapper);
        headView = (RelativeLayout) findViewById(R.id.borrow_detail_head_view);
        repayOverInterestWrapper = (LinearLayout) findViewById(R.id.borrow_detail_repay_over_interest_wrapper);
        repaidOverDaysWrapper = (LinearLayout) findViewById(R.id.repay_detail_over_days_wrapper);
        serviceChargeGroup = (LinearLayout) findViewById(R.id.borrow_detail_service_charge_group);
        // Kept only so that setTitleBarColor can tint the title bar to match the header colour
        // chosen in bindDetail.
        titleView = findViewById(R.id.title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null only if readIntentData never ran, so this guard keeps destruction from
        // throwing in that case.
        if (presenter != null)
            presenter.detach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.borrow_detail_link) {
            // Agreements are fetched again on every tap, keyed by the loan record's id, rather
            // than cached.
            presenter.loadAgreements(loanRecord.getId());
        } else if (id == R.id.borrow_detail_show_charge_btn) {
            // chargeInfo stays null until onChargeInfoLoaded runs, and that method is also where
            // this button is made visible.
            showChargeDialog(this.chargeInfo, null, false);
        }
    }

    public void onDetailLoaded(LoanDetailContentInfo detailInfo) {
        // Only the single detail inside the wrapper is kept, because bindPartialRepayment and
        // bindDetail read from it.
        this.detailInfo = detailInfo.getSingle();
        bindDetail(this.detailInfo);
        // The charge request is chained after binding, so charges load only once a detail has
        // arrived. It uses the record's product id, not a field of the detail.
        presenter.loadProductCharges(loanRecord.getProductId());
    }

    public void showErrorMessage(String errorMessage) {
        showToast(errorMessage);
    }

    public void showAgreements(final ArrayList<AgreementInfo> agreements) {
        // An empty list shows a toast saying there is no contract yet, instead of opening an empty
        // dialog.
        if (agreements.size() == 0) {
            showToast("暂无合同");
        } else {
            showAgreementsDialog(agreements, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(LoanDetailActivity.this, WebViewActivity.class);
                    // The list is final so the click listener can index it by the tapped position.
                    // Its content goes to WebViewActivity under the base64_content key.
                    intent.putExtra("base64_content", agreements.get(position).getContent());
                    startActivity(intent);
                }
            });
        }
    }

    public void showLoadError(String errorMessage) {
        showToast(errorMessage);
    }

    /**
     * The status switch chooses the optional rows. Status 1 splits on days overdue, status 2 fills
     * the repaid rows, and any other status leaves visibility and colours as the layout sets them.
     * The service-charge row is handled after the switch, whatever the status.
     */
    public void bindDetail(NormalLoanDetailInfo detail) {
        /* 绑定借款金额 */
        String amount = StringUtils.INSTANCE.formatDecimal(detail.getCapital().doubleValue(), 2);
        amountText.setText(amount);

        /* 绑定借款合同编号 */
        agreementNumberText.setText(detail.getApplyId());

        /* 绑定借款日期 */
        long loanStart = loanRecord.getLoanTime();
        // Both ends of the period come from loanRecord, not from the detail, and both use the same
        // year-month-day pattern.
        String start = FormatUtils.INSTANCE.formatDate(loanStart, "yyyy年MM月dd日");

        String end = FormatUtils.INSTANCE.formatDate(loanRecord.getRepaymentTime(), "yyyy年MM月dd日");
        // The two formatted dates are joined with the "至" separator into one line.
        periodText.setText(start + " 至 " + end);

        // The due amount is printed exactly as the detail returns it, with no rounding, unlike the
        // overdue and repaid amounts below.
        shouldPayText.setText(detail.getRepayableOnDue() + "元");

        /* 根据借款记录的状态绑定不同的状态信息 */
        switch (loanRecord.getStatus()) {
            case 1:
                int overDays = loanRecord.getDaysOverdue();
                // Status 1 is drawn as overdue only for a positive day count. Zero or negative
                // days fall to the unsettled branch.
                if (overDays > 0) {
                    /* 逾期 */
                    overDaysWrapper.setVisibility(View.VISIBLE);
                    overChargeWrapper.setVisibility(View.VISIBLE);

                    overDays = overDays > 0 ? overDays : 0;
                    overDaysText.setText(overDays + "天");
                    // setScale(2, ROUND_HALF_UP) fixes two decimals before the yuan suffix is
                    // added. For example, 12.345 becomes 12.35 and 7 becomes 7.00.
                    overChargeText.setText(detail.getOverdueInterest().setScale(2,
                            BigDecimal.ROUND_HALF_UP) + "元");

                    /* 状态，样式 */
                    statusIcon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.yuqi));
                    headView.setBackgroundResource(R.color.red_E0200B);

                    // The title bar takes the same red as the header so the two areas read as one
                    // band.
                    setTitleBarColor(getResources().getColor(R.color.red_E0200B));
                    // A partly repaid overdue loan also shows the repaid rows. Otherwise the
                    // repaid block is hidden.
                    if (detail.isPartialRepayment()) {
                        bindPartialRepayment(detail);
                    } else {
                        hideRepayWrapper();
                    }
                } else {
                    /* 未结清 */
                    repayWrapper.setVisibility(View.GONE);
                    // The unsettled state hides the repaid, overdue-days and overdue-charge
                    // blocks, and uses yellow styling for the header and title bar.
                    overDaysWrapper.setVisibility(View.GONE);
                    overChargeWrapper.setVisibility(View.GONE);
                    statusIcon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.weijieqing));
                    headView.setBackgroundResource(R.color.yellow_FF8900);
                    setTitleBarColor(getResources().getColor(R.color.yellow_FF8900));
                }
                break;
            // Status 2 is drawn as settled: repaid totals, overdue rows if any, the repayment date
            // and grey styling.
            case 2:
                /* 显示还款金额 */
                repayWrapper.setVisibility(View.VISIBLE);
                // The repaid total is rounded to two decimals. Repaid capital and interest below
                // are printed as the detail returns them.
                repayAmountText.setText(detail.getActualRepaidAmount().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");

                /* 本金 */
                capitalText.setText(detail.getRepaidCapital() + "元");

                /* 利息 */
                interestText.setText(detail.getRepaidInterest() + "元");

                /* 计算逾期天数，有则显示，没有则不显示 */
                int overDaysCount = loanRecord.getDaysOverdue();
                // The overdue rows show only for a positive count. For example, 3 days shows "3天"
                // plus the repaid overdue interest, while 0 hides both rows.
                if (overDaysCount <= 0) {
                    repayOverInterestWrapper.setVisibility(View.GONE);
                    repaidOverDaysWrapper.setVisibility(View.GONE);
                } else {
                    repayOverInterestWrapper.setVisibility(View.VISIBLE);
                    repaidOverDaysWrapper.setVisibility(View.VISIBLE);

                    /* 已还的逾期利息 */
                    repayOverInterestText.setText(detail.getRepaidOverdueInterest().setScale(2,
                            BigDecimal.ROUND_HALF_UP) + "元");

                    /* 已还的逾期天数 */
                    repaidOverDaysText.setText(overDaysCount + "天");
                }

                /* 显示还款日期 */
                repayDateText.setText(FormatUtils.INSTANCE.formatDate(detail.getActualRepaymentTime(), "yyyy-MM-dd"));

                /* 状态，样式  */
                statusIcon.setBackgroundDrawable(getResources().getDrawable(R.mipmap.yijieqing));
                headView.setBackgroundResource(R.color.commonTextColorGrayColor_9);
                setTitleBarColor(getResources().getColor(R.color.commonTextColorGrayColor_9));
                break;
        }

        /* 显示已还服务费 */
        BigDecimal repaidServiceCharge = detail.getRepaidServiceCharge();
        // A null or non-positive repaid service charge hides the group. For example, 0 hides it,
        // while 15.5 shows "15.5元" as BigDecimal's toString prints it.
        if (repaidServiceCharge == null || detail.getRepaidServiceCharge().doubleValue() <= 0) {
            serviceChargeGroup.setVisibility(View.GONE);
        } else {
            serviceChargeText.setText(repaidServiceCharge + "元");
            serviceChargeGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a resolved colour int, not a resource id, which is why callers pass
     * getResources().getColor(...).
     */
    public void setTitleBarColor(int color) {
        titleView.setBackgroundColor(color);
    }

    public void onChargeInfoLoaded(ProductChargeInfo chargeInfo) {
        this.chargeInfo = chargeInfo;
        // The button is made visible once chargeInfo holds the loaded charges that onClick hands
        // to the dialog.
        showChargeButton.setVisibility(View.VISIBLE);
    }

    public void showFailure(String message) {
        showToast(message);
    }

    /**
     * Writes the record under the loan_record key that readIntentData reads back with
     * getSerializableExtra.
     */
    public static void start(BaseActivity context, LoanRecordInfo loanRecord) {
        Intent intent = new Intent(context, LoanDetailActivity.class);
        intent.putExtra("loan_record", loanRecord);
        context.startActivity(intent);
    }

    /**
     * Fills the same repaid rows as the status-2 branch of bindDetail. It leaves the header and
     * title colours to the caller, which has already set them red.
     */
    public void bindPartialRepayment(NormalLoanDetailInfo detail) {
        repayWrapper.setVisibility(View.VISIBLE);

        /* 显示还款金额 */
        repayAmountText.setText(detail.getActualRepaidAmount().setScale(2, BigDecimal.ROUND_HALF_UP) + "元");

        /* 本金 */
        capitalText.setText(detail.getRepaidCapital() + "元");

        /* 利息 */
        interestText.setText(detail.getRepaidInterest() + "元");

        /* 计算逾期天数，有则显示，没有则不显示 */
        int overDaysCount = loanRecord.getDaysOverdue();
        // Applies the same rule as bindDetail: the overdue-interest and overdue-days rows appear
        // only for a positive count.
        if (overDaysCount <= 0) {
            repayOverInterestWrapper.setVisibility(View.GONE);
            repaidOverDaysWrapper.setVisibility(View.GONE);
        } else {
            repayOverInterestWrapper.setVisibility(View.VISIBLE);
            repaidOverDaysWrapper.setVisibility(View.VISIBLE);

            /* 已还的逾期利息 */
            repayOverInterestText.setText(detail.getRepaidOverdueInterest().setScale(2,
                    BigDecimal.ROUND_HALF_UP) + "元");

            /* 已还的逾期天数 */
            repaidOverDaysText.setText(overDaysCount + "天");
        }

        /* 显示还款日期 */
        repayDateText.setText(FormatUtils.INSTANCE.formatDate(detail.getActualRepaymentTime(), "yyyy-MM-dd"));
    }

    /**
     * Called by the overdue branch when the loan has no partial repayment.
     */
    public void hideRepayWrapper() {
        repayWrapper.setVisibility(View.GONE);
    }
}
