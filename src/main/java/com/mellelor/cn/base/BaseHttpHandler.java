/*
 * Serves as the base for handlers that run Rx HTTP requests. It collects their subscriptions so
 * that release can cancel them all at once. It also decides which server error codes are shown,
 * and turns an error response or a thrown exception into one message string. The
 * CompositeSubscription is created on the first non-null addSubscription and is reused after
 * release, because clear leaves it able to take new subscriptions. loadData is an empty hook for
 * subclasses.
 */
package com.mellelor.cn.base;

import android.text.TextUtils;

import com.mellelor.cn.bean.common.HttpThrowableInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * <p>Description:用于处理Http错误 基类</p>
 *
 */

public abstract class BaseHttpHandler {

    /**
     * Stays null until addSubscription receives a non-null subscription.
     */
    protected CompositeSubscription subscriptions;

    /**
     * 添加Subscription
     */
    protected void addSubscription(Subscription s) {
        if (s != null) {
            if (subscriptions == null) {
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(s);
        }
    }

    /**
     * 是否需要提示Http错误
     */
    public boolean shouldShowError(BaseActivity activity, String errorCode) {

        // Only codes 400001, 400003 and 400004 are hidden; any other code, null included, returns
        // true.
        if ("400004".equals(errorCode) || "400003".equals(errorCode)) {
            return false;
        } else if ("400001".equals(errorCode)) {
            return false;
        }
        return true;
    }


    public void release() {
        // Cancels the pending requests; the composite takes new ones afterwards.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    public void loadData() {}

    /**
     * 取得错误信息
     */
    public String getErrorMessage(BaseResponseInfo response) {
        StringBuilder sb = new StringBuilder();
        ErrorInfo error = response.getError();

        // response.getError() must not be null; with a null or empty errors list, the top-level
        // message is used instead.
        ArrayList<ErrorsInfo> errors = error.getErrors();

        if (errors == null || errors.size() == 0) {
            sb.append(error.getMessage());
        } else {
            // Messages are joined by commas without spaces, so two errors "a" and "b" give "a,b".
            for (int i = 0; i < errors.size(); i++) {
                ErrorsInfo info = errors.get(i);
                sb.append(info.getMessage());

                if (i != errors.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }


    /**
     * 取得错误信息
     */
    public String getExceptionMessage(Throwable e) {
        String message;

        if (e instanceof HttpException) {

            try {
                HttpException httpException = (HttpException) e;
                // Reads the error body as UTF-8 and parses it with Gson. A read failure, a null
                // body or a failed parse falls back to the exception's own message.
                String json = httpException.response().errorBody().source().readUtf8();
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    HttpThrowableInfo info = gson.fromJson(json, HttpThrowableInfo.class);
                    message = info.getError().getMessage();
                } else {
                    // An empty body gives an empty message rather than the exception text.
                    message = "";
                }
            }  catch (IOException e1) {
                e1.printStackTrace();
                message = e.getMessage();
            } catch (Exception e1) {
                message = e.getMessage();
            }
        } else {
            message = e.getMessage();
        }
        return message;
    }
}
