/*
 * Loads the user's bound cards and their certification state for the card list screen through the
 * activity's repository. Cards go to showCards and the certification result to
 * navigateAfterCertification. Failures become showError or showMessage text behind the
 * checkNetwork or checkResponseCode gate. Both methods record their subscriptions with
 * addSubscription, so detach can end them through unsubscribeAll.
 */
package com.ixtenex.cn.presenter.user;

import android.content.Context;

import com.ixtenex.cn.activity.user.CardsListActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.BindingCardsContent;
import com.ixtenex.cn.bean.certificate.CertificationCompletionInfo;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for CardsListActivity. Load methods read activity at once, so they must be called
 * after attachContext and before detach.
 */
public class CardsListPresenter extends BaseNetworkHandler {
    private CardsListActivity activity;

    @Override
    public void detach() {
        activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException unless the context is a CardsListActivity.
        activity = (CardsListActivity) context;
    }

    /**
     * force is forwarded as the argument to getBindingCards, the same repository call
     * LoanConfirmPresenter makes with its refresh flag.
     */
    public void loadCards(boolean force) {
        addSubscription(activity.repository.getBindingCards(force).subscribeOn(Schedulers.io())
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
                        // The message is extracted before the network check, so
                        // extractErrorMessage runs even when nothing is shown.
                        final String errorMessage = extractErrorMessage(e);
                        if (checkNetwork(activity)) {
                            if(e instanceof SocketTimeoutException) {
                                activity.showError("网络出现波动，请重试-_-!");
                            }else {
                                activity.showError(errorMessage);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponseInfo<BindingCardsContent>) o);
                    }

                    public void handleResponse(BaseResponseInfo<BindingCardsContent> response) {
                        // Here hideLoadingDelayed runs only alongside shown cards or a shown
                        // error; a success with null content, or a failure rejected by
                        // checkResponseCode, leaves the indicator to onCompleted.
                        if (response.isSuccess()) {
                            BindingCardsContent content = response.getContent();
                            if (content != null) {
                                activity.hideLoadingDelayed();
                                activity.showCards(content.getBindings());
                            }
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                final String errorMessage = buildErrorMessage(response);
                                activity.hideLoadingDelayed();
                                activity.showError(errorMessage);
                            }
                        }
                    }
                }));
    }

    public void loadCertification() {
        // The certification content is passed unchecked to navigateAfterCertification, which
        // decides what comes next.
        addSubscription(activity.repository.getCertification().subscribeOn(Schedulers.io())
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
                            // Uses the same timeout split as loadCards, but routes the text to
                            // showMessage instead of showError.
                            if(e instanceof SocketTimeoutException) {
                                activity.showMessage("网络出现波动，请重试-_-!");
                            }else {
                                activity.showMessage(extractErrorMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponseInfo<CertificationCompletionInfo>) o);
                    }

                    public void handleResponse(BaseResponseInfo<CertificationCompletionInfo> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            activity.navigateAfterCertification(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.showMessage(buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }
}
