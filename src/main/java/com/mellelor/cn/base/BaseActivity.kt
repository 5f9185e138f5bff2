/*
 * Base activity that wires network services from the app singleton in onCreate, then drives
 * subclasses through abstract hooks in a fixed order. Its share, loading, confirm and notice
 * dialogs are each built on first use and kept in a field, so later calls re-show the same
 * instance. Closing the loading and share dialogs goes through a handler as messages, which lets
 * the loading one close after a delay. Cookie helpers read and parse the stored cookie string and
 * clear both it and the web view's cookie store.
 */
package com.mellelor.cn.base

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import butterknife.ButterKnife
import com.channey.utils.PrefsHelper
import com.channey.utils.StringUtils
import com.mellelor.cn.AppLike
import com.mellelor.cn.R
import com.mellelor.cn.adapter.ShareMenuListAdapter
import com.mellelor.cn.listener.ItemClickListener
import com.mellelor.cn.net.ApiService
import com.mellelor.cn.net.NetManager
import com.tencent.smtt.sdk.CookieManager

abstract class BaseActivity : AppCompatActivity() {

    lateinit var mContentView: View
    lateinit var appLike: AppLike
    lateinit var apiService: ApiService
    lateinit var secondApiService: ApiService

    lateinit var httpClient: NetManager

    /**
     * Each dialog field stays null until its show method first runs and is never reset to null, so
     * the setup done on that first call is the only one.
     */
    private var shareDialog: AlertDialog? = null
    private var shareMenuAdapter: ShareMenuListAdapter? = null
    private var loadingDialog: AlertDialog? = null
    private var confirmDialog: AlertDialog? = null
    private var noticeDialog: AlertDialog? = null

    private val cookieCache = HashMap<String, String>()

    /**
     * Created lazily by findCachedView; maps view ids to the views found in this activity.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Message codes that tell the handler which dialog to close; any other code is ignored.
     */
    private val loadingDismissMsg = 1
    private val shareDismissMsg = 2

    /**
     * A Handler built with no looper binds to the thread that creates the activity, so dismissals
     * posted here run there rather than on the caller's thread.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                loadingDismissMsg -> if (loadingDialog != null) {
                    loadingDialog!!.dismiss()
                }
                shareDismissMsg -> if (shareDialog != null) {
                    shareDialog!!.dismiss()
                }
                else -> {
                }
            }
        }
    }

    abstract fun initListeners()
    abstract fun getLayoutId(): Int
    abstract fun initVariables()
    abstract fun initViews()
    abstract fun initData()

    /**
     * initVariables runs before the layout is inflated and bound, so no views exist yet inside it;
     * initViews, initListeners and initData run afterwards in that order, with the network
     * services already set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appLike = AppLike.getInstance()
        httpClient = NetManager.getOrCreate(appLike)
        apiService = httpClient.apiService
        secondApiService = httpClient.apiServiceBackup

        initVariables()
        mContentView = LayoutInflater.from(this).inflate(getLayoutId(), null)
        setContentView(mContentView)
        // Bound once the inflated content view is set, so bound views are found.
        ButterKnife.bind(this)

        initViews()
        initListeners()
        initData()
    }

    fun openActivity(clz: Class<*>, extras: Bundle?) {
        val intent = Intent()
        intent.setClass(this, clz)
        if (extras != null)
            intent.putExtras(extras)
        startActivity(intent)
    }

    fun openActivityForResult(cls: Class<*>, extras: Bundle?, requestCode: Int) {
        val intent = Intent()
        intent.setClass(this, cls)
        if (extras != null)
            intent.putExtras(extras)
        startActivityForResult(intent, requestCode)
    }

    fun showToast(msg: String) = runOnUiThread {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * True when the stored cookie string contains "user_id" anywhere, e.g. "user_id=5; sid=x"; the
     * value itself is not checked.
     */
    fun isLoggedIn(): Boolean {
        val cookie = PrefsHelper.getString2(this, "cookie")
        return cookie.contains("user_id")
    }

