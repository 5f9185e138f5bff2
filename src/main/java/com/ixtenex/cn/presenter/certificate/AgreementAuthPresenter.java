/*
 * Sends the user's acceptance of the information-authorization terms and reports the result to its
 * activity. submitAgreement runs the repository call on an IO thread, delivers callbacks on the
 * main thread and registers the Subscription so detach can cancel it after clearing the view.
 * Loading shows on start and hides on error, response or completion.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.AgreementAuthActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 信息授权页面的逻辑控制
 */
public class AgreementAuthPresenter extends BaseNetworkHandler {

    private AgreementAuthActivity view;

    public AgreementAuthPresenter(AgreementAuthActivity view) {
        this.view = view;
    }

    @Override
    public void attachContext(Context context) {
        // nothing to do
    }

    @Override
    public void detach() {
        view = null;
        // Unsubscribing stops Rx from delivering further callbacks, which would otherwise reach
        // the now-null view.
        unsubscribeAll();
    }

    /**
     * 协议授权
     */
    public void submitAgreement() {
        // onStart runs on the caller's thread when subscribe is called; subscribeOn moves the
        // request to IO and observeOn brings results back to the main thread, where views may be
        // touched.
        Subscription subscription = view.repository.agreeAuthorization()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The raw Subscriber receives Object, so this cast expects the repository
                        // to emit BaseResponseInfo.
                        handleResponse((BaseResponseInfo) o);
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

                        // Nothing is shown when checkNetwork returns false; otherwise timeouts get
                        // a fixed retry prompt and other errors get the text extractErrorMessage
                        // derives.
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.showMessage("网络出现波动，请重试-_-!");
                            } else {
                                view.showMessage(extractErrorMessage(e));
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo response) {
                        // onCompleted also hides loading, so on a normal response
                        // hideLoadingDelayed runs twice.
                        view.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // Success only closes the page; the response content is not
                            // read.
                            view.onAgreementAccepted();
                        } else {
                            // A failed response shows its built message only when
                            // checkResponseCode returns true for the server code.
                            if (checkResponseCode(view, response.getCode())) {
                                view.showMessage(buildErrorMessage(response));
                            }
                        }
                    }
                });

        addSubscription(subscription);
    }
}
