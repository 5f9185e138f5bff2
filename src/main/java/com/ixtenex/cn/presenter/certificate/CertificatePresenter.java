/*
 * Drives the certification main page: submits the application, loads completion and profile
 * status, fetches a Zhima credit signature and submits single certification results. Each method
 * builds a repository Observable, runs it on an IO thread with main-thread callbacks, registers
 * the Subscription so detach can cancel it, and passes success content to a view callback. Every
 * request reports errors through its own view method, shown only when checkNetwork or
 * checkResponseCode returns true. submitCertificateItem is the one request that shows no loading
 * indicator.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.CertificateMainPageActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.CertificationCompletionInfo;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.certificate.ZhimaSignatureInfo;
import com.ixtenex.cn.config.AppState;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 认证页面的逻辑控制
 */
public class CertificatePresenter extends BaseNetworkHandler {

    private CertificateMainPageActivity view;

    public CertificatePresenter(CertificateMainPageActivity view) {
        this.view = view;
    }

    @Override
    public void attachContext(Context context) {
        // nothing to do
    }

    @Override
    public void detach() {
        view = null;
        // Unsubscribing stops Rx from delivering more callbacks to the now-null view.
        unsubscribeAll();
    }

    /**
     * Submits the credit application; the server answers true when it is accepted.
     */
    public void submitApplication() {
        // Calls queryCertificateStatus with AppState.sessionToken and AppState.bqsTokenKey as they
        // stand when this runs, so both must already be set.
        Subscription subscription = view.repository.queryCertificateStatus(AppState.sessionToken, AppState.bqsTokenKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Cast from the raw Subscriber's Object; success content is expected to be
                        // a Boolean.
                        handleResponse((BaseResponseInfo<Boolean>) o);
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
                        // Errors here use showWarning; timeouts get the fixed retry prompt, other
                        // errors the extracted text.
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.showWarning("网络出现波动，请重试-_-!");
                            } else {
                                view.showWarning(extractErrorMessage(e));
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo<Boolean> response) {
                        view.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // finishWithResult receives the Boolean content unchanged.
                            view.finishWithResult(response.getContent());
                        } else {
                            if (checkResponseCode(view, response.getCode())) {
                                // Shown only when checkResponseCode returns true for the server
                                // code.
                                view.showWarning(buildErrorMessage(response));
                            }
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 查询认证完成情况
     */
    public void loadCompletionInfo() {
        // Takes no arguments; the repository decides what completion data to return.
        Subscription subscription = this.view.repository.queryCompletionInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Cast from Object; success content is expected to be
                        // CertificationCompletionInfo.
                        handleResponse((BaseResponseInfo<CertificationCompletionInfo>) o);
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
                        // This request reports errors through showNotice, and only when
                        // checkNetwork returns true.
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.showNotice("网络出现波动，请重试-_-!");
                            } else {
                                view.showNotice(extractErrorMessage(e));
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo<CertificationCompletionInfo> response) {
                        view.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // 查询数据完成
                            view.onCertificationLoaded(response.getContent());
                        } else {
                            if (checkResponseCode(view, response.getCode())) {
                                // Server failures use showNotice as well, gated by
                                // checkResponseCode.
                                view.showNotice(buildErrorMessage(response));
                            }
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 获取认证表状态
     */
    @Override
    public void queryProfile(List<String> types) {
        // The list is wrapped under the single key types, so ["a","b"] is sent as {types=[a, b]};
        // a null list is stored as null.
        HashMap<String, List<String>> params = new HashMap<>();
        params.put("types", types);
        Subscription subscription = view.repository.queryProfile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Cast from Object; success content is expected to be ProfileInfo.
                        handleResponse((BaseResponseInfo<ProfileInfo>) o);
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
                        // Profile errors go through showPrompt when checkNetwork returns true.
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.showPrompt("网络出现波动，请重试-_-!");
                            } else {
                                view.showPrompt(extractErrorMessage(e));
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo<ProfileInfo> response) {
                        view.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // onProfileLoaded receives the ProfileInfo content unchanged.
                            view.onProfileLoaded(response.getContent());
                        } else {
                            if (checkResponseCode(view, response.getCode())) {
                                view.showPrompt(buildErrorMessage(response));
                            }
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 获取芝麻信用签名
     */
    public void loadZhimaSignature() {
        // appsdk is a fixed argument for every signature request.
        Subscription subscription = view.repository.getZhimaSignature("appsdk")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Cast from Object; success content is expected to be ZhimaSignatureInfo.
                        handleResponse((BaseResponseInfo<ZhimaSignatureInfo>) o);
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
                        // Signature errors use showTip, gated by checkNetwork like the other
                        // requests.
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.showTip("网络出现波动，请重试-_-!");
                            } else {
                                view.showTip(extractErrorMessage(e));
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo<ZhimaSignatureInfo> response) {
                        view.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // The signature content goes to onZhimaSignature unchanged.
                            view.onZhimaSignature(response.getContent());
                        } else {
                            if (checkResponseCode(view, response.getCode())) {
                                view.showTip(buildErrorMessage(response));
                            }
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 提交认证结果信息
     */
    public void submitCertificateItem(String content, String type) {
        // Unlike the other requests here, this one neither shows nor hides loading, so the page
        // stays usable while it runs.
        Subscription subscription = view.repository.submitCertificateItem(content, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Cast from Object; success content is expected to be a String.
                        handleResponse((BaseResponseInfo<String>) o);
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is extracted before the network check but used only for
                        // errors that are not timeouts.
                        String errorMessage = extractErrorMessage(e);
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.showFailure("网络出现波动，请重试-_-!");
                            } else {
                                view.showFailure(errorMessage);
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo<String> response) {
                        if (response.isSuccess()) {
                            // onAuthResult receives the server's string content; failures go
                            // through showFailure when checkResponseCode allows.
                            view.onAuthResult(response.getContent());
                        } else {
                            if (checkResponseCode(view, response.getCode())) {
                                view.showFailure(buildErrorMessage(response));
                            }
                        }
                    }
                });

        // Registering the subscription lets detach cancel a submission still in flight.
        addSubscription(subscription);
    }
}
