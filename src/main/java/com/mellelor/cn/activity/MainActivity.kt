/*
 * Hosts a four-item bottom menu that switches R.id.container between one shared WebViewFragment
 * for tabs 0 to 2 and a UserCenterFragment for tab 3. initData binds the menu clicks and then
 * selects currentTab by simulating a click, so every tab change goes through switchTab(). That
 * includes a "tab" extra arriving through onNewIntent. switchTab() updates the highlight,
 * currentTab and currentUrl, then commits the fragment transactions. navHandler toggles the bottom
 * bar, and onKeyDown checks that bar's visibility to decide whether Back steps through web
 * history. The cookie helpers rewrite the Tencent X5 cookie store.
 */
package com.mellelor.cn.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentManager
import android.view.KeyEvent
import android.view.View
import com.mellelor.cn.R
import com.mellelor.cn.constants.ApiUrls
import com.mellelor.cn.base.BaseActivity
import com.mellelor.cn.fragment.UserCenterFragment
import com.mellelor.cn.fragment.WebViewFragment
import com.mellelor.cn.weidgt.CommonMenu
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebView

class MainActivity : BaseActivity() {
    //fragment管理器
    private lateinit var webViewFragment: WebViewFragment
    /**
     * Both fragments are created once in initVariables and then reused. They are added to
     * R.id.container on first use and afterwards only hidden or shown.
     */
    private lateinit var userCenterFragment: UserCenterFragment
    private lateinit var fragmentManager: FragmentManager
    //当前标签页
    private var currentTab = 0
    //显示或隐藏bottom navbar
    private var showNavMsg = 0
    private val hideNavMsg = 1
    private val tag = "MainActivity"
    private val simpleName = "MainActivity"
    /**
     * Empty until switchTab() or resetToHomeTab() first sets it.
     */
    private var currentUrl = ""


    /**
     * The no-argument Handler binds to the main looper, because the activity is built on the main
     * thread. show/hideNavigationBar() can therefore be called from other threads while the
     * visibility change still runs on the UI thread.
     */
    @SuppressLint("HandlerLeak") private val navHandler = object: Handler() {
        override fun handleMessage(msg: Message) {
            when(msg.what) {
                showNavMsg -> findViewById<View>(R.id.bottom_navigation_bar).visibility = View.VISIBLE
                hideNavMsg -> findViewById<View>(R.id.bottom_navigation_bar).visibility = View.GONE
                else -> {}
            }

        }
    }


    override fun initListeners() {}

    /**
     * 初始化变量
     */
    override fun initVariables() {
        webViewFragment = WebViewFragment()
        userCenterFragment = UserCenterFragment()
        fragmentManager = supportFragmentManager
    }

    //获取布局ID
    override fun getLayoutId(): Int { return R.layout.activity_main }

    override fun initViews() {}

    //初始化数据
    override fun initData() {
        //绑定按钮事件
        bindMenuClicks()
        //显示当前标签
        selectCurrentTab()
    }

