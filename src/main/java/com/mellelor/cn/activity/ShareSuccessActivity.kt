/*
 * Shows two buttons after a share. One returns to MainActivity's first tab. The other starts a
 * check run by ShareSuccessPresenter, which reports back through this activity's handle and show
 * methods. Level and loan-status results that are not eligible end in the partner dialog, whose
 * button opens the brokerage store page in WebViewActivity. Messages from each step are shown as
 * toasts.
 */
package com.mellelor.cn.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import com.mellelor.cn.R
import com.mellelor.cn.constants.ApiUrls
import com.mellelor.cn.base.BaseActivity
import com.mellelor.cn.bean.common.LoanAvailableInfo
import com.mellelor.cn.bean.common.UnionTokenInfo
import com.mellelor.cn.bean.user.UserInfo
import com.mellelor.cn.bean.user.UserLoanStatusInfo
import com.mellelor.cn.presenter.ShareSuccessPresenter
import com.ixtenex.cn.IxteNex
import com.ixtenex.cn.customer.LoanCertificateListener
import com.ixtenex.cn.customer.MerchantCertificateInterface

/**
 * Flow: user level, then loan status, then union token, then IxteNex.execute. The certificate
 * callback then triggers loadLoanAvailable, whose result goes to handleLoanAvailable.
 */
class ShareSuccessActivity : BaseActivity(), View.OnClickListener {
    private lateinit var presenter: ShareSuccessPresenter
    /**
     * Set only inside the IxteNex certificate callback, so reading it in handleLoanAvailable()
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var certificateListener: LoanCertificateListener
    private val tag = "ShareSuccessActivity"

    override fun initVariables() {
        presenter = ShareSuccessPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_share_success

    override fun initViews() {
        findViewById<TextView>(R.id.btn1).setOnClickListener(this)
        findViewById<TextView>(R.id.btn2).setOnClickListener(this)
    }

    override fun initListeners() {
        Log.d("debug", "")
    }

    override fun initData() {
        Log.d("debug", "")
    }

    override fun onClick(view: View) {
        when(view.id){
            R.id.btn1 -> {
                backToMainTab()
            }
            R.id.btn2 -> {
                presenter.loadData()
            }
            else -> {}
        }
    }

    /**
     * 处理用户Level
     */
    fun handleUserLevel(userInfo: UserInfo) {
        // Example: "senior" skips the loan-status check and goes straight to the union token. Any
        // level other than the three listed does nothing and shows no message.
        when(userInfo.userLevel) {
            "common" -> {
                presenter.loadLoanStatus()
            }
            "senior" -> {
                presenter.loadUnionToken()
            }
            "register" -> {
                showPartnerDialog()
            }
            else -> {}
        }
    }

    /**
     * 显示错误信息
     */
    fun showMessage(msg: String) {
        showToast(msg)
    }

    /**
     * 处理贷款状态
     */
    fun handleLoanStatus(loanStatusInfo: UserLoanStatusInfo) {
        // Only status 0 continues, and any other value, such as 1, ends in the partner dialog.
        if(loanStatusInfo.status == 0) {
            presenter.loadUnionToken()
        } else {
            showPartnerDialog()
        }
    }

    /**
     * 显示支付错误信息
     */
    fun showError(msg: String) {
        showToast(msg)
    }

    /**
     * 开始验证
     */
    fun startCertificate(unionTokenInfo: UnionTokenInfo ) {
        // IxteNex receives the merchant number, token and API key from the token response plus a
        // fixed channel string. It then calls certificate() back with a product id.
        IxteNex.execute(this, unionTokenInfo.merchantNo, unionTokenInfo.tokenInMerchant, unionTokenInfo.apiKey, "YOUR_CHANNEL_ID", object: MerchantCertificateInterface {
            override fun certificate(productId: String, listener: LoanCertificateListener) {
                // The listener is stored before the request starts, so handleLoanAvailable() can
                // answer IxteNex when the result arrives.
                certificateListener = listener
                presenter.loadLoanAvailable(productId)
            }

        })
    }

    /**
     * 显示验证错误
     */
    fun showHint(msg: String) {
        showToast(msg)
    }

    /**
     * 贷款可用
     */
    fun handleLoanAvailable(loanAvailableInfo: LoanAvailableInfo) {
        // When the loan is not available, the stored listener is never called. The message is
        // shown and the agreement page opens instead.
        if(loanAvailableInfo.status) {
            certificateListener.loanAvailable()
        } else {
            showToast(loanAvailableInfo.message)
            openAgreementPage()
        }
    }

    /**
     * 显示提示信息
     */
    fun showNotice(msg: String) {
        showToast(msg)
    }

    /**
     * 打开协议页
     */
    fun openAgreementPage() {
        val intent = Intent()
        val bundle = Bundle().apply { putString("url", ApiUrls.userBuyVip) }
        intent.putExtras(bundle)
        intent.setClass(this, WebViewActivity::class.java)
        startActivity(intent)
    }

    /**
     * 回到首页Tab
     */
    fun backToMainTab() {
        // MainActivity.onNewIntent reads this "tab" value of 0 when the intent reaches an existing
        // instance.
        openActivity(MainActivity::class.java, Bundle().apply {
            putInt("tab", 0)
        })

        finish()
    }

    /**
     * 开启当前Url
     */
    fun openCurrentUrl() {
        val url = ApiUrls.brokerageStore
        val intent = Intent(this, WebViewActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
        // Unlike openAgreementPage(), this also finishes the current activity after opening the
        // page.
        finish()
    }

    /**
     * 显示合伙人对话框
     */
    fun showPartnerDialog() {
        showConfirmDialog("该服务仅对高级合伙人开放", "立即加入", object: View.OnClickListener {
            override fun onClick(view: View?) {
                openCurrentUrl()
                dismissConfirmDialog()
            }

        })
    }
}
