/*
 * Drives the main screen's network requests and routes each result back to MainActivity. Every
 * request subscribes on the io scheduler and observes on the main thread. Apart from reverse
 * geocoding, each subscriber sends successful content to a display callback and errors to a
 * message method chosen per request. That error reporting is gated by checkNetwork and, for server
 * failures, by checkResponseCode. Geocoding instead reads and updates the shared
 * AppState.locationInfo and calls nothing on the activity with its result. Subscriptions are
 * registered through addSubscription, which detach pairs with unsubscribeAll.
 */
package com.ixtenex.cn.presenter.common;

import android.content.Context;

import com.ixtenex.cn.activity.MainActivity;
import com.ixtenex.cn.base.BaseNetworkHandler;
import com.ixtenex.cn.bean.BaseResponseInfo;
import com.ixtenex.cn.bean.certificate.BindingCardsContent;
import com.ixtenex.cn.bean.common.AddressComponentsInfo;
import com.ixtenex.cn.bean.common.DefaultProductInfo;
import com.ixtenex.cn.bean.common.GoogleMapLocInfo;
import com.ixtenex.cn.bean.common.GoogleMapResponse;
import com.ixtenex.cn.bean.common.LocationInfo;
import com.ixtenex.cn.bean.common.NewsInfo;
import com.ixtenex.cn.bean.loan.CardInfo;
import com.ixtenex.cn.bean.loan.LoanStatusInfo;
import com.ixtenex.cn.config.AppState;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the main screen. Requests use activity.repository, or activity.dataService for
 * news and the default product, so the activity must be bound before any call.
 */
public class MainPresenter extends BaseNetworkHandler {
    /**
     * Read by each callback at the time it fires. It is set by the constructor and again by
     * attachContext, and cleared by detach.
     */
    private MainActivity activity;

    public MainPresenter(MainActivity activity) {
        // Because the constructor already binds the activity, requests work before attachContext
        // is ever called.
        this.activity = activity;
    }

    @Override
    public void detach() {
        // After this, any request method dereferences a null activity until attachContext or a new
        // instance binds one.
        this.activity = null;
        unsubscribeAll();
    }

    @Override
    public void attachContext(Context context) {
        // The cast throws ClassCastException for any Context that is not a MainActivity.
        this.activity = (MainActivity) context;
    }

