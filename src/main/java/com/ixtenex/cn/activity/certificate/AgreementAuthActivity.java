/*
 * Shows the credit authorisation screen and routes its three taps. The agreement link opens the
 * authorisation text in WebViewActivity and the signature link opens SignatureActivity. The
 * confirm button submits through AgreementAuthPresenter, but only once the checkbox is ticked. The
 * presenter is built in readIntentData and detached in onDestroy; between those points it answers
 * through showMessage and onAgreementAccepted.
 */
package com.ixtenex.cn.activity.certificate;

import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.common.SignatureActivity;
import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.api.AppUrls;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.presenter.certificate.AgreementAuthPresenter;

/**
 * Personal-credit authorisation: read the authorisation, sign it by hand if wished, agree.
 */
public class AgreementAuthActivity extends BaseActivity implements View.OnClickListener {

    private AgreementAuthPresenter presenter;
    private AppCompatCheckBox agreeCheckBox;
    private TextView agreementLink;
    private TextView signatureLink;
    private TextView confirmButton;

    @Override
    public void readIntentData() {
        presenter = new AgreementAuthPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement_auth;
    }

    @Override
    public void initView() {
        setTitleLabel(getString(R.string.agreement_auth_title));
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.agreement_auth_cb);
        agreementLink = (TextView) findViewById(R.id.agreement_auth_link);
        signatureLink = (TextView) findViewById(R.id.agreement_auth_signature);
        confirmButton = (TextView) findViewById(R.id.agreement_auth_btn);
    }

    @Override
    public void initListeners() {
        agreementLink.setOnClickListener(this);
        signatureLink.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    /**
     * Only the two links and the confirm button get this listener, so any other click is the
     * confirm button. The checkbox is tested there, and an unticked agreement shows a toast and
     * sends nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == agreementLink) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("uri", AppUrls.PageUrls.creditBook);
            startActivity(intent);
        } else if (v == signatureLink) {
            openPage(SignatureActivity.class);
        } else if (!agreeCheckBox.isChecked()) {
            showToast(getString(R.string.agreement_unchecked));
        } else {
            presenter.submitAgreement();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the presenter created in readIntentData, after the activity's own teardown.
        presenter.detach();
    }

    //----------------
    //  View Interface
    //----------------

    public void showMessage(String msg) {
        showToast(msg);
    }

    /**
     * The authorisation was accepted.
     */
    public void onAgreementAccepted() {
        // RESULT_OK tells the screen that opened this one for a result that the authorisation went
        // through, and finish returns to it.
        setResult(RESULT_OK);
        finish();
    }
}
