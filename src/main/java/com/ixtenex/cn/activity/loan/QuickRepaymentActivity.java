/*
 * Runs a quick-repayment screen. It reads the repayment record, amount, service type and
 * installment stages from the launching intent, then shows the amount, the card's reserved phone
 * and the card itself. Tapping the code button calls the presenter's submitRepayment and starts a
 * countdown. setDocumentInfo stores the document that submit later needs, and submit sends that
 * document id with the typed SMS code. The repayment card can be swapped through a bound-card
 * picker, whose list is fetched from the presenter on first use. On success, a notice dialog
 * closes the screen with result 10086.
 */
package com.ixtenex.cn.activity.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.RepaymentDocumentInfo;
import com.ixtenex.cn.bean.loan.RepaymentInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.presenter.loan.QuickRepaymentPresenter;
import com.ixtenex.cn.widget.TimerButton;

import java.util.ArrayList;

public class QuickRepaymentActivity extends BaseActivity implements View.OnClickListener {

    TextView amountView;
    TextView bankInfoView;
    TextView phoneView;
    AppCompatEditText captchaEdit;
    TimerButton captchaButton;
    TextView submitButton;

    private ConstraintLayout groupLayout;
    private TextView bankTitleView;
    private TextView bankArrowView;
    private TextView bankLineView;

    private QuickRepaymentPresenter presenter;

    /**
     * Card used by both the code request and submit. It starts as the repayment record's card and
     * is replaced when the user picks another from the picker.
     */
    private CardInfo repayCard;
    private RepaymentInfo repaymentInfo;
    /**
     * Null until setDocumentInfo is called, and set back to null when a different card is picked.
     * Submit is refused while it is null.
     */
    private RepaymentDocumentInfo documentInfo;

    private String serviceType;
    private ArrayList<Integer> installmentStages;
    private double amount;

    /**
     * Bound cards shown in the picker. It is empty until setCardList fills it, and onClick uses
     * that emptiness to decide whether to ask the presenter for cards.
     */
    private ArrayList<CardInfo> cardList = new ArrayList<>();

    @Override
    public void readIntentData() {
        presenter = new QuickRepaymentPresenter(this);
        Bundle bundle = getIntent().getExtras();
        // The bundle must carry repayment_info, because its card is read on the very next line.
        repaymentInfo = bundle.getParcelable("repayment_info");
        repayCard = repaymentInfo.getRepaymentCard();
        serviceType = bundle.getString("service_type");
        installmentStages = bundle.getIntegerArrayList("installment_stages");
        // Falls back to 0.0 when the launching intent has no amount.
        amount = bundle.getDouble("amount", 0.0);
    }

    @Override
    public void initView() {
        amountView = (TextView) findViewById(R.id.activity_quick_pay_header_amount);
        bankInfoView = (TextView) findViewById(R.id.activity_quick_pay_main_bank_info);
        phoneView = (TextView) findViewById(R.id.activity_quick_pay_main_phone_info);
        captchaEdit = (AppCompatEditText) findViewById(R.id.activity_quick_pay_main_captcha_ed);
        captchaButton = (TimerButton) findViewById(R.id.activity_quick_pay_main_captcha_btn);
        submitButton = (TextView) findViewById(R.id.activity_quick_pay_submit_btn);

        groupLayout = (ConstraintLayout) findViewById(R.id.activity_quick_pay_main_group);
        bankTitleView = (TextView) findViewById(R.id.activity_quick_pay_main_bank_title);
        bankArrowView = (TextView) findViewById(R.id.activity_quick_pay_main_bank_arrow);
        bankLineView = (TextView) findViewById(R.id.activity_quick_pay_main_bank_line);

        setTitleLabel("快捷还款");
        showRepaymentInfo();
        // showRepaymentInfo reads the views found above, so it must run after the findViewById calls.
        initCaptchaButton();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_quick_pay;
    }

