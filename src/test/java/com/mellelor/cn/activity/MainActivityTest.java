/*
 * Checks MainActivity's tabs, which share one web view fragment found under "TAG_WEBVIEW". Tab
 * clicks and the "tab" extra only change that view's URL. The bottom bar hides on pages outside
 * the tabs, and back walks the web history. The order matters: the history entries are pushed
 * before onPageStarted, and the login cookie is stored only after the first "my" click has been
 * checked to start the login page.
 */
package com.mellelor.cn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.channey.utils.PrefsHelper;
import com.mellelor.cn.R;
import com.mellelor.cn.constants.ApiUrls;
import com.mellelor.cn.fragment.WebViewFragment;
import com.mellelor.cn.support.Program;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

/** The tab pages, the "tab" extra, the login gate of "my", the bar on tab pages only, back through the web history. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tabsOpenTheirPagesAndMyNeedsALogin() throws Exception {
        Program.servers();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // All shop tabs load into this one fragment's web view, which is why the URL is checked
        // after each switch.
        Fragment webTab = main.getSupportFragmentManager().findFragmentByTag("TAG_WEBVIEW");
        WebView web = ((WebViewFragment) webTab).getWebView();
        assertEquals(ApiUrls.Companion.getCheckStore(), web.getUrl());
        main.findViewById(R.id.navigation_bar_menu3).performClick();
        assertEquals(ApiUrls.Companion.getCart(), web.getUrl());
        // A new intent with "tab" 1 switches the same web view to the market index page.
        controller.newIntent(new Intent(main, MainActivity.class).putExtra("tab", 1));
        String market = ApiUrls.Companion.getIndexPage();
        assertEquals(market, web.getUrl());

        android.webkit.WebView page = (android.webkit.WebView) web.getView();
        ShadowWebView shadow = shadowOf(page);
        String goods = ApiUrls.Companion.getEntryUrl() + "m=default&c=goods&a=index&id=1";
        // The market page and then the goods page are pushed, so back has one entry to return to.
        // Starting the goods page, which is not a tab page, must hide the bar.
        shadow.pushEntryToHistory(market);
        shadow.pushEntryToHistory(goods);
        shadow.getWebViewClient().onPageStarted(page, goods, null);
        // Idling the main looper runs the work posted by onPageStarted before the bar is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = main.findViewById(R.id.bottom_navigation_bar);
        assertEquals(View.GONE, bar.getVisibility());
        // Back is consumed while there is web history, and it returns the view to the market page,
        // where the bar shows again.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(market, web.getOriginalUrl());
        shadow.getWebViewClient().onPageStarted(page, market, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Without a cookie, the "my" tab starts the login page for result and keeps the web tab on
        // screen.
        main.findViewById(R.id.navigation_bar_menu4).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(ApiUrls.Companion.getLogin(), login.intent.getStringExtra("url"));
        assertTrue(webTab.isVisible());
        // Once a cookie is stored under "cookie", the same click hides the web tab and shows the
        // "TAG_USERCENTER" fragment.
        PrefsHelper.INSTANCE.putString(main, "cookie", Program.shop.addUser("tabs", "common", false, false));
        main.findViewById(R.id.navigation_bar_menu4).performClick();
        assertTrue(webTab.isHidden());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("TAG_USERCENTER").isVisible());
    }
}
