/*
 * Runs the phone-verification network calls for TelephoneVerifyActivity. These calls send and
 * submit an SMS code, create and query a mobile-auth record, load base and real-name profile data,
 * and start a service-password reset. Every request uses the same subscriber shape: onStart shows
 * the loading indicator, and the result arrives on the main thread. A successful response's
 * content goes to a matching activity callback, and a failed one goes to an error callback only
 * when checkResponseCode allows it. Transport errors are reported only when checkNetwork allows
 * it, with a fixed retry message for SocketTimeoutException. Each subscription is registered
 * through addSubscription, and detach pairs that with unsubscribeAll.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.TelephoneVerifyActivity;
import com.ixtenex.cn.api2.LoanApiService;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.AuthCommonResponse;
import com.ixtenex.cn.bean.certificate.MobileAuthCreateResponse;
import com.ixtenex.cn.bean.certificate.MobileAuthQueryResponse;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.certificate.ServicePwdResetTaskCreateRespInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the phone-verification screen. Every request reports back to the bound
 * TelephoneVerifyActivity, so attachContext must run before any request. After detach, a
 * request fails on the null activity until the presenter is attached again.
 */
public class TelephoneVerifyPresenter extends BaseNetworkHandler {
    /**
     * The anonymous subscribers read this field when a callback fires rather than capturing it at
     * request time, so rebinding through attachContext changes which activity later callbacks
     * reach.
     */
    private TelephoneVerifyActivity activity;
    /**
     * Holds activity.repository as it was at attach time. Only sendSmsCode and
     * createServicePwdResetTask go through it; the other requests read activity.repository
     * directly.
     */
    private LoanApiService api;

    @Override
    public void detach() {
        this.activity = null;
        // api is cleared along with activity because it was taken from that activity's repository.
        this.api = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException for any Context that is not a
        // TelephoneVerifyActivity.
        this.activity = (TelephoneVerifyActivity) context;
        // api is refreshed on every attach, so after attachContext it matches the currently bound
        // activity's repository.
        this.api = this.activity.repository;
    }