    /**
     * The dialog is built once. Each call attaches the given listener.
     */
    fun showShareDialog(listener: ItemClickListener) {
        if (shareDialog == null) {
            shareDialog = AlertDialog.Builder(this)
                    .create()
            // show() runs before the window is set up, so the view set on the window below
            // replaces the content the dialog installs when it is first shown.
            shareDialog!!.show()
            val dialogWindow = shareDialog!!.window
            val lp = dialogWindow.attributes
            // Width is the full display width, and the dialog sits at the bottom and animates with
            // popWindowAnim.
            lp.width = dialogWindow.windowManager.defaultDisplay.width
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setWindowAnimations(R.style.popWindowAnim)

            shareDialog!!.setCanceledOnTouchOutside(false)
            val v = LayoutInflater.from(this).inflate(R.layout.pop_share, null)
            shareDialog!!.window!!.setContentView(v)
            shareDialog!!.window!!.setBackgroundDrawable(ColorDrawable())

            val recyclerView = v.findViewById(R.id.share_recyclerView) as RecyclerView
            val btn_cancal = v.findViewById(R.id.share_cancel_btn) as TextView

            // This creates shareMenuAdapter, which the else branch and the notify call below
            // dereference; the adapter exists from the first call on because both are set together
            // here.
            setupShareList(recyclerView, listener)

            // Cancel only dismisses; the dismiss listener does nothing.
            btn_cancal.setOnClickListener { shareDialog!!.dismiss() }
            shareDialog!!.setOnDismissListener { }
        } else {
            // Re-showing reapplies gravity, full-width layout and animation, then points the
            // existing adapter at the new listener instead of rebuilding the list.
            val dialogWindow = shareDialog!!.window
            dialogWindow.setGravity(Gravity.BOTTOM)
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogWindow.setWindowAnimations(R.style.popWindowAnim)
            shareDialog!!.show()
            shareMenuAdapter!!.setItemClickListener(listener)
        }
        shareMenuAdapter!!.notifyDataSetChanged()
    }

    fun dismissShareDialog() {
        // Goes through the handler, so the dismiss runs on the handler's thread; nothing happens
        // if the dialog was never built.
        handler.sendEmptyMessage(shareDismissMsg)
    }

    /**
     * Despite its name, this shows the share dialog with the listener attached, posted to the UI
     * thread; setShareItemClickListener makes the same call.
     */
    fun setItemClickListener(listener: ItemClickListener) = runOnUiThread { showShareDialog(listener) }
    fun setShareItemClickListener(listener: ItemClickListener) = setItemClickListener(listener)

    fun setupShareList(recyclerView: RecyclerView, listener: ItemClickListener) {
        // Five items per row.
        val layoutManager = GridLayoutManager(this, 5)
        recyclerView.layoutManager = layoutManager
        shareMenuAdapter = ShareMenuListAdapter(this)
        shareMenuAdapter!!.setItemClickListener(listener)
        recyclerView.adapter = shareMenuAdapter
    }

