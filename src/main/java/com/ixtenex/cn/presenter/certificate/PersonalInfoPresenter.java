/*
 * Backs the personal-information step: submitting the base profile, uploading a file, reading
 * certification completion, and loading several profile sections in one request. Each request
 * reads repository from the attached PersonalInfoCollectActivity, so attachContext must run first.
 * detach nulls the activity and calls unsubscribeAll. Three of the four calls show and hide the
 * loading dialog, while loadCompletionInfo runs with no dialog at all. Failures that pass
 * checkNetwork and checkResponseCode become text for a method chosen per call: showMessage,
 * onUploadFailed, showErrorMessage or showErrorAndRestore.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.PersonalInfoCollectActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.CertificationCompletionInfo;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalInfoPresenter extends BaseNetworkHandler {


    /**
     * Set only through attachContext; every subscriber reads it when its callback fires.
     */
    private PersonalInfoCollectActivity activity;

    @Override
    public void attachContext(Context context) {
        // The cast ties this presenter to PersonalInfoCollectActivity, and any other context type
        // throws ClassCastException.
        this.activity = (PersonalInfoCollectActivity) context;
    }

    @Override
    public void detach() {
       this.activity = null;
      unsubscribeAll();
    }

    /**
     * Sends thirteen ProfileInfo fields positionally to submitProfileBase, so their order must
     * match that method's parameters. A swap between getters of the same type still compiles.
     */
    public void savePersonalInfo(ProfileInfo profile) {
        addSubscription(activity.repository
                .submitProfileBase(profile.getMaritalStatus(),profile.getLoanPurpose(),
                        profile.getMail(),profile.getMorePhone(),
                        profile.getEducation(),profile.getResidenceStatus(),
                        profile.getResidenceProvince(),profile.getResidenceCity(),
                        profile.getResidenceArea(),profile.getResidenceAddress(),
                        profile.getRegisterInResidence(),profile.getAreaCode(),
                        profile.getTelephone()
                        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo>() {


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

                        // Ends with no message when checkNetwork reports false; the dialog has
                        // already been hidden above.
                        if (!checkNetwork(activity)) {
                            return;
                        }

                       if (e instanceof SocketTimeoutException) {
                          activity.showMessage("网络出现波动，请重试-_-!");

                      } else {
                         activity.showMessage(extractErrorMessage(e));
                      }
                    }

                    @Override
                    public void onNext(BaseResponseInfo response) {
                        handleResponse(response);
                    }

                    // The raw BaseResponseInfo type means the content is never read; only
                    // isSuccess and getCode decide what happens.
                    private void handleResponse(BaseResponseInfo responseInfo) {
                        // Hidden here and again in onCompleted for a normal single-answer request.
                        activity.hideLoadingDelayed();
                        if (responseInfo.isSuccess()) {
                            // isSuccess alone triggers onSubmitSuccess.
                            activity.onSubmitSuccess();
                        } else {

                            if (!checkResponseCode(activity,responseInfo.getCode())) {
                                return;
                            }

                          activity.showMessage(buildErrorMessage(responseInfo));
                        }
                    }
                }));
    }

    /**
     * Overrides the base uploadFiles, and only a single result is taken from the answer.
     */
    @Override
    public void uploadFiles(ArrayList<FileInfo> fileList) {
        addSubscription(activity.repository.uploadFiles(fileList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                            // Upload errors and non-success responses are both reported through
                            // onUploadFailed, which shows nothing.
                            activity.onUploadFailed("网络出现波动，请重试-_-!");
                        } else {
                            activity.onUploadFailed(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        activity.hideLoadingDelayed();
                        if(response.isSuccess()){
                            // Uses only the first entry's getResult, so a successful answer must
                            // carry a non-empty list or get(0) throws IndexOutOfBoundsException.
                            // Even when two files are uploaded, only the first result reaches
                            // setUploadInfo.
                            activity.setUploadInfo(response.getContent().get(0).getResult());
                        } else {
                            if (!checkResponseCode(activity,response.getCode())) {
                                return;
                            }
                            // The same onUploadFailed target receives both thrown errors and
                            // server rejections.
                            activity.onUploadFailed(buildErrorMessage(response));
                        }
                    }

        }));
    }

    /**
     * Fetches completion state without any loading dialog: onStart and onCompleted are empty, and
     * no branch below calls hideLoadingDelayed.
     */
    public void loadCompletionInfo() {
        addSubscription(activity.repository.fetchCertificationCompletion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo<CertificationCompletionInfo>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With no dialog to hide, the network check is the first step.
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
                    public void onNext(BaseResponseInfo<CertificationCompletionInfo> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<CertificationCompletionInfo> response) {
                        // On success the CertificationCompletionInfo is passed on as is. On
                        // failure, checkResponseCode may end handling silently.
                        if (response.isSuccess()) {
                            activity.setCompletionInfo(response.getContent());
                        } else {
                            if (!checkResponseCode(activity,response.getCode())) {
                                return;
                            }
                            activity.showErrorMessage(buildErrorMessage(response));

                        }
                    }
                }));
    }


    public void loadProfileTypes() {
        // Requests four sections in one call: {"types": ["BASE", "HOME", "JOB", "RELATIVES"]}, in
        // the order they are added.
        List<String> list = new ArrayList<>();
        list.add("BASE");
        list.add("HOME");
        list.add("JOB");
        list.add("RELATIVES");
        HashMap<String, List<String>> data = new HashMap<>();
        data.put("types", list);

        addSubscription(activity.repository.fetchProfile(data)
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
                            // Errors on this load go to showErrorAndRestore rather than
                            // showErrorMessage.
                            activity.showErrorAndRestore("网络出现波动，请重试-_-!");
                        } else {
                            activity.showErrorAndRestore(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ProfileInfo> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<ProfileInfo> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // The whole ProfileInfo returned for the four requested sections goes
                            // to refreshProfile.
                            activity.refreshProfile(response.getContent());

                        } else {

                            if (!checkResponseCode(activity,response.getCode())) {
                                return;
                            }

                            activity.showErrorAndRestore(buildErrorMessage(response));
                        }
                    }
                }));
    }

}
