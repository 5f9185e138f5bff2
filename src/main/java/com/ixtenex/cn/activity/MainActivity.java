/*
 * Drives the home screen of a loan app, which shows either an entry panel or one status panel
 * chosen from the credit line, loan application and repayment parts of a LoanStatusInfo. The
 * status comes from the launching intent or from MainPresenter, which answers through
 * refreshStatus, showNews, showProductInfo, showRepaymentCards and the toast methods. The field
 * loanStatusInfo and the statusType that showLoanStatus records are shared state. onClick,
 * handleStatusAction and onActivityResult read them to open the next page for a result or to
 * reload the status. Device, location and risk-agent values are written into AppState along the
 * way.
 */
package com.ixtenex.cn.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tongdun.android.shell.FMAgent;

import com.a.a.a.a.a_2;
import com.a.a.a.a.k;
import com.a.a.a.a.l;
import com.channey.utils.FormatUtils;
import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.certificate.CertificateMainPageActivity;
import com.ixtenex.cn.activity.certificate.ContactInfoCertificateActivity;
import com.ixtenex.cn.activity.certificate.SupplementaryInfoActivity;
import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.activity.loan.LoanMoneyActivity;
import com.ixtenex.cn.activity.loan.RepaymentStep1Activity;
import com.ixtenex.cn.activity.user.UserCenterActivity;
import com.ixtenex.cn.api.AppUrls;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.DefaultProductInfo;
import com.ixtenex.cn.bean.common.NewsInfo;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.CreditLineInfo;
import com.ixtenex.cn.bean.loan.LoanApplicationInfo;
import com.ixtenex.cn.bean.loan.LoanFailureInfo;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.bean.loan.RepaymentInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.presenter.common.MainPresenter;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.CommonUtils;
import com.ixtenex.cn.widget.AutoScrollTextView;
import com.ixtenex.cn.widget.TypedTextSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that the six views wired in initListeners share the single onClick
 * below.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    RelativeLayout contentViewGroup;
    /**
     * Entry panel, shown instead of loanStatusViewGroup when the status has no part to show.
     * showAdmittanceView and showLoanStatusView always switch the two panels together.
     */
    RelativeLayout admittanceViewGroup;

    LinearLayout loanStatusViewGroup;

    TextView amountText;
    TextView defaultDescText;

    LinearLayout admittanceDurationGroup;
    TextView statusTitleText;

    TextView loanStatusText;
    TextView declaration1Text;
    TextView declaration2Text;
    TextView statusButton;

    private MainPresenter presenter;

    private TextView footerLeftText;

    private AutoScrollTextView autoScrollTextView;
    private TextView admittanceButton;
    private TextView titleRightText;
    private TextView contactCustomerText;
    private LinearLayout titleArrow;

    ConstraintLayout mainContentLayout;

    /**
     * Which part showLoanStatus last drew: 0 credit line, 1 loan application, 2 repayment.
     * handleStatusAction switches on it and reads the matching part of loanStatusInfo again.
     */
    private int statusType = 0;

    /**
     * Null until an intent extra or refreshStatus supplies it. Paths reached only after a status
     * is drawn, such as goToLoanMoney, showCallDialog and showRepaymentCards, read it without a
     * null check.
     */
    private LoanStatusInfo loanStatusInfo;
    /**
     * Set when a row in the bind-cards dialog is tapped. It is not cleared when the dialog opens
     * again, so an earlier choice still counts for the confirm button.
     */
    private CardInfo selectedCard;
    /**
     * The customer-call dialog. Each showCallDialog call replaces it, and its buttons dismiss
     * whichever one is stored here.
     */
    private Dialog dialog;

    /**
     * Keyed by list position, so showNews with three items fills keys 0, 1 and 2.
     */
    private SparseArray<String> newsTitles = new SparseArray<>();
    /**
     * Backs the card dialog; the position passed to its item listener indexes this list.
     */
    private List<CardInfo> cards = new ArrayList<>();

    @Override
    public void readIntentData() {
        // Created first, because initView and loadData both call into it.
        presenter = new MainPresenter(this);

        // initView passes loanStatusInfo to showLoanStatus, so the extra must be read here
        // beforehand. Without extras the field stays null and no status is drawn until
        // refreshStatus is called.
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
           loanStatusInfo = extras.getParcelable("loan_status_info");
        }

        CommonUtils.uploadDeviceInfo(this);
        // Both calls run on every creation of this activity and store their results in static
        // AppState fields.
        initSdk();
        initRiskAgent();
    }

    @Override
    public int getLayoutId() {
        return R.layout.main;
    }

    @Override
    public void initView() {
        contentViewGroup = (RelativeLayout)findViewById(R.id.content_view);
        mainContentLayout = (ConstraintLayout)findViewById(R.id.main_content);
        admittanceViewGroup = (RelativeLayout)findViewById(R.id.admittance_view_group);
        loanStatusViewGroup = (LinearLayout)findViewById(R.id.loan_status_view_group);
        amountText = (TextView)findViewById(R.id.amount);
        defaultDescText = (TextView)findViewById(R.id.default_desc_tv);
        admittanceDurationGroup = (LinearLayout)findViewById(R.id.main_status_admittance_duration_group);
        statusTitleText = (TextView)findViewById(R.id.main_status_title_tv);
        loanStatusText = (TextView)findViewById(R.id.loan_status_tv);
        declaration1Text = (TextView)findViewById(R.id.main_status_declaration1);
        declaration2Text = (TextView)findViewById(R.id.main_status_declaration2);
        statusButton = (TextView)findViewById(R.id.main_status_btn);
        autoScrollTextView = (AutoScrollTextView) findViewById(R.id.autoScrollTextView);
        admittanceButton = (TextView) findViewById(R.id.do_admittance_btn);

        titleRightText = (TextView) findViewById(R.id.title_right);
        footerLeftText = (TextView) findViewById(R.id.main_footer_left_content);
        contactCustomerText = (TextView) findViewById(R.id.main_footer_contact_customer_tv);
        titleArrow = (LinearLayout) findViewById(R.id.title_arrow);

        setTitleLabel(getString(R.string.app_name_ixtenex));

        // The switcher type is set here, before showNews hands over any titles.
        autoScrollTextView.setUsedType(TypedTextSwitcher.SwitcherType.BROADCAST);
        showLoanStatus(loanStatusInfo);
    }

    /**
     * Picks one part by priority. A repayment wins unless its status is 2. A loan application
     * comes next unless its status is 1. Then comes the credit line, and otherwise the entry
     * panel. This method does not store its argument; refreshStatus does.
     */
    public void showLoanStatus(LoanStatusInfo loanStatusInfo) {
        if (loanStatusInfo == null) {
            return;
        }

        CreditLineInfo creditLineInfo = null;
        LoanApplicationInfo loanApplicationInfo = null;
        RepaymentInfo repaymentInfo = null;

        creditLineInfo = loanStatusInfo.getCreditLine();
        loanApplicationInfo = loanStatusInfo.getLoanApplication();
        repaymentInfo = loanStatusInfo.getRepayment();

        // Example: a repayment with status 2 plus an application with status 0 skips the first
        // branch and draws the application, with statusType 1.
        if (repaymentInfo != null && repaymentInfo.getStatus() != 2) {
            statusType = 2;
            setTitleRightVisible(true);
            showRepayment(repaymentInfo);
        } else if (loanApplicationInfo != null && 1 != loanApplicationInfo.getStatus()) {
            statusType = 1;
            setTitleRightVisible(true);
            showLoanApplication(loanApplicationInfo);
        } else if (creditLineInfo != null) {
            statusType = 0;
            setTitleRightVisible(true);
            showCreditLine(creditLineInfo);
        } else {
            setTitleRightVisible(true);
            // The product answer comes back through showProductInfo and fills the entry panel that
            // the next line makes visible.
            presenter.loadDefaultProduct();
            showAdmittanceView();
        }
    }

    @Override
    public void initListeners() {
        admittanceButton.setOnClickListener(this);
        // showRepayment later replaces this listener for repayment status 0. From then on this
        // button calls handleStatusAction directly, without the patch check in onClick.
        statusButton.setOnClickListener(this);
        titleRightText.setOnClickListener(this);
        titleArrow.setOnClickListener(this);
        footerLeftText.setOnClickListener(this);
        contactCustomerText.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Runs only if fine location is already granted; no permission is requested here.
        requestLocation();

        // With no status from the intent, the presenter is asked. Otherwise the passed status is
        // already drawn, and only the patch notice and the supplement prompt are repeated.
        if (loanStatusInfo == null) {
            presenter.loadLoanStatus();
        } else {
            CreditLineInfo creditLineInfo = loanStatusInfo.getCreditLine();
            if (null != creditLineInfo && creditLineInfo.isNeedPatch()) {
                showStatusMessage(creditLineInfo.getPatchValue());
                showSupplementDialog(creditLineInfo.getPatchType());
            }
        }

        // Runs whether or not a status was passed in; titles come back through showNews.
        presenter.loadNews("0");
    }

    @Override
    public void onClick(View view) {
        // Before the first status arrives there is no credit line. While the credit line needs a
        // patch, every button wired to this listener only repeats the patch notice. That includes
        // the back arrow and the footer links.
        CreditLineInfo creditLineInfo = loanStatusInfo == null ? null : loanStatusInfo.getCreditLine();
        if (null != creditLineInfo && creditLineInfo.isNeedPatch()) {
            showStatusMessage(creditLineInfo.getPatchValue());

            return;
        }

        switch (view.getId()) {
            case R.id.do_admittance_btn:
                goToCertificate();
                break;
            case R.id.main_status_btn:
                handleStatusAction();
                break;
            case R.id.title_right:
                openUserCenter();
                break;
            case R.id.title_arrow:
                // The title arrow leaves the screen the same way the back key does in onKeyDown.
                finish();
                break;
            case R.id.main_footer_left_content:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("uri", AppUrls.PageUrls.commonProblem);
                startActivity(intent);
                break;
            case R.id.main_footer_contact_customer_tv:
                // Needs loanStatusInfo to be set; the empty check covers only a missing number.
                String customerHotline = loanStatusInfo.getCustomerHotline();
                if (StringUtils.INSTANCE.isEmpty(customerHotline)) {
                    showToast("暂时没有获取到客服电话，请稍后再试！");
                } else {
                    // showCallDialog reads the hotline again from loanStatusInfo rather than
                    // taking this value.
                    showCallDialog();
                }
                break;
        }
    }

    /**
     * The current status is handed over as a Parcelable under the same key readIntentData reads.
     */
    public void openUserCenter() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("loan_status_info", loanStatusInfo);
        openPageWithBundle(UserCenterActivity.class, bundle);
    }

    /**
     * 返回键直接关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Returning true marks the key as consumed, so the base class never receives the back
            // press.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void requestLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //获取已启用的位置信息提供者列表。
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Passing true limits the list to enabled providers.
            List<String> providers = locationManager.getProviders(true);
            List<Location> locations = new ArrayList<>();

            if(providers.size() >0){
                for(String provider : providers){
                    // getLastKnownLocation may return null. Those entries are kept on purpose,
                    // because each null reached in the loop below registers a listener.
                    locations.add(locationManager.getLastKnownLocation(provider));
                }
            }

            // The first non-null cached fix wins and ends the loop. Every null entry reached
            // before it registers another GPS listener (every 1000 ms, no minimum distance), even
            // if GPS is not among the enabled providers; each one is removed at its first fix.
            // With no enabled providers, no listener is registered.
            for(Location location : locations){
                if(location != null){
                    // A cached fix is stored exactly as String.valueOf prints it. A fix from the
                    // listener below instead goes through CardUtils.formatDecimal with 5.
                    AppState.locationInfo.setLatitude(String.valueOf(location.getLatitude()));
                    AppState.locationInfo.setLongitude(String.valueOf(location.getLongitude()));
                    break;
                }else{
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000l, 0f, new LocationListener() {
                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {

                        }

                        @Override
                        public void onProviderEnabled(String s) {

                        }

                        @Override
                        public void onProviderDisabled(String s) {

                        }

                        @Override
                        public void onLocationChanged(Location location) {
                            if (location != null) {
                                AppState.locationInfo.setLatitude(CardUtils.formatDecimal(location.getLatitude(), 5));
                                AppState.locationInfo.setLongitude(CardUtils.formatDecimal(location.getLongitude(), 5));
                                // One fix is all it waits for, so GPS stops here.
                                locationManager.removeUpdates(this);
                            }
                        }
                    });
                }
            }

            // Listener fixes arrive only after this check, so they never trigger loadLocation.
            // AppState.locationInfo is static, so a latitude left by an earlier call also passes.
            if(!StringUtils.INSTANCE.isEmpty(AppState.locationInfo.getLatitude())){
                presenter.loadLocation();
            }
        }
    }

    /**
     * White backgrounds for the entry panel; showLoanStatusView puts back the grey page and the
     * framed card.
     */
    public void showAdmittanceView() {
        admittanceViewGroup.setVisibility(View.VISIBLE);
        loanStatusViewGroup.setVisibility(View.GONE);
        contentViewGroup.setBackgroundResource(R.color.white);
        mainContentLayout.setBackgroundResource(R.color.white);
    }

    public void showLoanStatusView() {
        admittanceViewGroup.setVisibility(View.GONE);
        loanStatusViewGroup.setVisibility(View.VISIBLE);
        contentViewGroup.setBackgroundResource(R.color.commonBackground);
        mainContentLayout.setBackgroundResource(R.drawable.bg_with_black_stroke_white_solid);

    }

    public void showCreditLine(CreditLineInfo creditLineInfo) {
        showLoanStatusView();
        // Reset to the small size every time, because statuses 4 and 9 enlarge this same view to
        // sp_50. The grey strike-through of status 4 is reset too.
        loanStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp_30));
        loanStatusText.getPaint().setFlags(loanStatusText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        loanStatusText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_3));

        // Statuses 1 and 2 share the pending layout of 0. Any value other than 0 to 4 or 9 changes
        // nothing beyond the reset and the panel switch above.
        switch (creditLineInfo.getStatus()) {
            case 0://审核中
            case 1:
            case 2:

                admittanceDurationGroup.setVisibility(View.VISIBLE);
                statusTitleText.setVisibility(View.GONE);

                loanStatusText.setVisibility(View.GONE);
                declaration1Text.setVisibility(View.VISIBLE);
                declaration2Text.setVisibility(View.GONE);

                statusButton.setVisibility(View.VISIBLE);

                // On this label handleStatusAction only reloads the status.
                statusButton.setText(getString(R.string.main_page_btn_text_refresh_application));

                // The submit time is printed as date and time, followed by a fixed suffix.
                String applyTime = FormatUtils.INSTANCE.formatDate(creditLineInfo.getApplyTime(), "yyyy/MM/dd HH:mm:ss");

                declaration1Text.setText(applyTime + " 提交");

                RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(1500);
                anim.setInterpolator(new LinearInterpolator());

                break;
            case 3://审核拒绝
                admittanceDurationGroup.setVisibility(View.GONE);
                // INVISIBLE, unlike GONE, keeps the title's space so the rejected text stays at
                // the same height.
                statusTitleText.setVisibility(View.INVISIBLE);
                loanStatusText.setVisibility(View.VISIBLE);

                loanStatusText.setText("审核拒绝");
                declaration1Text.setVisibility(View.VISIBLE);
                declaration2Text.setVisibility(View.GONE);
                declaration1Text.setText("保持好信用，以后再试试");
                // A rejected line gets no button, which is why handleStatusAction has no case 3.
                statusButton.setVisibility(View.GONE);
                break;
            case 4://额度失效
                admittanceDurationGroup.setVisibility(View.GONE);
                statusTitleText.setVisibility(View.VISIBLE);
                statusTitleText.setText("可借额度（元）");
                loanStatusText.setVisibility(View.VISIBLE);

                String tvAvailable = StringUtils.INSTANCE.formatAmount(creditLineInfo.getAvailable(), 2);

                loanStatusText.setText(tvAvailable);
                // OR-ing the flag keeps the paint's other flags; showCreditLine clears only this
                // bit on its next call.
                loanStatusText.getPaint().setFlags(loanStatusText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                loanStatusText.setTextColor(getResources().getColor(R.color.commonTextColorGrayColor_9));
                loanStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_50));

                declaration1Text.setVisibility(View.VISIBLE);
                declaration2Text.setVisibility(View.GONE);

                declaration1Text.setText("额度已失效，恢复额度需要重新认证");
                statusButton.setVisibility(View.VISIBLE);
                // This label leads to goToCertificate through handleStatusAction case 4.
                statusButton.setText(getString(R.string.main_page_btn_text_restore_creditline));

                break;
            case 9://审核通过
                admittanceDurationGroup.setVisibility(View.GONE);
                statusTitleText.setVisibility(View.VISIBLE);
                statusTitleText.setText("可借额度（元）");
                loanStatusText.setVisibility(View.VISIBLE);

                String tvAvailable2 = StringUtils.INSTANCE.formatAmount(creditLineInfo.getAvailable(), 2);

                loanStatusText.setText(tvAvailable2);
                loanStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_50));

                declaration1Text.setVisibility(View.VISIBLE);
                declaration2Text.setVisibility(View.GONE);

                // Reuses the same formatted amount shown above, so both texts always agree.
                String noticeDesc = "总额度" + tvAvailable2 + "元，日利率0.033%\n手续费（借款本金*1%）";
                declaration1Text.setText(noticeDesc);

                statusButton.setVisibility(View.VISIBLE);
                // This label leads to goToLoanMoney through handleStatusAction case 9.
                statusButton.setText(getString(R.string.main_page_btn_text_goto_loan));
                break;
            default:
                break;
        }
    }

    /**
     * Only statuses 0 and 2 are drawn. showLoanStatus never sends status 1 here, and any other
     * value leaves the views as they were apart from the panel and size.
     */
    public void showLoanApplication(LoanApplicationInfo loanApplicationInfo) {
        showLoanStatusView();
        loanStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp_30));
        switch (loanApplicationInfo.getStatus()) {//0提现申请中， 2 提现失败
            case 0:

                admittanceDurationGroup.setVisibility(View.GONE);
                statusTitleText.setVisibility(View.VISIBLE);
                statusTitleText.setText("提现申请");
                loanStatusText.setVisibility(View.VISIBLE);

                String total = StringUtils.INSTANCE.formatAmount(loanApplicationInfo.getLoanAmount(), 2);
                total += "元提现中...";

                loanStatusText.setText(total);
                declaration1Text.setVisibility(View.VISIBLE);
                declaration2Text.setVisibility(View.GONE);

                String bankName = loanApplicationInfo.getBankName();
                String bankCardNo = loanApplicationInfo.getBankCardNo();
                // Keeps the last four characters, so "6222021234567890" becomes "7890". A card
                // number shorter than four characters makes substring throw.
                String formatedBank = bankCardNo.substring(bankCardNo.length() - 4);
                String valueFormat = "到账银行卡 " + bankName + "(" + formatedBank + ")";

                declaration1Text.setText(valueFormat);

                statusButton.setVisibility(View.VISIBLE);
                statusButton.setText(getString(R.string.main_page_btn_text_refresh_loan));

                break;
            case 2:
                admittanceDurationGroup.setVisibility(View.GONE);
                statusTitleText.setVisibility(View.VISIBLE);
                statusTitleText.setText("提现申请");
                loanStatusText.setVisibility(View.VISIBLE);

                String total2 = StringUtils.INSTANCE.formatAmount(loanApplicationInfo.getLoanAmount(), 2);

                loanStatusText.setText(total2 + "元提现失败");
                declaration1Text.setVisibility(View.VISIBLE);
                declaration2Text.setVisibility(View.GONE);

                LoanFailureInfo failure = loanApplicationInfo.getFailure();
                // Failure status 1 hides the button, 2 offers a card change and 3 offers a new
                // withdrawal. Any other value leaves the button as it was.
                switch (failure.getStatus()) {
                    case 1:
                        statusButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        statusButton.setText(getString(R.string.main_page_btn_text_change_card));
                        statusButton.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        statusButton.setText(getString(R.string.main_page_btn_text_reloan));
                        statusButton.setVisibility(View.VISIBLE);
                        break;
                }

                // The failure prompt text is shown as given by the status, with no local wording.
                declaration1Text.setText(failure.getPrompt());

                break;
        }
    }

    /**
     * Passes the available credit as a double under "total_available". Request code 24 makes
     * onActivityResult reload the status on return. The status must have a credit line.
     */
    public void goToLoanMoney() {
        Bundle bundle = new Bundle();
        bundle.putDouble("total_available", loanStatusInfo.getCreditLine().getAvailable());
        openPageForResultWithBundle(LoanMoneyActivity.class, bundle, 24);
    }

    /**
     * Status 0 means not yet repaid and 1 means in progress. showLoanStatus never sends status 2
     * here.
     */
    public void showRepayment(RepaymentInfo repaymentInfo) {
        showLoanStatusView();
        loanStatusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp_30));
        switch (repaymentInfo.getStatus()) {
            case 0:
                admittanceDurationGroup.setVisibility(View.GONE);
                statusTitleText.setVisibility(View.VISIBLE);

                int daysOverdue = repaymentInfo.getDaysOverdue();
                // Only a positive day count picks the overdue title; zero or a negative value
                // shows the on-due title.
                if (daysOverdue > 0) {
                    statusTitleText.setText(getString(R.string.repay_overdue));
                } else {
                    statusTitleText.setText(getString(R.string.repay_ondue));
                }

                loanStatusText.setVisibility(View.VISIBLE);
                String repayableOndue = StringUtils.INSTANCE.formatAmount(repaymentInfo.getRepayableOnDue(), 2);

                loanStatusText.setText(repayableOndue);
                declaration1Text.setVisibility(View.VISIBLE);
                declaration2Text.setVisibility(View.GONE);

                long repaymentTime = repaymentInfo.getRepaymentTime();
                String formatedDueDate = FormatUtils.INSTANCE.formatDate(repaymentTime, "yyyy年MM月dd日");
                declaration1Text.setText("到期还款日 " + formatedDueDate + "\n保持良好的还款记录有助于提升额度");

                statusButton.setVisibility(View.VISIBLE);
                // Only the label differs; both labels lead to RepaymentStep1Activity through
                // handleStatusAction.
                if (repaymentInfo.isPrepayment()) {
                    statusButton.setText(getString(R.string.main_page_btn_text_repayment_pre));
                } else {
                    statusButton.setText(getString(R.string.main_page_btn_text_repayment_direct));
                }

                // Replaces the activity as this button's listener, and the replacement stays for
                // every later status.
                statusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleStatusAction();
                    }
                });

                break;
            case 1:
                admittanceDurationGroup.setVisibility(View.GONE);
                statusTitleText.setVisibility(View.VISIBLE);
                statusTitleText.setText("还款申请");
                loanStatusText.setVisibility(View.VISIBLE);

                loanStatusText.setText("还款处理中");
                declaration1Text.setVisibility(View.VISIBLE);
                declaration2Text.setVisibility(View.VISIBLE);

                String repayable = StringUtils.INSTANCE.formatAmount(repaymentInfo.getRepayable(), 2);

                declaration1Text.setText("还款金额 " + repayable + "元");

                CardInfo repaymentCard = repaymentInfo.getRepaymentCard();
                String bankName2 = repaymentCard.getBankName();

                String bankCardNo2 = repaymentCard.getBankCardNo();
                // Same last-four rule as the withdrawal card; the repayment card must be present
                // and have at least four characters.
                bankCardNo2 = bankCardNo2.substring(bankCardNo2.length() - 4);

                declaration2Text.setText("还款银行卡 " + bankName2 + "(" + bankCardNo2 + ")");

                statusButton.setVisibility(View.VISIBLE);
                statusButton.setText(getString(R.string.main_page_btn_text_refresh_repayment));
                break;
        }
    }

    /**
     * Acts on the part recorded in statusType, reading it again from loanStatusInfo, so the two
     * must come from the same showLoanStatus call. Status reloads return through refreshStatus.
     */
    public void handleStatusAction() {
        switch (statusType) {
            case 0://审核状态
                CreditLineInfo creditLineInfo = loanStatusInfo.getCreditLine();
                if (creditLineInfo == null) {
                    return;
                }

                switch (creditLineInfo.getStatus()) {
                    case 0:
                    case 1:
                    case 2:
                        presenter.loadLoanStatus();
                        break;
                    case 4:
                        goToCertificate();
                        break;
                    case 9:
                        goToLoanMoney();
                        break;
                }

                break;
            case 1://提现状态
                LoanApplicationInfo loanApplicationInfo = loanStatusInfo.getLoanApplication();
                if (loanApplicationInfo == null) {
                    return;
                }

                switch (loanApplicationInfo.getStatus()) {
                    case 0:
                        presenter.loadLoanStatus();
                        break;
                    case 2:
                        LoanFailureInfo failure = loanApplicationInfo.getFailure();
                        switch (failure.getStatus()) {
                            case 1:
                                // The button is already hidden for this failure status, so this
                                // only repeats that state.
                                statusButton.setVisibility(View.GONE);
                                break;
                            case 2:
                                statusButton.setText(getString(R.string.main_page_btn_text_change_card));
                                statusButton.setVisibility(View.VISIBLE);
                                // Loads the cards without a visible change. The dialog opens in
                                // showRepaymentCards once the presenter answers.
                                presenter.loadBindingCards(false);
                                break;
                            case 3:
                                statusButton.setText(getString(R.string.main_page_btn_text_reloan));
                                statusButton.setVisibility(View.VISIBLE);
                                goToLoanMoney();
                                break;
                        }
                        break;
                }
                break;
            case 2://还款状态
                // There is no null check here, since statusType 2 is set only when showLoanStatus
                // found a repayment.
                RepaymentInfo repaymentInfo = loanStatusInfo.getRepayment();

                switch (repaymentInfo.getStatus()) {
                    case 0://未还款状态
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("loan_status_info", loanStatusInfo);
                        // Request code 21 lets onActivityResult mark the repayment as in progress
                        // when the page answers 10086.
                        openPageForResultWithBundle(RepaymentStep1Activity.class, bundle, 21);
                        break;
                    case 1:
                        presenter.loadLoanStatus();
                        break;
                }

                break;
        }
    }

    /**
     * Request code 22 makes onActivityResult reload the status on return, whatever the result.
     */
    public void goToCertificate() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("loan_status_info", loanStatusInfo);
        openPageForResultWithBundle(CertificateMainPageActivity.class, bundle, 22);
    }

    /**
     * Builds a k, passes it a string and false, and registers an l. The l's one-string callback
     * stores its argument in AppState.bqsTokenKey; its two-string callback does nothing. The
     * application and the builder are then handed to a_2.
     */
    public void initSdk() {
        k builder = new k();
        builder.a("your_partner_id");
        builder.a(false);
        a_2.a(new l() {
            @Override
            public void a(String code, String message) {

            }

            @Override
            public void a(String tokenKey) {
                AppState.bqsTokenKey = tokenKey;
            }
        });
        a_2.a(AppState.application, builder);
    }

    public void initRiskAgent() {
        // Initialises the agent with "production", then stores what onEvent returns in
        // AppState.sessionToken.
        FMAgent.init(getApplication(), "production");
        AppState.sessionToken = FMAgent.onEvent(getApplication());
    }

    /**
     * The new status is stored before drawing, so later clicks and handleStatusAction read the
     * same object. The argument must be non-null, because unlike in showLoanStatus, getCreditLine
     * is called on it directly. A status with a pending patch opens the supplement prompt; one
     * without closes any open notice dialog, such as that prompt.
     */
    public void refreshStatus(LoanStatusInfo loanStatusInfo) {
        this.loanStatusInfo = loanStatusInfo;
        showLoanStatus(loanStatusInfo);
        CreditLineInfo creditLineInfo = loanStatusInfo.getCreditLine();
        if (null != creditLineInfo && creditLineInfo.isNeedPatch()) {
            showStatusMessage(creditLineInfo.getPatchValue());
            showSupplementDialog(creditLineInfo.getPatchType());
        } else {
            dismissNoticeDialog();
        }
    }

    /**
     * Like showErrorMessage, showWarningMessage, showInfoMessage and showNoticeMessage below, this
     * does nothing but show a toast.
     */
    public void showStatusMessage(String message) {
        showToast(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 8, 22, 24 and 25 reload the status whatever the result code. Code 21 changes the
        // screen only for result 10086. Any other code is ignored.
        switch (requestCode) {
            case 8:
                presenter.loadLoanStatus();
                break;
            case 21:
                if (10086 == resultCode) {
                    RepaymentInfo repaymentInfo = loanStatusInfo.getRepayment();
                    // Edits the repayment object held in loanStatusInfo, so the next status-button
                    // tap takes case 1 and reloads instead of reopening the repayment page.
                    repaymentInfo.setStatus(1);
                    showRepayment(repaymentInfo);
                }
                break;
            case 22:
                presenter.loadLoanStatus();
                break;
            case 24:
                presenter.loadLoanStatus();
                break;
            case 25:
                presenter.loadLoanStatus();
                break;
        }
    }

    /**
     * The message argument is not used; a fixed text is shown, then the status is reloaded.
     */
    public void onWithdrawSuccess(String message) {
        showToast("提现成功");
        presenter.loadLoanStatus();
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    public void showNews(ArrayList<NewsInfo> newsInfoList) {
        // An empty list keeps the previous titles, but the scroll below still restarts.
        if (newsInfoList.size() > 0) {
            newsTitles.clear();
        }

        for (int i= 0; i<newsInfoList.size(); i++) {
            NewsInfo newsInfo = newsInfoList.get(i);
            newsTitles.put(i, newsInfo.getTitle());
        }

        autoScrollTextView.setTextList(newsTitles);
        autoScrollTextView.startScroll();
    }

    public void showWarningMessage(String message) {
        showToast(message);
    }

    /**
     * Reached after loadBindingCards for failure status 2, so loanStatusInfo must hold a loan
     * application. Its bank and card number become the previous card shown in the dialog.
     */
    public void showRepaymentCards(ArrayList<CardInfo> cardInfoList) {
        cards.clear();
        cards.addAll(cardInfoList);

        final LoanApplicationInfo loanApplicationInfo = loanStatusInfo.getLoanApplication();
        CardInfo prevCardInfo = new CardInfo(loanApplicationInfo.getBankName(), loanApplicationInfo.getBankCardNo());

        showBindCardsDialog(cards, prevCardInfo, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        selectedCard = cards.get(position);
                        updateSelectedCard(selectedCard);
                    }
                },
                "还款银行卡", new PopupCallback() {
                    @Override
                    public void onDismiss() {

                    }

                    @Override
                    public void onShow() {

                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selectedCard == null) {
                            showToast("请选择银行卡");
                            return;
                        }
                        dismissBindCardsDialog();
                        // The dialog is closed before the request, and the change goes out for the
                        // application's id with the chosen card's id.
                        presenter.changeBankCard(loanApplicationInfo.getApplyId(), selectedCard.getBankCardId());
                    }
                }
        );

    }

    public void showInfoMessage(String msg) {
        showToast(msg);
    }

    public void showNoticeMessage(String msg) {
        showToast(msg);
    }

    /**
     * Fills the entry panel that showLoanStatus displays after it calls loadDefaultProduct.
     */
    public void showProductInfo(DefaultProductInfo productInfo) {
        amountText.setText(productInfo.getProductAmount());
        defaultDescText.setText(productInfo.getProductDescription());
    }

    /**
     * Type 0 only shows a toast. Button type 1 opens the contact page with code 8 and type 2 the
     * supplementary page with code 25. For any other type the button does nothing and the dialog
     * stays open.
     */
    public void showSupplementDialog(final int supplementType) {
        if (supplementType == 0) {
            showToast("无需补件");
        } else {
            String title = "您的审核资料未达要求，请补充或修改";
            showNoticeDialog(title, "", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (supplementType) {
                        case 1:
                            dismissNoticeDialog();
                            openContactInfoCertificate();
                            break;
                        case 2:
                            dismissNoticeDialog();
                            openSupplementaryInfo();
                            break;
                    }
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }
    }

    public void openContactInfoCertificate() {
        Intent intent = new Intent(this, ContactInfoCertificateActivity.class);
        // The "supplement" flag is passed as true; on return, code 8 reloads the status.
        intent.putExtra("supplement", true);
        startActivityForResult(intent, 8);
    }

    public void openSupplementaryInfo() {
        Intent intent = new Intent(this, SupplementaryInfoActivity.class);
        // Code 25 reloads the status on return.
        startActivityForResult(intent, 25);
    }

    public void showCallDialog() {
        String customerHotLine = loanStatusInfo.getCustomerHotline();

        dialog = new AlertDialog.Builder(this).create();
        // show() comes first, because AlertDialog installs its own layout when first shown;
        // setting the window content afterwards replaces that layout with the inflated one.
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_with_cancel_confirm, null);

        dialog.getWindow().setContentView(view);
        // A ColorDrawable made with no colour is transparent, so only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        TextView contentText = (TextView)view.findViewById(R.id.call_dialog_content);
        TextView callDialogCancelTV = (TextView)view.findViewById(R.id.call_dialog_neg_btn);
        TextView callDialogOkTV = (TextView)view.findViewById(R.id.call_dialog_pos_btn);

        contentText.setText("拨打客服电话：" + customerHotLine);

        callDialogCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        callDialogOkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hotline is read again at tap time, so a status refreshed while the dialog is
                // open is used.
                callCustomerService(loanStatusInfo.getCustomerHotline());
                dialog.dismiss();
            }
        });
    }

    /**
     * Removes every hyphen and keeps all other characters: "12-34-56" becomes "123456", and a
     * number without "-" is returned unchanged. Null input throws.
     */
    public String formatPhoneNumber(String orignalPhone) {
        String formatedPhone = orignalPhone;
        if (orignalPhone.contains("-")) {
            String[] parts = orignalPhone.split("-");
            StringBuilder stringBuilder = new StringBuilder();
            for (String item: parts) {
                stringBuilder.append(item);
            }

            formatedPhone = stringBuilder.toString();
        }

        return formatedPhone;
    }

    /**
     * A granted permission dials at once. Otherwise, from API 23 on, the permission is requested
     * with code 1 and onRequestPermissionsResult dials. Below API 23 nothing further happens.
     */
    public void callCustomerService(String customerHotLine){
        ArrayList<String> permissions = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            //有权限，处理业务逻辑
            dialPhone(formatPhoneNumber(customerHotLine));
        } else {
            //没有权限，向系统申请该权限
            permissions.add(Manifest.permission.CALL_PHONE);

            String[] permissionArray = CommonUtils.toStringArray(permissions);

            if (permissions.size() > 0 && Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissionArray, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 matches the request in callCustomerService. On grant, the hotline is read again
        // from loanStatusInfo rather than passed along. An empty result array, as when the request
        // is cancelled, shows nothing.
        if (requestCode == 1) {
            for (int i=0; i<permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CALL_PHONE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone(formatPhoneNumber(loanStatusInfo.getCustomerHotline()));
                } else {
                    showToast("已禁用拨打电话权限");
                }
            }
        }
    }

    private void dialPhone(@NonNull String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
