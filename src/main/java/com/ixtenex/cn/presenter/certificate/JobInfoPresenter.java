/*
 * Backs the job-information step: it loads the saved JOB section of the profile, uploads proof
 * files and submits the job form. A successful upload hands its results to the activity's
 * submitJobInfo, and loadJobInfo delivers the fetched profile through saveProfile. All three calls
 * read repository from the attached JobInfoCollectActivity. They run on an io thread with
 * callbacks on the main thread and share one error triage. Each call sends its text to its own
 * activity method: showErrorMessage, showTipMessage or showWarningMessage.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;

import com.ixtenex.cn.activity.certificate.JobInfoCollectActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.ProfileInfo;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;
import com.ixtenex.cn.bean.user.JobInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JobInfoPresenter extends BaseNetworkHandler {

    /**
     * Set by attachContext and nulled by detach; each callback reads it when it runs.
     */
    private JobInfoCollectActivity activity;

    @Override
    public void attachContext(Context context) {
        // Any other context type makes this cast throw ClassCastException.
        this.activity = (JobInfoCollectActivity) context;
    }

    @Override
    public void detach() {
        this.activity = null;
        unsubscribeAll();
    }

    /**
     * Flattens JobInfo into twenty positional arguments, whose order must match submitProfileJob's
     * parameters. Swapping two getters of the same type still compiles but sends the values to the
     * wrong fields.
     */
    public void saveJobInfo(JobInfo jobInfo) {
        addSubscription(activity.repository.submitProfileJob(jobInfo.getEmploymentStatus(), jobInfo.getCompanyName(),
                jobInfo.getCompanyProvince(), jobInfo.getCompanyCity(),
                jobInfo.getCompanyArea(), jobInfo.getCompanyAddress(), jobInfo.getCareerType(),
                jobInfo.getProofOfEmployment(), jobInfo.getProofOfEmploymentPath(),
                jobInfo.getDurationOfLastJob(), jobInfo.getMonthlyIncome(),
                jobInfo.getAreaCode(), jobInfo.getTelephone(),
                jobInfo.getRepaymentSource(), jobInfo.getLoanProof1(),
                jobInfo.getLoanProof2(), jobInfo.getLoanProof3(),
                jobInfo.getLoanProofCode1(), jobInfo.getLoanProofCode2(), jobInfo.getLoanProofCode3())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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

                        // A timeout gets a fixed retry text, and other throwables go through
                        // extractErrorMessage.
                        if (e instanceof SocketTimeoutException) {
                            activity.showErrorMessage("网络出现波动，请重试-_-!");
                        } else {
                            activity.showErrorMessage(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<String> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<String> response) {
                        activity.hideLoadingDelayed();

                        // Read before the success check. The content may be null, which the
                        // "PASSED".equals call below tolerates.
                        String content = response.getContent();
                        // A non-success answer goes through checkResponseCode first, which can end
                        // handling with no message.
                        if (!response.isSuccess()) {

                            if (!checkResponseCode(activity, response.getCode())) {
                                return;
                            }

                            activity.showErrorMessage(buildErrorMessage(response));
                            return;
                        }

                        // Success alone is not enough; the content must also equal "PASSED".
                        // isSuccess true with content "PASSED" calls onSubmitSuccess. isSuccess
                        // true with content null, or any other string, falls through to the error
                        // message below.
                        if ("PASSED".equals(content)) {
                            activity.onSubmitSuccess();
                            return;
                        }

                        // This path does not call checkResponseCode; its text comes from
                        // buildErrorMessage applied to a response whose isSuccess was true.
                        activity.showErrorMessage(buildErrorMessage(response));
                    }
                }));
    }

    public void loadJobInfo() {
        // Requests a single section: {"types": ["JOB"]}.
        HashMap<String, List<String>> params = new HashMap<>();
        List<String> types = new ArrayList<>();
        types.add("JOB");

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
                            activity.showTipMessage("网络出现波动，请重试-_-!");
                        } else {
                            activity.showTipMessage(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ProfileInfo> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<ProfileInfo> response) {
                        activity.hideLoadingDelayed();

                        if (response.isSuccess()) {
                            // Passes the whole returned ProfileInfo, not just a job part, to the
                            // activity.
                            activity.saveProfile(response.getContent());
                        } else {
                            if (!checkResponseCode(activity, response.getCode())) {
                                return;
                            }
                            activity.showTipMessage(buildErrorMessage(response));
                        }
                    }


                }));
    }

    /**
     * Overrides the base upload. Its success result is passed to submitJobInfo rather than kept in
     * this presenter.
     */
    @Override
    public void uploadFiles(ArrayList<FileInfo> fileList) {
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
                            // Upload problems use showWarningMessage, a different method from the
                            // save and load error paths.
                            activity.showWarningMessage("网络出现波动，请重试-_-!");
                        } else {
                            activity.showWarningMessage(extractErrorMessage(e));
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        handleResponse(response);
                    }

                    private void handleResponse(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        activity.hideLoadingDelayed();

                        if (response.isSuccess()) {
                            // The list of UploadFileResponseData goes to the activity unchanged.
                            activity.submitJobInfo(response.getContent());
                        } else {
                            if (!checkResponseCode(activity,response.getCode())) {
                                return;
                            }
                            activity.showWarningMessage(buildErrorMessage(response));
                        }
                    }
                }));
    }

}
