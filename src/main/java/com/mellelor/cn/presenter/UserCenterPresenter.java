/*
 * Runs the user center's network requests for a fragment hosted in MainActivity: user info, loan
 * status, union token, loan availability, products, and a request sent with an XMLHttpRequest
 * argument. Each method looks up the host activity when called, reads the "cookie" preference
 * through it, runs the request on the io scheduler, handles results on the main thread and
 * registers the subscription with addSubscription. On success the content passes to a matching
 * fragment handler; on failure shouldShowError filters by code before a message is shown. Four of
 * the methods also show MainActivity's loading dialog while their request runs and dismiss it on
 * every ending path.
 */
package com.mellelor.cn.presenter;

import com.channey.utils.PrefsHelper;
import com.mellelor.cn.activity.MainActivity;
import com.mellelor.cn.base.BaseHttpHandler;
import com.mellelor.cn.base.BaseResponseInfo;
import com.mellelor.cn.bean.common.LoanAvailableInfo;
import com.mellelor.cn.bean.common.UnionTokenInfo;
import com.mellelor.cn.bean.product.ProductInfo;
import com.mellelor.cn.bean.user.UserInfo;
import com.mellelor.cn.bean.user.UserLoanStatusInfo;
import com.mellelor.cn.fragment.UserCenterFragment;
import com.mellelor.cn.net.NetManager;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Talks to the fragment for results and to its host activity for the cookie, the loading dialog
 * and error filtering.
 */
public class UserCenterPresenter extends BaseHttpHandler {

    private UserCenterFragment fragment;

