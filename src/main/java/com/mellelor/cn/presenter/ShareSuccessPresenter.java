/*
 * Runs the share-success screen's network requests: user info, loan status, union token and loan
 * availability. Each request carries the "cookie" preference read through the held activity, runs
 * on the io scheduler, reports on the Android main thread, and registers its subscription through
 * BaseHttpHandler's addSubscription. Every response follows one pattern: on success the content
 * goes to a dedicated activity handler, and on a failure code shouldShowError decides whether
 * getErrorMessage's text is shown. Stream errors go through getExceptionMessage instead. Each
 * method has its own activity display method for errors, and loadLoanAvailable needs a token from
 * its caller.
 */
package com.mellelor.cn.presenter;

import com.channey.utils.PrefsHelper;
import com.mellelor.cn.activity.ShareSuccessActivity;
import com.mellelor.cn.base.BaseHttpHandler;
import com.mellelor.cn.base.BaseResponseInfo;
import com.mellelor.cn.bean.common.LoanAvailableInfo;
import com.mellelor.cn.bean.common.UnionTokenInfo;
import com.mellelor.cn.bean.user.UserInfo;
import com.mellelor.cn.bean.user.UserLoanStatusInfo;
import com.mellelor.cn.net.NetManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps the activity for its whole life: it supplies the context for the stored cookie and
 * receives every result and error.
 */
public class ShareSuccessPresenter extends BaseHttpHandler {

    private ShareSuccessActivity activity;

    public ShareSuccessPresenter(ShareSuccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadData() {
        // Reads the "cookie" preference at call time, so each request carries whatever value is
        // stored then; work runs on the io scheduler and callbacks arrive on the main thread,
        // where the activity can be touched.
        addSubscription(NetManager.Companion.getInstance().getApiService().getUserInfo(PrefsHelper.INSTANCE.getString2(activity, "cookie"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the request stream end here instead of in onNext, so
                        // handleResponse never runs for them.
                        String errorMsg = getExceptionMessage(e);
                        activity.showMessage(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        // The raw Subscriber gives an Object; the unchecked cast checks only
                        // BaseResponseInfo at runtime, so content of another type would fail where
                        // getContent's result is used.
                        handleResponse((BaseResponseInfo<UserInfo>) info);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleResponse(BaseResponseInfo<UserInfo> info) {
                        if (info.isSuccess()) {
                            activity.handleUserLevel(info.getContent());
                        } else {
                            // shouldShowError decides from the code whether the failure is shown,
                            // so some codes end without any message.
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                activity.showMessage(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Same flow as loadData for the loan status request, but both kinds of error go to showError
     * and success goes to handleLoanStatus.
     */
    public void loadLoanStatus() {
        addSubscription(NetManager.Companion.getInstance().getApiService().getLoanStatus(PrefsHelper.INSTANCE.getString2(activity, "cookie"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        String errorMsg = getExceptionMessage(e);
                        activity.showError(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        handleResponse((BaseResponseInfo<UserLoanStatusInfo>) info);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleResponse(BaseResponseInfo<UserLoanStatusInfo> info) {
                        if (info.isSuccess()) {
                            activity.handleLoanStatus(info.getContent());
                        } else {
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);

                                activity.showError(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Fetches a union token; success hands it to startCertificate, and errors are shown with
     * showHint.
     */
    public void loadUnionToken() {
        addSubscription(NetManager.Companion.getInstance().getApiService().getUnionToken(PrefsHelper.INSTANCE.getString2(activity, "cookie"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = getExceptionMessage(e);
                        activity.showHint(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        handleResponse((BaseResponseInfo<UnionTokenInfo>) info);
                    }

                    @Override
                    public void onStart() {

                    }

                    public void handleResponse(BaseResponseInfo<UnionTokenInfo> info) {
                        if (info.isSuccess()) {
                            activity.startCertificate(info.getContent());
                        } else {
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                activity.showHint(errorMessage);
                            }
                        }
                    }
                })
        );
    }

    /**
     * Sends the caller's token together with the cookie; the answer goes to handleLoanAvailable
     * and errors go to showNotice.
     */
    public void loadLoanAvailable(String token) {
        addSubscription(NetManager.Companion.getInstance().getApiService().getLoanAvailable(PrefsHelper.INSTANCE.getString2(activity, "cookie"), token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = getExceptionMessage(e);
                        activity.showNotice(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        handleResponse((BaseResponseInfo<LoanAvailableInfo>) info);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleResponse(BaseResponseInfo<LoanAvailableInfo> info) {
                        if (info.isSuccess()) {
                            activity.handleLoanAvailable(info.getContent());
                        } else {
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                activity.showNotice(errorMessage);
                            }
                        }
                    }
                })
        );
    }
}
