/*
 * Feeds the user center screen with two requests: the current loan status and the user center
 * data. Both read the activity given to the constructor, show loading in onStart, hide it on
 * response, completion or error, and are registered with addSubscription. Content from a
 * successful response goes unchecked to onLoanStatusResult or showUserInfo. Failures go to
 * showMessage for loan status and showError for user center data, each behind checkNetwork or
 * checkResponseCode.
 */
package com.ixtenex.cn.presenter.user;

import android.content.Context;

import com.ixtenex.cn.activity.user.UserCenterActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.bean.user.UserCenterInfo;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * activity comes only from the constructor. attachContext ignores its argument, so once detach
 * clears the field nothing in this class sets it again.
 */
public class UserCenterPresenter extends BaseNetworkHandler {

    private UserCenterActivity activity;

    public UserCenterPresenter(UserCenterActivity activity) {
        // Must be non-null; both load methods dereference it as soon as they are called.
        this.activity = activity;
    }

    @Override
    public void detach() {
        activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {

    }

    /**
     * Overrides a base-handler method; the status content goes to onLoanStatusResult with no null
     * check.
     */
    @Override
    public void loadLoanStatus() {
        //检测借款状态
        addSubscription(activity.repository.getLoanStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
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
                        // Extracted before the network check, so the text is computed even when
                        // checkNetwork suppresses it.
                        final String message = extractErrorMessage(e);
                        if (checkNetwork(activity)) {
                            if(e instanceof SocketTimeoutException) {
                                activity.showMessage("网络出现波动，请重试-_-!");
                            }else {
                                activity.showMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponseInfo<LoanStatusInfo>) o);
                    }

                    public void handleResponse(BaseResponseInfo<LoanStatusInfo> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            activity.onLoanStatusResult(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                final String message = buildErrorMessage(response);
                                activity.showMessage(message);
                            }
                        }
                    }
                }));
    }

    public void loadUserCenter() {
        // observeOn comes before subscribeOn, which in RxJava still runs the request on io and
        // delivers the callbacks on the main thread.
        addSubscription(activity.repository.getUserCenter()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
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
                        if (checkNetwork(activity)) {
                            if(e instanceof SocketTimeoutException) {
                                activity.showError("网络出现波动，请重试-_-!");
                            }else {
                                activity.showError(extractErrorMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponseInfo<UserCenterInfo>) o);
                    }

                    public void handleResponse(BaseResponseInfo<UserCenterInfo> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            final UserCenterInfo info = response.getContent();
                            // The content is passed to showUserInfo without a null check.
                            activity.showUserInfo(info);
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                final String errorMessage = buildErrorMessage(response);
                                activity.showError(errorMessage);
                            }
                        }
                    }
                }));
    }
}
