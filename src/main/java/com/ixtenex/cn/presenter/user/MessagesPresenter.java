/*
 * Loads message pages for the message screen and requests the unread count, both through the
 * activity's repository and both registered with addSubscription. Page requests use a fixed page
 * size of 20. A page's content goes to showMessages and an error to showError. None of
 * loadMessages' callbacks touch the loading indicator.
 */
package com.ixtenex.cn.presenter.user;

import android.content.Context;

import com.ixtenex.cn.activity.user.MessagesActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.common.CommonListPageInfo;
import com.ixtenex.cn.bean.user.MessageInfo;

import java.net.SocketTimeoutException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Both the constructor and attachContext set activity; the later call replaces the earlier one,
 * and detach clears it.
 */
public class MessagesPresenter extends BaseNetworkHandler {
    private MessagesActivity activity;

    public MessagesPresenter(MessagesActivity activity) {
        // Lets the presenter make requests before attachContext is called.
        this.activity = activity;
    }

    @Override
    public void detach() {
        activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException unless the context is a MessagesActivity.
        activity = (MessagesActivity) context;
    }

    /**
     * page is forwarded unchanged with the fixed page size 20; this presenter keeps no paging
     * state of its own.
     */
    public void loadMessages(int page) {
        addSubscription(activity.repository.getMessages(page, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>(){
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // When checkNetwork returns false the error is dropped without any
                        // message.
                        if (checkNetwork(activity)) {
                            if(e instanceof SocketTimeoutException) {
                                activity.showError("网络出现波动，请重试-_-!");
                            }else {
                                activity.showError(extractErrorMessage(e));
                            }
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponseInfo<CommonListPageInfo<MessageInfo>>) o);
                    }

                    public void handleResponse(BaseResponseInfo<CommonListPageInfo<MessageInfo>> response){
                        if(response.isSuccess()){
                            // The whole page object goes to the activity unchecked, and any
                            // merging with earlier pages is left to the activity.
                            activity.showMessages(response.getContent());
                        }else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.showError(buildErrorMessage(response));
                            }
                        }
                    }
                }));
    }


    /**
     * Uses the same scheduler setup and addSubscription registration as loadMessages.
     */
    public void loadUnreadCount(){
        addSubscription(activity.repository.getUnreadCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>(){
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        activity.hideLoadingDelayed();
                        // errors are not shown for the unread count
                        if(e instanceof SocketTimeoutException) {
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponseInfo<Integer>) o);
                    }

                    public void handleResponse(BaseResponseInfo<Integer> response){
                        if(response.isSuccess()){
                        }
                    }
                }));
    }
}
