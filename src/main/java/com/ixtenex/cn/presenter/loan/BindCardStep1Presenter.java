/*
 * Drives the first card-binding screen with three requests through the activity's repository: the
 * user's profile, the banks that can be bound, and an SMS code for a card and phone. Each request
 * is registered with addSubscription and reads the activity field as soon as it is called, so
 * attachContext has to come first. Results go back to the activity: the profile to showProfile,
 * the banks to setBankList, and a sent code to goToStep2. Each request reports errors through its
 * own method: onCardBound, showMessage or showErrorMessage.
 */
package com.ixtenex.cn.presenter.loan;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.BindCardStep1Activity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.loan.SupportBanksContent;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the first card-binding screen. Load methods need activity set by attachContext and
 * not yet cleared by detach.
 */
public class BindCardStep1Presenter extends BaseNetworkHandler {
    /**
     * Set by attachContext and nulled by detach; every callback below dereferences it with no null
     * check.
     */
    private BindCardStep1Activity activity;

    @Override
    public void detach() {
        // Cleared before unsubscribeAll; the callbacks below read this field, so after detach they
        // rely on the base handler having ended the subscriptions passed to addSubscription.
        activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException unless the context is a BindCardStep1Activity.
        activity = (BindCardStep1Activity) context;
    }

    @Override
    public void release() {
        // The body maps the key types to a two-element list, BASE then REAL_NAME, so the request
        // carries {types=[BASE, REAL_NAME]}.
        HashMap<String, List<String>> params = new HashMap<>();
        List<String> types = new ArrayList<>();
        types.add("BASE");
        types.add("REAL_NAME");
        params.put("types", types);
        // observeOn comes before subscribeOn here; in RxJava the position of subscribeOn does not
        // change where the source runs, so the request still runs on io and callbacks still arrive
        // on the main thread.
        addSubscription(activity.repository.getProfile(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideLoadingDelayed();
                        // Nothing is shown when checkNetwork returns false. A timeout gets the
                        // fixed retry text and other errors use extractErrorMessage; both go to
                        // onCardBound with the fixed code string "10086" rather than a server
                        // code.
                        if (checkNetwork(activity)) {
                            if(e instanceof SocketTimeoutException) {
                                activity.onCardBound("10086", "网络出现波动，请重试-_-!");
                            }else {
                                activity.onCardBound("10086", extractErrorMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        // The cast checks only that the payload is a BaseResponseInfo; the
                        // ProfileInfo type argument is not verified at runtime.
                        handleResponse((BaseResponseInfo<ProfileInfo>) o);
                    }

                    public void handleResponse(BaseResponseInfo<ProfileInfo> response){
                        // Runs here and again in onCompleted, so a successful response calls
                        // hideLoadingDelayed twice.
                        activity.hideLoadingDelayed();
                        if(response.isSuccess()){
                             activity.showProfile(response.getContent());
                        }else {
                            // A failed response reaches onCardBound only if checkResponseCode
                            // accepts its code, and then it carries the server code and the
                            // buildErrorMessage text.
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.onCardBound(response.getCode(), buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }

    /**
     * onStart shows loading for this request, and the response, completion and error paths each
     * hide it again.
     */
    public void loadSupportBanks() {
        addSubscription(activity.repository.getSupportBanks()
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
                        if (checkNetwork(activity)) {
                            if(e instanceof SocketTimeoutException) {
                                activity.showMessage("网络出现波动，请重试-_-!");
                            }else {
                                activity.showMessage(extractErrorMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponseInfo<SupportBanksContent>) o);
                    }

                    public void handleResponse(BaseResponseInfo<SupportBanksContent> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            final SupportBanksContent content = response.getContent();
                            // A success with null content is still reported as an error, using
                            // buildErrorMessage on the successful response.
                            if (content != null) {
                                activity.setBankList(content.getBanks());
                            } else {
                                activity.showMessage(buildErrorMessage(response));
                            }
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.showMessage(buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }

    /**
     * A successful response moves the activity on through goToStep2; the String content of the
     * response is not read.
     */
    public void sendSmsCode(String cardNumber, String phone) {
        addSubscription(activity.repository.sendSmsCode(cardNumber, phone)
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
                        // Uses the same checkNetwork gate and timeout split as the other requests,
                        // routed to showErrorMessage.
                        if (checkNetwork(activity)) {
                            if(e instanceof SocketTimeoutException) {
                                activity.showErrorMessage("网络出现波动，请重试-_-!");
                            }else {
                                activity.showErrorMessage(extractErrorMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponseInfo<String>) o);
                    }

                    public void handleResponse(BaseResponseInfo<String> response){
                        activity.hideLoadingDelayed();
                        if(response.isSuccess()){
                            activity.goToStep2();
                        }else {
                            if(checkResponseCode(activity, response.getCode())) {
                                activity.showErrorMessage(buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }
}
