/*
 * Loads one page of the user's loan records for BorrowRecordsActivity and passes the result, or an
 * error message, back to that screen. The request runs on an io thread and its callbacks run on
 * the Android main thread. attachContext must be called before loadBorrowRecords, because the
 * request reads the repository from the screen. detach clears the screen reference and then calls
 * unsubscribeAll.
 */
package com.ixtenex.cn.presenter.loan;

import android.content.Context;

import com.ixtenex.cn.activity.loan.BorrowRecordsActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.common.CommonListPageInfo;
import com.ixtenex.cn.bean.loan.LoanRecordInfo;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BorrowRecordsPresenter extends BaseNetworkHandler {
    private BorrowRecordsActivity activity;

	@Override
	public void detach() {
		activity = null;
		unsubscribeAll();
	}

	@Override
	public void attachContext(Context context) {
		// Throws ClassCastException if the context is not a BorrowRecordsActivity; until this
		// runs, loadBorrowRecords fails on the null field.
		activity = (BorrowRecordsActivity) context;
	}

	/**
	 * Requests page pageNumber with a fixed page size of 20, so page 3 asks for the third block of
	 * twenty records; onStart is empty, so no loading indicator is shown here.
	 */
	public void loadBorrowRecords(int pageNumber) {
		addSubscription(activity.repository.getLoanRecords(pageNumber, 20)
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
					public void onNext(Object t) {
						BaseResponseInfo<CommonListPageInfo<LoanRecordInfo>> response = (BaseResponseInfo<CommonListPageInfo<LoanRecordInfo>>) t;
						// Loading is hidden here and again in onCompleted, so a successful page
						// calls hideLoadingDelayed twice.
						activity.hideLoadingDelayed();
						if (response.isSuccess()) {
							activity.onRecordsLoaded(response.getContent());
						} else {
							// When checkResponseCode returns false, no error is passed to the
							// screen.
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							activity.onLoadError(buildErrorMessage(response));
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
						// Errors are reported only when checkNetwork returns true; a timeout gets
						// a fixed message and any other error gets the text from
						// extractErrorMessage.
						if (checkNetwork(activity)) {
							if (e instanceof SocketTimeoutException) {
							    activity.onLoadError("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
							    activity.onLoadError(extractErrorMessage(e));
							}
						}
					}
				  }));
	}
}
