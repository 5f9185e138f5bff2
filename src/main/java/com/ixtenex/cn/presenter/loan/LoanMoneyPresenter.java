/*
 * Loads the product list and the product-charge map for LoanMoneyActivity. Both requests run on an
 * io thread, deliver on the main thread, and show loading from onStart. They hide it again in
 * onNext, onCompleted and onError. Both are registered with addSubscription, and detach clears the
 * screen reference before calling unsubscribeAll.
 */
package com.ixtenex.cn.presenter.loan;

import android.content.Context;

import com.ixtenex.cn.activity.loan.LoanMoneyActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.ProductInfo;
import com.ixtenex.cn.bean.loan.OriginProductContent;
import com.ixtenex.cn.bean.loan.ProductChargeInfo;
import com.ixtenex.cn.bean.loan.ProductContent;
import com.ixtenex.cn.bean.loan.ProductInfoContent;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoanMoneyPresenter extends BaseNetworkHandler {
    private LoanMoneyActivity activity;

    @Override
    public void detach() {
        activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        // The context must be a LoanMoneyActivity or the cast throws ClassCastException; both load
        // methods need this to have run first.
        activity = (LoanMoneyActivity) context;
    }

	/**
	 * On success, copies the text fields of the response content into a new ProductContent and
	 * groups product lists by amount, then passes response.getContent() to onProductsLoaded.
	 */
	public void loadProducts() {
		addSubscription(activity.dataService.getProducts()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
			  .subscribe(new Subscriber() {

				@Override
				public void onNext(Object t) {
					BaseResponseInfo<OriginProductContent> response = (BaseResponseInfo<OriginProductContent>)t;
					if (response.isSuccess()) {
						OriginProductContent originProductInfo = response.getContent();
						ProductContent productContent = new ProductContent();
						productContent.setInterestRateText(originProductInfo.getInterestRateText());
						productContent.setLoanText(originProductInfo.getLoanText());
						productContent.setLoanUse(originProductInfo.getLoanUse());
						productContent.setProductAmountRange(originProductInfo.getProductAmountRange());
						ArrayList<ProductInfoContent> productInfos = originProductInfo.getProducts();
						Map<Integer, ArrayList<ProductInfo>> productsByAmount = new HashMap<Integer, ArrayList<ProductInfo>>();
						// Each amount maps to one list, so when two entries share an amount the
						// later put replaces the earlier one; for example, two entries for 1000
						// leave only the second entry's products.
						for (ProductInfoContent product : productInfos) {
							Integer key = product.getAmount();
							productsByAmount.put(key, product.getProductInfos());
						}
						productContent.setProducts(productsByAmount);
						activity.hideLoadingDelayed();
						activity.onProductsLoaded(response.getContent());
					} else {
						activity.hideLoadingDelayed();
						// Loading is hidden before the response code check, so it is cleared even
						// when checkResponseCode returns false and no error is shown.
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
				public void onCompleted() {
					activity.hideLoadingDelayed();
				}

				@Override
				public void onError(Throwable e) {
					activity.hideLoadingDelayed();
					// Nothing is shown when checkNetwork returns false; a SocketTimeoutException
					// gets the fixed timeout text and any other error gets the extracted message.
					if (checkNetwork(activity)) {
						if (e instanceof SocketTimeoutException) {
						    activity.showLoadError("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
						} else {
						    activity.showLoadError(extractErrorMessage(e));
						}
					}
				}
			  }));
	}
	
    /**
     * Passes the whole charge map, keyed by string, to onChargeInfosLoaded without picking an
     * entry; compare the single-entry lookup in the loan detail presenter.
     */
    public void loadProductCharges() {
		addSubscription(activity.dataService.getProductCharges()
	              .subscribeOn(Schedulers.io())
	              .observeOn(AndroidSchedulers.mainThread())
				  .subscribe(new Subscriber() {

					@Override
					public void onNext(Object t) {
						BaseResponseInfo<HashMap<String, ProductChargeInfo>> response = (BaseResponseInfo<HashMap<String, ProductChargeInfo>>) t;
						activity.hideLoadingDelayed();
						if (response.isSuccess()) {
							activity.onChargeInfosLoaded(response.getContent());
						} else {
							if (!checkResponseCode(activity, response.getCode())) {
								return;
							}
							activity.showErrorMessage(buildErrorMessage(response));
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
							    activity.showErrorMessage("\u7f51\u7edc\u51fa\u73b0\u6ce2\u52a8\uff0c\u8bf7\u91cd\u8bd5-_-!");
							} else {
							    activity.showErrorMessage(extractErrorMessage(e));
							}
						}
					}
				  }));
	}
}
