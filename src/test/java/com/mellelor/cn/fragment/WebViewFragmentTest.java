package com.mellelor.cn.fragment;

import static com.mellelor.cn.support.Program.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.channey.utils.PrefsHelper;
import com.mellelor.cn.R;
import com.mellelor.cn.activity.MainActivity;
import com.mellelor.cn.activity.ShareSuccessActivity;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.support.Program;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing from a tab page; the share stand-in completes every share. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {
    private static WebViewFragment page(String level, boolean drpShop) throws Exception {
        Program.servers();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cookie is written after setup, so it only reaches what the fragment does from here
        // on; the tests get different share outcomes from the user's level and shop flag.
        PrefsHelper.INSTANCE.putString(main, "cookie", Program.shop.addUser("sharer", level, false, drpShop));
        return (WebViewFragment) main.getSupportFragmentManager().findFragmentByTag("TAG_WEBVIEW");
    }

    @Test
    public void shareWithSuccessCallBackOpensTheShopSharesThenShowsSuccess() throws Exception {
        WebViewFragment fragment = page("senior", true);
        js(fragment.getWebView(), "showShareWithSuccessCallBack", "快来逛逛");
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView targets = sheet.findViewById(R.id.share_recyclerView);
        assertEquals(5, targets.getChildCount());
        targets.getChildAt(0).performClick();
        // The click starts the share, but no toast is shown yet; the success toast appears only
        // once waitUntil has run the main looper.
        assertNull(ShadowToast.getTextOfLatestToast());
        Program.waitUntil(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // Idles again so that pending main-thread work has run before the sheet and the started
        // activity are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isShowing());
        assertEquals(ShareSuccessActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onlyTheShopsOwnPagesOpenBesideTheBridge() throws Exception {
        WebViewFragment fragment = page("common", false);
        android.webkit.WebView view = (android.webkit.WebView) fragment.getWebView().getView();
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        // false keeps the shop's own cart URL inside the WebView; true for the other host means
        // the app took that URL over and started a browser view intent for it instead.
        assertFalse(client.shouldOverrideUrlLoading(view, ApiUrls.Companion.getCart()));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://pages.elsewhere.example/pay.html"));
        Intent browser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://pages.elsewhere.example/pay.html", browser.getDataString());
    }

    @Test
    public void withoutAShopNothingIsSharedAndAPlainShareShowsNoSuccessPage() throws Exception {
        WebViewFragment fragment = page("common", false);
        js(fragment.getWebView(), "showShareWithSuccessCallBack", "快来逛逛");
        RecyclerView targets = ShadowDialog.getLatestDialog().findViewById(R.id.share_recyclerView);
        // For a user without a shop, target 1 ends in the no-shop toast rather than in a success
        // toast.
        targets.getChildAt(1).performClick();
        Program.waitUntil(() -> "您暂无开店资格".equals(ShadowToast.getTextOfLatestToast()));

        js(fragment.getWebView(), "showShare", "快来逛逛");
        // The same list is clicked again after showShare. Success is checked at once without
        // waitUntil, and no success page may be started afterwards.
        targets.getChildAt(1).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(fragment.getActivity()).getNextStartedActivity());
    }
}
