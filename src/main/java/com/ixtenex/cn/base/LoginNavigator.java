package com.ixtenex.cn.base;

import android.content.Intent;

import com.ixtenex.cn.activity.certificate.AuthorizationActivity;

/**
 * The SDK has no login screen of its own: logging in again means exchanging the merchant token
 * kept in SdkConfig.params once more, which AuthorizationActivity does.
 */
public class LoginNavigator {

    private static final LoginNavigator INSTANCE = new LoginNavigator();

    private LoginNavigator() {
    }

    public static LoginNavigator getInstance() {
        return INSTANCE;
    }

    public void navigateTo(BaseActivity from) {
        from.startActivity(new Intent(from, AuthorizationActivity.class));
        from.finish();
    }
}
