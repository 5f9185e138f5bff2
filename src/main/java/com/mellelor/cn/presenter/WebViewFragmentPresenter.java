/*
 * Does the same share notification for a WebViewFragment: it fetches the notify info using the
 * stored "cookie" preference, then hands it with the share type to the fragment. The host
 * MainActivity is looked up when shareNotify runs and supplies the context for the cookie and the
 * error-code check; messages go to the fragment as toasts.
 */
package com.mellelor.cn.presenter;

import com.channey.utils.PrefsHelper;
import com.mellelor.cn.activity.MainActivity;
import com.mellelor.cn.base.BaseHttpHandler;
import com.mellelor.cn.base.BaseResponseInfo;
import com.mellelor.cn.bean.user.ShareNotifyResponseInfo;
import com.mellelor.cn.fragment.WebViewFragment;
import com.mellelor.cn.net.NetManager;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WebViewFragmentPresenter extends BaseHttpHandler {
    private WebViewFragment fragment;

    public WebViewFragmentPresenter(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    public void shareNotify(final int shareType) {
        // The fragment must be attached to a MainActivity at this point; the host is fetched per
        // call rather than stored.
        final MainActivity activity = (MainActivity) fragment.getActivity();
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
                        fragment.showToast(errorMsg);
                    }

                    @Override
                    public void onNext(Object info) {
                        // The cast checks only BaseResponseInfo at runtime; content of another
                        // type fails where shareWithNotifyInfo receives it.
                        handleResponse((BaseResponseInfo<ShareNotifyResponseInfo>) info);
                    }

                    @Override
                    public void onStart() {
                    }

                    public void handleResponse(BaseResponseInfo<ShareNotifyResponseInfo> info) {
                        if (info.isSuccess()) {
                            // shareType was captured from the call and is used only here, not sent
                            // with the request.
                            fragment.shareWithNotifyInfo(info.getContent(), shareType);
                        } else {
                            if (shouldShowError(activity, info.getCode())) {
                                String errorMessage = getErrorMessage(info);
                                fragment.showToast(errorMessage);
                            }
                        }
                    }
                })
        );
    }
}
