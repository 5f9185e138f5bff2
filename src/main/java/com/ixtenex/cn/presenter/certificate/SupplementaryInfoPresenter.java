/*
 * Handles the supplementary-material step: uploading image files, then saving their URLs into the
 * profile with a patch request. This presenter receives SupplementaryInfoActivity through its
 * constructor, and attachContext does nothing. The activity is therefore set from construction
 * until detach nulls it and calls unsubscribeAll. Each request shows the loading dialog on start
 * and hides it on completion, error or answer. Failures pass the base handler's network and
 * response-code checks before being reported through onUploadError or onSubmitError.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.SupplementaryInfoActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.SupplementaryBody;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SupplementaryInfoPresenter extends BaseNetworkHandler {

    /**
     * Assigned in the constructor and cleared only by detach; attachContext leaves it unchanged.
     */
    private SupplementaryInfoActivity activity;

    /**
     * The activity must be non-null, since every request reads its repository field directly.
     */
    public SupplementaryInfoPresenter(SupplementaryInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detach() {
        this.activity = null;
        unsubscribeAll();
    }

    /**
     * Empty: the activity already comes in through the constructor, so calling this replaces
     * nothing.
     */
    @Override
    public void attachContext(Context context) {

    }

    /**
     * Overrides the base upload; the returned list is handed to onFilesUploaded unchanged.
     */
    @Override
    public void uploadFiles(ArrayList<FileInfo> files) {
        addSubscription(activity.repository.uploadFiles(files)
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

                        // A false checkNetwork result ends handling without reporting an upload
                        // error.
                        if (!checkNetwork(activity)) {
                            return;
                        }

                        if (e instanceof SocketTimeoutException) {
                            activity.onUploadError("网络出现波动，请重试-_-!");
                        } else {
                            activity.onUploadError(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        activity.hideLoadingDelayed();

                        if (response.isSuccess()) {
                            activity.onFilesUploaded(response.getContent());
                        } else {
                            if (!checkResponseCode(activity, response.getCode())) {
                                return;
                            }

                            activity.onUploadError(buildErrorMessage(response));
                        }
                    }
                }));
    }

    /**
     * Wraps the URL list in a SupplementaryBody via setImgUrlList and sends it with patchProfile.
     * The list is not checked for emptiness here.
     */
    public void saveImageUrls(ArrayList<String> imageList) {

        SupplementaryBody supplementaryBody = new SupplementaryBody();
        supplementaryBody.setImgUrlList(imageList);

        addSubscription(activity.repository.patchProfile(supplementaryBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseResponseInfo<Boolean>>() {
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
                            activity.onSubmitError("网络出现波动，请重试-_-!");
                        } else {
                            activity.onSubmitError(extractErrorMessage(e));
                        }

                    }

                    @Override
                    public void onNext(BaseResponseInfo<Boolean> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<Boolean> response) {
                        activity.hideLoadingDelayed();
                        // Both conditions must hold: isSuccess, and content equal to true. The
                        // Boolean content is unboxed, so a successful answer must carry non-null
                        // content or this line throws NullPointerException. For example, isSuccess
                        // true with content false goes to the else branch.
                        if (response.isSuccess() && response.getContent()) {
                            activity.onSubmitSuccess();
                        } else {
                            // Also reached when the answer succeeded but carried false, so
                            // checkResponseCode then receives that successful answer's code.
                            if (!checkResponseCode(activity, response.getCode())) {
                                return;
                            }
                            activity.onSubmitError(buildErrorMessage(response));
                        }
                    }
                }));
    }
}