    /**
     * Reverse-geocodes the coordinates held in AppState.locationInfo, passing true and "zh-cn"
     * along with them. It writes province, city and formatted address back into that same shared
     * object, so other readers of AppState see the update.
     */
    public void loadLocation() {
        // Builds "latitude,longitude" by string concatenation; a latitude of 31.2 and longitude of
        // 121.5 give "31.2,121.5". AppState.locationInfo must be non-null here, or this line
        // throws before any request is made.
        String latlng = AppState.locationInfo.getLatitude() + "," + AppState.locationInfo.getLongitude();
        // There is no onStart override, so this request shows no loading indicator, yet each of
        // its callbacks still calls hideLoadingDelayed.
        addSubscription(this.activity.repository.geocodeLatLng(latlng, true, "zh-cn")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GoogleMapResponse>() {
                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        activity.hideLoadingDelayed();
                        // Only checkNetwork runs on failure. No message is shown, and the stored
                        // location keeps its previous province, city and address.
                        checkNetwork(activity);
                    }

                    @Override
                    public void onNext(GoogleMapResponse response) {
                        activity.hideLoadingDelayed();
                        // Reads components 0 to 4 of the first result by position; a first result
                        // with fewer than five address components leaves the location as it was.
                        if (response.isSuccess() && response.getResults().get(0).getAddressComponents().size() >= 5) {
                            ArrayList<AddressComponentsInfo> info = response.getResults();
                            AddressComponentsInfo addressComponents = info.get(0);
                            List<GoogleMapLocInfo> googleMapInfo = addressComponents.getAddressComponents();
                            String district = googleMapInfo.get(0).getLongName();
                            String town = googleMapInfo.get(1).getLongName();
                            String street = googleMapInfo.get(2).getLongName();
                            // Components 3 and 4 of the first result are taken as city and province
                            String city = googleMapInfo.get(3).getLongName();
                            String province = googleMapInfo.get(4).getLongName();
                            // The formatted address comes from the first result itself, not from
                            // its components list.
                            String address = info.get(0).getFormattedAddress();
                            // Province, city and the formatted address of the first result are
                            // set on the shared entry, which keeps its latitude and longitude.
                            LocationInfo locationInfo = AppState.locationInfo;
                            locationInfo.setProvince(province);
                            locationInfo.setCity(city);
                            locationInfo.setAddress(address);
                        }
                    }
                })
        );
    }

    /**
     * Base-class hook. Here it fetches the loan status and passes it to refreshStatus, with errors
     * shown through showStatusMessage.
     */
    @Override
    public void loadLoanStatus() {
        // Loading shows in onStart on the caller's thread. The status or a message then arrives on
        // the main thread.
        addSubscription(this.activity.repository.fetchLoanStatus()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo<LoanStatusInfo>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.hideLoadingDelayed();
                        // The message is extracted before checkNetwork runs. It is shown only when
                        // checkNetwork returns true and the error is not a timeout.
                        String msg = extractErrorMessage(error);
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.showStatusMessage("网络出现波动，请重试-_-!");
                            } else {
                                activity.showStatusMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<LoanStatusInfo> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // The activity redraws from the LoanStatusInfo content. A failed
                            // response reaches the user only when checkResponseCode returns true.
                            activity.refreshStatus(response.getContent());

                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.showStatusMessage(buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Sends the application id and the newly picked card through changeBankCard. A successful
     * response's string content goes to onWithdrawSuccess.
     */
    public void changeBankCard(String applyId, String bankCardId) {
        // Each error path here, whether timeout, other transport error or server failure, goes to
        // showErrorMessage rather than the status or info messages used elsewhere.
        addSubscription(this.activity.repository.changeBankCard(applyId, bankCardId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                    public void onError(Throwable th) {
                        activity.hideLoadingDelayed();
                        if (checkNetwork(activity)) {
                            if (th instanceof SocketTimeoutException) {
                                activity.showErrorMessage("网络出现波动，请重试-_-!");
                            } else {
                                activity.showErrorMessage(extractErrorMessage(th));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<String> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // The content is a plain string. It goes to onWithdrawSuccess as it
                            // is, with no check for null or empty text.
                            activity.onWithdrawSuccess(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.showErrorMessage(buildErrorMessage(response));
                            }
                        }
                    }

                })
        );
    }

    /**
     * Loads notices from activity.dataService. The params argument is not passed to the request. No
     * loading indicator is shown, and errors appear as warning messages.
     */
    public void loadNews(String params) {
        // Fetched through dataService rather than repository, with no arguments.
        addSubscription(this.activity.dataService.fetchNotices()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo<ArrayList<NewsInfo>>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // Timeouts and other errors both surface as warnings, and only when
                        // checkNetwork returns true.
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.showWarningMessage("网络出现波动，请重试-_-!");
                            } else {
                                activity.showWarningMessage(extractErrorMessage(error));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<ArrayList<NewsInfo>> response) {
                        if (response.isSuccess()) {
                            // The notice list is passed as it is; an empty list still reaches
                            // showNews.
                            activity.showNews(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.showWarningMessage(buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Fetches the bound cards, passing hideDoned through unchanged, and shows them through
     * showRepaymentCards. Every error path ends in showInfoMessage.
     */
    public void loadBindingCards(boolean hideDoned) {
        addSubscription(this.activity.repository.fetchCardBindings(hideDoned)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo<BindingCardsContent>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.hideLoadingDelayed();
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.showInfoMessage("网络出现波动，请重试-_-!");
                            } else {
                                activity.showInfoMessage(extractErrorMessage(error));
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<BindingCardsContent> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // A successful response can still lack a bindings list. A null list is
                            // reported through showInfoMessage with buildErrorMessage text instead
                            // of being shown. An empty, non-null list is passed on as it is.
                            ArrayList<CardInfo> bindings = response.getContent().getBindings();
                            if (bindings != null) {
                                activity.showRepaymentCards(bindings);
                            } else {
                                activity.showInfoMessage(buildErrorMessage(response));
                            }
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                // Server failures use the same showInfoMessage as a missing list,
                                // so the activity sees one message channel for both.
                                activity.showInfoMessage(buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }

    /**
     * Loads the default product from activity.dataService. Errors and failed responses go to
     * showNoticeMessage.
     */
    public void loadDefaultProduct() {
        // Loading and threading match the loan-status request: the indicator shows in onStart and
        // is asked to hide from each later callback.
        addSubscription(this.activity.dataService.fetchDefaultProduct()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseInfo<DefaultProductInfo>>() {
                    @Override
                    public void onStart() {
                        activity.showLoading();
                    }

                    @Override
                    public void onCompleted() {
                        activity.hideLoadingDelayed();
                    }

                    @Override
                    public void onError(Throwable error) {
                        activity.hideLoadingDelayed();
                        // As in loadLoanStatus, the message is extracted up front but shown only
                        // when checkNetwork returns true and the error is not a timeout.
                        String msg = extractErrorMessage(error);
                        if (checkNetwork(activity)) {
                            if (error instanceof SocketTimeoutException) {
                                activity.showNoticeMessage("网络出现波动，请重试-_-!");
                            } else {
                                activity.showNoticeMessage(msg);
                            }
                        }
                    }

                    @Override
                    public void onNext(BaseResponseInfo<DefaultProductInfo> response) {
                        activity.hideLoadingDelayed();
                        if (response.isSuccess()) {
                            // Success hands the DefaultProductInfo content to showProductInfo. A
                            // failed response goes to showNoticeMessage only when
                            // checkResponseCode accepts its code.
                            activity.showProductInfo(response.getContent());
                        } else {
                            if (checkResponseCode(activity, response.getCode())) {
                                activity.showNoticeMessage(buildErrorMessage(response));
                            }
                        }
                    }
                })
        );
    }
}
