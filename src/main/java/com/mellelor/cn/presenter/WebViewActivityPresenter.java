/*
 * Tells the server a share is starting for WebViewActivity, then passes the server's answer,
 * together with the chosen share type, back to the activity for the actual share. The request
 * carries the stored "cookie" preference, runs on the io scheduler and reports on the main thread;
 * errors of either kind appear as a toast.
 */
package com.mellelor.cn.presenter;

import com.channey.utils.PrefsHelper;
import com.mellelor.cn.activity.WebViewActivity;
import com.mellelor.cn.base.BaseHttpHandler;
import com.mellelor.cn.base.BaseResponseInfo;
import com.mellelor.cn.bean.user.ShareNotifyResponseInfo;
import com.mellelor.cn.net.NetManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebViewActivityPresenter extends BaseHttpHandler {

    private WebViewActivity activity;

    public WebViewActivityPresenter(WebViewActivity activity) {
        this.activity = activity;
    }

    /**
     * shareType is final so the anonymous subscriber can capture it; it is not sent to the server
     * and only returns to shareWithDrpId with the content.
     */
    public void shareNotify(final int shareType) {
        addSubscription(NetManager.Companion.getInstance().getApiService().getShareNotify(PrefsHelper.INSTANCE.getString2(activity, "cookie"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        String errorMsg = getExceptionMessage(e);
                        activity.showToast(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        handleResponse((BaseResponseInfo<ShareNotifyResponseInfo>) info);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleResponse(BaseResponseInfo<ShareNotifyResponseInfo> info) {
                        if (info.isSuccess()) {
                            activity.shareWithDrpId(info.getContent(), shareType);
                        } else {
                            // Only codes that shouldShowError accepts produce a toast; others end
                            // with no share and no message.
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                activity.showToast(errorMessage);
                            }
                        }
                    }
                })
        );
    }
}