    @Override
    public void initListeners() {
        groupLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        bankTitleView.setOnClickListener(this);
        bankInfoView.setOnClickListener(this);
        bankArrowView.setOnClickListener(this);
        bankLineView.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    public void showRepaymentInfo() {
        phoneView.setText(repaymentInfo.getRepaymentCard().getReservedPhone());
        amountView.setText(StringUtils.INSTANCE.formatAmount(amount,2));
        // At this point repayCard and the record's card are the same object, so the phone and bank
        // row describe the same card.
        showBankInfo(repaymentInfo.getRepaymentCard());
    }

    public void initCaptchaButton() {

        captchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts only when a request is sent.
                if (StringUtils.INSTANCE.isEmpty(repayCard.getReservedPhone())) {
                    showToast("没获取到银行预留手机号");
                } else {
                    captchaButton.start();
                    // The code request goes through submitRepayment with channel ONLINE_QUICK_APP,
                    // using the current repayCard's id and the plan, service type and stages from
                    // the intent.
                    presenter.submitRepayment(repaymentInfo.getApplyId(), repayCard.getBankCardId(), amount, "ONLINE_QUICK_APP", repaymentInfo.getPlanId(), serviceType, installmentStages);
                }
            }
        });

        captchaButton.setOnCountingListener(new TimerButton.CountingListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick, so the button stays locked for the whole countdown, not
                // only after the first second.
                setButtonEnabled(captchaButton, false);
                // Integer division drops the milliseconds. For example, 59800 ms left gives 59, so
                // the label reads 59后重试.
                SpannableString spannableString = buildCountdownText(millisUntilFinished / 1000 + "后重试");
                captchaButton.setText(spannableString);
            }

            @Override
            public void onFinish() {
                // The button is re-enabled and its original label restored only when the countdown
                // ends.
                setButtonEnabled(captchaButton, true);
                captchaButton.setText("获取验证码");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_quick_pay_submit_btn:
                String smsCode = captchaEdit.getText().toString();
                // Needs both a non-empty typed code and a document from an earlier code request;
                // otherwise the user is told to fetch a code first.
                if (!StringUtils.INSTANCE.isEmpty(smsCode) && documentInfo != null) {
                    // Uses the card number here, whereas the code request used the card id.
                    presenter.requestRepaymentDocument(repaymentInfo.getApplyId(), documentInfo.getDocumentId(), repayCard.getBankCardNo(), smsCode);
                } else {
                    showToast("请先获取验证码");
                }
                break;
            case R.id.activity_quick_pay_main_bank_title:
            case R.id.activity_quick_pay_main_bank_info:
            case R.id.activity_quick_pay_main_bank_arrow:
            case R.id.activity_quick_pay_main_bank_line:
                // Cards already loaded open the picker at once. Otherwise loadBindingCards is
                // called, and the picker opens later from setCardList.
                if (cardList.size() > 0) {
                    showCardPicker(repayCard);
                } else {
                    presenter.loadBindingCards(false);
                }
                break;
            default:
                break;
        }
    }

    public void setDocumentInfo(RepaymentDocumentInfo documentInfo) {
        this.documentInfo = documentInfo;
    }

    public void showCodeRequestError(String message) {
        showToast(message);
    }


    /**
     * Replaces the whole list rather than appending, then opens the picker with the current card
     * marked by its bank name and number.
     */
    public void setCardList(ArrayList<CardInfo> cardInfoList) {
        cardList.clear();
        cardList.addAll(cardInfoList);
        showCardPicker(new CardInfo(repayCard.getBankName(), repayCard.getBankCardNo()));
    }

    public void showTip(String msg) {
        showToast(msg);
    }

    public void showCardPicker(CardInfo selectedCard) {
        showBindCardsDialog(cardList, selectedCard, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                dismissBindCardsDialog();
                // Replacing repayCard changes the card used by the next code request and by
                // submit. A code fetched for another card does not count for this one.
                if (!cardList.get(position).getBankCardNo().equals(repayCard.getBankCardNo())) {
                    documentInfo = null;
                }
                repayCard = cardList.get(position);
                showBankInfo(repayCard);
                updateSelectedCard(repayCard);
                // The picker is refreshed after the selection so it reflects the new current card.
                refreshCardsList();
            }
        }, "到账银行卡", new PopupCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {

            }
        }, null);
    }

    public void showBankInfo(CardInfo cardInfo) {
        String bankName = cardInfo.getBankName();
        // Takes the last four characters. For example, a 16-digit number ending in 7890 gives
        // substring(12, 16) = 7890, shown as Bank(7890). The number must have at least four
        // characters, or substring throws.
        String tailNumber = cardInfo.getBankCardNo().substring(cardInfo.getBankCardNo().length() - 4, cardInfo.getBankCardNo().length());
        bankInfoView.setText(bankName + "(" + tailNumber + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A card returned for request 1 with result 10086 is appended to the list but not
                // selected, and repayCard stays as it was.
                if (resultCode == 10086 && data != null) {
                    CardInfo newCard = data.getParcelableExtra("card_info");
                    cardList.add(newCard);
                }
                break;
            default:
                break;
        }
    }

    private SpannableString buildCountdownText(String message) {
        SpannableString spannableString = new SpannableString(message);
        // The span runs from index 0 up to where 后重试 begins, so only the seconds digits are
        // coloured red.
        int endIndex = message.indexOf("后重试");
        ForegroundColorSpan countdownColorSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(countdownColorSpan, 0, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void showRepaySuccess(RepaymentDocumentInfo documentInfo) {
        showNoticeDialog(getString(R.string.repay_success_notice_title), getString(R.string.repay_success_notice_content), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNoticeDialog();
                // Result 10086 is the same code RepaymentStep1Activity answers by finishing itself
                // with 10086.
                setResult(10086);
                finish();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    public void showWarning(String msg) {
        showToast(msg);
    }
}
