/*
 * Shared base for network helpers. It collects RxJava 1 subscriptions so they can be cancelled
 * together, checks the network state and response codes, and turns server error payloads into
 * display text. The checks report back through a BaseActivity by calling showNetworkUnavailable or
 * showLoginExpired on it. The remaining public methods have empty bodies for subclasses to
 * override.
 */
package com.ixtenex.cn.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.ErrorInfo;
import com.ixtenex.cn.bean.ErrorsInfo;
import com.ixtenex.cn.bean.common.FileInfo;
import com.ixtenex.cn.bean.common.HttpThrowableInfo;
import com.ixtenex.cn.util.DeviceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseNetworkHandler {

    protected CompositeSubscription subscriptions;

    public void detach(){

    }

    public void attachContext(Context context){

    }

    /**
     * Null subscriptions are ignored; the composite is created on the first add.
     */
    protected void addSubscription(Subscription subscription){
        if (subscription != null){
            if (subscriptions == null){
                subscriptions = new CompositeSubscription();
            }
            subscriptions.add(subscription);
        }
    }

    public void unsubscribeAll() {
        // unsubscribe() leaves the composite unsubscribed for good, and the field is kept, so a
        // subscription added afterwards is unsubscribed as soon as it is added.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * Returns false and shows the login-expired dialog for 400001, 400003 or 400004; any other
     * code, including null, passes.
     */
    public boolean checkResponseCode(BaseActivity context, String responseCode){
        boolean pass = true;
        // 无效token的返回值判断
        if ("400004".equals(responseCode)
                || "400003".equals(responseCode)
                || "400001".equals(responseCode)){
            pass = false;
            // 弹出提示框
            context.showLoginExpired();
        }
        return pass;
    }

    public boolean checkNetwork(BaseActivity context){
        boolean pass = true;
        int state = DeviceHelper.getNetworkState(context);
        // A negative network state counts as no network and shows a toast.
        if (state < 0){
            pass = false;
            context.showNetworkUnavailable();
        }
        return pass;
    }

    /**
     * 释放资源
     */
    public void release(){

    }

    /**
     * 生成错误信息
     */
    public String buildErrorMessage(BaseResponseInfo response){
        StringBuilder sb = new StringBuilder();
        ErrorInfo error = response.getError();
        ArrayList<ErrorsInfo> errors = error.getErrors();
        // With no detail entries the top-level message is used; otherwise the detail messages are
        // joined by commas, so messages a and b give a,b.
        if (errors == null || errors.size() == 0){
            sb.append(error.getMessage());
        } else {
            int i = 0;
            for (ErrorsInfo errorsInfo : errors){
                sb.append(errorsInfo.getMessage());
                if (i != errors.size() - 1){
                    sb.append(",");
                }
                i ++;
            }
        }
        return sb.toString();
    }

    public String extractErrorMessage(Throwable e){
        String errorMessage = "";
        // Reads the HTTP error body as UTF-8 JSON and returns error.message from it. An empty body
        // leaves the result empty, and any read or parse failure falls back to the exception's own
        // message.
        if (e instanceof HttpException){
            try {
                String errorBody = ((HttpException) e).response().errorBody().source().readUtf8();
                if (!TextUtils.isEmpty(errorBody)){
                    HttpThrowableInfo error = new Gson().fromJson(errorBody, HttpThrowableInfo.class);
                    errorMessage = error.getError().getMessage();
                }
            }catch (IOException ex){
                ex.printStackTrace();
                errorMessage = e.getMessage();
            }catch (Exception ex){
                errorMessage = e.getMessage();
            }
        }else {
            errorMessage = e.getMessage();
        }
        return errorMessage;
    }

    public void uploadFiles(ArrayList<FileInfo> imagesInfo){
    }

    public void geocode(double latitude, double longitude){

    }

    public void queryProfile(List<String> types){

    }

    public void loadLoanStatus(){

    }

}
