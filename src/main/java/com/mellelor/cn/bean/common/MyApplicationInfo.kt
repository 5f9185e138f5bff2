/*
 * Holds non-null channel and source strings as a mutable BaseModel data class.
 */
package com.mellelor.cn.bean.common

import com.mellelor.cn.base.BaseModel

data class MyApplicationInfo(var channel: String, var source: String) : BaseModel()
