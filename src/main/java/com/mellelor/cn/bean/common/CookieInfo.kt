/*
 * Holds two non-null, mutable strings; data-class equality compares both.
 */
package com.mellelor.cn.bean.common

import com.mellelor.cn.base.BaseModel

data class CookieInfo(var touch_id: String, var ecshop_affiliate_uid: String) : BaseModel()
