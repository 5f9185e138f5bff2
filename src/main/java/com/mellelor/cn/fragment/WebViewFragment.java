/*
 * Hosts the shop's pages in a Tencent X5 WebView inside MainActivity and links page navigation to
 * the activity's bottom tabs, sharing, WeChat login and pay, customer-service chat and phone
 * dialing. Pages call in through a JavaScript bridge, and its calls reach the UI thread through
 * messageHandler or webView.post. Cookies saved after each page load are read back later by
 * share() to build the shared link. The share panel's click listener is set by the bridge, and
 * onSuccess uses the flag set there to choose whether to open the share-success screen. Dialing
 * stores the number in a field so it survives a runtime permission request.
 */
package com.mellelor.cn.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.channey.utils.PrefsHelper;
import com.channey.utils.StringUtils;
import com.mellelor.cn.AppLike;
import com.mellelor.cn.R;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.constants.PrefKeys;
import com.mellelor.cn.activity.MainActivity;
import com.mellelor.cn.activity.ShareSuccessActivity;
import com.mellelor.cn.bean.common.ShareInfo;
import com.mellelor.cn.bean.user.ShareNotifyResponseInfo;
import com.mellelor.cn.image.AnimUtils;
import com.mellelor.cn.image.ShareUtils;
import com.mellelor.cn.listener.ItemClickListener;
import com.mellelor.cn.net.NetManager;
import com.mellelor.cn.presenter.WebViewFragmentPresenter;
import com.mellelor.cn.wxapi.WxPayParamsBaseInfo;
import com.mellelor.cn.wxapi.WxPayParamsInfo;
import com.google.gson.Gson;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.upgrade.channey.common_upgrade.PermissionUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页加载的webview
 **/
public class WebViewFragment extends Fragment implements ShareUtils.ShareCallback {

    /**
     * Created by the layout in onCreateView; every other method reads it from here, and goBack
     * treats null as nothing to go back to.
     */
    private WebView webView;

    /**
     * Makes onStart load the activity's current URL only on the first start; later starts keep
     * whatever page is showing.
     */
    private boolean firstStart = true;

    /**
     * Set in onStart and onHiddenChanged, not in onCreateView, so callbacks that use it must fire
     * after one of those has run.
     */
    private MainActivity mainActivity;

    /**
     * Text handed in by the page through showShare or showShareWithSuccessCallBack and used as the
     * body of every ShareInfo that share() builds.
     */
    private String shareContent;

    /**
     * Read by onSuccess: true only after showShareWithSuccessCallBack, and reset to false by
     * showShare, so the latest bridge call decides whether a completed share opens
     * ShareSuccessActivity.
     */
    private boolean refreshOnShareSuccess = false;

    /**
     * Built with no Looper argument, so it runs messages on the looper of the thread that creates
     * the fragment. Bridge callbacks post the codes 0 and 1 here to run activity and tab changes
     * on that thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    startShareSuccessActivity();
                    break;
                case 1:
                    switchToSuccessTab();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shown and updated while a page loads, and hidden once the progress reaches 100.
     */
    private ProgressBar progressBar;

    // 文件选择相关
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Single-Uri file callback used on releases before Lollipop; onActivityResult delivers one
     * result to it and then clears it.
     */
    private ValueCallback<Uri> fileCallbackLegacy;

    // 分享相关
    private WebViewFragmentPresenter shareNotifier;

    // 拨打电话相关
    private Dialog callDialog;
    /**
     * Number from the last makePhoneCall, kept so onRequestPermissionsResult can still dial after
     * the permission dialog returns.
     */
    private String phoneNumber;

    /**
     * Inflates the layout and finds the views only; WebView setup is left to onStart, and the
     * presenter gets this fragment so it can call back into it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_webview_progressBar);
        shareNotifier = new WebViewFragmentPresenter(this);
        return view;
    }

    /**
     * initWebView runs on every start, before mainActivity is assigned. This is safe because the
     * clients read mainActivity only in callbacks, which fire after loadUrl, and loadUrl runs
     * after the assignment.
     */
    @Override
    public void onStart() {
        super.onStart();
        initWebView();
        mainActivity = (MainActivity) getActivity();
        if (firstStart) {
            firstStart = false;
            String currentUrl = mainActivity.getCurrentUrl();
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }
    }

