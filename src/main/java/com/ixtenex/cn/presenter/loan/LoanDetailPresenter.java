/*
 * Fetches data for LoanDetailActivity through three separate requests: the loan detail, the
 * agreements of a loan, and the charge entry of one product. Each request runs on an io thread,
 * delivers its callbacks on the main thread and is registered with addSubscription. detach nulls
 * the screen and then calls unsubscribeAll. Each request sends its result to a different screen
 * method. Failures are handled in the same order each time: hide loading, consult
 * checkResponseCode or checkNetwork, then show a message.
 */
package com.ixtenex.cn.presenter.loan;

import android.content.Context;

import com.ixtenex.cn.activity.loan.LoanDetailActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.common.AgreementInfo;
import com.ixtenex.cn.bean.loan.LoanDetailContentInfo;
import com.ixtenex.cn.bean.loan.ProductChargeInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoanDetailPresenter extends BaseNetworkHandler {
	private LoanDetailActivity activity;
	
	@Override
	public void detach() {
		activity = null;
		unsubscribeAll();
	}

	@Override
	public void attachContext(Context context) {
		// The context must be a LoanDetailActivity; any other type throws ClassCastException, and
		// until this runs every load method fails on the null field.
		activity = (LoanDetailActivity) context;
	}
	
	public void loadLoanDetail(final String loanId) {
		addSubscription(activity.repository.getLoanDetail(loanId)
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
					public void onNext(Object t) {
						BaseResponseInfo<LoanDetailContentInfo> response = (BaseResponseInfo<LoanDetailContentInfo>) t;
						activity.hideLoadingDelayed();
						if (response.isSuccess()) {
							activity.onDetailLoaded(response.getContent());
						} else {
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							// The message is read directly from response.getError() instead of
							// going through buildErrorMessage as the other requests do.
							String message = response.getError().getMessage();
							activity.showErrorMessage(message);
						}
					}

					@Override
					public void onStart() {
						// In RxJava 1, onStart runs on the thread that calls subscribe, before the
						// request starts, so the indicator is shown from the caller's thread
						// rather than through observeOn.
						activity.showLoading();
					}

					@Override
					public void onCompleted() {
						activity.hideLoadingDelayed();
					}

					@Override
					public void onError(Throwable e) {
						activity.hideLoadingDelayed();
						// The message is extracted before the network check, but it is used only
						// for non-timeout errors and only when checkNetwork returns true.
						String message = extractErrorMessage(e);
						if (checkNetwork(activity)) {
							if (e instanceof SocketTimeoutException) {
							    activity.showErrorMessage("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
						        activity.showErrorMessage(message);
							}
						}
					}
				  }));
	}

	/**
	 * Loads the loan's agreements; onCompleted does nothing here, so on success the loading
	 * indicator is hidden only from onNext.
	 */
	public void loadAgreements(String loanId) {
		addSubscription(activity.repository.getAgreements(loanId)
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
					public void onNext(Object t) {
						BaseResponseInfo<ArrayList<AgreementInfo>> response = (BaseResponseInfo<ArrayList<AgreementInfo>>) t;
						if (response.isSuccess()) {
							activity.hideLoadingDelayed();
							activity.showAgreements(response.getContent());
						} else {
							activity.hideLoadingDelayed();
							// When checkResponseCode returns false, the method stops after hiding
							// loading and does not call showLoadError.
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							activity.showLoadError(buildErrorMessage(response));
						}
					}

					@Override
					public void onStart() {
						activity.showLoading();
					}

					@Override
					public void onCompleted() {}

					@Override
					public void onError(Throwable e) {
						activity.hideLoadingDelayed();
						String message = extractErrorMessage(e);
						if (checkNetwork(activity)) {
							if (e instanceof SocketTimeoutException) {
							    activity.showLoadError("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
						        activity.showLoadError(message);
							}
						}
					}
				  }));
	}

	/**
	 * Fetches the full product-charge map and gives the screen only the entry for productCode;
	 * onStart is empty, so no loading indicator is shown for this request.
	 */
	public void loadProductCharges(final String productCode) {
		addSubscription(activity.dataService.getProductCharges()
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
					public void onNext(Object t) {
						BaseResponseInfo<HashMap<String, ProductChargeInfo>> response = (BaseResponseInfo<HashMap<String, ProductChargeInfo>>) t;
						activity.hideLoadingDelayed();
						if (response.isSuccess()) {
							HashMap<String, ProductChargeInfo> charges = response.getContent();
							// HashMap.get returns null for a key that is not in the map, so
							// onChargeInfoLoaded receives null when productCode is absent from the
							// response.
							ProductChargeInfo chargeInfo = charges.get(productCode);
							activity.onChargeInfoLoaded(chargeInfo);
						} else {
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							activity.showFailure(buildErrorMessage(response));
						}
					}

					@Override
					public void onStart() {}

					@Override
					public void onCompleted() {
						activity.hideLoadingDelayed();
					}

					@Override
					public void onError(Throwable e) {
						activity.hideLoadingDelayed();
						// With checkNetwork false, nothing is shown; otherwise a timeout gets the
						// fixed text and any other error gets the extracted message through
						// showFailure.
						if (checkNetwork(activity)) {
							if (e instanceof SocketTimeoutException) {
							    activity.showFailure("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
							    activity.showFailure(extractErrorMessage(e));
							}
						}
					}
				  }));
	}
}