    fun showLoadingDialog() {
        // Same build-once pattern as the share dialog, and a touch outside does not close it.
        if (loadingDialog == null) {
            loadingDialog = AlertDialog.Builder(this)
                    .create()
            loadingDialog!!.show()
            loadingDialog!!.setCanceledOnTouchOutside(false)
            val v = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null)
            loadingDialog!!.window!!.setContentView(v)
            loadingDialog!!.window!!.setBackgroundDrawable(ColorDrawable())
        } else {
            loadingDialog!!.show()
        }
    }

    fun dismissLoadingDialogDelayed() {
        // Closes the loading dialog 1000 ms later; if showLoadingDialog is called again within
        // that second, the pending message still closes it.
        handler.sendEmptyMessageDelayed(loadingDismissMsg, 1000)
    }

    /**
     * Returns null for an empty string. Otherwise "a=1; b=2" gives {a=1, b=2}. A ';'-separated
     * part without '=' is skipped. Anything after a second '=' in a value is dropped.
     */
    fun parseCookies(cookieStr: String): HashMap<String, String>? {
        var cookies: HashMap<String, String>? = null
        if (!StringUtils.isEmpty(cookieStr)) {
            cookies = HashMap<String, String>()
            val cookieArray = cookieStr.split(";")

            for (subCookieArray in cookieArray) {
                val array = subCookieArray.split("=")
                if (array.size < 2) continue
                // Keys and values are trimmed, and a repeated name keeps its last value, e.g.
                // "a=1; a=2" gives {a=2}.
                cookies[StringUtils.trim(array[0])] = StringUtils.trim(array[1])
            }
        }
        return cookies
    }

    /**
     * msg, posText and listener are applied only when the dialog is first built; later calls
     * re-show it with the first texts and listener. The positive button does not close the dialog
     * by itself, so its listener has to call dismissConfirmDialog.
     */
    fun showConfirmDialog(msg: String, posText: String, listener: View.OnClickListener) {
        if (confirmDialog == null) {
            confirmDialog = AlertDialog.Builder(this)
                    .create()
            confirmDialog!!.show()
            confirmDialog!!.setCanceledOnTouchOutside(false)
            val v = LayoutInflater.from(this).inflate(R.layout.dialog_with_cancelconfirm, null)
            confirmDialog!!.window!!.setContentView(v)
            confirmDialog!!.window!!.setBackgroundDrawable(ColorDrawable())

            val content_tv = v.findViewById(R.id.dialog_cancel_confirm_content_tv) as TextView
            val neg_btn = v.findViewById(R.id.dialog_cancel_confirm_neg_btn) as TextView
            val pos_btn = v.findViewById(R.id.dialog_cancel_confirm_pos_btn) as TextView

            content_tv.text = msg
            pos_btn.text = posText
            pos_btn.setOnClickListener(listener)
            neg_btn.setOnClickListener { if (confirmDialog != null) confirmDialog!!.dismiss() }
        } else if (confirmDialog != null) {
            confirmDialog!!.show()
        }
    }

    fun dismissConfirmDialog() {
        if (confirmDialog != null) confirmDialog!!.dismiss()
    }

    fun clearWebCookies(url: String) {
        // Turns cookie acceptance on, then empties the web view cookie store of all, session and
        // expired cookies, and deletes the stored "cookie" preference that isLoggedIn reads.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieManager.removeExpiredCookie()
        PrefsHelper.remove(this, "cookie")
    }

    /**
     * As with showConfirmDialog, the text and listener take effect only on the first call, and the
     * single button does not close the dialog by itself.
     */
    fun showNoticeDialog(msg: String, btnText: String, listener: View.OnClickListener) {
        if (noticeDialog == null) {
            noticeDialog = AlertDialog.Builder(this)
                    .create()
            noticeDialog!!.show()
            noticeDialog!!.setCanceledOnTouchOutside(false)
            val v = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null)
            noticeDialog!!.window!!.setContentView(v)
            noticeDialog!!.window!!.setBackgroundDrawable(ColorDrawable())

            val title_tv = v.findViewById(R.id.dialog_notice_title) as TextView
            val confirm_btn = v.findViewById(R.id.dialog_notice_confirm_btn) as TextView

            title_tv.text = msg
            confirm_btn.text = btnText
            confirm_btn.setOnClickListener(listener)
        } else if (noticeDialog != null) {
            noticeDialog!!.show()
        }
    }

    fun dismissNoticeDialog() {
        if (noticeDialog != null) noticeDialog!!.dismiss()
    }

    fun findCachedView(id: Int): View? {
        // For a given id, the first call runs findViewById and stores the result, and later calls
        // return the stored view. A null result is stored too, but since it reads back as null,
        // the next call looks it up again.
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
