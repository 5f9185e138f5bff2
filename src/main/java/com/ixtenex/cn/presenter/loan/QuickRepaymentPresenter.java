/*
 * Runs the quick repayment screen through three requests: submitting a repayment with a
 * verification code, loading the bound cards, and fetching the repayment document shown after
 * success. Each request is built from the given arguments, run on an io thread, observed on the
 * main thread and registered with addSubscription. Results and errors go to QuickRepaymentActivity
 * methods. Only submitRepayment and loadBindingCards show and hide the loading indicator;
 * requestRepaymentDocument reports its outcome without touching it.
 */
package com.ixtenex.cn.presenter.loan;

import com.ixtenex.cn.activity.loan.QuickRepaymentActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.BindingCardsContent;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.RepaymentDocumentInfo;
import com.ixtenex.cn.bean.loan.RepaymentPostBody;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for quick repayment. It gets its screen through the constructor instead of
 * attachContext, so it is usable from construction until detach clears it.
 */
public class QuickRepaymentPresenter extends BaseNetworkHandler {
	private QuickRepaymentActivity activity;

	public QuickRepaymentPresenter(QuickRepaymentActivity host) {
		super();
		activity = host;
	}

	@Override
	public void detach() {
		activity = null;
		unsubscribeAll();
	}

	/**
	 * 提交还款请求
	 * @param loanNo
	 * @param bindingCardNo
	 * @param repayAmount
	 * @param reservedPhone
	 * @param verifyCode
	 * @param serviceType
	 * @param periodNumberList
	 */
	public void submitRepayment(String loanNo,
			                    String bindingCardNo,
			                    double repayAmount, 
			                    String reservedPhone,
			                    String verifyCode,
			                    String serviceType,
			                    ArrayList<Integer> periodNumberList) {
		// The arguments reach RepaymentPostBody in its own order (amount, verifyCode,
		// reservedPhone, card, loan, serviceType, periods), which differs from this method's
		// parameter order.
		RepaymentPostBody postBody = new RepaymentPostBody(repayAmount,
				verifyCode, reservedPhone, bindingCardNo, loanNo, serviceType, periodNumberList);
		addSubscription(activity.repository.submitRepayment(postBody)
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
 					public void onNext(Object t) {
						BaseResponseInfo<RepaymentDocumentInfo> response = (BaseResponseInfo<RepaymentDocumentInfo>) t;
						// On failure, onNext does not hide loading itself and relies on
						// onCompleted; when checkResponseCode returns false, no error text is
						// shown.
						if (response.isSuccess()) {
							activity.hideLoadingDelayed();
							activity.setDocumentInfo(response.getContent());
						} else {
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							String message = buildErrorMessage(response);
							// Failed submissions go to showCodeRequestError, the same method
							// onError uses for network errors.
							activity.showCodeRequestError(message);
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
						String message = extractErrorMessage(e);
						if (checkNetwork(activity)) {
							if (e instanceof SocketTimeoutException) {
							    activity.showCodeRequestError("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
						        activity.showCodeRequestError(message);
							}
						}
					}
				  }));
	}
	
	/**
	 * 请求绑卡列表
	 * @param forceFetching
	 */
	public void loadBindingCards(boolean forceFetching) {
		// forceFetching is passed unchanged to repository.getBindingCards.
		addSubscription(activity.repository.getBindingCards(forceFetching)
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
					public void onNext(Object t) {
						BaseResponseInfo<BindingCardsContent> response = (BaseResponseInfo<BindingCardsContent>) t;
						activity.hideLoadingDelayed();
						if (response.isSuccess()) {
							BindingCardsContent bindingCards = response.getContent();
							ArrayList<CardInfo> cardList = bindingCards.getBindings();
							// A successful response without a bindings list is treated as a
							// failure and shown through showTip with buildErrorMessage.
							if (cardList != null) {
								activity.setCardList(cardList);
							} else {
								activity.showTip(buildErrorMessage(response));
							}
						} else {
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							activity.showTip(buildErrorMessage(response));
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
							    activity.showTip("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
							    activity.showTip(extractErrorMessage(e));
							}
						}
					}
				  }));
	}
	
	/**
	 * 获取还款成功回单信息
	 * 
	 * @param loanNo
	 * @param bindingCardNo
	 * @param repayAmount
	 * @param serviceType
	 */
	public void requestRepaymentDocument(String loanNo, String bindingCardNo, String repayAmount, String serviceType) {
		// Here repayAmount is a String, unlike the double taken by submitRepayment, and it is
		// passed to getRepaymentDocument as given.
		addSubscription(activity.repository.getRepaymentDocument(loanNo, bindingCardNo, repayAmount, serviceType)
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
 					public void onNext(Object t) {
						BaseResponseInfo<RepaymentDocumentInfo> response = (BaseResponseInfo<RepaymentDocumentInfo>) t;
						if (response.isSuccess()) {
							activity.showRepaySuccess(response.getContent());
						} else {
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							String message = buildErrorMessage(response);
							activity.showWarning(message);
						}
					}

					// onStart and onCompleted are empty, so this request neither shows nor hides
					// the loading indicator.
					@Override
					public void onStart() {
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						String message = extractErrorMessage(e);
						// A warning is shown only when checkNetwork returns true; a timeout uses
						// the fixed text and other errors use the extracted message.
						if (checkNetwork(activity)) {
							if (e instanceof SocketTimeoutException) {
							    activity.showWarning("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
						        activity.showWarning(message);
							}
						}
					}
				  }));
	}

}
