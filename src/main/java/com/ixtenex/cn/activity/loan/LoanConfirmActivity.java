/*
 * Collects a loan's terms from the launching intent and lets the user pick a purpose and a bound
 * card. It then sends one application through LoanConfirmPresenter, but only after purpose, card
 * and agreement checks all pass. initView reads the fields that readIntentData fills, and
 * initListeners uses the views that initView finds, so they rely on that order. The presenter
 * answers through the public methods under View Interface. AppState.locationInfo is shared:
 * loadData geocodes it, onAddressResolved writes its address and submit sends it.
 */
package com.ixtenex.cn.activity.loan;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.api.AppUrls;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.AddressComponentsInfo;
import com.ixtenex.cn.bean.common.GoogleMapResponse;
import com.ixtenex.cn.bean.common.LocationInfo;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.LoanApplication;
import com.ixtenex.cn.bean.loan.LoanCaptureInfo;
import com.ixtenex.cn.bean.loan.ProductChargeInfo;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.presenter.loan.LoanApplicationBody;
import com.ixtenex.cn.presenter.loan.LoanConfirmPresenter;
import com.ixtenex.cn.util.CommonUtils;
import com.ixtenex.cn.widget.pickview.OptionsPicker;

import java.util.ArrayList;

/**
 * Confirms the loan chosen in LoanMoneyActivity: purpose, withdrawal card, fees and agreement, then
 * submits it with the device's location and SIM.
 */
