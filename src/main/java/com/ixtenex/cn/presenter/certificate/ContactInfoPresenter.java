/*
 * Runs the two network calls behind the relatives form: saving a list of relations, and loading
 * the stored relations from the profile endpoint. attachContext must run first, because both calls
 * read repository from the cast activity and report back to it. detach clears that reference and
 * calls unsubscribeAll. Each request runs on an io scheduler and delivers its callbacks on the
 * Android main thread. It shows a loading dialog on start and passes failures through the base
 * handler's checkNetwork and checkResponseCode before showing any text.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.ContactInfoCertificateActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.user.UserRelationInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactInfoPresenter extends BaseNetworkHandler {
    /**
     * Set by attachContext and cleared by detach; every callback reads this field when it fires
     * rather than keeping its own copy.
     */
    private ContactInfoCertificateActivity activity;

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException for any other context type, so this presenter only
        // works with ContactInfoCertificateActivity.
        this.activity = (ContactInfoCertificateActivity) context;
    }

    @Override
    public void detach() {
        this.activity = null;
        unsubscribeAll();
    }

    public void saveRelatives(List<UserRelationInfo> relationList) {
        // The request body is a one-key map, for example {"relatives": [relation1, relation2]},
        // holding the caller's list as given.
        Map<String, List<UserRelationInfo>> data = new HashMap<>();
        data.put("relatives", relationList);


        // subscribeOn moves the request onto an io thread and observeOn brings every callback back
        // to the main thread, so the activity methods below run on the UI thread.
        addSubscription(activity.repository.submitRelatives(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo>() {
                    @Override
                    public void onStart() {
                        // In RxJava 1, onStart runs synchronously on the thread that calls
                        // subscribe, before the request is made.
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideLoadingDelayed();
                        // When checkNetwork returns false the error ends here with no message from
                        // this presenter; the dialog has already been hidden above.
                        if (!checkNetwork(activity)) {
                            return;
                        }
                        // A timeout gets a fixed retry text, and every other throwable is turned
                        // into text by extractErrorMessage.
                        if (e instanceof SocketTimeoutException) {
                            activity.showMessage("网络出现波动，请重试-_-!");
                        } else {
                            activity.showMessage(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo responseInfo) {
                        handleResponse(responseInfo);
                    }

                    private void handleResponse(BaseResponseInfo responseInfo) {
                        // For a normal single-answer request the dialog is hidden twice: here, and
                        // again in onCompleted.
                        activity.hideLoadingDelayed();
                        if (responseInfo.isSuccess()) {
                            activity.onSubmitSuccess();
                        } else {
                            // A false return from checkResponseCode ends handling without calling
                            // showMessage.
                            if (!checkResponseCode(activity,responseInfo.getCode())) {
                                return;
                            }
                            activity.showMessage(buildErrorMessage(responseInfo));
                        }
                    }

                }));
    }

    public void loadRelatives() {
        // Asks the profile endpoint for a single section: {"types": ["RELATIVES"]}.
        HashMap<String, List<String>> params = new HashMap<>();
        List<String> types = new ArrayList<>();
        types.add("RELATIVES");

        params.put("types", types);

        addSubscription(activity.repository.fetchProfile(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo<ProfileInfo>>() {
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

                        if (!checkNetwork(activity)) {
                            return;
                        }

                        if (e instanceof SocketTimeoutException) {
                            activity.showErrorMessage("网络出现波动，请重试-_-!");
                        } else {
                            activity.showErrorMessage(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ProfileInfo> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<ProfileInfo> response) {
                        activity.hideLoadingDelayed();

                        if (response.isSuccess()) {
                            // Only the relatives part of the returned ProfileInfo is passed on,
                            // and a successful answer is expected to carry non-null content.
                            activity.mergeRelations(response.getContent().getRelatives());
                        } else {
                            if (!checkResponseCode(activity,response.getCode())) {
                                return;
                            }
                            activity.showErrorMessage(buildErrorMessage(response));
                        }
                    }


                }));
    }
}
