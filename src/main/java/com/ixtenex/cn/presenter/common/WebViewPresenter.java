package com.ixtenex.cn.presenter.common;

import android.content.Context;

import com.ixtenex.cn.activity.common.WebViewActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;

/**
 * Holds only the activity reference. detach drops it and cancels subscriptions, and
 * attachContext rebinds it to a WebViewActivity.
 */
public class WebViewPresenter extends BaseNetworkHandler {

    private WebViewActivity activity;

    public WebViewPresenter(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detach() {
        this.activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        this.activity = (WebViewActivity) context;
    }
}