    /**
     * Submits the code the user typed together with the phone number. A success hands the
     * AuthCommonResponse content to onAuthCommitted. A timeout and any other transport error both
     * reach onAuthFailed under the code "10086".
     */
    public void verifyTelephone(String auth_code, String phone_number) {
        // subscribeOn moves the request to the io scheduler and observeOn delivers results on the
        // main thread. In RxJava the position of subscribeOn in the chain does not change this.
        addSubscription(this.activity.repository.submitMobileAuthCaptcha(auth_code, phone_number)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<AuthCommonResponse>>() {
                    @Override
                    public void onStart() {
                        // In RxJava, onStart runs synchronously on the thread that calls
                        // subscribe, before the switch to io, so showLoading runs on the caller's
                        // thread.
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        // On a normal run onNext has already called hideLoadingDelayed, so the
                        // indicator is asked to hide twice. This call alone covers a stream that
                        // completes without emitting.
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.hideLoadingDelayed();
                        // Transport errors reach the activity only when checkNetwork returns true;
                        // otherwise the error is dropped here.
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.onAuthFailed("10086", "网络出现波动，请重试-_-!");
                            } else {
                                // Non-timeout errors carry extractErrorMessage text under the same
                                // code as the timeout case.
                                activity.onAuthFailed("10086", extractErrorMessage(error));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<AuthCommonResponse> response) {
                        activity.hideLoadingDelayed();
                        // A server-side failure still arrives through onNext, not onError;
                        // isSuccess is what separates it from a usable response.
                        if (response.isSuccess()) {
                            activity.onAuthCommitted(response.getContent());
                        } else {
                            // checkResponseCode screens the server code first. Only when it
                            // returns true does the failure reach onAuthFailed, with the server's
                            // own code and the buildErrorMessage text.
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.onAuthFailed(response.getCode(), buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Asks for an SMS code for the phone number through the cached api. Success goes to
     * onAuthResult, and the timeout, transport-error and server-failure paths all go to
     * onServiceError. api must have been set by attachContext.
     */
    public void sendSmsCode(String phone_number) {
        addSubscription(this.api.fetchMobileAuthCaptcha(phone_number)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<AuthCommonResponse>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.hideLoadingDelayed();
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.onServiceError("10086", "网络出现波动，请重试-_-!");
                            } else {
                                // Unlike the timeout branch, this one passes an empty code, so the
                                // activity can tell the two error kinds apart by code alone.
                                activity.onServiceError("", extractErrorMessage(error));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<AuthCommonResponse> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // The same AuthCommonResponse type as in verifyTelephone, but it goes
                            // to a different callback: onAuthResult here, onAuthCommitted there.
                            activity.onAuthResult(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.onServiceError(response.getCode(), buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Creates a mobile-auth record for the number. Success hands the MobileAuthCreateResponse
     * content to onAuthCreated. Each failure reaches onCodeError as message text only, with no
     * code.
     */
    public void createMobileAuth(String phone_number) {
        addSubscription(this.activity.repository.createMobileAuth(phone_number)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<MobileAuthCreateResponse>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.hideLoadingDelayed();
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.onCodeError("网络出现波动，请重试-_-!");
                            } else if (error instanceof IllegalStateException) {
                                activity.onCodeError("数据访问出现问题，请再试一次^_^!");
                            } else {
                                activity.onCodeError(extractErrorMessage(error));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<MobileAuthCreateResponse> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            activity.onAuthCreated(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                // Server failures carry only the buildErrorMessage text; the
                                // response code is used for checkResponseCode and then dropped.
                                activity.onCodeError(buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Queries the state of the mobile-auth record for the number. Success goes to onAuthStatus,
     * and timeouts, IllegalStateException, other errors and server failures all go to
     * onQueryError.
     */
    public void queryMobileAuth(String phone_number) {
        addSubscription(this.activity.repository.queryMobileAuth(phone_number)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<MobileAuthQueryResponse>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.onQueryError("网络出现波动，请重试-_-!");
                            } else if (error instanceof IllegalStateException) {
                                activity.onQueryError("数据访问出现问题，请再试一次^_^!");
                            } else {
                                activity.onQueryError(extractErrorMessage(error));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<MobileAuthQueryResponse> response) {
                        // Both outcomes reach the activity on the main thread. A failed query is
                        // reported only after checkResponseCode accepts its code.
                        if (response.isSuccess()) {
                            activity.onAuthStatus(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.onQueryError(buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Requests named profile sections. A success passes the ProfileInfo content to
     * onProfileLoaded, and every error path goes to onAuthError.
     */
    public void loadProfileInfo() {
        HashMap<String, List<String>> params = new HashMap<>();
        List<String> types = new ArrayList<>();
        types.add("BASE");
        types.add("REAL_NAME");
        // The request body is a single map entry, so for this call it is {"types": ["BASE",
        // "REAL_NAME"]}. Both section names travel under the one key in a single request.
        params.put("types", types);
        // Here subscribeOn comes before observeOn. The threading is the same as in the other
        // requests: io for the call and the main thread for callbacks.
        addSubscription(this.activity.repository.fetchProfile(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo<ProfileInfo>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.hideLoadingDelayed();
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.onAuthError("网络出现波动，请重试-_-!");
                            } else {
                                activity.onAuthError(extractErrorMessage(error));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ProfileInfo> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            activity.onProfileLoaded(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.onAuthError(buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Starts a service-password reset task with no arguments through the cached api. On success
     * the activity navigates onward with the ServicePwdResetTaskCreateRespInfo content; otherwise
     * the message goes to onTaskError.
     */
    public void createServicePwdResetTask() {
        addSubscription(this.api.createPasswordReset()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<ServicePwdResetTaskCreateRespInfo>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.hideLoadingDelayed();
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.onTaskError("网络出现波动，请重试-_-!");
                            } else {
                                activity.onTaskError(extractErrorMessage(error));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ServicePwdResetTaskCreateRespInfo> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // The whole response content is handed over, so whatever the next
                            // screen needs must be inside it.
                            activity.navigateToResetPassword(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.onTaskError(buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }
}
