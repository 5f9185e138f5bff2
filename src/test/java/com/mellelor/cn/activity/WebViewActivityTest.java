/*
 * Checks WebViewActivity against the shop server. It covers loading the "url" extra, the progress
 * bar, copying cookies to prefs, the page title, the SSL dialog, link handling, the file chooser,
 * and the page's JavaScript bridge calls. The web view is a wrapper, so the test reaches the
 * Android view behind it with getView() and drives its Robolectric clients by hand. A phone call
 * takes three steps in order: the dialog, the permission request, then the permission result. Back
 * closes the screen once history runs out.
 */
package com.mellelor.cn.activity;

import static com.mellelor.cn.support.Program.js;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.channey.utils.PrefsHelper;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.mellelor.cn.R;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.support.Program;
import com.tencent.smtt.sdk.WebView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


/** The web page screen, and the phone call, customer service, back and user centre of its pages. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * The screen takes its page only from the "url" extra, so every test opens it through this
     * helper.
     */
    private static WebViewActivity open(String url) {
        return Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void loadsItsUrlWithTitleProgressSslDialogFileChooserAndCookies() throws Exception {
        Program.servers();
        String url = Program.shop.baseUrl() + "index.php?m=default&c=goods&a=index&id=1";
        WebViewActivity activity = open(url);
        WebView web = activity.findViewById(R.id.activity_webview);
        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        ShadowWebView shadow = shadowOf(page);
        assertEquals(url, web.getUrl());

        ProgressBar progress = activity.findViewById(R.id.activity_webview_progressBar);
        // Progress from the chrome client goes straight to the bar, so 40 shows as 40.
        shadow.getWebChromeClient().onProgressChanged(page, 40);
        assertEquals(40, progress.getProgress());
        // A cookie set in the Android CookieManager for the URL is copied into prefs under
        // "cookie" by the time the page has finished, and at 100 the bar is hidden.
        CookieManager.getInstance().setCookie(url, "user_id=7");
        shadow.getWebViewClient().onPageStarted(page, url, null);
        shadow.getWebChromeClient().onProgressChanged(page, 100);
        shadow.getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("user_id=7", PrefsHelper.INSTANCE.getString2(activity, "cookie"));
        // The title keeps the first 11 characters of the URL and adds "...", so every title here
        // is 14 characters long.
        assertEquals(url.substring(0, 11) + "...", activity.getTitle().toString());

        // Slot 0 records proceed and slot 1 records cancel, so the test can tell which one the
        // dialog called.
        boolean[] proceedCancel = new boolean[2];
        shadow.getWebViewClient().onReceivedSslError(page, new SslErrorHandler() {
            @Override
            public void proceed() {
                proceedCancel[0] = true;
            }

            @Override
            public void cancel() {
                proceedCancel[1] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, url));
        AlertDialog sslDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The SSL dialog hides its positive button, so the user can only cancel.
        assertEquals(View.GONE, sslDialog.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
        sslDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so that work posted by the button click runs before the flags
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(proceedCancel[0]);
        assertTrue(proceedCancel[1]);
        // A trailing semicolon does not produce an empty entry, so "user_id=7;" parses to one
        // pair.
        assertEquals(Collections.singletonMap("user_id", "7"), activity.parseCookies("user_id=7;"));

        // The shop's own index page stays in the web view (false), while a link to another host is
        // handed to an ACTION_VIEW intent (true).
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(page, ApiUrls.Companion.getIndexPage()));
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://pages.elsewhere.example/a.html"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://pages.elsewhere.example/a.html", browser.getDataString());

        // The one-element array lets the lambda store the chosen URIs, because a local variable
        // captured by a lambda cannot be assigned.
        Uri[][] chosen = new Uri[1][];
        shadow.getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Returning RESULT_OK with a data URI for the chooser intent must hand exactly that URI to
        // the page's callback.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, chosen[0]);
    }

    @Test
    public void pageCallsPhoneServiceUserCentreAndGoesBack() throws Exception {
        Program.servers();
        String url = Program.shop.baseUrl() + "index.php?m=default&c=goods&a=index&id=2";
        WebViewActivity activity = open(url);
        WebView web = activity.findViewById(R.id.activity_webview);

        // Program.js calls the named bridge method, the way a page would, with its arguments.
        js(web, "makePhoneCall", "400-123-4567");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("拨打客服电话：400-123-4567 ?", ((TextView) dialog.findViewById(R.id.call_dialog_content)).getText().toString());
        // Confirming closes the dialog and asks for CALL_PHONE before any dial.
        dialog.findViewById(R.id.call_dialog_pos_btn).performClick();
        assertFalse(dialog.isShowing());
        String[] call = {Manifest.permission.CALL_PHONE};
        assertArrayEquals(call, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Request code 1 is the code the permission result is sent with. A denial gives a toast. A
        // grant dials the number without its dashes, so "400-123-4567" becomes "tel:4001234567".
        activity.onRequestPermissionsResult(1, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("已禁用拨打电话权限", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, call, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());

        js(web, "qcMeiqiaService");
        assertEquals(MQConversationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The user-centre call opens MainActivity with "tab" set to 3.
        js(web, "gotoUserCenter");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("tab", 0));

        ShadowWebView shadow = shadowOf((android.webkit.WebView) web.getView());
        String market = ApiUrls.Companion.getIndexPage();
        // With two history entries, the first back returns to the market page and keeps the screen
        // open, and the second back finishes it.
        shadow.pushEntryToHistory(market);
        shadow.pushEntryToHistory(url);
        js(web, "qc_goBack");
        assertEquals(market, web.getUrl());
        assertFalse(activity.isFinishing());
        js(web, "qc_goBack");
        assertTrue(activity.isFinishing());
        // A new screen with no history finishes on its first back.
        WebViewActivity fresh = open(url);
        js(fresh.findViewById(R.id.activity_webview), "qc_goBack");
        assertTrue(fresh.isFinishing());
    }
}
