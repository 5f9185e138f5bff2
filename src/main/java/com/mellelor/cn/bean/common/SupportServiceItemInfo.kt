/*
 * Pairs an Int resId with a title string; both can be reassigned.
 */
package com.mellelor.cn.bean.common

import com.mellelor.cn.base.BaseModel

data class SupportServiceItemInfo(var resId: Int, var title: String) : BaseModel()