    //重新获取到新的Intent
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        if (intent != null && intent.extras != null) {
            // A missing "tab" key yields 0. Values outside 0 to 3 are stored, but
            // selectCurrentTab() then does nothing with them.
            currentTab = intent.extras.getInt("tab", 0)
            selectCurrentTab()
        }
    }

    /**
     * 显示当前页面
     */
    fun selectCurrentTab() {
        // Tabs are selected by simulating a click, so bindMenuClicks() must run first, and tab 3
        // still goes through the login check.
        when(currentTab) {
            0 -> findViewById<CommonMenu>(R.id.navigation_bar_menu1).performClick()
            1 -> findViewById<CommonMenu>(R.id.navigation_bar_menu2).performClick()
            2 -> findViewById<CommonMenu>(R.id.navigation_bar_menu3).performClick()
            3 -> findViewById<CommonMenu>(R.id.navigation_bar_menu4).performClick()
            else -> {}
        }
    }

    /**
     * 高亮显示当前标签
     */
    fun highlightTab(tab: Int) {
        // Resetting first leaves exactly one item highlighted, and an unknown tab leaves all four
        // in their normal state.
        resetMenuIcons()
        when(tab) {
            0 -> {
                findViewById<CommonMenu>(R.id.navigation_bar_menu1).setIcon(R.mipmap.ic_navigationbar_store_select)
                findViewById<CommonMenu>(R.id.navigation_bar_menu1).setTextColor(R.color.red_D91500)
            }
            1 -> {
                findViewById<CommonMenu>(R.id.navigation_bar_menu2).setIcon(R.mipmap.ic_navigationbar_market_select)
                findViewById<CommonMenu>(R.id.navigation_bar_menu2).setTextColor(R.color.red_D91500)
            }
            2 -> {
                findViewById<CommonMenu>(R.id.navigation_bar_menu3).setIcon(R.mipmap.ic_navigationbar_cart_select)
                findViewById<CommonMenu>(R.id.navigation_bar_menu3).setTextColor(R.color.red_D91500)
            }
            3 -> {
                findViewById<CommonMenu>(R.id.navigation_bar_menu4).setIcon(R.mipmap.ic_navigationbar_my_select)
                findViewById<CommonMenu>(R.id.navigation_bar_menu4).setTextColor(R.color.red_D91500)
            }
            else -> {}
        }

    }

    /**
     * 重置Menu为正常状态
     */
    fun resetMenuIcons() {
        findViewById<CommonMenu>(R.id.navigation_bar_menu1).setIcon(R.mipmap.ic_navigationbar_store)
        findViewById<CommonMenu>(R.id.navigation_bar_menu2).setIcon(R.mipmap.ic_navigationbar_market)
        findViewById<CommonMenu>(R.id.navigation_bar_menu3).setIcon(R.mipmap.ic_navigationbar_cart)
        findViewById<CommonMenu>(R.id.navigation_bar_menu4).setIcon(R.mipmap.ic_navigationbar_my)
        findViewById<CommonMenu>(R.id.navigation_bar_menu1).setTextColor(R.color.black_333333)
        findViewById<CommonMenu>(R.id.navigation_bar_menu2).setTextColor(R.color.black_333333)
        findViewById<CommonMenu>(R.id.navigation_bar_menu3).setTextColor(R.color.black_333333)
        findViewById<CommonMenu>(R.id.navigation_bar_menu4).setTextColor(R.color.black_333333)
    }

    /**
     * 绑定按钮事件
     */
    fun bindMenuClicks() {
        findViewById<CommonMenu>(R.id.navigation_bar_menu1).setOnClickListener { switchTab(0) }
        findViewById<CommonMenu>(R.id.navigation_bar_menu2).setOnClickListener { switchTab(1) }
        findViewById<CommonMenu>(R.id.navigation_bar_menu3).setOnClickListener { switchTab(2) }
        findViewById<CommonMenu>(R.id.navigation_bar_menu4).setOnClickListener {
            // When the user is not logged in, neither currentTab nor the highlight changes, and
            // only the login page opens.
            if(isLoggedIn()) {
                switchTab(3)
            } else {
                openMemberPage()
            }
        }
    }

    /**
     * 切换当前tab
     */
    fun switchTab(tab: Int) {
        highlightTab(tab)
        currentTab = tab
        val transaction = fragmentManager.beginTransaction()

        when(tab) {
            0, 1, 2 -> {
                // The chosen URL is exposed through getCurrentUrl().
                currentUrl = when(tab) {
                    // Example: tab 1 sets currentUrl to ApiUrls.indexPage.
                    0 -> ApiUrls.checkStore
                    1 -> ApiUrls.indexPage
                    2 -> ApiUrls.cart
                    3 -> ApiUrls.userIndex
                    else -> {ApiUrls.checkStore}
                }

                // Adding a fragment that is already added throws IllegalStateException, which is
                // why isAdded is checked before adding.
                if (!webViewFragment.isAdded) {
                    transaction.add(R.id.container, webViewFragment, "TAG_WEBVIEW")
                }
                // commitNowAllowingStateLoss runs the transaction synchronously. It does not throw
                // after onSaveInstanceState, but that change may be lost on restore. Hide and show
                // go in separate transactions, so the web fragment's onHiddenChanged loads the URL.
                transaction.hide(webViewFragment).hide(userCenterFragment).commitNowAllowingStateLoss()
                fragmentManager.beginTransaction().show(webViewFragment).commitNowAllowingStateLoss()
            }
            3 -> {
                if (!userCenterFragment.isAdded) {
                    transaction.add(R.id.container, userCenterFragment, "TAG_USERCENTER")
                }
                // The web fragment is hidden rather than removed in the same commit that shows the
                // user center, so its view survives for the next switch back.
                transaction.hide(webViewFragment).show(userCenterFragment).commitNowAllowingStateLoss()
            }
            else -> {}
        }

    }

    /**
     * 获取当前页面url
     */
    fun getCurrentUrl(): String {
        return currentUrl
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var result: Boolean
        // Back is intercepted only while the bottom bar is not VISIBLE, that is, after
        // hideNavigationBar() has been handled. With the bar shown, the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && findViewById<View>(R.id.bottom_navigation_bar).visibility != View.VISIBLE) {
            // Every tab from 0 to 3 maps to the web fragment's WebView. Any other value gives null
            // and falls through to the default.
            val webView: WebView? = when(currentTab) {
                0, 1, 2, 3 -> {
                    webViewFragment.webView
                }
                else -> {null}
            }

            // The key is consumed only when the WebView exists and canGoBack() returns true. Otherwise the
            // default handling runs.
            result = if (webView != null && webView.canGoBack()) {
                webView.goBack()
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            result = super.onKeyDown(keyCode, event)
        }

        return result
    }

    /**
     * 显示底部导航栏
     */
    fun showNavigationBar() {
        // The change is posted, so the bar updates only when the handler processes the message,
        // after this call returns.
        navHandler.sendEmptyMessage(showNavMsg)
    }

    /**
     * 隐藏底部导航栏
     */
    fun hideNavigationBar() {
        navHandler.sendEmptyMessage(hideNavMsg)
    }

    /**
     * 打开会员页
     */
    fun openMemberPage() {
        // Opens WebViewActivity with the login URL under the "url" key and request code 0.
        openActivityForResult(WebViewActivity::class.java, Bundle().apply {
            putString("url", ApiUrls.login)
        }, 0)
    }

    fun syncCookies(context: Context, url: String, cookie: String) {
        // createInstance runs first so that getInstance() below has an instance, and sync() then
        // flushes the cookie just set for url.
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setCookie(url, cookie)

        CookieSyncManager.getInstance().sync()
    }

    /**
     * If parsing returns null, the cookies are left as they are. Otherwise "ECS[history]" is
     * dropped, removeAllCookie() is called, and each remaining pair is written back as plain name=value with no
     * other attributes.
     */
    fun refreshCookies(context: Context, url: String) {
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()

        val currentCookie = cookieManager.getCookie(url)
        val cookies = parseCookies(currentCookie)

        if(cookies != null) {
            //移除浏览历史
            cookies.remove("ECS[history]")

            // removeAllCookie() clears cookies for every site, not only url, so only the pairs
            // written back for url remain. Example: if parsing yields a=1, ECS[history]=7 and b=2,
            // two writes follow, a=1 and then b=2.
            cookieManager.removeAllCookie()
            for (cookie in cookies) {
                // Each pair goes through syncCookies(), which calls createInstance and sync() once
                // per cookie.
                syncCookies(this, url, "${cookie.key}=${cookie.value}")
            }
        }
    }

    /**
     * 切换回首个标签的网页
     */
    fun resetToHomeTab() {
        currentTab = 0
        val transaction = fragmentManager.beginTransaction()
        // Unlike switchTab(), this points currentUrl at ApiUrls.brokerageStore and leaves the menu
        // highlight unchanged. It also hides and shows the web fragment within a single
        // transaction.
        currentUrl = ApiUrls.brokerageStore
        if (!webViewFragment.isAdded) {
            transaction.add(R.id.container, webViewFragment, "TAG_WEBVIEW")
        }
        transaction.hide(webViewFragment).show(webViewFragment).hide(userCenterFragment).commitNowAllowingStateLoss()
    }
}
