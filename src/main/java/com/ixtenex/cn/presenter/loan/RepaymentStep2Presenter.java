/*
 * Loads the available repayment modes for RepaymentStep2Activity and passes them, or an error
 * message, to the screen. The single request runs on an io thread with callbacks on the main
 * thread. attachContext must run first. detach clears the screen reference and then calls
 * unsubscribeAll.
 */
package com.ixtenex.cn.presenter.loan;

import android.content.Context;

import com.ixtenex.cn.activity.loan.RepaymentStep2Activity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.loan.RepaymentModeResponse;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepaymentStep2Presenter extends BaseNetworkHandler {
	private RepaymentStep2Activity activity;
	
	@Override
	public void detach() {
		activity = null;
		unsubscribeAll();
	}

	@Override
	public void attachContext(Context context) {
		// Casting throws ClassCastException for any context that is not a RepaymentStep2Activity.
		activity = (RepaymentStep2Activity)context;
	}
	
    public void loadRepaymentModes() {
    	// Repayment modes are read from activity.dataService, not from the repository.
    	addSubscription(activity.dataService.getRepaymentModes()
    			  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
    			  .subscribe(new Subscriber(){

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
						// Nothing is shown when checkNetwork returns false; otherwise a timeout
						// gets the fixed message and other errors get the extracted one.
						if (checkNetwork(activity)) {
							if (e instanceof SocketTimeoutException) {
						        activity.showError("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
						        activity.showError(message);
							}
						}
					}

					@Override
					public void onNext(Object o) {
						BaseResponseInfo<RepaymentModeResponse> response = (BaseResponseInfo<RepaymentModeResponse>) o;
						// Loading is hidden here and again in onCompleted, so a successful load
						// calls hideLoadingDelayed twice.
						activity.hideLoadingDelayed();
						if (response.isSuccess()) {
							activity.showRepaymentModes(response.getContent());
						} else {
							// When checkResponseCode returns false, no error reaches showError.
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							String message = buildErrorMessage(response);
							activity.showError(message);
						}
					}
    				  
    			  }));
    			        
    }
}