public class LoanConfirmActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code matched in onActivityResult; a card binding started with it reloads the card
     * list when it returns.
     */
    private static final int REQUEST_BIND_CARD = 1;

    private LoanConfirmPresenter presenter;
    /**
     * Read from the extras "capital" and "date"; both fall back to 0 when absent, and period
     * counts days or months according to interestType.
     */
    private int capital;
    private int period;
    /**
     * Only displayed, with two decimals; submit never sends it.
     */
    private double shouldPay;
    private String productId;
    /**
     * May be null or empty, in which case a tap on the purpose row does nothing.
     */
    private ArrayList<String> purposes;
    /**
     * When null, a tap on the fee row shows a toast instead of the charge dialog.
     */
    private ProductChargeInfo chargeInfo;
    /**
     * "daily" selects the days label; any other value, null included, selects the months label. It
     * is also sent as the interest calculation type.
     */
    private String interestType;
    /**
     * Stays null until the picker sets it, and while null it blocks submit.
     */
    private String purpose;
    /**
     * Final and refilled in place by setCards, so the dialog and the position lookup in onClick
     * index the same list object.
     */
    private final ArrayList<CardInfo> cards = new ArrayList<>();
    /**
     * Set to the first valid card by setCards or by the user's pick; while null it blocks submit.
     */
    private CardInfo selectedCard;

    private TextView purposeText;
    private TextView cardText;
    private TextView feeView;
    private AppCompatCheckBox agreeCheckBox;
    private TextView agreementLink;
    private TextView confirmButton;

    @Override
    public void readIntentData() {
        Intent intent = getIntent();
        capital = intent.getIntExtra("capital", 0);
        period = intent.getIntExtra("date", 0);
        shouldPay = intent.getDoubleExtra("shouldPay", 0);
        productId = intent.getStringExtra("product_id");
        purposes = intent.getStringArrayListExtra("apply_purpose");
        chargeInfo = (ProductChargeInfo) intent.getSerializableExtra("charge_info");
        interestType = intent.getStringExtra("type");
        // Attached here and detached in onDestroy; loadData and submit both depend on it.
        presenter = new LoanConfirmPresenter();
        presenter.attachContext(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_loan_confirm;
    }

    @Override
    public void initView() {
        setTitleLabel(getString(R.string.loan_confirm_title));
        setTitleStyleBlue(findViewById(R.id.title));
        ((TextView) findViewById(R.id.loan_confirm_amount)).setText(getString(R.string.amount_yuan, String.valueOf(capital)));
        ((TextView) findViewById(R.id.loan_confirm_period)).setText(getString(
                "daily".equals(interestType) ? R.string.loan_confirm_period_days : R.string.loan_confirm_period_months, period));
        ((TextView) findViewById(R.id.loan_confirm_repay)).setText(getString(R.string.amount_yuan, StringUtils.INSTANCE.formatAmount(shouldPay, 2)));
        purposeText = (TextView) findViewById(R.id.loan_confirm_purpose);
        cardText = (TextView) findViewById(R.id.loan_confirm_card);
        feeView = (TextView) findViewById(R.id.loan_confirm_fee);
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.loan_confirm_agree_cb);
        agreementLink = (TextView) findViewById(R.id.loan_confirm_agreement_link);
        confirmButton = (TextView) findViewById(R.id.loan_confirm_btn);
    }

    @Override
    public void initListeners() {
        purposeText.setOnClickListener(this);
        cardText.setOnClickListener(this);
        feeView.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // The answer arrives in setCards; false is passed here, while a returning card binding
        // passes true.
        presenter.loadBindingCards(false);
        LocationInfo location = AppState.locationInfo;
        // Both coordinates are stored as strings, so geocoding runs only when both are non-empty
        // and they are parsed to doubles first.
        if (location != null && !TextUtils.isEmpty(location.getLatitude()) && !TextUtils.isEmpty(location.getLongitude())) {
            presenter.geocode(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
        }
    }

    @Override
    public void onClick(View v) {
        // Only confirmButton is registered besides these four rows, so any view that falls through
        // to the submit checks is the confirm button.
        if (v == purposeText) {
            if (purposes != null && !purposes.isEmpty()) {
                showOptionsPicker(purposes, new OptionsPicker.OnOptionSelectListener() {
                    @Override
                    public void onOptionSelected(int option1, int option2, int option3, View view) {
                        // option1 indexes purposes; the other two option levels are ignored.
                        purpose = purposes.get(option1);
                        purposeText.setText(purpose);
                    }
                });
            }
        } else if (v == cardText) {
            showBindCardsDialog(cards, selectedCard, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes cards, the same list that was handed to the dialog.
                    selectedCard = cards.get(position);
                    showSelectedCard();
                    dismissBindCardsDialog();
                }
            }, getString(R.string.loan_confirm_card), null, null);
        } else if (v == feeView) {
            if (chargeInfo == null) {
                showToast(getString(R.string.chargeinfo_invisible_notice));
            } else {
                showChargeDialog(chargeInfo, null, false);
            }
        } else if (v == agreementLink) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("uri", AppUrls.PageUrls.loan);
            startActivity(intent);
        } else if (purpose == null) {
            showToast(getString(R.string.loan_confirm_purpose_empty));
        } else if (selectedCard == null) {
            showToast(getString(R.string.loan_confirm_card_empty));
        } else if (!agreeCheckBox.isChecked()) {
            showToast(getString(R.string.agreement_unchecked));
        } else {
            submit();
        }
    }

    private void submit() {
        // selectedCard is non-null here because onClick checks it before calling submit.
        LoanApplication application = new LoanApplication();
        application.setProductId(productId);
        application.setCapital(capital);
        application.setPeriod(period);
        application.setInterestCalculationType(interestType);
        application.setLoanPurpose(purpose);
        application.setBankCardId(selectedCard.getBankCardId());
        LoanCaptureInfo capture = new LoanCaptureInfo();
        // The address may still be absent if geocoding has not answered or has failed; the
        // location goes out as it is.
        capture.setLocation(AppState.locationInfo);
        capture.setSim(CommonUtils.readSimInfo(this));
        LoanApplicationBody body = new LoanApplicationBody();
        body.setApplication(application);
        body.setCapture(capture);
        presenter.submitLoanApplication(body);
    }

    private void showSelectedCard() {
        String cardNo = selectedCard.getBankCardNo();
        // Shows the last four digits, e.g. "1234567890123456" gives "Bank(3456)"; Math.max keeps a
        // shorter number whole, so "123" stays "123".
        cardText.setText(selectedCard.getBankName() + "(" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The cards dialog opens card binding with this request code.
        if (requestCode == REQUEST_BIND_CARD) {
            // Reloads whatever the result code was, so a cancelled binding also refreshes the
            // list.
            presenter.loadBindingCards(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    //----------------
    //  View Interface
    //----------------

    public void setCards(ArrayList<CardInfo> cardList) {
        // Clearing and refilling keeps the same list object that the dialog and onClick hold.
        cards.clear();
        cards.addAll(cardList);
        // A choice already made survives reloads. Otherwise the first card whose isInvalid is
        // false is taken; if every card is invalid, selectedCard stays null and the card text is
        // left unchanged.
        if (selectedCard == null) {
            for (CardInfo card : cards) {
                if (!card.isInvalid()) {
                    selectedCard = card;
                    showSelectedCard();
                    break;
                }
            }
        }
        // Runs after both the list and the selection have been updated.
        refreshCardsList();
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showError(String msg) {
        showToast(msg);
    }

    public void showWithdrawNotice(String msg) {
        // The button only dismisses the dialog, and the dismiss listener then finishes the
        // activity, so any way of closing the notice leaves this screen.
        showNoticeDialog(getString(R.string.loan_confirm_notice_title), msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissNoticeDialog();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    public void onAddressResolved(GoogleMapResponse response) {
        ArrayList<AddressComponentsInfo> results = response.getResults();
        if (results != null && !results.isEmpty()) {
            // Only the first result's formatted address is kept, and it is written into the shared
            // location that submit sends; a null or empty result list leaves it unchanged.
            AppState.locationInfo.setAddress(results.get(0).getFormattedAddress());
        }
    }

    /**
     * The loan goes out with the coordinates alone.
     */
    public void onAddressFailed(String msg) {
        // String.valueOf turns a null message into "null" for the log.
        Log.w(className, String.valueOf(msg));
    }
}
