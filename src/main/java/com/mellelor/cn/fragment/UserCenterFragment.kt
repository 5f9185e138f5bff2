/*
 * Shows the signed-in user's account page: a profile header styled by user level, order-count
 * badges, a grid of service entries and a two-column grid of browsed products. initVariables
 * creates a UserCenterPresenter that is given this fragment, and its results come back through the
 * public handle and show methods: handleUserInfo, handleProducts, handleLoanStatus,
 * handleLoanAvailable and the toast helpers. Most taps open WebViewActivity with a "url" extra and
 * a request code chosen per entry. The loan entry instead runs a chain: status check, declaration
 * dialog, union token, then the IxteNex SDK, whose certificate callback is answered in
 * handleLoanAvailable.
 */
package com.mellelor.cn.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.channey.utils.PrefsHelper
import com.channey.utils.StringUtils
import com.mellelor.cn.R
import com.mellelor.cn.constants.ApiUrls
import com.mellelor.cn.activity.MainActivity
import com.mellelor.cn.activity.WebViewActivity
import com.mellelor.cn.adapter.QueryHistoryListAdapter
import com.mellelor.cn.adapter.ServiceListAdapter
import com.mellelor.cn.bean.common.LoanAvailableInfo
import com.mellelor.cn.bean.common.SupportServiceItemInfo
import com.mellelor.cn.bean.common.UnionTokenInfo
import com.mellelor.cn.bean.product.ProductInfo
import com.mellelor.cn.bean.user.UserInfo
import com.mellelor.cn.bean.user.UserLoanStatusInfo
import com.mellelor.cn.image.ImageLoadUtils
import com.mellelor.cn.listener.ItemClickListener
import com.mellelor.cn.presenter.UserCenterPresenter
import com.mellelor.cn.weidgt.CommonMenu
import com.ixtenex.cn.IxteNex
import com.ixtenex.cn.customer.LoanCertificateListener
import com.ixtenex.cn.customer.MerchantCertificateInterface
import kotlinx.android.synthetic.main.fragment_user_center.*

