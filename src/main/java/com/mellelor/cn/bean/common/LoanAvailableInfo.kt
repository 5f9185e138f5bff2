/*
 * Pairs a Boolean status with a message string in a mutable data class.
 */
package com.mellelor.cn.bean.common

import com.mellelor.cn.base.BaseModel

data class LoanAvailableInfo(var status: Boolean, var message: String) : BaseModel()
