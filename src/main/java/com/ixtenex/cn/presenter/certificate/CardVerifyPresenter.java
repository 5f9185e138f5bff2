/*
 * Uploads ID-card photos and then submits the recognised card fields for verification, reporting
 * each outcome to CardVerifyActivity. The view is set only by attachContext's cast, so it must run
 * before either request method; detach clears it and cancels the subscriptions registered with
 * addSubscription. Both requests run on an IO thread with main-thread callbacks and show loading
 * on start. Failures pass through checkNetwork or checkResponseCode before any message appears.
 */
package com.ixtenex.cn.presenter.certificate;

import android.content.Context;
import android.text.TextUtils;

import com.ixtenex.cn.activity.certificate.CardVerifyActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.IDCardInfo;
import com.ixtenex.cn.bean.common.UploadFileResponseData;
import com.ixtenex.cn.util.DateUtils;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 身份证验证和身份证识别页面的逻辑控制
 */
public class CardVerifyPresenter extends BaseNetworkHandler {

    private CardVerifyActivity view;

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException if the context is any other type.
        view = (CardVerifyActivity) context;
    }

    @Override
    public void detach() {
        view = null;
        // Unsubscribing stops further callbacks, which would otherwise dereference the cleared
        // view.
        unsubscribeAll();
    }

    /**
     * 上传照片
     */
    @Override
    public void uploadFiles(ArrayList<FileInfo> fileList) {
        // observeOn is written before subscribeOn, but Rx applies subscribeOn to the source
        // wherever it sits, so the upload still runs on IO and callbacks on the main thread.
        Subscription subscription = view.repository.uploadFiles(fileList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Cast from Object; success content is expected to be a list of
                        // UploadFileResponseData.
                        handleResponse((BaseResponseInfo<ArrayList<UploadFileResponseData>>) o);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDelayed();
                        // Upload errors go to onUploadFailed instead of showMessage, and only when
                        // checkNetwork returns true.
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.onUploadFailed("网络出现波动，请重试-_-!");
                            } else {
                                view.onUploadFailed(extractErrorMessage(e));
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo<ArrayList<UploadFileResponseData>> response) {
                        view.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // The list from the response goes to onFilesUploaded unchanged.
                            view.onFilesUploaded(response.getContent());
                        } else {
                            if (checkResponseCode(view, response.getCode())) {
                                // Failures with a code that passes checkResponseCode also go to
                                // onUploadFailed, with the built message.
                                view.onUploadFailed(buildErrorMessage(response));
                            }
                        }
                    }
                });

        addSubscription(subscription);
    }

    /**
     * 身份证号码验证
     */
    public void submitIdCardInfo(IDCardInfo cardInfo, String frontUrl, String backUrl, String frontOssId, String backOssId) {
        // Text such as 2010.05.20-2030.05.20 splits on '-' into issue and expiry dates, each
        // parsed with yyyy.MM.dd.
        String validDate = cardInfo.getValid_date();
        // Both times stay 0 when the card has no validity text, and 0 is then sent to the server.
        long startTime = 0;
        long endTime = 0;

        // 中华人民共和国居民身份证，证件有效期限，格式:XXXX.XX.XX-YYYY.YY.YY XXXX.XX.XX表示签发日期，YYYY.YY.YY表示失效日期。
        if (!TextUtils.isEmpty(validDate)) {
            // A non-empty value must contain '-'; a single element leaves dateArray[1] out of
            // bounds, which throws.
            String[] dateArray = validDate.split("-");
            startTime = DateUtils.parseTime("yyyy.MM.dd", dateArray[0]);
            endTime = DateUtils.parseTime("yyyy.MM.dd", dateArray[1]);
        }

        // Card fields pass to verifyIdCard as read, apart from birthday, sent in its toString
        // form, and the two parsed times; subscribeOn still applies to the source although it
        // follows observeOn.
        Subscription subscription = view.repository.verifyIdCard(cardInfo.getName(), cardInfo.getId_card_number(),
                frontUrl, backUrl, frontOssId, backOssId, cardInfo.getAddress(), cardInfo.getIssued_by(),
                cardInfo.getBirthday().toString(), cardInfo.getGender(), cardInfo.getRace(), startTime, endTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        // Cast from Object; success content is expected to be a String.
                        handleResponse((BaseResponseInfo<String>) o);
                    }

                    @Override
                    public void onStart() {
                        view.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        view.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hideLoadingDelayed();

                        // Only when checkNetwork returns true is anything shown: the fixed retry
                        // prompt for timeouts, otherwise the extracted error text.
                        if (checkNetwork(view)) {
                            if (e instanceof SocketTimeoutException) {
                                view.showMessage("网络出现波动，请重试-_-!");
                            } else {
                                view.showMessage(extractErrorMessage(e));
                            }
                        }
                    }

                    public void handleResponse(BaseResponseInfo<String> response) {
                        view.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // On success the server's string content is handed to onIdCardVerified.
                            view.onIdCardVerified(response.getContent());
                        } else {
                            // A failed response is shown only when checkResponseCode accepts its
                            // code.
                            if (checkResponseCode(view, response.getCode())) {
                                view.showMessage(buildErrorMessage(response));
                            }
                        }
                    }
                });

        // Registering the subscription lets detach cancel the verification if the page closes
        // first.
        addSubscription(subscription);
    }
}
