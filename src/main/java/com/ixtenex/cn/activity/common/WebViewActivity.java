/*
 * Shows a web page in a WebView, loading the address from the "uri" extra or, when that is empty,
 * Base64-encoded HTML from the "base64_content" extra. setupWebView installs the page clients,
 * settings and the JsBridge object before loadContent runs, so the first load already goes through
 * them. Links outside the SDK page bases and all downloads are handed to external apps through
 * ACTION_VIEW intents. The title bar follows each finished page's title, and the back arrow and
 * back key walk the WebView history before closing the activity. Page script reaches the app
 * through JsBridge, which returns the stored token and phone number and can close the page.
 */
package com.ixtenex.cn.activity.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.ixtenex.cn.R;
import com.ixtenex.cn.base.BaseActivity;
import com.ixtenex.cn.api2.ApiClient;
import com.ixtenex.cn.callback.ItemClickListener;
import com.ixtenex.cn.config.AppState;
import com.ixtenex.cn.presenter.common.WebViewPresenter;
import com.ixtenex.cn.util.CardUtils;
import com.ixtenex.cn.util.CommonUtils;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    /**
     * Starts as the "uri" extra and is replaced by each finished page's address in onPageFinished;
     * when it is empty at load time, the Base64 content is shown instead.
     */
    private String url;
    private View view;
    private WebViewPresenter presenter;
    private LinearLayout titleArrow;
    /**
     * Base64-encoded HTML from the "base64_content" extra, read only when url is empty.
     */
    private String base64Content;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Written from page script through JsBridge, so it changes on the WebView's bridge thread
     * rather than the UI thread.
     */
    private String pageId;
    private int position;
    private int pageState = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void readIntentData() {
        presenter = new WebViewPresenter(this);
        presenter.attachContext(this);
        Intent intent = getIntent();
        // initView reads url and base64Content, so these extras must be read before it runs; a
        // missing extra leaves the field null, which TextUtils.isEmpty treats as empty.
        url = intent.getStringExtra("uri");
        base64Content = intent.getStringExtra("base64_content");
    }

    @Override
    public int getLayoutId() {
        return R.layout.tl_activity_webview;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.tl_activity_webview);

        progressBar = (ProgressBar) findViewById(R.id.activity_webview_progressBar);
        titleArrow = (LinearLayout) findViewById(R.id.title_arrow);
        // The clients, settings and bridge are installed before loadContent so the first load
        // already goes through them.
        setupWebView();
        if (!TextUtils.isEmpty(url)) {
            Uri.parse(url).toString();
        }
        setTitleLabel(" ");
        loadContent();

    }

    @Override
    public void initListeners() {
        titleArrow.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deletes agreement.html from the app's files directory each time this activity is
        // destroyed.
        CommonUtils.deleteFile(CommonUtils.getFilesDirPath(this) + "agreement.html");
        if (webView != null) {
            // The WebView is detached from its parent before destroy() so the view tree keeps no
            // reference to a destroyed view; nulling the field then makes the later null checks
            // see it gone.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (presenter != null) {
            presenter.detach();
        }
    }

    public void loadContent() {
        // A non-empty url wins, Base64 content is used only without one, and with neither nothing
        // is loaded.
        if (TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(base64Content)) {
                byte[] data = Base64.decode(base64Content, Base64.DEFAULT);
                // The decoded text is passed as plain markup; the null encoding argument tells
                // loadData that the string is not itself Base64.
                String content = new String(data);
                webView.loadData(content, "text/html; charset=UTF-8", null);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_arrow:
                // With history, the arrow goes back one page, except on an address containing
                // either success page name, where it closes the activity instead; without history
                // it closes.
                if (webView != null && webView.canGoBack()) {
                    String returnUrl = webView.getUrl();
                    if (!CardUtils.isEmpty(returnUrl) && (returnUrl.contains("success_jd.html") || returnUrl.contains("success_taobao.html"))) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        this.view = view;
        this.position = position;
    }

    /**
     * 拦截返回事件,判断是否存在上一页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Unlike the title arrow, the back key steps back even from the success pages; only with
        // no history does it fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * setup webView specific settings.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "SdCardPath"})
    private void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {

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
                //Activity 和Webview根据加载程度决定进度条的进度大小 当加载到100%的时候 进度条自动消失
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Only the SDK's own pages open here, where the bridge hands out the token; any
                // other link goes to the system's browser.
                if (isOwnPage(request.getUrl())) {
                    return false;
                }
                startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response;
                // Any request whose address contains this update page path closes the activity;
                // returning null, as super does, leaves the WebView to fetch the resource itself.
                if (url.contains("hd/active/html/update.html")) {
                    finish();
                    response = null;
                } else {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Storing the finished address keeps url current, so a later loadContent would
                // load the page reached last rather than the one first passed in.
                WebViewActivity.this.url = url;
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {  //防止标题过长
                    // Example: a 15-character title becomes its first 11 characters plus "...", 14
                    // in all; a title of 11 or fewer characters is kept whole, and a missing title
                    // clears the label.
                    if (title.length() > 11) {
                        title = title.substring(0, 11) + "...";
                    }
                } else {
                    title = "";
                }
                setTitleLabel(title);
                switch (pageState) {
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);

                AlertDialog.Builder builder = new AlertDialog.Builder(WebViewActivity.this);

                error.getCertificate();
                int errorType = error.getPrimaryError();
                String errorStr = "";
                // The primary error code picks the text shown; for a code not listed, only the
                // number appears in the message.
                switch (errorType) {
                    case SslError.SSL_DATE_INVALID:
                        errorStr = "ssl date invalid";
                        break;
                    case SslError.SSL_NOTYETVALID:
                        errorStr = "cert is not yet valid";
                        break;
                    case SslError.SSL_EXPIRED:
                        errorStr = "cert has expired";
                        break;
                    case SslError.SSL_IDMISMATCH:
                        errorStr = "hostname dismatch";
                        break;
                    case SslError.SSL_INVALID:
                        errorStr = "cert is invalid";
                        break;
                    case SslError.SSL_UNTRUSTED:
                        errorStr = "cert is not trusted";
                        break;
                }

                builder.setTitle("SSL证书错误");
                builder.setMessage("SSL错误码：" + errorType + "," + errorStr);
                // A page whose certificate fails is never loaded; the dialog only tells why.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(true);
        // Zoom works with the built-in pinch gestures while the on-screen zoom buttons stay
        // hidden; the wide viewport lets a page's viewport meta tag set its layout width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);  /** enable javascript **/
        webSettings.setGeolocationEnabled(true);
        // Geolocation permissions are kept in the app-private "geolocation" directory, mode 0
        // being private access.
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // LOAD_NO_CACHE makes every load fetch from the network, so a page always reflects the
        // server's current copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script reaches the bridge through the global object named SdxdGetToken; on API 17
        // and later only methods marked @JavascriptInterface are exposed.
        webView.addJavascriptInterface(new JsBridge(), "SdxdGetToken");

        webView.loadUrl(url);
        // createInstance must come before getInstance, which otherwise throws; sync then writes
        // the cookie store to storage.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

        //下载交给外部应用处理
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // An https page loads no content over plain http.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * True when the address has the scheme, host and port of one of the SDK's page bases.
     */
    private boolean isOwnPage(Uri uri) {
        // The scheme and encoded authority (host, port and any user info) must equal those of one
        // of the three bases as exact strings, while path and query are ignored; a link with the
        // same host but another port, or http against an https base, counts as foreign.
        for (String base : new String[]{ApiClient.contractBaseUrl, ApiClient.activityBaseUrl, ApiClient.h5BaseUrl}) {
            Uri own = Uri.parse(base);
            if (own.getScheme().equals(uri.getScheme()) && own.getEncodedAuthority().equals(uri.getEncodedAuthority())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created during field initialisation on the UI thread, so a message sent from a bridge method
     * is handled on the UI thread's looper.
     */
    private Handler shareHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
        }

    };

    /**
     * Its methods run on the WebView's bridge thread, not the UI thread, which is why
     * shareForInvite passes its work through shareHandler.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)  //向html提供的接口
    private class JsBridge {

        @JavascriptInterface
        public String getTokenFromApp() {
            // Hands the current AppState token to the calling page.
            return AppState.tokenKey;
        }

        @JavascriptInterface  //h5给app传值
        public void injectPageIdToApp(String pageId) {
            WebViewActivity.this.pageId = pageId;
        }

        @JavascriptInterface  //登录
        public void login() {
            
        }

        @JavascriptInterface  //获取手机号
        public String getUserPhoneNumberFromApp() {
            return AppState.phoneNumber;
        }

        @JavascriptInterface  //获取邀请人
        public String getInvitedCodeFromApp() {
            return "";
        }

        @JavascriptInterface  //关闭
        public void finishWebView() {
            // Calling finish() from the bridge thread closes the activity, and onDestroy then
            // tears down the WebView.
            WebViewActivity.this.finish();
        }

        @JavascriptInterface  //分享
        public void shareForInvite(String pageId) {
            WebViewActivity.this.pageId = pageId;
            // The message with what 0 is queued only after pageId is stored, so the handler sees
            // the new id.
            shareHandler.sendEmptyMessage(0);
        }
    }

}