class UserCenterFragment : Fragment(), View.OnClickListener, ItemClickListener {
    // Cast from the host in initVariables. Every method that touches it must therefore run after
    // the first onStart, or the lateinit read throws.
    private lateinit var mActivity: MainActivity
    // Stays null until the first onStart. onResume and onHiddenChanged check it, because
    // onHiddenChanged can arrive before any presenter exists.
    private var mPresenter: UserCenterPresenter? = null
    // Assigned only in handleUserInfo. buildServiceList and the service-item clicks read it, so
    // neither may run before user data has arrived.
    private lateinit var mUserInfo: UserInfo
    private var cookie: String? = null
    // Counts taps on the avatar. It goes back to 0 on the tenth tap, so the toast appears once
    // every ten taps.
    private var clickCount = 0
    private lateinit var mUnionTokenInfo: UnionTokenInfo
    // Set only inside the SDK's certificate callback. handleLoanAvailable calls it on a positive
    // answer, so that answer must come after certificate has run.
    private lateinit var mLoanCertificateListener: LoanCertificateListener
    // Built over mHistoryList. handleProducts clears and refills that same list object instead of
    // replacing it, then notifies this adapter.
    private lateinit var mAdapter: QueryHistoryListAdapter
    private lateinit var mServiceListAdapter: ServiceListAdapter
    private var mHistoryList: ArrayList<ProductInfo> = ArrayList()
    // Backs mServiceListAdapter in the same way. buildServiceList rewrites it in place.
    private var serviceList: ArrayList<SupportServiceItemInfo> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_user_center, container, false)
    }

    // initVariables must come first, because initViews uses mAdapter and mActivity. Both run on
    // every start, so the presenter and adapters are created again each time.
    override fun onStart() {
        super.onStart()
        initVariables()
        initViews()
    }

    override
    // When a presenter exists and the user is logged in, this calls release and then reloads user
    // data and products. The navigation bar is shown in every case.
    fun onResume() {
        super.onResume()
        if (mPresenter != null) {
            if (mActivity.isLoggedIn()) {
                mPresenter!!.release()
                mPresenter!!.loadData()
                mPresenter!!.loadProducts()
            }
        }
        mActivity.showNavigationBar()
    }

    fun initVariables() {
        mActivity = activity as MainActivity
        mPresenter = UserCenterPresenter(this)
        mAdapter = QueryHistoryListAdapter(mActivity, mHistoryList)
        cookie = PrefsHelper.getString2(activity, "cookie")
    }

    override
    // show and hide on a fragment do not call onResume. This repeats the same reload whenever the
    // fragment becomes visible again.
    fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (mPresenter != null) {
                if (mActivity.isLoggedIn()) {
                    mPresenter!!.release()
                    mPresenter!!.loadData()
                    mPresenter!!.loadProducts()
                }
            }
        }
    }

    fun initViews() {
        bindClicks()
        initHistoryList()
        initServiceList()
    }

    fun initHistoryList() {
        // Browsed products are laid out two per row.
        val manager = GridLayoutManager(mActivity, 2)
        mAdapter.setOnItemClickListener(this)
        fragment_user_center_history_list.adapter = mAdapter
        fragment_user_center_history_list.layoutManager = manager
    }

    fun initServiceList() {
        // Services are laid out four per row. The click listener picks the action by the item's
        // label rather than its position, because the shop entry is optional and shifts every item
        // after it. For example, support_service is at index 2 without the shop entry and at index
        // 3 with it.
        val manager = GridLayoutManager(mActivity, 4)
        mServiceListAdapter = ServiceListAdapter(mActivity, serviceList)
        mServiceListAdapter.setOnItemClickListener(object : ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Assumes every item view produced by ServiceListAdapter is a CommonMenu.
                val label = (view as CommonMenu).getText()
                if (label == getString(R.string.hongbao)) {
                    openUrlForResult(ApiUrls.bonus, 1)
                } else if (label == getString(R.string.shoucang)) {
                    openUrlForResult(ApiUrls.collectionList, 2)
                } else if (label == getString(R.string.woyaokaidian) || label == getString(R.string.shop_manager)) {
                    // mUserInfo is already set whenever an item can be clicked, because items are
                    // added only by buildServiceList, which is called from handleUserInfo after the
                    // assignment.
                    if (mUserInfo.isShopOpenedAlready) {
                        openUrlForResult(ApiUrls.saleIndex, 3)
                    } else {
                        // If no shop is open yet, a "senior" user opens saleSet with request code
                        // 24. Any other level is sent back to the home tab.
                        if ("senior" == mUserInfo.userLevel) {
                            openWebView(ApiUrls.saleSet, 24)
                        } else {
                            mActivity.resetToHomeTab()
                        }
                    }
                } else if (label == getString(R.string.support_service)) {
                    openUrlForResult(ApiUrls.service, 5)
                } else if (label == getString(R.string.help_center)) {
                    openUrlForResult(ApiUrls.artList, 6)
                } else if (label == getString(R.string.ixteNex)) {
                    // For common users, the loan status decides between the declaration and the
                    // join dialog (see handleLoanStatus). Senior users go straight to the declaration.
                    // Any other level does nothing.
                    when (mUserInfo.userLevel) {
                        "common" -> {
                            mPresenter!!.loadLoanStatus()
                        }
                        "senior" -> {
                            showDeclaration()
                        }
                        "register" -> {
                            showJoinDialog()
                        }
                    }
                }
            }
        })
        fragment_user_center_service_list.adapter = mServiceListAdapter
        fragment_user_center_service_list.layoutManager = manager
    }

    // Rebuilds the entries in a fixed order: red packet, collection, an optional shop entry,
    // support, help, and an optional loan entry. That gives 4 to 6 items. For example,
    // isShopUseful true, isShopOpenedAlready false and isLoanable false give five items, with
    // woyaokaidian third.
    fun buildServiceList() {
        serviceList.clear()
        serviceList.add(SupportServiceItemInfo(R.mipmap.ic_red_bag, getString(R.string.hongbao)))
        serviceList.add(SupportServiceItemInfo(R.mipmap.ic_collect, getString(R.string.shoucang)))
        if (mUserInfo.isShopUseful) {
            // The same icon is used in both cases; the label changes, and the click handler
            // matches either label.
            if (mUserInfo.isShopOpenedAlready) {
                serviceList.add(SupportServiceItemInfo(R.mipmap.ic_woyaokaidian, getString(R.string.shop_manager)))
            } else {
                serviceList.add(SupportServiceItemInfo(R.mipmap.ic_woyaokaidian, getString(R.string.woyaokaidian)))
            }
        }
        serviceList.add(SupportServiceItemInfo(R.mipmap.ic_support_service, getString(R.string.support_service)))
        serviceList.add(SupportServiceItemInfo(R.mipmap.ic_help_center, getString(R.string.help_center)))
        if (mUserInfo.isLoanable) {
            serviceList.add(SupportServiceItemInfo(R.mipmap.ic_ixtenex, getString(R.string.ixteNex)))
        }
        // The list was changed in place, so the adapter has to be told to redraw.
        mServiceListAdapter.notifyDataSetChanged()
    }

    // Every view listed here sends its tap to onClick below, which branches on the view id.
    fun bindClicks() {
        order_menu1.setOnClickListener(this)
        order_menu2.setOnClickListener(this)
        order_menu3.setOnClickListener(this)
        order_menu4.setOnClickListener(this)
        user_center_order_list_group.setOnClickListener(this)
        user_center_message.setOnClickListener(this)
        user_center_usertype_group.setOnClickListener(this)
        user_name.setOnClickListener(this)
        user_center_userinfo_arrow.setOnClickListener(this)
        user_center_ad_img.setOnClickListener(this)
        fragment_user_center_clean_icon.setOnClickListener(this)
        fragment_user_center_clean_content.setOnClickListener(this)
        avatar.setOnClickListener(this)
    }

    override
    // Each order or account entry opens its own API URL with its own request code (7, 16 to 21,
    // 9). Views with no matching branch do nothing.
    fun onClick(v: View) {
        when (v.id) {
            R.id.order_menu1 -> {
                // go to WebView to open URL
                openUrlForResult(ApiUrls.notPayOrderList, 7)
            }
            R.id.order_menu2 -> {
                openUrlForResult(ApiUrls.notShoushuo, 16)
            }
            R.id.order_menu3 -> {
                openUrlForResult(ApiUrls.orderComment, 17)
            }
            R.id.order_menu4 -> {
                openUrlForResult(ApiUrls.aftermarketList, 18)
            }
            R.id.user_center_order_list_group -> {
                // go to on WebView to open URL
                openUrlForResult(ApiUrls.orderList, 9)
            }
            R.id.user_center_message -> {
                // go to on WebView to open URL
                openUrlForResult(ApiUrls.msgList, 19)
            }
            R.id.user_center_usertype_group -> {
                openUrlForResult(ApiUrls.partnerCenter, 20)
            }
            R.id.user_name, R.id.user_center_userinfo_arrow -> {
                openUrlForResult(ApiUrls.profile, 21)
            }
            R.id.avatar -> {
                // Tapping the avatar ten times shows the build source and environment
                clickCount += 1
                if (clickCount >= 10) {
                    // The toast shows the app's source and the literal value 2 as the environment.
                    mActivity.showToast("source:" + mActivity.appLike.source + ",env:" + 2)
                    clickCount = 0
                }
            }
            R.id.user_center_ad_img -> {
                mActivity.resetToHomeTab();
            }
            // The icon and its text share one action. Nothing happens while there is no presenter.
            R.id.fragment_user_center_clean_icon, R.id.fragment_user_center_clean_content -> {
                if (mPresenter != null) {
                    mPresenter!!.loadAjaxResult()
                }
            }
        }
    }

    // mUserInfo has to be assigned before buildServiceList, which reads its shop and loan flags.
    fun handleUserInfo(userInfo: UserInfo) {
        mUserInfo = userInfo
        bindUserInfo(userInfo)
        buildServiceList()
    }

    fun showAjaxError(message: String) {
        mActivity.showToast(message)
    }

    // Fills the header and the three order badges from userInfo.
    fun bindUserInfo(userInfo: UserInfo) {
        user_name.text = userInfo.name
        user_center_duedate.text = userInfo.dueDate
        // An empty avatar leaves whatever image the view already shows.
        if (!StringUtils.isEmpty(userInfo.avatar)) {
            ImageLoadUtils.loadAvatar(mActivity, userInfo.avatar, avatar)
        }
        // Each known level sets the same group of views, so switching levels fully restyles the
        // header. A level other than these three keeps the previous styling and banner visibility.
        // The ad banner is hidden only for "senior".
        when (userInfo.userLevel) {
            "common" -> {
                user_center_userinfo_group.setBackgroundResource(R.mipmap.bg_account_common)
                user_center_userinfo_arrow.setBackgroundResource(R.mipmap.ic_arrow_right_yellow)
                ic_vip.setBackgroundResource(R.mipmap.ic_vip_common)
                vip_type_name.text = getString(R.string.user_type_common)
                user_name.setTextColor(resources.getColor(R.color.black_333333))
                vip_type_name.setTextColor(resources.getColor(R.color.white))
                arrow_of_vip_type.setBackgroundResource(R.mipmap.ic_arrow_right_white)
                user_center_usertype_group.setBackgroundResource(R.drawable.bg_corner_in_bottom_black_solid)
                user_center_duedate.setTextColor(resources.getColor(R.color.white))
                user_center_ad_img.visibility = View.VISIBLE
            }
            "senior" -> {
                user_center_userinfo_group.setBackgroundResource(R.mipmap.bg_account)
                user_center_userinfo_arrow.setBackgroundResource(R.mipmap.ic_arrow_right_white)
                ic_vip.setBackgroundResource(R.mipmap.ic_vip_high)
                vip_type_name.text = getString(R.string.user_type_senior)
                vip_type_name.setTextColor(resources.getColor(R.color.black_333333))
                arrow_of_vip_type.setBackgroundResource(R.mipmap.ic_arrow_right_black)
                user_center_usertype_group.setBackgroundResource(R.drawable.bg_corner_in_bottom_yellow_solid)
                user_center_duedate.setTextColor(resources.getColor(R.color.black_333333))
                user_name.setTextColor(resources.getColor(R.color.yellow_FFE8B7))
                user_center_ad_img.visibility = View.GONE
            }
            "register" -> {
                user_center_userinfo_group.setBackgroundResource(R.mipmap.bg_account_register)
                user_center_userinfo_arrow.setBackgroundResource(R.mipmap.ic_arrow_right_black)
                ic_vip.setBackgroundResource(R.mipmap.ic_vip_register)
                vip_type_name.text = getString(R.string.user_type_register)
                vip_type_name.setTextColor(resources.getColor(R.color.white))
                arrow_of_vip_type.setBackgroundResource(R.mipmap.ic_arrow_right_white)
                user_center_usertype_group.setBackgroundResource(R.drawable.bg_corner_in_bottom_black_solid)
                user_center_duedate.setTextColor(resources.getColor(R.color.white))
                user_name.setTextColor(resources.getColor(R.color.black_333333))
                user_center_ad_img.visibility = View.VISIBLE
            }
        }
        // A badge is hidden at 0 and otherwise shows the raw count. For example, notPayCount 3
        // shows "3", and a negative count is shown as it is.
        if (userInfo.notPayCount == 0) {
            order_menu_thumb1.visibility = View.GONE
        } else {
            order_menu_thumb1.visibility = View.VISIBLE
            order_menu_thumb1.text = userInfo.notPayCount.toString()
        }
        if (userInfo.notShouhuoCount == 0) {
            order_menu_thumb2.visibility = View.GONE
        } else {
            order_menu_thumb2.visibility = View.VISIBLE
            order_menu_thumb2.text = userInfo.notShouhuoCount.toString()
        }
        if (userInfo.notCommentCount == 0) {
            order_menu_thumb3.visibility = View.GONE
        } else {
            order_menu_thumb3.visibility = View.VISIBLE
            order_menu_thumb3.text = userInfo.notCommentCount.toString()
        }
    }

    // Loan flow: the SDK calls certificate, which stores the listener and asks the presenter. The
    // answer then arrives in handleLoanAvailable. Only the most recent listener is kept.
    fun startCertificate(unionTokenInfo: UnionTokenInfo) {
        // The token info is stored, then its merchant number, merchant token and API key are
        // passed to IxteNex.execute along with the fixed string "yunpu".
        mUnionTokenInfo = unionTokenInfo
        IxteNex.execute(mActivity, mUnionTokenInfo.merchantNo, mUnionTokenInfo.tokenInMerchant, mUnionTokenInfo.apiKey, "yunpu",
                object : MerchantCertificateInterface {
                    override fun certificate(productId: String, listener: LoanCertificateListener) {
                        mLoanCertificateListener = listener
                        // The product id from the SDK is forwarded so the presenter can check
                        // whether it is available.
                        mPresenter!!.loadLoanAvailable(productId)
                    }
                })
    }

    // A true status tells the SDK listener that the loan is available. A false status opens
    // brokerageStore with request code 23 instead.
    fun handleLoanAvailable(loanAvailableInfo: LoanAvailableInfo) {
        if (loanAvailableInfo.status) {
            mLoanCertificateListener.loanAvailable()

        } else {
            openUrlForResult(ApiUrls.brokerageStore, 23)
        }
    }

    fun showHint(content: String) {
        mActivity.showToast(content)
    }

    fun showError(content: String) {
        mActivity.showToast(content)
    }

    // Only status 0 leads to the declaration. Any other value, such as 1 or -1, shows the join
    // dialog.
    fun handleLoanStatus(userLoanStatusInfo: UserLoanStatusInfo) {
        if (userLoanStatusInfo.status == 0) {
            showDeclaration()
        } else {
            showJoinDialog()
        }
    }

    // Confirming the notice closes it and asks the presenter for a union token. It assumes the
    // presenter exists.
    fun showDeclaration() {
        mActivity.showNoticeDialog(getString(R.string.declaration),
                "知道了", object : View.OnClickListener {
            override fun onClick(v: View?) {
                mActivity.dismissNoticeDialog()
                mPresenter!!.loadUnionToken()
            }
        })
    }

    // The confirm button returns to the home tab first and then closes the dialog.
    fun showJoinDialog() {
        mActivity.showConfirmDialog("该服务仅对高级合伙人开放",
                "立即加入", object : View.OnClickListener {
            override fun onClick(v: View?) {
                mActivity.resetToHomeTab()
                mActivity.dismissConfirmDialog()
            }
        })
    }

    fun showNotice(alert: String) {
        mActivity.showToast(alert)
    }

    // The url is passed exactly as given. Compare openHistoryUrl, which adds the entryUrl prefix.
    fun openUrlForResult(url: String, requestCode: Int) {
        val intent = Intent()
        val bundle = Bundle()
        bundle.putString("url", url)
        intent.putExtras(bundle)
        intent.setClass(mActivity, WebViewActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    // Only forwards to the superclass. None of the request codes used above is branched on here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    // Replaces the contents rather than appending. An empty result clears the grid and hides it.
    fun handleProducts(history: ArrayList<ProductInfo>) {
        mHistoryList.clear()
        mHistoryList.addAll(history)
        refreshHistoryView()
    }

    // The message is ignored, and the history views keep their current state.
    fun showProductsError(message: String) {

    }

    fun refreshHistoryView() {
        // Non-empty data shows the section and redraws the grid. Empty data only hides the
        // section, so the adapter is not notified.
        if (mHistoryList.size > 0) {
            showHistoryViews()
            mAdapter.notifyDataSetChanged()
        } else {
            hideHistoryViews()
        }
    }

    // The title row and the grid are always shown or hidden together.
    fun showHistoryViews() {
        fragment_user_center_histry_title_group.visibility = View.VISIBLE
        fragment_user_center_history_list.visibility = View.VISIBLE
    }

    fun hideHistoryViews() {
        fragment_user_center_histry_title_group.visibility = View.GONE
        fragment_user_center_history_list.visibility = View.GONE
    }

    override
    fun onItemClick(view: View, position: Int) {
        // position indexes mHistoryList, which is the same list the adapter displays.
        val url = mHistoryList[position].url
        openHistoryUrl(url)
    }

    // After the cookies are refreshed, the history stays hidden until handleProducts brings non-empty
    // data.
    fun onAjaxSuccess() {
        // The cookies are refreshed against entryUrl, the same base that openHistoryUrl prepends.
        mActivity.refreshCookies(mActivity, ApiUrls.entryUrl)
        hideHistoryViews()
    }

    fun showMessage(message: String) {
        mActivity.showToast(message)
    }

    fun openHistoryUrl(path: String) {
        val bundle = Bundle()
        // The stored url is treated as a path and appended to entryUrl with no separator added.
        // For example, a path "/p/1" becomes entryUrl followed by "/p/1".
        bundle.putString("url", ApiUrls.entryUrl + path)
        val intent = Intent(mActivity, WebViewActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, 22)
    }

    // Builds the same kind of intent as openUrlForResult. The shop flow uses it with request code
    // 24.
    fun openWebView(url: String, requestCode: Int) {
        val bundle = Bundle()
        bundle.putString("url", url)
        val intent = Intent(mActivity, WebViewActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
    }
}
