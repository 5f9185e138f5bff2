/*
 * Backs RepayConfirmActivity with two requests: loading the bound cards and confirming a
 * repayment. Both run on an io thread, deliver on the main thread, show loading from onStart, and
 * hide it in onNext, onCompleted and onError. Failures while loading cards are reported through
 * onPayFailed, and failures while confirming go through showTip. detach clears the screen
 * reference and then calls unsubscribeAll.
 */
package com.ixtenex.cn.presenter.loan;

import android.content.Context;

import com.ixtenex.cn.activity.loan.RepayConfirmActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.BindingCardsContent;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.RepayConfirmContent;
import com.ixtenex.cn.bean.loan.RepaymentPostBody;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepayConfirmPresenter extends BaseNetworkHandler {
    private RepayConfirmActivity activity;

	@Override
	public void detach() {
		activity = null;
		unsubscribeAll();
	}

	@Override
	public void attachContext(Context context) {
		// Casting throws ClassCastException for any context that is not a RepayConfirmActivity;
		// both request methods need this set first.
		activity = (RepayConfirmActivity) context;
	}
    
	/**
	 * 
	 * @param fromServer
	 */
	public void loadBindingCards(boolean fromServer) {
		addSubscription(activity.repository.getBindingCards(fromServer)
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
					public void onNext(Object t) {
						BaseResponseInfo<BindingCardsContent> response = (BaseResponseInfo<BindingCardsContent>) t;
						activity.hideLoadingDelayed();
						if (response.isSuccess()) {
							BindingCardsContent bindings = response.getContent();
							ArrayList<CardInfo> cardList = bindings.getBindings();
							// A null bindings list in a successful response is reported through
							// onPayFailed, the same path as an unsuccessful response.
							if (cardList != null) {
								activity.setCardList(cardList);
							} else {
								activity.onPayFailed(buildErrorMessage(response));
							}
						} else {
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							activity.onPayFailed(buildErrorMessage(response));
						}
					}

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
							if (e instanceof SocketTimeoutException) {
							    activity.onPayFailed("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
							    activity.onPayFailed(extractErrorMessage(e));
							}
						}
					}
				  }));
	}
	
	/**
	 * 
	 * @param loanNo
	 * @param bindingCardNo
	 * @param repayAmount
	 * @param reservedPhone
	 * @param payWays
	 * @param serviceType
	 */
	public void submitRepayment(double repayAmount, String loanNo, String bindingCardNo, 
			                    String reservedPhone, ArrayList<Integer> payWays, String serviceType) {
		// Builds the body with the six-argument RepaymentPostBody constructor, which takes no
		// verification code, and posts it through confirmRepayment.
		RepaymentPostBody postBody = new RepaymentPostBody(repayAmount, loanNo, bindingCardNo, reservedPhone, serviceType, payWays);
		addSubscription(activity.repository.confirmRepayment(postBody)
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
 					public void onNext(Object t) {
						BaseResponseInfo<RepayConfirmContent> response = (BaseResponseInfo<RepayConfirmContent>) t;
						activity.hideLoadingDelayed();
						if (response.isSuccess()) {
							RepayConfirmContent confirmContent = response.getContent();
							// Success with null content is not treated as paid; the screen gets a
							// tip built from the response instead.
							if (confirmContent != null) {
						        activity.onPaySuccess(confirmContent);
							} else {
								activity.showTip(buildErrorMessage(response));
							}
						} else {
							// When checkResponseCode returns false, handling ends without showTip,
							// though loading was already hidden above.
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							String message = buildErrorMessage(response);
							activity.showTip(message);
						}
					}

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
						// Nothing is shown when checkNetwork returns false; otherwise a timeout
						// gets the fixed text and other errors get the extracted message.
						if (checkNetwork(activity)) {
							if (e instanceof SocketTimeoutException) {
							    activity.showTip("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
						        activity.showTip(extractErrorMessage(e));
							}
						}
					}
				  }));
	}
}
