/*
 * Handles the service-password recovery steps: requesting a reset captcha for an account, and
 * querying the state of a password-reset task. It caches repository in an api field during
 * attachContext, so both requests depend on attachContext having run. detach clears both fields
 * and calls unsubscribeAll. Both calls share the same error triage. Only the captcha request hides
 * the loading dialog when the stream completes.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.FindServicePwdActivity;
import com.ixtenex.cn.api2.LoanApiService;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.MobileAuthQueryResponse;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FindServicePwdPresenter extends BaseNetworkHandler {
    /**
     * Non-null only between attachContext and detach; every callback dereferences it at the moment
     * it fires.
     */
    private FindServicePwdActivity activity;
    /**
     * Holds the same object as activity.repository, typed as LoanApiService, so the requests below
     * call it directly.
     */
    private LoanApiService api;

    @Override
    public void attachContext(Context context) {
        // api is taken from the activity's repository here. Both fields are set together and
        // cleared together in detach.
        activity = (FindServicePwdActivity) context;
        // Read right after the cast, so the activity's repository must already be set when
        // attachContext is called; a later assignment in the activity is not seen here.
        api = activity.repository;
    }

    @Override
    public void detach() {
        this.activity = null;
        this.api = null;
        unsubscribeAll();
    }

    /**
     * Sends the account number and identity to request a reset captcha. A successful answer's
     * MobileAuthQueryResponse goes to onAuthCodeRequired, and failures are shown with showMessage.
     */
    public void submitResetCaptcha(String accountNo, String identity) {
        addSubscription(api.submitPasswordResetCaptcha(accountNo, identity)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<MobileAuthQueryResponse>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideLoadingDelayed();
                        // Returns with no message when checkNetwork reports false; the dialog is
                        // already hidden.
                        if (!checkNetwork(activity)) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            activity.showMessage("网络出现波动，请重试-_-!");
                        } else {
                            activity.showMessage(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<MobileAuthQueryResponse> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<MobileAuthQueryResponse> response) {
                        // Hides the dialog before branching, so both success and failure leave it
                        // hidden, and onCompleted hides it once more.
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            activity.onAuthCodeRequired(response.getContent());
                        } else {
                            if (!checkResponseCode(activity, response.getCode())) {
                                return;
                            }
                            activity.showMessage(buildErrorMessage(response));
                        }
                    }

                }));
    }


    /**
     * Errors here go to showTip rather than showMessage. An error or a failed answer hides the
     * loading dialog.
     */
    public void queryResetTask(String accountNo) {

        // Takes only the account number. The answer type matches submitResetCaptcha, so both steps
        // hand the activity a MobileAuthQueryResponse.
        addSubscription(api.queryPasswordReset(accountNo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<MobileAuthQueryResponse>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    // Unlike submitResetCaptcha, nothing runs on completion, so after a successful
                    // answer this presenter does not hide the loading dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideLoadingDelayed();
                        if (!checkNetwork(activity)) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            activity.showTip("网络出现波动，请重试-_-!");
                        } else {
                            activity.showTip(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<MobileAuthQueryResponse> response) {
                        handleResponse(response);
                    }


                    private void handleResponse(BaseResponseInfo<MobileAuthQueryResponse> response) {
                        if (response.isSuccess()) {
                            // On success the whole MobileAuthQueryResponse is handed to
                            // onQueryResult, which hides the loading dialog once the task waits for
                            // input or ends.
                            activity.onQueryResult(response.getContent());
                        } else {
                            activity.hideLoadingDelayed();
                            // If checkResponseCode returns false, no tip is shown, though the
                            // dialog has already been hidden on the line above.
                            if (!checkResponseCode(activity, response.getCode())) {
                                return;
                            }
                            activity.showTip(buildErrorMessage(response));
                        }
                    }

                }));

    }

}
