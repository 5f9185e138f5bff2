/*
 * Second step of card binding: shows the phone number the SMS verification code went to, and runs
 * a countdown before another code can be requested. It then sends the card number, typed code and
 * phone to BindCardStep2Presenter.bindCard. The card number and phone arrive as the card_number
 * and telephone_number extras that BindCardStep1Activity.goToStep2 puts. On success it finishes
 * with result 10086 and a card_info extra, which step 1 passes on to its own caller.
 */
package com.ixtenex.cn.activity.certificate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.presenter.loan.BindCardStep2Presenter;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.DensityUtils;
import com.ixtenex.cn.widget.TimerButton;

public class BindCardStep2Activity extends BaseActivity implements View.OnClickListener {

    LinearLayout contentLayout;

    TextView note1View;

    TextView note2View;

    EditText authCodeEdit;

    TimerButton timerButton;

    TextView confirmButton;

    private String cardNumber;

    private String telephoneNumber;

    BindCardStep2Presenter presenter;

    @Override
    public void readIntentData() {
        // The extras bundle must be present and carry both keys; both are set by
        // BindCardStep1Activity.goToStep2.
        Bundle bundle = getIntent().getExtras();
        cardNumber = bundle.getString("card_number");
        telephoneNumber = bundle.getString("telephone_number");
        presenter = new BindCardStep2Presenter();
        presenter.attachContext(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindcard_step2;
    }

    @Override
    public void initListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    /**
     * showPhoneHint uses telephoneNumber, so readIntentData must have run before this. The
     * countdown starts as soon as the page is built, before any tap.
     */
    @Override
    public void initView() {
        contentLayout = (LinearLayout) findViewById(R.id.bindcard_step2_contentView);
        note1View = (TextView) findViewById(R.id.bindcard_step2_note1);
        note2View = (TextView) findViewById(R.id.bindcard_step2_note2);
        authCodeEdit = (EditText) findViewById(R.id.bindcard_step2_authcode_ed);
        timerButton = (TimerButton) findViewById(R.id.bindcard_step2_timerbutton);
        confirmButton = (TextView) findViewById(R.id.bindcard_step2_btn_confirm);
        setTitleLabel("添加银行卡");
        showKeyboardOnLayout();
        timerButton.start();
        showPhoneHint();
        bindTimerButton();
    }

    /**
     * While counting, each tick disables the button and shows the remaining time. At the end the
     * label goes back and the button is re-enabled. A tap restarts the countdown and asks the
     * presenter for a new code. Example: onTick(59000) gives 59000/1000 = 59, so the button reads
     * "59后重试".
     */
    public void bindTimerButton() {
        timerButton.setOnCountingListener(new TimerButton.CountingListener() {
            @Override
            public void onTick(long second) {
                setAuthButtonState(timerButton, false);
                SpannableString retryText = buildRetryText(second/1000 + "后重试");
                timerButton.setText(retryText);
            }

            @Override
            public void onFinish() {
                timerButton.setText("获取验证码");
                setAuthButtonState(timerButton, true);
            }
        });
        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timerButton.start();
                presenter.requestAuthCode(cardNumber, telephoneNumber);
            }
        });
    }

    /**
     * Colours the countdown number in front of the retry suffix.
     */
    private SpannableString buildRetryText(String text) {
        SpannableString retryText = new SpannableString(text);
        // For "59后重试", indexOf returns 2, so the red span covers exactly "59". The text must
        // contain the suffix, because -1 would be an invalid span end.
        int endIndex = text.indexOf("后重试");
        retryText.setSpan(new ForegroundColorSpan(Color.RED), 0, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return retryText;
    }

    /**
     * The listener fires on the first layout pass, forces the keyboard up for authCodeEdit, then
     * removes itself so this happens only once. The observer is fetched again because the one
     * captured earlier may no longer be alive.
     */
    public void showKeyboardOnLayout() {
        ViewTreeObserver vto = contentLayout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(authCodeEdit, InputMethodManager.SHOW_FORCED);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                ViewTreeObserver vto = contentLayout.getViewTreeObserver();
                if (vto.isAlive()) {
                    vto.removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    /**
     * 显示验证码短信要求
     */
    public void showPhoneHint() {
        note1View.setVisibility(View.VISIBLE);
        note2View.setVisibility(View.VISIBLE);
        note2View.setText(CardUtils.formatPhoneNumber(telephoneNumber) + "，请按提示操作");
    }

    /**
     * Only emptiness is checked; the code's length and content are left to the presenter call.
     */
    public boolean validateAuthCode() {
        boolean valid = true;
        String authCode = authCodeEdit.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            valid = false;
            showToast("请输入验证码");
        }
        return valid;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bindcard_step2_btn_confirm:
                // The keyboard is hidden before validation, so it is already down if a toast
                // appears.
                DensityUtils.hideSoftInput(confirmButton);
                boolean valid = validateAuthCode();
                if (valid) {
                    String authCode = authCodeEdit.getText().toString();
                    presenter.bindCard(cardNumber, authCode, telephoneNumber);
                }
                break;
        }
    }

    /**
     * Result code 10086 and the "card_info" key must match what
     * BindCardStep1Activity.onActivityResult checks, or the bound card will not be relayed.
     */
    public void onBindSuccess(CardInfo cardInfo) {
        showToast("绑卡成功");
        hideKeyboard();
        Intent it = new Intent();
        it.putExtra("card_info", cardInfo);
        setResult(10086, it);
        finish();
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void onTimeout() {

    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

}
