/*
 * Builds the web page addresses the app opens by adding fixed query strings to NetManager's
 * current base URL. All values are computed once, when the companion is first touched, so a later
 * change to currentUrl does not reach them. NetManager.instance must already be non-null at that
 * moment, or initialization throws. entryUrl ends with "&", so each route adds its parameters
 * straight after it: for a base "B/", indexPage becomes
 * "B/index.php?&source=android&channel=yunpu&m=default&c=index&a=index&env=app".
 */
package com.mellelor.cn.constants

import com.mellelor.cn.net.NetManager

class ApiUrls {

    companion object {
        /**
         * Must stay declared first, since the properties below read it while the companion
         * initializes in source order.
         */
        val entryUrl: String =NetManager.instance!!.currentUrl + "index.php?&source=android&channel=yunpu&";
        val checkStore: String =Companion.entryUrl + "m=default&c=store&a=check_store&env=app";
        val storeIndex: String =Companion.entryUrl + "m=default&c=store&a=index2";
        val brokerageStore: String =Companion.entryUrl + "m=default&c=brokerage&a=store&env=app";
        val indexPage: String =Companion.entryUrl + "m=default&c=index&a=index&env=app";
        val cart: String =Companion.entryUrl + "m=default&c=flow&a=cart&env=app";
        val userIndex: String =Companion.entryUrl + "m=default&c=user&a=index&env=app";
        val notPayOrderList: String =Companion.entryUrl + "m=default&c=user&a=not_pay_order_list&env=app";
        val login: String =Companion.entryUrl + "m=default&c=user&a=login&env=app";
        val userBuyVip: String =Companion.entryUrl + "m=default&c=user&a=user_buy_vip&env=app";
        val service: String =Companion.entryUrl + "m=default&c=user&a=service&env=app";
        val bonus: String =Companion.entryUrl + "m=default&c=user&a=bonus&env=app";
        val collectionList: String =Companion.entryUrl + "m=default&c=user&a=collection_list&env=app";
        val saleIndex: String =Companion.entryUrl + "m=default&c=sale&a=index&env=app";
        val artList: String =Companion.entryUrl + "m=default&c=article&a=art_list&id=4&env=app";
        val notShoushuo: String =Companion.entryUrl + "m=default&c=user&a=not_shoushuo&env=app";
        val orderComment: String =Companion.entryUrl + "m=default&c=user&a=order_comment&env=app";
        val aftermarketList: String =Companion.entryUrl + "m=default&c=user&a=aftermarket_list&env=app";
        val orderList: String =Companion.entryUrl + "m=default&c=user&a=order_list&env=app";
        val msgList: String =Companion.entryUrl + "m=default&c=user&a=msg_list&env=app";
        val partnerCenter: String =Companion.entryUrl + "m=default&c=user&a=partner_center&env=app";
        val profile: String =Companion.entryUrl + "m=default&c=user&a=profile&env=app";
        val weixinLogin: String =Companion.entryUrl + "m=default&c=oauth&a=index&type=weixinappLogin";
        val saleSet: String =Companion.entryUrl + "m=default&c=sale&a=sale_set&env=app";
        /**
         * Uses respond.php rather than entryUrl and ends with out_trade_no=, so the caller appends
         * the order number.
         */
        val wxpaySuccess: String =NetManager.instance!!.currentUrl + "respond.php?code=wxpay&status=1&out_trade_no=";
        val wxpayFail: String =NetManager.instance!!.currentUrl + "respond.php?code=wxpay&status=0&out_trade_no=";

        /**
         * A static image path under the same base URL, not a page route.
         */
        val shareLogo: String =NetManager.instance!!.currentUrl + "themes/default/statics/image/user/share-logo.png";

    }

}
