/*
 * Drives the second card-binding screen: resending the SMS code, submitting the received code, and
 * then loading the bound card. Resend and bind share one private sendSmsCode, which differs only
 * in its second argument and the bind flag. A successful bind chains into loadCardDetail, so one
 * bind makes two repository calls in sequence. Each request is registered with addSubscription and
 * reads the activity field set by attachContext.
 */
package com.ixtenex.cn.presenter.loan;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.BindCardStep2Activity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.loan.CardInfo;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the second card-binding screen. Load methods need activity set by attachContext
 * and not yet cleared by detach.
 */
public class BindCardStep2Presenter extends BaseNetworkHandler {
    /**
     * Set by attachContext and nulled by detach; the callbacks use it unchecked.
     */
    private BindCardStep2Activity activity;

    @Override
    public void detach() {
        activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException unless the context is a BindCardStep2Activity.
        activity = (BindCardStep2Activity) context;
    }

    /**
     * Empty here; only detach cancels this presenter's subscriptions.
     */
    @Override
    public void release() {

    }

    public void requestAuthCode(String cardNumber, String phone) {
        // Passes the phone with bind=false, so a success ends in activity.onTimeout instead of
        // loading card details.
        sendSmsCode(cardNumber, phone, false);
    }

    /**
     * Submits the code; once it is accepted the bound card is loaded for onBindSuccess.
     */
    public void bindCard(String cardNumber, String code, String phone) {
        // The code takes the phone's slot in the repository call; with bind=true a success
        // triggers loadCardDetail for the same cardNumber.
        sendSmsCode(cardNumber, code, true);
    }

    /**
     * Forwards cardNumber and the phone (resend) or code (bind) to repository.sendSmsCode. A
     * resend success calls activity.onTimeout and ignores the returned string. Failures use
     * showErrorMessage.
     */
    private void sendSmsCode(String cardNumber, String phoneOrCode, boolean bind) {
        // cardNumber and bind are captured by the anonymous subscriber, so handleResponse sees the
        // values from this call even if another call starts meanwhile.
        addSubscription(activity.repository.sendSmsCode(cardNumber, phoneOrCode)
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
                        // Nothing is shown when checkNetwork returns false; a timeout gets the
                        // fixed retry text and other errors get the extracted message.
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
                        // Hiding here does not cover the follow-up request; loadCardDetail's own
                        // onStart shows loading again.
                        activity.hideLoadingDelayed();
                        if(response.isSuccess()){
                            if (bind) {
                                // bankCode and cardType are passed as null for the chained lookup.
                                loadCardDetail(cardNumber, null, null);
                            } else {
                                activity.onTimeout();
                            }
                        }else {
                            if(checkResponseCode(activity, response.getCode())) {
                                activity.showErrorMessage(buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }


    /**
     * The three strings are forwarded unchanged. A success hands the content to onBindSuccess with
     * no null check, and failures use showMessage, unlike sendSmsCode.
     */
    public void loadCardDetail(String cardNumber, String bankCode, String cardType){
        // Reached with null bankCode and cardType from a successful bind; the method is public, so
        // other callers may pass non-null values.
        addSubscription(activity.repository.getCardDetail(cardNumber, bankCode, cardType)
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
                        handleResponse((BaseResponseInfo<CardInfo>) o);
                    }

                    public void handleResponse(BaseResponseInfo<CardInfo> response){
                        activity.hideLoadingDelayed();
                        if(response.isSuccess()){
                            activity.onBindSuccess(response.getContent());
                        }else {
                            if(checkResponseCode(activity, response.getCode())) {
                                activity.showMessage(buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }
}
