/*
 * Shows a web page in a Tencent WebView and exposes native features to its script through a bridge
 * object registered as "JSInterfaceInstance": a support chat screen, phone calls, sharing, WeChat
 * login and pay, a jump to the main screen, and history navigation. Bridge methods that touch
 * views hand their work to the UI thread through webView.post or messageHandler. Sharing takes two
 * steps: the page first calls showShare or showShareWithSuccessCallBack to store the text and
 * install a tap listener, then a tap reaches share, and onSuccess may open the success screen.
 * Each page start saves the page's cookie string to preferences, and share reads it back to build
 * the link.
 */
package com.mellelor.cn.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.channey.utils.PrefsHelper;
import com.channey.utils.StringUtils;
import com.mellelor.cn.AppLike;
import com.mellelor.cn.R;
import com.mellelor.cn.base.BaseActivity;
import com.mellelor.cn.bean.common.ShareInfo;
import com.mellelor.cn.bean.user.ShareNotifyResponseInfo;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.constants.PrefKeys;
import com.mellelor.cn.image.AnimUtils;
import com.mellelor.cn.image.ShareUtils;
import com.mellelor.cn.listener.ItemClickListener;
import com.mellelor.cn.presenter.WebViewActivityPresenter;
import com.mellelor.cn.weidgt.CustomWebChromeClient;
import com.mellelor.cn.net.NetManager;
import com.mellelor.cn.wxapi.WxPayParamsBaseInfo;
import com.mellelor.cn.wxapi.WxPayParamsInfo;
import com.google.gson.Gson;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebViewClient;
import com.upgrade.channey.common_upgrade.PermissionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements ShareUtils.ShareCallback, CustomWebChromeClient.ProgressCallback, CustomWebChromeClient.FileChooserCallback {
    /**
     * Array callback from the chrome client's file chooser; openFileChooser sets it, and
     * onActivityResult answers it once for request code 2 and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Text from the page's last showShare or showShareWithSuccessCallBack call; every ShareInfo
     * built in share uses it as its content, and it is null until the page calls one of them.
     */
    private String shareContent;
    /**
     * Kept in a field so the listeners of the dialog's buttons can dismiss it after they are set
     * up.
     */
    private Dialog dialog = null;
    /**
     * Number from the page's last makePhoneCall; kept because the permission result callback gets
     * no number and has to dial this one.
     */
    private String callPhoneNumber;
    /**
     * Presenter built in initVariables; the share path that needs a success callback sends the
     * tapped position to its shareNotify instead of calling share directly.
     */
    private WebViewActivityPresenter shareManager = null;
    /**
     * Single-Uri upload callback for request code 1; onActivityResult answers it with the picked
     * Uri, or with null, and then clears it.
     */
    private ValueCallback<Uri> uploadMessage = null;
    /**
     * Starts as the "url" extra and is overwritten with each finished page's URL in
     * onPageFinished.
     */
    private String url = null;
    private int actionType = 0;
    /**
     * True after showShareWithSuccessCallBack and false after showShare; onSuccess reads it to
     * decide whether the share success screen opens.
     */
    private boolean needSuccessCallback = false;
    WebView webView = null;
    ProgressBar progressBar = null;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * even when a bridge method sends the message; what 0 opens the share success screen, what 1
     * opens MainActivity, and any other value is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    WebViewActivity.this.startShareSuccessActivity();
                    return;
                case 1:
                    WebViewActivity.this.openMainActivity();
                    return;
                default:
                    return;
            }
        }
    };

    private class JsInterface {
        private JsInterface() {
        }

        @JavascriptInterface
        public void qcMeiqiaService() {
            // The intent comes from the imported chat SDK's builder and opens its conversation
            // screen over this activity.
            Intent intent = new MQIntentBuilder(WebViewActivity.this).build();
            WebViewActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void makePhoneCall(final String phoneNumber) {
            // Stored before the dialog opens, because if CALL_PHONE still has to be granted, the
            // number is dialed later from onRequestPermissionsResult.
            WebViewActivity.this.callPhoneNumber = phoneNumber;
            // A dialog has to be built on the UI thread, so the post queues it there.
            WebViewActivity.this.webView.post(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.showCallDialog(phoneNumber);
                }
            });
        }

        @JavascriptInterface
        public void showShareWithSuccessCallBack(String content) {
            WebViewActivity.this.shareContent = content;
            WebViewActivity.this.needSuccessCallback = true;
            // Besides the field, a true flag goes into preferences under the key PrefKeys
            // provides, so it outlasts this activity.
            PrefsHelper.INSTANCE.putBoolean(WebViewActivity.this, PrefKeys.Companion.getNeedShowShareSuccessPage(), true);
            // Nothing is shared until the user taps an item; the position then picks the platform
            // by the same indexes share uses (0 to 4), but goes through the presenter's
            // shareNotify first.
            WebViewActivity.this.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    AnimUtils.playPulseAnimation(view);
                    WebViewActivity.this.shareManager.shareNotify(position);
                }
            });
        }

        @JavascriptInterface
        public void showShare(String content) {
            WebViewActivity.this.shareContent = content;
            WebViewActivity.this.needSuccessCallback = false;
            // This listener shares at once with a null drpId, so the link takes drp_id from the
            // saved cookie.
            WebViewActivity.this.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    AnimUtils.playPulseAnimation(view);
                    WebViewActivity.this.share(position, null);
                }
            });
        }

        @JavascriptInterface
        public void wxLogin() {
            // A fresh API object is created and registered on each call; when WeChat is missing,
            // the method stops after a toast and no request is sent.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(WebViewActivity.this, "YOUR_WECHAT_APP_ID", false);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            if (!wxApi.isWXAppInstalled()) {
                WebViewActivity.this.showToast("您还未安装微信客户端");
                return;
            }
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "yunpu_wx_login";
            wxApi.sendReq(req);
        }

        @JavascriptInterface
        public void qc_goBack() {
            // goBack touches the WebView and may finish the activity, so it runs on the UI thread
            // through post.
            WebViewActivity.this.webView.post(new Runnable() {
                @Override
                public void run() {
                    WebViewActivity.this.goBack();
                }
            });
        }

        @JavascriptInterface
        public void gotoUserCenter() {
            // Opening an activity from the bridge is sent through messageHandler so that it runs
            // on the main thread.
            WebViewActivity.this.messageHandler.sendEmptyMessage(1);
        }

        @JavascriptInterface
        public void wxpay(String content) {
            // Empty content is rejected with a toast before Gson parses anything.
            if (StringUtils.INSTANCE.isEmpty(content)) {
                WebViewActivity.this.showToast("参数错误");
                return;
            }
            WxPayParamsBaseInfo wxPayParamsBaseInfo = new Gson().fromJson(content, WxPayParamsBaseInfo.class);
            WxPayParamsInfo data = wxPayParamsBaseInfo.getContent();
            // getWxApi returns null with its own toast when WeChat is missing, so the "支付失败" toast
            // is shown as well in that case.
            IWXAPI wxApi = WebViewActivity.this.getWxApi();
            if (wxApi == null) {
                WebViewActivity.this.showToast("支付失败");
                return;
            }
            // Each PayReq field is copied from the parsed data; the timestamp and the out-trade
            // number are turned into strings with String.valueOf, and the trade number travels in
            // extData.
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = data.getPartnerid();
            request.prepayId = data.getPrepayid();
            request.packageValue = data.getPackageValue();
            request.nonceStr = data.getNoncestr();
            request.timeStamp = String.valueOf(data.getTimestamp());
            request.sign = data.getSign();
            request.extData = String.valueOf(data.getOutTradeNo());
            wxApi.sendReq(request);
        }
    }

    /**
     * Dials at once if CALL_PHONE is already granted; otherwise it asks for it with request code 1
     * and leaves dialing to onRequestPermissionsResult. The request is only made on API 23 and
     * above, where runtime permissions exist.
     */
    public void callPhone(String phoneNumber) {
        ArrayList<String> perms = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            dialPhone(formatPhoneNumber(phoneNumber));
        } else {
            perms.add(Manifest.permission.CALL_PHONE);
            String[] permsArray = PermissionUtils.toStringArray(perms);
            if (perms.size() > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permsArray, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission in the result either dials the stored number, if it is CALL_PHONE and
        // was granted, or shows the "denied" toast; since only CALL_PHONE is requested, there is a
        // single outcome.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CALL_PHONE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone(formatPhoneNumber(this.callPhoneNumber));
                } else {
                    showToast("已禁用拨打电话权限");
                }
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
     * user.
     */
    private void dialPhone(@NonNull String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Removes every hyphen by splitting on "-" and joining the pieces, e.g. "400-123-4567" gives
     * "400", "123" and "4567", which join to "4001234567"; a number with no hyphen comes back
     * unchanged, and a null number fails at contains.
     */
    public String formatPhoneNumber(String phoneNumber) {
        String number = phoneNumber;
        if (phoneNumber.contains("-")) {
            String[] numberArray = number.split("-");
            StringBuilder builder = new StringBuilder();
            for (String c : numberArray) {
                builder.append(c);
            }
            return builder.toString();
        }
        return number;
    }

    public void showCallDialog(final String phoneNumber) {
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when it is first shown and would overwrite content set earlier.
        this.dialog = new AlertDialog.Builder(this).create();
        this.dialog.show();
        this.dialog.setCanceledOnTouchOutside(false);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_with_cancel_confirm, null);
        this.dialog.getWindow().setContentView(dialogView);
        // A ColorDrawable built with no color is transparent, so only the inflated layout is
        // visible and not the dialog's default frame.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        TextView contentText = (TextView) dialogView.findViewById(R.id.call_dialog_content);
        TextView negBtn = (TextView) dialogView.findViewById(R.id.call_dialog_neg_btn);
        TextView posBtn = (TextView) dialogView.findViewById(R.id.call_dialog_pos_btn);
        contentText.setText("拨打客服电话：" + phoneNumber + " ?");
        negBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.dialog.dismiss();
            }
        });
        posBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // callPhone may open a permission prompt, and the number then comes from
                // callPhoneNumber, which makePhoneCall set to this same value.
                WebViewActivity.this.callPhone(phoneNumber);
                WebViewActivity.this.dialog.dismiss();
            }
        });
    }

    @Override
    public void initVariables() {
        this.shareManager = new WebViewActivityPresenter(this);
        // getExtras returns null when the intent carries no extras, and getString would then fail,
        // so this activity must be started with a bundle, normally holding "url".
        Bundle bundle = getIntent().getExtras();
        this.url = bundle.getString("url");
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
        // The WebView is configured before anything loads so the bridge and clients are in place
        // for the first page; an empty url leaves it blank, and the title stays blank until
        // onPageFinished.
        this.webView = (WebView) findViewById(R.id.activity_webview);
        this.progressBar = (ProgressBar) findViewById(R.id.activity_webview_progressBar);
        initWebView();
        if (!TextUtils.isEmpty(this.url)) {
            this.webView.loadUrl(this.url);
        }
        setTitle(" ");
    }

    /**
     * Callers have to check for null, which comes back, after a toast, when WeChat is not
     * installed.
     */
    public IWXAPI getWxApi() {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        if (!iwxapi.isWXAppInstalled()) {
            showToast("您还未安装微信客户端");
            return null;
        }
        return iwxapi;
    }

    /**
     * Builds the link from the store index URL, adding "&u=" and the cookie's user_id, then
     * "&drp_id=" and either the given drpId or else the cookie's drp_id, each part only when it is
     * non-empty. If the cookie map holds user_id 7 and drp_id 3, a null drpId gives the index URL
     * followed by "&u=7&drp_id=3", and drpId "9" gives "&u=7&drp_id=9". Indexes 0 to 4 pick
     * WeChat, Moments, QQ, QZone or Weibo; any other index shares nothing.
     */
    public void share(int index, String drpId) {
        String linkDrpId;
        Map<String, String> cookieMap = parseCookies(PrefsHelper.INSTANCE.getString2(this, "cookie"));
        // A null map is treated as empty, so both lookups yield null and nothing is appended for
        // them.
        if (cookieMap == null) cookieMap = new HashMap<>();
        String userId = cookieMap.get("user_id");
        if (StringUtils.INSTANCE.isEmpty(drpId)) {
            linkDrpId = cookieMap.get("drp_id");
        } else {
            linkDrpId = drpId;
        }
        StringBuilder urlBuilder = new StringBuilder(ApiUrls.Companion.getStoreIndex());
        if (!StringUtils.INSTANCE.isEmpty(userId)) {
            urlBuilder.append("&u=" + userId);
        }
        if (!StringUtils.INSTANCE.isEmpty(linkDrpId)) {
            urlBuilder.append("&drp_id=" + linkDrpId);
        }
        String targetUrl = urlBuilder.toString();
        switch (index) {
            case 0:
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setContent(this.shareContent);
                shareInfo.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo.setTargetUrl(targetUrl);
                shareInfo.setTitle("快来逛逛我的礼品铺");
                // Passing this as the callback makes ShareUtils report back to onSuccess.
                ShareUtils.shareToWechat(this, shareInfo, this);
                return;
            case 1:
                ShareInfo shareInfo2 = new ShareInfo();
                shareInfo2.setContent(this.shareContent);
                shareInfo2.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo2.setTargetUrl(targetUrl);
                shareInfo2.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToWechatMoments(this, shareInfo2, this);
                return;
            case 2:
                ShareInfo shareInfo3 = new ShareInfo();
                shareInfo3.setContent(this.shareContent);
                shareInfo3.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo3.setTargetUrl(targetUrl);
                shareInfo3.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToQQ(this, shareInfo3, this);
                return;
            case 3:
                ShareInfo shareInfo4 = new ShareInfo();
                shareInfo4.setContent(this.shareContent);
                shareInfo4.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo4.setTargetUrl(targetUrl);
                shareInfo4.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToQZone(this, shareInfo4, this);
                return;
            case 4:
                ShareInfo shareInfo5 = new ShareInfo();
                shareInfo5.setContent(this.shareContent);
                shareInfo5.setImgUrl(ApiUrls.Companion.getShareLogo());
                shareInfo5.setTargetUrl(targetUrl);
                shareInfo5.setTitle("快来逛逛我的礼品铺");
                ShareUtils.shareToWeibo(this, shareInfo5, this);
                return;
            default:
                return;
        }
    }

    public void shareWithDrpId(ShareNotifyResponseInfo entity, int shareType) {
        // The drp_id from the response takes the place of the one saved in the cookie.
        share(shareType, entity.getDrp_id());
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar is hidden; any other value shows it at that value, e.g. 40 shows a bar at
        // 40.
        if (newProgress == 100) {
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.progressBar.setVisibility(View.VISIBLE);
        this.progressBar.setProgress(newProgress);
    }

    @Override
    public void onSuccess() {
        // When needSuccessCallback is set, the success screen opens through messageHandler, that
        // is, after this callback has returned.
        dismissShareDialog();
        if (this.needSuccessCallback) {
            this.messageHandler.sendEmptyMessage(0);
        }
    }

    public void openMainActivity() {
        Bundle bundle = new Bundle();
        // MainActivity receives the value 3 under the "tab" key.
        bundle.putInt("tab", 3);
        openActivity(MainActivity.class, bundle);
    }

    public void startShareSuccessActivity() {
        Intent intent = new Intent(this, ShareSuccessActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the page history; only when there is none does the key go to the
        // activity's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView() {
        CustomWebChromeClient customWebChromeClient = new CustomWebChromeClient();
        // The chrome client reports page progress and file-chooser requests back to this activity
        // through these two callbacks.
        customWebChromeClient.setFileChooserCallback(this);
        customWebChromeClient.setProgressCallback(this);
        this.webView.setWebChromeClient(customWebChromeClient);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the shop's own pages open here, beside the bridge; any other link goes to
                // the system's browser.
                if (NetManager.Companion.getInstance().isOwnPage(url)) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // The cookie string for the URL about to load is read, and when it is non-empty it
                // replaces the "cookie" preference that share later parses.
                String cookieStr = CookieManager.getInstance().getCookie(url);
                if (!StringUtils.INSTANCE.isEmpty(cookieStr)) {
                    WebViewActivity.this.parseCookies(cookieStr);
                    PrefsHelper.INSTANCE.remove(WebViewActivity.this, "cookie");
                    PrefsHelper.INSTANCE.putString(WebViewActivity.this, "cookie", cookieStr);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);
                // The dialog shows the numeric code from getPrimaryError.
                int code = error.getPrimaryError();
                builder.setTitle("SSL证书错误");
                builder.setMessage("SSL错误码：" + code + ",");
                // A page whose certificate fails is never loaded; the dialog only tells why.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.create().show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps url in step with the last page that finished loading.
                WebViewActivity.this.url = url;
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    // Titles longer than 11 characters are cut to their first 11 followed by
                    // "...", so a 15-character title becomes 14 characters; a null or empty title
                    // becomes "".
                    if (title.length() > 11) {
                        title = title.substring(0, 11) + "...";
                    }
                } else {
                    title = "";
                }
                WebViewActivity.this.setTitle(title);
                switch (WebViewActivity.this.actionType) {
                }
                // Only a URL that holds both "c=user" and "a=logout" clears the web cookies for
                // that URL.
                if (url.contains("c=user") && url.contains("a=logout")) {
                    WebViewActivity.this.clearWebCookies(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError errorResponse) {
                super.onReceivedError(view, request, errorResponse);
            }
        });
        WebSettings webSetting = this.webView.getSettings();
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setDomStorageEnabled(true);
        // JavaScript has to be on for the page to reach the bridge added below.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        this.webView.getSettings().setAppCacheMaxSize(8388608L);
        webSetting.setAppCachePath(getDir("appcache", MODE_PRIVATE).getPath());
        webSetting.setDatabasePath(getDir("databases", MODE_PRIVATE).getPath());
        webSetting.setGeolocationDatabasePath(getDir("geolocation", MODE_PRIVATE).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE loads each page from the network instead of from the cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The page reaches the bridge by this name, e.g. calling showShare on JSInterfaceInstance.
        this.webView.addJavascriptInterface(new JsInterface(), "JSInterfaceInstance");
        // createInstance must come before getInstance, which cannot be used until an instance has
        // been created.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // Debugging of the page contents is turned on for every environment value other than 2.
        if (2 != AppLike.Companion.getEnvironment()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }

    @Override
    public void onShowFileChooser(ValueCallback<Uri[]> uploadMsg) {
        // The chrome client's file-chooser request is handed to openFileChooser, which owns the
        // pending callback.
        openFileChooser(uploadMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 answers the single-Uri callback with the picked Uri, or null on cancel;
        // request code 2 answers the array callback with a one-element array, or an empty array
        // when nothing was picked. Each callback is cleared after it is answered, so it is
        // answered at most once.
        if (requestCode == 1) {
            if (this.uploadMessage != null) {
                Uri uri = null;
                if (intent != null && resultCode == RESULT_OK) {
                    uri = intent.getData();
                }
                this.uploadMessage.onReceiveValue(uri);
                this.uploadMessage = null;
                return;
            }
            return;
        }
        if (requestCode == 2 && this.filePathCallback != null) {
            Uri picked = (intent != null && resultCode == RESULT_OK) ? intent.getData() : null;
            if (picked != null) {
                this.filePathCallback.onReceiveValue(new Uri[]{picked});
            } else {
                this.filePathCallback.onReceiveValue(new Uri[0]);
            }
            this.filePathCallback = null;
        }
    }

    private void openFileChooser(ValueCallback<Uri[]> uploadMsg) {
        // The callback is stored before the chooser starts, so the result for request code 2 can
        // find it.
        this.filePathCallback = uploadMsg;
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Only openable content of an image type is offered, wrapped in a system chooser titled
        // "Image Chooser".
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("image/*");
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, 2);
    }

    private void goBack() {
        // With no WebView or no back entry, the activity finishes; with history A, P, P at current
        // index 2, the previous entry has the open page's URL, so going back two entries lands on
        // A.
        if (this.webView != null && this.webView.canGoBack()) {
            WebBackForwardList history = this.webView.copyBackForwardList();
            int currentIndex = history.getCurrentIndex();
            if (currentIndex > 0) {
                WebHistoryItem preItem = history.getItemAtIndex(currentIndex - 1);
                String url = preItem.getUrl();
                // When the last entry is the page that is open, go back to the entry before it,
                // if there is one. Going back through the history, rather than loading an entry
                // again, leaves no new entry behind.
                if (this.webView.getOriginalUrl().equals(url) && currentIndex >= 2) {
                    this.webView.goBackOrForward(-2);
                    return;
                }
                this.webView.goBack();
                return;
            }
            // At index 0 the history list shows nothing earlier, so the step back is left to the
            // WebView.
            this.webView.goBack();
            return;
        }
        finish();
    }
}
