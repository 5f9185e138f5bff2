/*
 * Requests an authorization token with the merchant token and merchant number from
 * SdkConfig.params and gives the Token content to the activity's onLoginSuccess. The call runs on
 * an IO thread with main-thread callbacks, and its Subscription is kept so detach can cancel it.
 * Loading shows on start and hides on error, response or completion.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.AuthorizationActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.common.Token;
import com.ixtenex.cn.config.SdkConfig;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 授权页面的逻辑控制
 */
public class AuthorizationPresenter extends BaseNetworkHandler {

    private AuthorizationActivity view;

    public AuthorizationPresenter(AuthorizationActivity view) {
        this.view = view;
    }

    /**
     * The view arrives through the constructor, so there is nothing to take from the context.
     */
    @Override
    public void attachContext(Context context) {

    }

    /**
     * 请求授权token
     */
    public void requestToken() {
        // Both merchant values are read from SdkConfig.params when this runs, so params must
        // already be set.
        Subscription subscription = this.view.repository.fetchToken(SdkConfig.params.getTokenInMerchant(), SdkConfig.params.getMerchantNo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Cast from the raw Subscriber's Object; the repository is expected to
                        // emit a token response.
                        handleResponse((BaseResponseInfo<Token>) o);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDelayed();

                        // Messages appear only when checkNetwork returns true; a timeout gets the
                        // fixed retry prompt instead of the extracted error text.
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.showMessage("网络出现波动，请重试-_-!");
                            } else {
                                view.showMessage(extractErrorMessage(e));
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo<Token> response) {
                        view.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            view.onLoginSuccess(response.getContent());
                        } else {
                            // Server failures are shown only when checkResponseCode returns true
                            // for the returned code.
                            if (checkResponseCode(view, response.getCode())) {
                                view.showMessage(buildErrorMessage(response));
                            }
                        }
                    }
                });

        addSubscription(subscription);
    }

    @Override
    public void detach() {
        view = null;
        // Unsubscribing after clearing the view stops Rx from delivering callbacks that would
        // dereference null.
        unsubscribeAll();
    }
}
