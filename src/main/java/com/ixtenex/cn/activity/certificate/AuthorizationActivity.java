/*
 * Starts the token exchange as soon as the screen loads, and again each time retry is tapped. Each
 * attempt shows the loading text and hides retry before calling
 * AuthorizationPresenter.requestToken. A failure comes back through showMessage, which shows the
 * text and brings retry back. On success, onLoginSuccess stores the SDK token and phone in the
 * shared AppState, opens MainActivity and closes this screen.
 */
package com.ixtenex.cn.activity.certificate;

import android.view.View;
import android.widget.TextView;

import com.ixtenex.cn.R;
import com.ixtenex.cn.activity.MainActivity;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.bean.common.Token;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.presenter.certificate.AuthorizationPresenter;

/**
 * SDK entry screen: exchanges the merchant token for the SDK token, then opens the SDK home.
 */
public class AuthorizationActivity extends BaseActivity implements View.OnClickListener {

    private AuthorizationPresenter presenter;
    private TextView messageText;
    private TextView retryButton;

    @Override
    public void readIntentData() {
        presenter = new AuthorizationPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_authorization;
    }

    @Override
    public void initView() {
        messageText = (TextView) findViewById(R.id.authorization_message);
        retryButton = (TextView) findViewById(R.id.authorization_retry_btn);
    }

    @Override
    public void initListeners() {
        retryButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        requestToken();
    }

    /**
     * The retry button is the only view with this listener, so any click here means retry.
     */
    @Override
    public void onClick(View v) {
        requestToken();
    }

    private void requestToken() {
        messageText.setText(R.string.authorization_loading);
        retryButton.setVisibility(View.GONE);
        presenter.requestToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    //----------------
    //  View Interface
    //----------------

    public void showMessage(String msg) {
        messageText.setText(msg);
        retryButton.setVisibility(View.VISIBLE);
    }

    public void onLoginSuccess(Token token) {
        // These values replace the empty strings that IxteNex.execute put in AppState.
        // MainActivity is opened only after both are set.
        AppState.tokenKey = token.getToken();
        AppState.phoneNumber = token.getPhone();
        openPage(MainActivity.class);
        finish();
    }
}