    /**
     * Each time the fragment is shown again, it reloads whatever URL the activity currently points
     * at, whether or not the page changed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mainActivity = (MainActivity) getActivity();
            String currentUrl = mainActivity.getCurrentUrl();
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        // The alert, prompt and file-chooser overrides only pass through to the default behaviour;
        // only progress handling adds anything.
        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // A page counts as loaded at exactly 100. For example, progress 45 shows the bar
                // at 45, and 100 hides it until the next load reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView view, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
                return super.onShowFileChooser(view, filePathCallback, fileChooserParams);
            }

        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // isShareUrl both decides whether the bottom bar is visible and, through its
                // helpers, highlights the matching tab before the page finishes loading.
                if (isShareUrl(url)) {
                    mainActivity.showNavigationBar();
                } else {
                    mainActivity.hideNavigationBar();
                }

                CookieManager.getInstance().getCookie(url);

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // 保存cookie
                try {
                    // The URL is parsed only so that a malformed address skips the cookie save
                    // through the catch.
                    URL tempUrl = new URL(url);
                    String cookiesString = CookieManager.getInstance().getCookie(url);
                    if (!StringUtils.INSTANCE.isEmpty(cookiesString)) {
                        // An empty cookie string leaves the saved value alone. Otherwise it
                        // replaces the value stored under "cookie", which share() later parses for
                        // user_id and drp_id.
                        PrefsHelper.INSTANCE.remove(mainActivity, "cookie");
                        PrefsHelper.INSTANCE.putString(mainActivity, "cookie", cookiesString);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }

                // Plain substring tests: any URL containing both "c=user" and "a=logout" clears
                // the web cookies for that URL through the activity.
                if (url.contains("c=user") && url.contains("a=logout")) {
                    // 用户退出登录
                    mainActivity.clearWebCookies(url);
                }

                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the shop's own pages open here, beside the bridge; any other link goes to
                // the system's browser.
                if (NetManager.Companion.getInstance().isOwnPage(url)) {
                    // Returning false lets this WebView load the URL itself; returning true after
                    // starting the ACTION_VIEW intent tells it the load is already handled.
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

        });

        // JavaScript and DOM storage must stay on for the pages and the bridge to work.
        // LOAD_NO_CACHE makes every load go to the network, while the app cache is capped at 8L *
        // 1024 * 1024 = 8,388,608 bytes.
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);

        webSettings.setDisplayZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(8L * 1024 * 1024);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Pages reach the bridge methods as window.JSInterfaceInstance.<method>(...); only methods
        // marked @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new JavascriptBridge(), "JSInterfaceInstance");

        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();

        // Remote debugging of web contents is turned on for every AppLike environment value except
        // 2, and only on KitKat or later, where the API exists.
        if (2 != AppLike.Companion.getEnvironment() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

        }
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Called by ShareUtils when a share completes. The dialog is always dismissed, and the success
     * page opens only if the page asked for it through showShareWithSuccessCallBack.
     */
    @Override
    public void onSuccess() {
        mainActivity.dismissShareDialog();
        if (refreshOnShareSuccess) {
            messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Registers the app with the WeChat SDK and returns null after a toast when the WeChat client
     * is not installed, so callers must check for null, as wxpay does.
     */
    public IWXAPI createWxApi() {
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(mainActivity, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            mainActivity.showToast("您还未安装微信客户端");
            api = null;
        }
        return api;
    }

    /**
     * True when the URL's query matches one of the tab pages. The || chain stops at the first
     * match, so only that one helper highlights a tab. For example, "m=default&c=flow&a=cart"
     * fails the store and index tests, then isCartUrl highlights tab 2. A URL with no query, or
     * one that fails to parse, returns false.
     */
    public boolean isShareUrl(String url) {
        boolean result = false;
        try {
            URL tempUrl = new URL(url);
            String query = tempUrl.getQuery();
            if (!StringUtils.INSTANCE.isEmpty(query)) {
                if (isStoreUrl(query) || isIndexUrl(query) || isCartUrl(query) || isUserCenterUrl(query)) {
                    result = true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each match highlights tab 0. The tests are substring checks, so a query with "a=index2" also
     * contains "a=index" and is caught by the first branch; both branches give the same result.
     */
    public boolean isStoreUrl(String query) {
        boolean result = false;
        if (query.contains("m=default") && query.contains("c=store") && query.contains("a=index")) {
            result = true;
            mainActivity.highlightTab(0);
        } else if (query.contains("m=default") && query.contains("c=store") && query.contains("a=index2")) {
            result = true;
            mainActivity.highlightTab(0);
        } else if (query.contains("m=default") && query.contains("c=brokerage") && query.contains("a=store")) {
            result = true;
            mainActivity.highlightTab(0);
        } else if (query.contains("m=default") && query.contains("c=sale") && query.contains("a=set")) {
            result = true;
            mainActivity.highlightTab(0);
        }
        return result;
    }

    /**
     * Needs "c=index" as well as "a=index", so the user-center query "c=user&a=index" does not
     * match here and falls through to isUserCenterUrl, which highlights tab 3.
     */
    public boolean isIndexUrl(String query) {
        boolean result = false;
        if (query.contains("m=default") && query.contains("c=index") && query.contains("a=index")) {
            result = true;
            mainActivity.highlightTab(1);
        }
        return result;
    }

    public boolean isCartUrl(String query) {
        boolean result = false;
        if (query.contains("m=default") && query.contains("c=flow") && query.contains("a=cart")) {
            result = true;
            mainActivity.highlightTab(2);
        }
        return result;
    }

    public boolean isUserCenterUrl(String query) {
        boolean result = false;
        if (query.contains("m=default") && query.contains("c=user") && query.contains("a=index")) {
            result = true;
            mainActivity.highlightTab(3);
        }
        return result;
    }

    /**
     * Reached through message code 0 from onSuccess, so it starts on the handler's thread.
     */
    public void startShareSuccessActivity() {
        Intent intent = new Intent(mainActivity, ShareSuccessActivity.class);
        startActivity(intent);
    }

    /**
     * Reached through message code 1 from the bridge's gotoUserCenter; shows tab 3 with the bottom
     * bar visible.
     */
    public void switchToSuccessTab() {
        mainActivity.switchTab(3);
        mainActivity.showNavigationBar();
    }

    /**
     * shareWay picks the channel: 0 WeChat chat, 1 WeChat Moments, 2 QQ, 3 QZone, 4 Weibo; any
     * other value does nothing. An empty drpId falls back to the cookie's drp_id. For example,
     * cookie user_id 7 and drp_id 3 give storeIndex + "&u=7&drp_id=3", and an empty value leaves
     * its parameter out. A null parse result is treated as an empty map.
     */
    public void share(int shareWay, String drpId) {
        // 获取cookie中的user_id
        String cookieString = PrefsHelper.INSTANCE.getString2(mainActivity, "cookie");
        Map<String, String> cookieMap = mainActivity.parseCookies(cookieString);
        if (cookieMap == null) cookieMap = new HashMap<>();
        String userId = cookieMap.get("user_id");
        if (StringUtils.INSTANCE.isEmpty(drpId)) {
            drpId = cookieMap.get("drp_id");
        }

        // 组装targetUrl
        StringBuilder sb = new StringBuilder(ApiUrls.Companion.getStoreIndex());
        if (!StringUtils.INSTANCE.isEmpty(userId)) {
            sb.append("&u=" + userId);
        }
        if (!StringUtils.INSTANCE.isEmpty(drpId)) {
            sb.append("&drp_id=" + drpId);
        }
        String targetUrl = sb.toString();

        switch (shareWay) {
            case 0:
                ShareInfo shareInfo0 = new ShareInfo();
                shareInfo0.setContent(shareContent);
                shareInfo0.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo0.setTargetUrl(targetUrl);
                shareInfo0.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToWechat(mainActivity, shareInfo0, this);
                break;
            case 1:
                ShareInfo shareInfo1 = new ShareInfo();
                shareInfo1.setContent(shareContent);
                shareInfo1.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo1.setTargetUrl(targetUrl);
                shareInfo1.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToWechatMoments(mainActivity, shareInfo1, this);
                break;
            case 2:
                ShareInfo shareInfo2 = new ShareInfo();
                shareInfo2.setContent(shareContent);
                shareInfo2.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo2.setTargetUrl(targetUrl);
                shareInfo2.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToQQ(mainActivity, shareInfo2, this);
                break;
            case 3:
                ShareInfo shareInfo3 = new ShareInfo();
                shareInfo3.setContent(shareContent);
                shareInfo3.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo3.setTargetUrl(targetUrl);
                shareInfo3.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToQZone(mainActivity, shareInfo3, this);
                break;
            case 4:
                ShareInfo shareInfo4 = new ShareInfo();
                shareInfo4.setContent(shareContent);
                shareInfo4.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo4.setTargetUrl(targetUrl);
                shareInfo4.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToWeibo(mainActivity, shareInfo4, this);
                break;
            default:
                break;
        }
    }

    /**
     * The drp_id from the notify response takes priority over the cookie's value; share() falls
     * back to the cookie only when the response value is empty.
     */
    public void shareWithNotifyInfo(ShareNotifyResponseInfo responseInfo, int shareWay) {
        share(shareWay, responseInfo.getDrp_id());
    }

    public void showToast(String msg) {
        mainActivity.showToast(msg);
    }

    private class JavascriptBridge {

        /**
         * 通知跳转到个人中心
         */
        @JavascriptInterface
        public void gotoUserCenter() {
            // Hands the tab switch to messageHandler as code 1, so switchToSuccessTab runs on the
            // handler's thread and not the bridge's calling thread.
            messageHandler.sendEmptyMessage(1);
        }

        /**
         * 返回上一层
         */
        @JavascriptInterface
        public void qc_goBack() {
            // goBack reads and changes the WebView, so it is posted to run on the view's thread.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    goBack();
                }
            });
        }

        @JavascriptInterface
        public void showShare(String content) {
            shareContent = content;
            // 分享成功是否显示分享成功页的标志改为false
            refreshOnShareSuccess = false;

            // Replaces the activity's share-panel listener. The clicked position is passed
            // straight to share() as the channel, with no drp id, so the cookie's drp_id is used.
            mainActivity.setShareItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    AnimUtils.playPulseAnimation(view);
                    share(position, null);
                }
            });
        }

        @JavascriptInterface
        public void showShareWithSuccessCallBack(String content) {
            shareContent = content;
            refreshOnShareSuccess = true;
            // Besides the in-memory flag, a persisted preference is set to true here; it is not
            // read again within this class.
            PrefsHelper.INSTANCE.putBoolean(mainActivity, PrefKeys.Companion.getNeedShowShareSuccessPage(), true);

            mainActivity.setShareItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    AnimUtils.playPulseAnimation(view);
                    // Here the click goes through the presenter's shareNotify with the position
                    // instead of sharing directly.
                    shareNotifier.shareNotify(position);
                }
            });
        }

        @JavascriptInterface
        public void wxLogin() {
            IWXAPI api = null;
            // Repeats createWxApi's registration and installed check inline. The login request
            // carries scope "snsapi_userinfo" and a fixed state string that the WeChat SDK hands
            // back with its response.
            api = WXAPIFactory.createWXAPI(mainActivity, "YOUR_WECHAT_APP_ID", false);
            api.registerApp("YOUR_WECHAT_APP_ID");
            if (!api.isWXAppInstalled()) {
                mainActivity.showToast("您还未安装微信客户端");
            } else {
                final SendAuth.Req wxLoginReq = new SendAuth.Req();
                wxLoginReq.scope = "snsapi_userinfo";
                wxLoginReq.state = "yunpu_wx_login";
                api.sendReq(wxLoginReq);
            }
        }

        @JavascriptInterface
        public void makePhoneCall(final String phoneNumber) {
            // The number is stored before the dialog is posted, so a later permission grant can
            // dial it.
            WebViewFragment.this.phoneNumber = phoneNumber;
            webView.post(new Runnable() {
                @Override
                public void run() {
                    showCallDialog(phoneNumber);
                }
            });
        }

        @JavascriptInterface
        public void wxpay(String json) {
            // An empty payload only shows a toast. Otherwise the JSON's content object supplies
            // the pay fields; the numeric timestamp and order number are turned into strings for
            // PayReq, and the order number travels in extData.
            if (StringUtils.INSTANCE.isEmpty(json)) {
                mainActivity.showToast("参数错误");
            } else {
                Gson gson = new Gson();
                WxPayParamsBaseInfo baseInfo = gson.fromJson(json, WxPayParamsBaseInfo.class);
                WxPayParamsInfo params = baseInfo.getContent();
                IWXAPI api = createWxApi();
                if (api != null) {
                    PayReq req = new PayReq();
                    req.appId = "YOUR_WECHAT_APP_ID";
                    req.partnerId = params.getPartnerid();
                    req.prepayId = params.getPrepayid();
                    req.packageValue = params.getPackageValue();
                    req.nonceStr = params.getNoncestr();
                    req.timeStamp = String.valueOf(params.getTimestamp());
                    req.sign = params.getSign();
                    req.extData = String.valueOf(params.getOutTradeNo());

                    api.sendReq(req);
                } else {
                    mainActivity.showToast("支付失败");
                }
            }
        }

        @JavascriptInterface
        public void qcMeiqiaService() {
            // Opens the Meiqia SDK's customer-service chat screen built from the activity.
            Intent intent = new MQIntentBuilder(mainActivity).build();
            startActivity(intent);
        }

    }

    /**
     * Delivers one file-chooser result and clears the callback so it cannot be answered twice.
     * Lollipop and later use request code 100 with the Uri[] callback; older releases use code 2
     * with the single-Uri callback, which gets null when data is missing or the result is not
     * RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理选择文件的回调
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode == 100) {
                if (fileChooserCallback == null) {
                    return;
                }
                fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                fileChooserCallback = null;
            }
        } else {
            if (requestCode == 2) {
                if (fileCallbackLegacy == null) {
                    return;
                }
                Uri result = data == null || resultCode != mainActivity.RESULT_OK ? null : data.getData();
                fileCallbackLegacy.onReceiveValue(result);
                fileCallbackLegacy = null;
            }
        }
    }

    // 显示拨打电话dialog
    public void showCallDialog(String phoneNumber) {
        // The dialog is shown before its window content is replaced, so the custom layout takes
        // the place of the default alert layout. The empty ColorDrawable makes the window
        // background transparent.
        callDialog = new AlertDialog.Builder(mainActivity).create();
        callDialog.show();
        callDialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(mainActivity).inflate(R.layout.dialog_with_cancel_confirm, null);
        callDialog.getWindow().setContentView(dialogView);
        callDialog.getWindow().setBackgroundDrawable(new ColorDrawable());

        TextView contentTv = (TextView) dialogView.findViewById(R.id.call_dialog_content);
        TextView negBtn = (TextView) dialogView.findViewById(R.id.call_dialog_neg_btn);
        TextView posBtn = (TextView) dialogView.findViewById(R.id.call_dialog_pos_btn);
        contentTv.setText("拨打客服电话：" + phoneNumber + " ?");
        negBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the parameter captured by this listener, not the phoneNumber field.
                callPhone(phoneNumber);
                callDialog.dismiss();
            }
        });
    }

    /**
     * Joins the pieces around every dash. For example, "010-1234-5678" becomes "01012345678", and
     * a string without "-" is returned unchanged.
     */
    public String stripDashes(String tel) {
        if (tel.contains("-")) {
            String[] separated = tel.split("-");
            StringBuilder sb = new StringBuilder();
            for (String temp : separated) {
                sb.append(temp);
            }
            tel = sb.toString();
        }
        return tel;
    }

    /**
     * Dials at once if CALL_PHONE is already granted. Otherwise it asks for it with request code
     * 1, which onRequestPermissionsResult matches; below Marshmallow no request is made. The list
     * always holds one entry here, so the size test is always true.
     */
    public void callPhone(final String phoneNumber) {
        final ArrayList<String> permissionList = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            dialPhone(stripDashes(phoneNumber));
        } else {
            permissionList.add(Manifest.permission.CALL_PHONE);
            String[] pList = PermissionUtils.toStringArray(permissionList);
            if (permissionList.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(pList, 1);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Each permission result is checked on its own: a granted CALL_PHONE dials the
                // stored number with dashes removed, and any other result shows the disabled
                // toast.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.CALL_PHONE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        dialPhone(stripDashes(phoneNumber));
                    } else {
                        mainActivity.showToast("已禁用拨打电话权限");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void dialPhone(@NonNull String number) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call. NEW_TASK lets the dialer start in its own task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // 处理返回
    private void goBack() {
        // With no WebView, or with no history left, back closes the hosting activity.
        if (webView == null) {
            mainActivity.finish();
            return;
        }

        WebBackForwardList webBackForwardList;
        if (webView.canGoBack()) {
            webBackForwardList = webView.copyBackForwardList();
            int currentIndex = webBackForwardList.getCurrentIndex();
            if (currentIndex > 0) {
                WebHistoryItem item = webBackForwardList.getItemAtIndex(currentIndex - 1);
                String lastUrl = item.getUrl();
                // 上一条记录与当前页相同时再往前退一步
                if (webView.getOriginalUrl().equals(lastUrl)) {
                    try {
                        item = webBackForwardList.getItemAtIndex(currentIndex - 2);
                        webView.loadUrl(item.getUrl());
                    } catch (Exception e) {
                        webView.goBack();
                    }
                } else {
                    webView.loadUrl(lastUrl);
                }
            } else {
                webView.goBack();
            }
        } else {
            mainActivity.finish();
        }
    }

}
