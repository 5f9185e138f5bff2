/*
 * Backs the loan confirmation screen with three requests: the bound cards, submission of a
 * LoanApplicationBody, and an address lookup from a latitude and longitude. Each request shows
 * loading in onStart, hides it on response, completion or error, and is tracked with
 * addSubscription. Results go back to the activity: the cards to setCards, the string returned by
 * a submitted loan to showWithdrawNotice, and an address to onAddressResolved. Each request has
 * its own error method: showMessage, showError or onAddressFailed.
 */
package com.ixtenex.cn.presenter.loan;

import android.content.Context;

import com.ixtenex.cn.activity.loan.LoanConfirmActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.BindingCardsContent;
import com.ixtenex.cn.bean.common.GoogleMapResponse;
import com.ixtenex.cn.bean.loan.CardInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for loan confirmation. Load methods need activity set by attachContext and not yet
 * cleared by detach.
 */
public class LoanConfirmPresenter extends BaseNetworkHandler {

    /**
     * Set by attachContext and nulled by detach; every callback reads it unchecked.
     */
    private LoanConfirmActivity activity;

    @Override
    public void detach() {
        activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException unless the context is a LoanConfirmActivity.
        activity = (LoanConfirmActivity) context;
    }

    /**
     * refresh is forwarded unchanged to getBindingCards; what it changes is decided by the
     * repository.
     */
    public void loadBindingCards(boolean refresh) {
        addSubscription(activity.repository.getBindingCards(refresh)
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
                        handleResponse((BaseResponseInfo<BindingCardsContent>) o);
                    }

                    public void handleResponse(BaseResponseInfo<BindingCardsContent> response){
                        activity.hideLoadingDelayed();
                        if(response.isSuccess()){
                            // Reads bindings straight from getContent(), so this line assumes a
                            // successful response carries content; a null bindings list is treated
                            // as a failure.
                            final ArrayList<CardInfo> bindings = response.getContent().getBindings();
                            if(bindings != null){
                                activity.setCards(bindings);
                            }else {
                                // Builds the error text from a response that reported success.
                                activity.showMessage(buildErrorMessage(response));
                            }
                        }else {
                            if(checkResponseCode(activity, response.getCode())) {
                                activity.showMessage(buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }

    public void submitLoanApplication(final LoanApplicationBody body){
        // body is sent as given, with the literal "gzip" as the repository's second argument.
        addSubscription(activity.repository.submitLoan(body, "gzip")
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
                                // Submission errors go to showError, while the card list uses
                                // showMessage.
                                activity.showError("网络出现波动，请重试-_-!");
                            }else {
                                activity.showError(extractErrorMessage(e));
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
                            // The String content goes to showWithdrawNotice as returned, with no
                            // null check.
                            activity.showWithdrawNotice(response.getContent());
                        }else {
                            if(checkResponseCode(activity, response.getCode())) {
                                activity.showError(buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }

    @Override
    public void geocode(double latitude, double longitude) {
        String latlng = String.valueOf(latitude) + "," + String.valueOf(longitude);
        addSubscription(activity.repository.geocode(latlng, true, "zh-cn")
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
                                // Transport errors also go to onAddressFailed, so the activity
                                // handles network failures and failed lookups through the same
                                // method.
                                activity.onAddressFailed("网络出现波动，请重试-_-!");
                            }else {
                                activity.onAddressFailed(extractErrorMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((GoogleMapResponse) o);
                    }

                    public void handleResponse(GoogleMapResponse googleMapResponse){
                        activity.hideLoadingDelayed();
                        // Success is judged by GoogleMapResponse.isSuccess; a failed lookup sends
                        // a fixed failure text to onAddressFailed, with no checkResponseCode gate.
                        if(googleMapResponse.isSuccess()){
                            activity.onAddressResolved(googleMapResponse);
                        }else {
                            activity.onAddressFailed("获取地理位置信息失败");
                        }
                    }
                }));
    }
}
