/*
 * Drives face verification with two RxJava requests against the attached FaceVerifyActivity's
 * repository: uploading captured files and submitting the face-recognition check. attachContext
 * must run before either call, and detach nulls the activity and calls unsubscribeAll. A
 * successful upload goes back through submitUploadResult. Upload failures that produce a message
 * go to onVerifyFailed, and recognition failures go to onVerifyError, so the activity can tell the
 * two stages apart.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.FaceVerifyActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FaceVerifyPresenter extends BaseNetworkHandler {

    private FaceVerifyActivity activity;

    @Override
    public void attachContext(Context context) {
        this.activity = (FaceVerifyActivity) context;
    }

    @Override
    public void detach() {
        this.activity = null;
        unsubscribeAll();
    }

    /**
     * Overrides the base handler's uploadFiles. On success, the server's list of
     * UploadFileResponseData is passed on through submitUploadResult.
     */
    @Override
    public void uploadFiles(ArrayList<FileInfo> fileList) {
        // observeOn is written before subscribeOn here. In RxJava 1 the position of subscribeOn
        // does not matter, so the request still runs on io and the callbacks still arrive on the
        // main thread.
        addSubscription(activity.repository.uploadFiles(fileList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<ArrayList<UploadFileResponseData>>>() {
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
                            // Upload failures are reported through onVerifyFailed rather than a
                            // general message method. A false checkNetwork result above skips this
                            // entirely.
                            activity.onVerifyFailed("网络出现波动，请重试-_-!");
                        } else {
                            activity.onVerifyFailed(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        activity.hideLoadingDelayed();

                        if (response.isSuccess()) {
                            // getContent is handed over as is, without inspecting the list.
                            activity.submitUploadResult(response.getContent());
                        } else {
                            if (!checkResponseCode(activity,response.getCode())) {
                                return;
                            }
                            activity.onVerifyFailed(buildErrorMessage(response));
                        }
                    }
                }));
    }

    /**
     * Passes the three strings unchanged to submitFaceRecognition. The String content of a
     * successful answer is never read.
     */
    public void verifyFace(String bestImg, String videoImg, String randKey) {
        addSubscription(activity.repository.submitFaceRecognition(bestImg, videoImg, randKey)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<String>>() {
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
                            // Uses a different fixed timeout text from the one in the upload path.
                            activity.onVerifyError("请求超时，请重试");
                        } else {
                            activity.onVerifyError(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<String> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<String> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // isSuccess alone decides the outcome: true leads to onFaceVerified
                            // whatever the content holds.
                            activity.onFaceVerified();
                        } else {
                            // If checkResponseCode returns false, handling stops and onVerifyError
                            // is not called.
                            if (!checkResponseCode(activity, response.getCode())) {
                                return;
                            }
                            activity.onVerifyError(buildErrorMessage(response));
                        }
                    }
                }));
    }

}