    public UserCenterPresenter(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadData() {
        // The fragment must be attached to a MainActivity when this runs; the host is looked up on
        // each call rather than stored, and it is captured as final so the callbacks below can use
        // it.
        final MainActivity activity = (MainActivity) fragment.getActivity();
        addSubscription(NetManager.Companion.getInstance().getApiService().getUserInfo(PrefsHelper.INSTANCE.getString2(activity, "cookie"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors on the user info request go to showMessage, and no loading dialog
                        // is involved in this method.
                        String errorMsg = getExceptionMessage(e);
                        fragment.showMessage(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        // The raw Subscriber types the item as Object; the cast checks only
                        // BaseResponseInfo, so content of another type would fail where
                        // handleUserInfo receives it.
                        handleResponse((BaseResponseInfo<UserInfo>) info);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleResponse(BaseResponseInfo<UserInfo> info) {
                        if (info.isSuccess()) {
                            fragment.handleUserInfo(info.getContent());
                        } else {
                            // The code check uses the host activity as its context, while any
                            // shown message goes to the fragment.
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                fragment.showMessage(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    public void loadLoanStatus() {
        final MainActivity activity = (MainActivity) fragment.getActivity();
        addSubscription(NetManager.Companion.getInstance().getApiService().getLoanStatus(PrefsHelper.INSTANCE.getString2(activity, "cookie"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        // Runs after onNext for a normal stream, so a successful response
                        // dismisses the dialog twice: once in handleResponse and again here.
                        activity.dismissLoadingDialogDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // onError replaces onCompleted, so the dialog must also be dismissed on
                        // this path or it would stay up after a failed request.
                        activity.dismissLoadingDialogDelayed();
                        String errorMsg = getExceptionMessage(e);
                        fragment.showNotice(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        handleResponse((BaseResponseInfo<UserLoanStatusInfo>) info);
                    }

                    @Override
                    public void onStart() {
                        // onStart runs inside subscribe on the calling thread before the request
                        // is sent on io, so the dialog is already showing when any result arrives.
                        activity.showLoadingDialog();
                    }

                    public void handleResponse(BaseResponseInfo<UserLoanStatusInfo> info) {
                        // Dismissing before branching covers both the success and the error-code
                        // paths.
                        activity.dismissLoadingDialogDelayed();
                        if (info.isSuccess()) {
                            fragment.handleLoanStatus(info.getContent());
                        } else {
                            // Codes that shouldShowError rejects end with the dialog dismissed and
                            // nothing shown.
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                fragment.showNotice(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    public void loadUnionToken() {
        // Same dialog handling as loadLoanStatus; a fetched token goes to the fragment's
        // startCertificate and errors go to showHint.
        final MainActivity activity = (MainActivity) fragment.getActivity();
        addSubscription(NetManager.Companion.getInstance().getApiService().getUnionToken(PrefsHelper.INSTANCE.getString2(activity, "cookie"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        activity.dismissLoadingDialogDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.dismissLoadingDialogDelayed();
                        String errorMsg = getExceptionMessage(e);
                        fragment.showHint(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        handleResponse((BaseResponseInfo<UnionTokenInfo>) info);
                    }

                    @Override
                    public void onStart() {
                        activity.showLoadingDialog();
                    }

                    public void handleResponse(BaseResponseInfo<UnionTokenInfo> info) {
                        activity.dismissLoadingDialogDelayed();
                        if (info.isSuccess()) {
                            fragment.startCertificate(info.getContent());
                        } else {
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                fragment.showHint(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Sends the caller's token with the cookie; availability goes to handleLoanAvailable and
     * errors to showError, with the same loading dialog handling.
     */
    public void loadLoanAvailable(String token) {
        final MainActivity activity = (MainActivity) fragment.getActivity();
        addSubscription(NetManager.Companion.getInstance().getApiService().getLoanAvailable(PrefsHelper.INSTANCE.getString2(activity, "cookie"), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        activity.dismissLoadingDialogDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.dismissLoadingDialogDelayed();
                        String errorMsg = getExceptionMessage(e);
                        fragment.showError(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        handleResponse((BaseResponseInfo<LoanAvailableInfo>) info);
                    }

                    @Override
                    public void onStart() {
                        activity.showLoadingDialog();
                    }

                    public void handleResponse(BaseResponseInfo<LoanAvailableInfo> info) {
                        activity.dismissLoadingDialogDelayed();
                        if (info.isSuccess()) {
                            fragment.handleLoanAvailable(info.getContent());
                        } else {
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                fragment.showError(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Loads the product list without a loading dialog; the content is an ArrayList of ProductInfo
     * and both error kinds use showProductsError.
     */
    public void loadProducts() {
        final MainActivity activity = (MainActivity) fragment.getActivity();
        // Products use the same cookie lookup as the other requests, taken from the activity at
        // call time.
        addSubscription(NetManager.Companion.getInstance().getApiService().getProducts(PrefsHelper.INSTANCE.getString2(activity, "cookie"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream error and a shown error code both reach showProductsError as
                        // plain text, so the fragment cannot tell them apart from this call.
                        String errorMsg = getExceptionMessage(e);
                        fragment.showProductsError(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        // Unchecked cast: at runtime only BaseResponseInfo is checked, so list
                        // elements of another type would fail when the fragment reads them.
                        handleResponse((BaseResponseInfo<ArrayList<ProductInfo>>) info);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleResponse(BaseResponseInfo<ArrayList<ProductInfo>> info) {
                        if (info.isSuccess()) {
                            fragment.handleProducts(info.getContent());
                        } else {
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                fragment.showProductsError(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    public void loadAjaxResult() {
        final MainActivity activity = (MainActivity) fragment.getActivity();
        // Passes the literal "XMLHttpRequest" along with the cookie; any content in the answer is
        // ignored.
        addSubscription(NetManager.Companion.getInstance().getApiService().sendAjaxRequest(PrefsHelper.INSTANCE.getString2(activity, "cookie"), "XMLHttpRequest")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                        activity.dismissLoadingDialogDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Dismissal comes before the error text is built, so the dialog is closed
                        // even if showing the error throws.
                        activity.dismissLoadingDialogDelayed();

                        String errorMsg = getExceptionMessage(e);
                        fragment.showAjaxError(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        handleResponse((BaseResponseInfo<Object>) info);
                    }

                    @Override
                    public void onStart() {
                        activity.showLoadingDialog();
                    }

                    public void handleResponse(BaseResponseInfo<Object> info) {
                        activity.dismissLoadingDialogDelayed();
                        if (info.isSuccess()) {
                            // Success carries no data to the fragment; only the fact that
                            // isSuccess was true is reported.
                            fragment.onAjaxSuccess();
                        } else {
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                fragment.showAjaxError(errorMessage);
                            }
                        }
                    }
                })
        );
    }
}
