/*
 * Tests the SDK's web page screen. The first test loads the "uri" extra, forwards progress to the
 * progress bar, and reads the session token and the verified phone through the "SdxdGetToken"
 * JavaScript bridge. It then checks that the back arrow steps back through history before the
 * bridge's finishWebView closes the page. The second test checks link routing, the mixed-content
 * setting and how a certificate error is handled. The request helper builds the WebResourceRequest
 * objects used for routing, and the call helper invokes bridge methods by name.
 */
package com.ixtenex.cn.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixtenex.cn.R;
import com.ixtenex.cn.api.AppUrls;
import com.ixtenex.cn.config.AppState;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/** The SDK web page loads its "uri", walks back through its history and gives pages the session token and the user's phone number. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsThePageAndAnswersTheBridge() throws Exception {
        // The user is logged in and carrier-verified for the phone, then logged in again under the
        // same name. The bridge is then expected to return that phone number.
        Program.login("s17-web");
        String phone = "13912340017";
        Program.verifyCarrier(phone);
        Program.login("s17-web");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("uri", AppUrls.PageUrls.creditCard)).setup().get();
        WebView view = page.findViewById(R.id.tl_activity_webview);
        ShadowWebView web = shadowOf(view);
        // The page must load the "uri" extra exactly as it was given.
        assertEquals(AppUrls.PageUrls.creditCard, web.getLastLoadedUrl());
        ProgressBar progress = page.findViewById(R.id.activity_webview_progressBar);
        // A progress of 40 must be shown on the bar, and 100 must hide the bar.
        web.getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        web.getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, progress.getVisibility());

        Object bridge = web.getJavascriptInterface("SdxdGetToken");
        assertEquals(AppState.tokenKey, call(bridge, "getTokenFromApp"));
        assertEquals(phone, call(bridge, "getUserPhoneNumberFromApp"));

        // With history to go back to, the back arrow calls goBack once and leaves the page open.
        web.setCanGoBack(true);
        page.findViewById(R.id.title_arrow).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        call(bridge, "finishWebView");
        assertTrue(page.isFinishing());
    }

    @Test
    public void foreignLinksAndFailedCertificatesStayOutOfTheBridgePage() throws Exception {
        Program.login("s17-foreign");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("uri", AppUrls.PageUrls.creditCard)).setup().get();
        WebView view = page.findViewById(R.id.tl_activity_webview);
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The app's own help page stays inside the WebView, because shouldOverrideUrlLoading
        // returns false for it. A link to any other host returns true and is handed to an
        // ACTION_VIEW intent carrying the same URL.
        assertFalse(client.shouldOverrideUrlLoading(view, request(AppUrls.PageUrls.help)));
        assertTrue(client.shouldOverrideUrlLoading(view, request("http://pages.elsewhere.example/a.html")));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://pages.elsewhere.example/a.html", browser.getDataString());
        // The page must never allow mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // A one-element array lets the anonymous handler record a proceed call, since a captured
        // local variable cannot be reassigned.
        boolean[] proceeded = new boolean[1];
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceeded[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, AppUrls.PageUrls.help));
        // The certificate error dialog shows no positive button, and the handler is never told to
        // proceed, so the page does not load past the bad certificate.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        assertFalse(proceeded[0]);
    }

    /**
     * Builds a minimal main-frame GET request with a user gesture, no redirect and no headers.
     * Only the URL varies between calls.
     */
    private static WebResourceRequest request(String url) {
        Uri uri = Uri.parse(url);
        return new WebResourceRequest() {
            public Uri getUrl() { return uri; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Invokes a public no-argument bridge method by reflection, because the bridge's class is not
     * known here. setAccessible lets the call succeed even when the declaring class is not public.
     */
    static Object call(Object bridge, String name) throws Exception {
        Method method = bridge.getClass().getMethod(name);
        method.setAccessible(true);
        return method.invoke(bridge);
    }
}
