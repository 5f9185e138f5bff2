/*
 * Runs carrier verification for an 11-digit phone number once the agreement box is ticked. Submit
 * creates the carrier task, and each reply from TelephoneVerifyPresenter leads to a status query.
 * onAuthStatus finishes on DONE_SUCC or DONE_FAIL, opens the SMS-code dialog while the task waits
 * for input, and otherwise queries again after 2.5 s. The dialog requests codes and commits them,
 * and each commit starts another query. The forgot-password link starts a reset task and opens
 * FindServicePwdActivity.
 */
package com.ixtenex.cn.activity.certificate;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.api.AppUrls;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.certificate.AuthCommonResponse;
import com.ixtenex.cn.bean.certificate.MobileAuthCreateResponse;
import com.ixtenex.cn.bean.certificate.MobileAuthQueryResponse;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.certificate.ServicePwdResetTaskCreateRespInfo;
import com.ixtenex.cn.presenter.certificate.TelephoneVerifyPresenter;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.widget.PhoneEditText;
import com.ixtenex.cn.widget.RecordsPwdInputDialog;

/**
 * Carrier verification: creates the carrier task for the phone number, polls its status, and asks
 * for an SMS code whenever the task waits for one.
 */
public class TelephoneVerifyActivity extends BaseActivity implements View.OnClickListener {

    private TelephoneVerifyPresenter presenter;
    private TextView nameText;
    private PhoneEditText phoneEdit;
    private AppCompatCheckBox agreeCheckBox;
    private TextView agreementLink;
    private TextView forgotPwdLink;
    private TextView submitButton;
    private RecordsPwdInputDialog codeDialog;

    private ProfileInfo profileInfo;
    /**
     * Set only when submit passes validation. The polling, SMS and commit calls all reuse it, so
     * it stays null until then.
     */
    private String phone;
    /**
     * Created while the activity is constructed on the UI thread, so pollTask runs there.
     * onDestroy removes its pending callbacks so no query fires after the screen closes.
     */
    private final Handler pollHandler = new Handler();
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Each run makes one status query. onAuthStatus schedules the next run, so polling
            // continues only while the status is not final and no form is waiting.
            presenter.queryMobileAuth(phone);
        }
    };

    @Override
    public void readIntentData() {
        presenter = new TelephoneVerifyPresenter();
        presenter.attachContext(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_telephone_verify;
    }

    @Override
    public void initView() {
        setTitleLabel(getString(R.string.telephone_verify_title));
        nameText = (TextView) findViewById(R.id.telephone_verify_name);
        phoneEdit = (PhoneEditText) findViewById(R.id.telephone_verify_phone);
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.telephone_verify_agree_cb);
        agreementLink = (TextView) findViewById(R.id.telephone_verify_agreement_link);
        forgotPwdLink = (TextView) findViewById(R.id.telephone_verify_forgot_pwd);
        submitButton = (TextView) findViewById(R.id.telephone_verify_btn);
        codeDialog = new RecordsPwdInputDialog(this);
        codeDialog.setTitle(getString(R.string.telephone_verify_code_title));
        codeDialog.setInputVisibility(View.VISIBLE);
    }

    @Override
    public void initListeners() {
        agreementLink.setOnClickListener(this);
        forgotPwdLink.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        codeDialog.setCodeButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes go to the number stored at submit, not to whatever the field shows now.
                presenter.sendSmsCode(phone);
            }
        });
        codeDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeDialog.getAuthCode();
                if (TextUtils.isEmpty(code)) {
                    showToast(getString(R.string.sms_code_empty));
                } else {
                    presenter.verifyTelephone(code, phone);
                }
            }
        });
    }

    @Override
    public void loadData() {
        presenter.loadProfileInfo();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.telephone_verify_agreement_link) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("uri", AppUrls.PageUrls.phoneBook);
            startActivity(intent);
        } else if (id == R.id.telephone_verify_forgot_pwd) {
            presenter.createServicePwdResetTask();
        } else if (id == R.id.telephone_verify_btn) {
            // Spaces are removed before the length check, e.g. "123 4567 8901" counts as 11 digits
            // and passes.
            String number = CardUtils.removeSpaces(phoneEdit.getText().toString());
            if (number.length() != 11) {
                showToast(getString(R.string.phone_invalid));
            } else if (!agreeCheckBox.isChecked()) {
                showToast(getString(R.string.agreement_unchecked));
            } else {
                phone = number;
                presenter.createMobileAuth(phone);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pollHandler.removeCallbacks(pollTask);
        codeDialog.dismissDialog();
        presenter.detach();
    }

    //----------------
    //  View Interface
    //----------------

    public void onProfileLoaded(ProfileInfo profile) {
        profileInfo = profile;
        nameText.setText(profile.getName());
    }

    public void onAuthError(String msg) {
        showToast(msg);
    }

    public void onAuthCreated(MobileAuthCreateResponse response) {
        // The create response is not read; its arrival only starts the first status query.
        presenter.queryMobileAuth(phone);
    }

    public void onCodeError(String msg) {
        showToast(msg);
    }

    public void onAuthStatus(MobileAuthQueryResponse response) {
        String status = response.getTaskStatus();
        String desc = response.getDesc();
        if ("DONE_SUCC".equals(status)) {
            showToast(getString(R.string.telephone_verify_success));
            setResult(RESULT_OK);
            finish();
        } else if ("DONE_FAIL".equals(status)) {
            hideLoadingDelayed();
            if (!TextUtils.isEmpty(desc)) {
                showToast(desc);
            }
            // A failed task closes the screen without setResult, so the caller sees a cancelled
            // result.
            finish();
        } else if ("LOGIN".equals(status) && response.getInput() != null) {
            // The task waits for the SMS code the carrier sends.
            hideLoadingDelayed();
            if (!TextUtils.isEmpty(desc)) {
                showToast(desc);
            }
            // Polling pauses here and resumes only when onAuthCommitted queries again after a code
            // is committed.
            codeDialog.showDialog();
        } else {
            // GET, DOING, or LOGIN without a form: ask again after 2.5 s.
            pollHandler.postDelayed(pollTask, 2500);
        }
    }

    public void onQueryError(String msg) {
        hideLoadingDelayed();
        showToast(msg);
    }

    public void onAuthResult(AuthCommonResponse response) {
        // The countdown starts on every reply to a code request, even when the response is null.
        codeDialog.startCountdown();
        if (response != null && !TextUtils.isEmpty(response.getMessage())) {
            showToast(response.getMessage());
        }
    }

    public void onServiceError(String code, String msg) {
        showToast(msg);
    }

    public void onAuthCommitted(AuthCommonResponse response) {
        codeDialog.dismissDialog();
        presenter.queryMobileAuth(phone);
    }

    public void onAuthFailed(String code, String msg) {
        showToast(msg);
    }

    public void onTaskError(String msg) {
        showToast(msg);
    }

    public void navigateToResetPassword(ServicePwdResetTaskCreateRespInfo info) {
        // profileInfo is whatever onProfileLoaded stored, and it is null if the profile has not
        // loaded yet.
        FindServicePwdActivity.launch(this, profileInfo, info.getTaskId());
    }
}
