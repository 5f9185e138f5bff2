/*
 * Holds msg and drp_id strings; data-class equals and copy cover both.
 */
package com.mellelor.cn.bean.user

import com.mellelor.cn.base.BaseModel

data class ShareNotifyResponseInfo(var msg: String, var drp_id: String) : BaseModel()
