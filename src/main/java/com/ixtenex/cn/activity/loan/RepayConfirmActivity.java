/*
 * Confirms a manual deduction before it is sent. It reads the action, card, amount, plan, product,
 * apply id, service type and stages from the intent, then shows the amount and the card. The
 * positive button submits through the presenter only when action is 1. Tapping the card row loads
 * bound cards, and setCardList opens a picker whose selection replaces card. The activity is also
 * the picker's PopupCallback: it raises the dialog while the picker shows and restores its margin
 * on dismiss. On success it returns result 4096 with the chosen card id.
 */
package com.ixtenex.cn.activity.loan;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.channey.utils.StringUtils;
import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.RepayConfirmContent;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.presenter.loan.RepayConfirmPresenter;
import com.ixtenex.cn.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class RepayConfirmActivity extends BaseActivity implements View.OnClickListener, BaseActivity.PopupCallback {


    TextView amountView;
    TextView bankView;
    LinearLayout dialogLayout;
    RelativeLayout bankWrapper;
    TextView negButton;
    TextView posButton;

    private double amount;
    /**
     * The current card, shown in the bank row and used by both submit and onPaySuccess. It is
     * replaced by a picker selection or by a card returned for request 1.
     */
    private CardInfo card;

    private List<CardInfo> cardList = new ArrayList<>();

    private RepayConfirmPresenter presenter;
    private String planId;
    private String productId;
    private String applyId;
    private String serviceType;
    private ArrayList<Integer> installmentStages;
    /**
     * Chooses what confirm does. Value 1 submits, 2 does nothing, and anything else shows a toast
     * and closes.
     */
    private int action = -1;
    /**
     * Holds the dialog's top margin from onShow so onDismiss can restore it.
     */
    private int topMargin;

    @Override
    public void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is missing, which replaces the initial -1. Confirm would
        // then take the default branch.
        action = bundle.getInt("action");
        card = bundle.getParcelable("card_info");
        amount = bundle.getDouble("amount");
        planId = bundle.getString("plan_id");
        productId = bundle.getString("product_id");
        applyId = bundle.getString("apply_id");
        serviceType = bundle.getString("service_type");
        installmentStages = bundle.getIntegerArrayList("installment_stages");
        presenter = new RepayConfirmPresenter();
        // The presenter is bound to this activity. onDestroy calls detach on it.
        presenter.attachContext(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_confirm;
    }

    @Override
    public void initView() {
        amountView = (TextView) findViewById(R.id.dialog_repay_amount);
        bankView = (TextView) findViewById(R.id.dialog_repay_bank);

        dialogLayout = (LinearLayout) findViewById(R.id.dialog_repay_dialog);
        bankWrapper = (RelativeLayout) findViewById(R.id.dialog_repay_bank_wrapper);
        negButton = (TextView) findViewById(R.id.dialog_repay_neg_btn);
        posButton = (TextView) findViewById(R.id.dialog_repay_pos_btn);
        showRepayInfo();
    }

    @Override
    public void initListeners() {
        bankWrapper.setOnClickListener(this);
        negButton.setOnClickListener(this);
        posButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Releases the activity that was attached in readIntentData.
            presenter.detach();
        }
    }

    private void showRepayInfo() {
        amountView.setText(StringUtils.INSTANCE.formatAmount(amount,2));
        String cardNo = card.getBankCardNo();
        // Shows the last four characters, so the card number must have at least four.
        String tailNumber = cardNo.substring(cardNo.length() - 4);
        bankView.setText(card.getBankName() + "(" + tailNumber + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_repay_bank_wrapper:
                presenter.loadBindingCards(false);
                break;
            case R.id.dialog_repay_neg_btn:
                finish();
                break;
            case R.id.dialog_repay_pos_btn:
                switch (action) {
                    case 1:
                        // Submits with channel MANUAL_DEDUCT, using the card id of whichever card
                        // is currently selected.
                        presenter.submitRepayment(amount, planId, card.getBankCardId(), "MANUAL_DEDUCT", installmentStages, serviceType);
                        break;
                    case 2:
                        // Action 2 leaves the screen open and sends nothing.
                        break;
                    default:
                        showToast("出现了一丢丢的问题，请重新^_^!");
                        finish();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        // Saved before being overwritten, so onDismiss can restore it.
        topMargin = layoutParams.topMargin;
        int contentHeight = dialogLayout.getMeasuredHeight();
        int bottomGap = DensityUtils.dp2px(this, 270);
        // Places the dialog's bottom 270 dp above the bottom of the display. For example, a 1920
        // px display at density 3 with a 600 px dialog gives 1920 - 810 - 600 = 510. This relies
        // on the dialog already having been measured.
        int raisedTopMargin = getWindowManager().getDefaultDisplay().getHeight() - bottomGap - contentHeight;
        layoutParams.setMargins(layoutParams.leftMargin, raisedTopMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        dialogLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onDismiss() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
        layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        // Gravity is set to CENTER on dismiss, whatever it was before onShow.
        layoutParams.gravity = Gravity.CENTER;
        dialogLayout.setLayoutParams(layoutParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Any returned intent replaces card, whatever the result code. The card must carry
                // a number with at least four characters.
                if (data == null) return;
                card = data.getParcelableExtra("card_info");
                String cardNo = card.getBankCardNo();
                bankView.setText(card.getBankName() + "(" + cardNo.substring(cardNo.length() - 4) + ")");
                break;
            default:
                break;
        }
    }

    public void setCardList(ArrayList<CardInfo> cards) {
        cardList.clear();
        cardList.addAll(cards);
        // The current card is passed as a new CardInfo holding only its name and number. This
        // activity is the picker's show and dismiss callback.
        showBindCardsDialog(cardList, new CardInfo(card.getBankName(), card.getBankCardNo()), new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                card = cardList.get(position);
                String cardNo = card.getBankCardNo();
                String tailNumber = cardNo.substring(cardNo.length() - 4);
                bankView.setText(card.getBankName() + "(" + tailNumber + ")");
                // Tells the picker which card is now current, then closes it.
                updateSelectedCard(card);
                dismissBindCardsDialog();
            }
        }, "还款银行卡",this, null);
    }

    public void onPayFailed(String msg) {

    }

    public void onPaySuccess(RepayConfirmContent content) {
        Intent intent = new Intent();
        // The caller gets result 4096 with the id of the card that was used.
        intent.putExtra("card_id", card.getBankCardId());
        setResult(4096, intent);
        finish();
    }

    public void showTip(String msg) {
        showToast(msg);
    }

}
